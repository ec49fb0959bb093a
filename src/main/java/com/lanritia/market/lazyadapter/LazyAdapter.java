/*
 * Binds each map of the list to a grid_item view. The title, uretici and Kullanimizni values go to
 * text views, the logo url goes to the adapter's ImageLoader, and an optional rating shows or
 * hides the star image. The list is held, not copied, so changes to it show up once the adapter is
 * notified.
 */
package com.lanritia.market.lazyadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanritia.market.R;

import java.util.ArrayList;
import java.util.HashMap;

// One grid cell an app: logo, title, maker, price word and, when known, its stars
public class LazyAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;
	public ImageLoader imageLoader;

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		data = d;
		inflater = LayoutInflater.from(a);
		imageLoader = new ImageLoader(a.getApplicationContext());
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the row's map.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled view is reused as it is; every field below is set again, so nothing from the
		// previous row stays.
		if (convertView == null)
			vi = inflater.inflate(R.layout.grid_item, parent, false);

		HashMap<String, String> app = data.get(position);
		((TextView) vi.findViewById(R.id.title)).setText(app.get("title"));
		((TextView) vi.findViewById(R.id.uretici)).setText(app.get("uretici"));
		((TextView) vi.findViewById(R.id.fiyat)).setText(app.get("Kullanimizni"));
		imageLoader.DisplayImage(app.get("logo"),
				(ImageView) vi.findViewById(R.id.list_image));

		// "rating" holds a star drawable's id as text
		ImageView stars = (ImageView) vi.findViewById(R.id.rating);
		if (app.containsKey("rating")) {
			// parseInt throws NumberFormatException when the value is not a whole number.
			stars.setImageResource(Integer.parseInt(app.get("rating")));
			stars.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than leaving the image as it was, so a recycled cell from a rated app
			// doesn't keep its stars.
			stars.setVisibility(View.GONE);
		}
		return vi;
	}
}
