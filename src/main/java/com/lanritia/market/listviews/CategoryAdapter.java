/*
 * Shows each string of the array in the platform's one-line list row, as plain text, in the
 * array's order.
 */
package com.lanritia.market.listviews;

import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;

// One row a category name
public class CategoryAdapter extends ArrayAdapter<String> {

	public CategoryAdapter(FragmentActivity activity, String[] values) {
		super(activity, android.R.layout.simple_list_item_1, values);
	}
}
