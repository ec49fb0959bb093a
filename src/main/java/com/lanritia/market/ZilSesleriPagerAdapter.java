/*
 * Fragment pager with three tabs. Position 0 gives a category list, and positions 1 and 2 give the
 * popular and the recent lists for the catId passed to the constructor. Titles come from CONTENT.
 * FragmentStatePagerAdapter asks getItem for a new fragment each time a page has to be created.
 */
package com.lanritia.market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lanritia.market.listviews.ZilSesleriCategoryListView;

public class ZilSesleriPagerAdapter extends FragmentStatePagerAdapter {
	protected static final String[] CONTENT = new String[] { "Kategoriler",
			"En Popülerler", "En Yeniler" };
	private int mCount = CONTENT.length;
	int catId;

	public ZilSesleriPagerAdapter(FragmentManager fm, int catId) {
	        super(fm);
	        this.catId=catId;
	    }

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	Fragment fragment1, fragment2, fragment3;

	/**
	 * Any position of 2 or more falls into the last branch and gets the recent list.
	 */
	@Override
	public Fragment getItem(int position) {

		if (position == 0) {
			return new ZilSesleriCategoryListView();

		} else if (position == 1) {

			return CustomizedListviewCategoryPopulars.newInstance(catId);
		} else {
			return CustomizedListviewRecent.newInstance(catId);
		}

	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo keeps the index inside CONTENT when mCount is above three; for example,
		// position 4 gives 4 % 3 = 1, "En Popülerler".
		return CONTENT[position % CONTENT.length];
	}
	/**
	 * Counts outside 1 to 10 are ignored; an accepted count calls notifyDataSetChanged so the
	 * pager picks up the new size.
	 */
	public void setCount(int count) {
		if (count > 0 && count <= 10) {
			mCount = count;
			notifyDataSetChanged();
		}
	}
	
}
