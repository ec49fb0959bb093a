/*
 * Builds a ZilSesleriCategoryPagerAdapter for the "catId" int extra of the starting intent and
 * hands it to showPages once the base onCreate has run.
 */
package com.lanritia.market.zilsesleri;

import android.os.Bundle;

import com.lanritia.market.bases.BaseSampleActivity;

// A ringtone sub-category's lists
public class ZilSesleriCategoryPager extends BaseSampleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter5 = new ZilSesleriCategoryPagerAdapter(
				getSupportFragmentManager(), getIntent().getExtras().getInt(
						"catId"));
		showPages(mAdapter5);
	}
}
