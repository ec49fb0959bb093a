/*
 * Supplies the tabs of a category pager: each position maps to a list fragment built for the same
 * category id, and titles come from a fixed four-entry array.
 */
package com.lanritia.market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    protected static final String[] CONTENT = new String[] { "En Yeniler", "En Popülerler", "Türk Yapımı",  "Türkçe Destekli"};
    private int mCount = CONTENT.length;
    int catId;

    public CategoryPagerAdapter(FragmentManager fm, int catId) {
        super(fm);
        this.catId=catId;
    }
    
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
    
    
    @Override
    public Fragment getItem(int position) {
    	// Position 0 gives recent posts and 1 popular ones; 2 gives the two-argument list with 42,
    	// and 3 or any higher position the same list with 43.
    	return position==0? CustomizedListviewRecent.newInstance(catId):
        	position==1? CustomizedListviewCategoryPopulars.newInstance(catId):
    		position==2? CustomizedListviewTwoCategory.newInstance(42,catId):
    		CustomizedListviewTwoCategory.newInstance(43,catId);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps titles if the count is raised past four, so position 5 shows
        // CONTENT[1].
        return CONTENT[position % CONTENT.length];
    }

    public void setCount(int count) {
        // Only counts from 1 to 10 are accepted; any other value is ignored and the pager is not
        // notified.
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }
}
