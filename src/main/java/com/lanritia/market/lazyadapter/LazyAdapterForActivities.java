/*
 * Adds nothing to LazyAdapter: the constructor passes the activity and the list straight through,
 * so both adapters behave alike.
 */
package com.lanritia.market.lazyadapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;

// The grid of LazyAdapter, for screens that are not fragments
public class LazyAdapterForActivities extends LazyAdapter {

	public LazyAdapterForActivities(Activity a,
			ArrayList<HashMap<String, String>> d) {
		super(a, d);
	}
}
