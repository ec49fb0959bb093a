/*
 * Copies the non-null drawables into a list at construction, so page positions count only the
 * loaded screenshots: an array {a, null, b} gives two pages, a then b. Each page is a new
 * ImageView added to the pager's container and removed when the pager drops it.
 */
package com.lanritia.market.bases;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

// The screenshots, one a page; an empty slot (a failed download) is left out
public class ScreenshotPagerAdapter extends PagerAdapter {

	Activity activity;
	ArrayList<Drawable> screenshots = new ArrayList<Drawable>();

	public ScreenshotPagerAdapter(Activity activity, Drawable[] drawables) {
		this.activity = activity;
		for (Drawable drawable : drawables)
			if (drawable != null)
				screenshots.add(drawable);
	}

	@Override
	public int getCount() {
		return screenshots.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(activity);
		imageView.setImageDrawable(screenshots.get(position));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page's key, so an identity check is
		// enough here.
		return view == object;
	}
}
