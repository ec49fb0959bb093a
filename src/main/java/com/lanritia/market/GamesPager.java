/*
 * Builds a GamesPagerAdapter for the "catId" int extra of the starting intent and hands it to
 * showPages once the base onCreate has run.
 */
package com.lanritia.market;

import android.os.Bundle;

import com.lanritia.market.bases.BaseSampleActivity;

// The games category (105): its sub-categories, then its lists
public class GamesPager extends BaseSampleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter3 = new GamesPagerAdapter(getSupportFragmentManager(),
				getIntent().getExtras().getInt("catId"));
		showPages(mAdapter3);
	}
}
