/*
 * Shows installed applications as rows with a label and an icon, reading both from the
 * PackageManager for the ApplicationInfo at each position.
 */
package com.lanritia.market.listviews;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanritia.market.R;

import java.util.ArrayList;

public class InstalledAppsAdapter extends ArrayAdapter<ApplicationInfo> 
{
	private final Context context;
	/**
	 * The same list handed to the ArrayAdapter superclass, so the superclass count and getView
	 * index the same entries.
	 */
	private final ArrayList<ApplicationInfo> values;
	PackageManager pm;
	public InstalledAppsAdapter(Context context, int textViewResourceId,
			ArrayList<ApplicationInfo> values)
	{
		super(context, R.layout.installedappsrow, values);
		this.context = context;
		this.values = values;
		this.pm = context.getPackageManager();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and is not attached to parent here, because the list
		// adds the row itself.
		View rowView = inflater.inflate(R.layout.installedappsrow, parent,
				false);

		// The label and icon are looked up from the PackageManager each time a row is bound, not
		// cached.
		String appName = pm.getApplicationLabel(values.get(position)).toString();
		Drawable icon = pm.getApplicationIcon(values.get(position));

		TextView textView = (TextView) rowView.findViewById(R.id.title);

		textView.setText(appName);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.list_image);
		imageView.setImageDrawable(icon);

		return rowView;
	}
}
