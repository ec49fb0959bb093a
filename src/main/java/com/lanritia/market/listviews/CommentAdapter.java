/*
 * Turns the comment maps built by AllCommentsActivity into rows that show the author's name and
 * the comment body rendered from HTML. The count passed to the constructor decides whether all
 * comments are shown or at most three.
 */
package com.lanritia.market.listviews;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanritia.market.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentAdapter extends BaseAdapter
{
	private Context activity;
	private ArrayList<HashMap<String, String>> data;
	/**
	 * Static, so each newly built adapter replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;
	Typeface mFont;
	int count;

	public CommentAdapter(Context a, ArrayList<HashMap<String, String>> d, int count)
	{
		activity = a;
		data = d;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.count = count;

	}

	public int getCount()
	{
		// Only the value 3 caps the list. With five comments, count 3 gives three rows and count 0
		// gives five.
		if (count != 3)
			return data.size();
		else
			return Math.min(3, data.size());
	}

	public Object getItem(int position)
	{
		// Returns the position, not the map; getView reads data directly.
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		View vi = convertView;

		// A recycled row is reused as is, and only its text is set again below.
		if (convertView == null)
			vi = inflater.inflate(R.layout.yorum_row, null);

		TextView title = (TextView) vi.findViewById(R.id.title);
		TextView duration = (TextView) vi.findViewById(R.id.duration);

		HashMap<String, String> obje = new HashMap<String, String>();

		obje = data.get(position);

		title.setText(obje.get("baslik"));
		
		// Replace the smiley image markup with its text form
		String rowValueString = obje.get("yorum").replace("<img src='http://appstore.example/mobil/wp-includes/images/smilies/icon_smile.gif' alt=':)' class='wp-smiley' />", ":)");

		// fromHtml renders any remaining markup as styled text.
		duration.setText(Html.fromHtml(rowValueString));

		return vi;
	}
}
