/*
 * Holds one static helper that animates a view's layout height. It keeps the collapsed height in
 * the view's tag, so that tag must not be used for anything else.
 */
package com.lanritia.market.utils;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class ExpandingView {

	/**
	 * Opens v to the full height of content, or, when it is open, closes it back to the height it
	 * had at the first call, animated over duration ms.
	 */
	public static void expandOrCollapse(final View v, View content, int duration) {
		// Only the first call stores the height, as an Integer; later calls reuse it.
		if (v.getTag() == null)
			v.setTag(v.getHeight());
		int collapsedHeight = (Integer) v.getTag();
		content.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(),
				View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		// Example: with a collapsed height of 120 and content measuring 300, a view at 120 opens
		// to 300 and a view at 300 closes to 120; content measuring 80 gives 120 both ways, so
		// nothing moves.
		int fullHeight = Math.max(content.getMeasuredHeight(), collapsedHeight);
		int target = v.getHeight() < fullHeight ? fullHeight : collapsedHeight;

		final ViewGroup.LayoutParams params = v.getLayoutParams();
		ValueAnimator animator = ValueAnimator.ofInt(v.getHeight(), target);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				params.height = (Integer) animation.getAnimatedValue();
				v.requestLayout();
			}
		});
		animator.start();
	}
}
