/*
 * Supplies the main screen's four pages to a ViewPager: a category list, then three app lists.
 * Each page is made anew by its newInstance factory whenever the pager asks for it, and the state
 * adapter saves and destroys fragments that move out of range.
 */
package com.lanritia.market.bases;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanritia.market.CustomizedListView;
import com.lanritia.market.CustomizedListviewMostRecents;
import com.lanritia.market.CustomizedListviewPopulars;
import com.lanritia.market.listviews.CategoryListView;

// The main screen's pages
public class TestFragmentAdapter extends FragmentStatePagerAdapter {
	protected static final String[] CONTENT = new String[] { "Kategoriler",
			"En Yeniler", "En Popülerler", "Son Eklenenler" };

	public TestFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Page order must match CONTENT; the last page is the posts API's newest apps.
		return position == 0 ? CategoryListView.newInstance()
				: position == 1 ? CustomizedListviewMostRecents.newInstance(0)
				: position == 2 ? CustomizedListviewPopulars.newInstance()
				: CustomizedListView.newInstance(0);
	}

	@Override
	public int getCount() {
		return CONTENT.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// The modulo only keeps the index inside the array; for positions below getCount it
		// changes nothing, so position 3 gives "Son Eklenenler".
		return CONTENT[position % CONTENT.length];
	}
}
