/*
 * Gives two pages for one catId: position 0 is the category's popular list and every other
 * position is its newest list. The titles come from CONTENT in the same order, and getCount limits
 * positions to 0 and 1.
 */
package com.lanritia.market.zilsesleri;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanritia.market.CustomizedListviewCategoryPopulars;
import com.lanritia.market.CustomizedListviewRecent;

public class ZilSesleriCategoryPagerAdapter extends FragmentStatePagerAdapter {
	protected static final String[] CONTENT = new String[] { "En Popülerler",
			"En Yeniler" };
	int catId;

	public ZilSesleriCategoryPagerAdapter(FragmentManager fm, int catId) {
		super(fm);
		this.catId = catId;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0)
			return CustomizedListviewCategoryPopulars.newInstance(catId);
		return CustomizedListviewRecent.newInstance(catId);
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return CONTENT[position];
	}
}
