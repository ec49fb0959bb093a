/*
 * Supplies the five tabs of a games pager, each built on demand as a list fragment for catId. As a
 * FragmentStatePagerAdapter, it may drop off-screen tabs and rebuild them later through getItem.
 */
package com.lanritia.market;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lanritia.market.listviews.GameCategoryListView;

public class GamesPagerAdapter extends FragmentStatePagerAdapter {



    /**
     * Tab titles by position; getPageTitle indexes this array.
     */
    protected static final String[] CONTENT = new String[] {"Kategoriler", "En Yeniler", "En Popülerler", "Türk Yapımı", "Türkçe Destekli" };
    int catId;
    private int mCount = CONTENT.length;


    public GamesPagerAdapter(FragmentManager fm, int catId) {
        super(fm);
        this.catId = catId;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
    		Object object) {
    	super.destroyItem(container, position, object);
    }
    
    @Override
    public Fragment getItem(int position) {

    	if(position == 0)
        	return new GameCategoryListView();
    	if(position == 1)
        	return CustomizedListviewRecent.newInstance(catId);
    	if(position == 2)
        	return CustomizedListviewCategoryPopulars.newInstance(catId);
    	// Positions 3 and 4 both use the two-category list, with catId as the second id and a
    	// fixed first id. Any position from 4 upward reaches the final return.
    	if(position == 3)
        	return CustomizedListviewTwoCategory.newInstance(42, catId);
        
    	return CustomizedListviewTwoCategory.newInstance(43, catId);

    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return CONTENT[position % CONTENT.length];
    }

    /**
     * Only counts from 1 to 10 are accepted. With a count of 7, position 6 gets the title
     * CONTENT[1] through the modulo and is built by the final return in getItem.
     */
    public void setCount(int count) {
        if (count > 0 && count <= 10) {
            mCount = count;
            notifyDataSetChanged();
        }
    }
}
