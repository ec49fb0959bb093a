/*
 * Builds a TestFragmentAdapter on the support fragment manager after the base onCreate, then hands
 * it to showPages; it needs no intent extras.
 */
package com.lanritia.market;

import android.os.Bundle;

import com.lanritia.market.bases.BaseSampleActivity;
import com.lanritia.market.bases.TestFragmentAdapter;

// The main screen
public class SampleTitlesDefault extends BaseSampleActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAdapter = new TestFragmentAdapter(getSupportFragmentManager());
		showPages(mAdapter);
	}
}
