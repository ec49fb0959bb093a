/*
 * Reads a category id from the launching intent and shows four tabbed lists for it in a swipeable
 * pager under a title strip; the pager, adapter and indicator fields are inherited from
 * BaseSampleActivity.
 */
package com.lanritia.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.lanritia.market.bases.BaseSampleActivity;
import com.viewpagerindicator.TitlePageIndicator;

public class CategoryPager extends BaseSampleActivity {

	int catId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById can find the pager and indicator.
		setContentView(R.layout.main);

		Intent i = getIntent();
		// Receiving the Data
		Bundle extras = i.getExtras();
		catId = extras.getInt("catId");

		mAdapter2 = new CategoryPagerAdapter(getSupportFragmentManager(), catId);

		mPager = (ViewPager) findViewById(R.id.pager);
		// With four tabs, a limit of four keeps every tab's fragment alive while swiping.
		mPager.setOffscreenPageLimit(4);
		mPager.setAdapter(mAdapter2);

		mIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(0);

	}

}
