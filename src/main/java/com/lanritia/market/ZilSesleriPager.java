/*
 * Builds a ZilSesleriPagerAdapter for the "catId" int extra of the starting intent and hands it to
 * showPages once the base onCreate has run.
 */
package com.lanritia.market;

import android.os.Bundle;

import com.lanritia.market.bases.BaseSampleActivity;

// The ringtones category (2404): its sub-categories, then its lists
public class ZilSesleriPager extends BaseSampleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter4 = new ZilSesleriPagerAdapter(getSupportFragmentManager(),
				getIntent().getExtras().getInt("catId"));
		showPages(mAdapter4);
	}
}
