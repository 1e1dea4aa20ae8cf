/*
 * On each animation frame, shifts the tab bar and the pager vertically by the animated value and
 * shrinks the pager's height by the same amount.
 */
package com.dordevio.mojing.activity;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.ViewGroup;

class TabFindAnimationListener implements ValueAnimator.AnimatorUpdateListener {

	final TabFindActivity activity;

	TabFindAnimationListener(TabFindActivity tabFindActivity) {
		activity = tabFindActivity;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		activity.tabBar.setTranslationY(
				(Float) animation.getAnimatedValue());
		activity.viewPager.setTranslationY((Float) animation
				.getAnimatedValue());

		ViewGroup.LayoutParams layoutParams = activity.viewPager
				.getLayoutParams();
		// While pagerHeight is 0, the pager's current height is recorded as the base for later
		// frames; for example, a base of 1000 and a value of 120 gives a height of 880.
		if (activity.pagerHeight == 0) {
			activity.pagerHeight = activity.viewPager.getHeight();
		}
		Log.e(getClass().getSimpleName(), "wakaka:" + activity.pagerHeight);
		layoutParams.height = (int) (activity.pagerHeight - (Float) animation
				.getAnimatedValue());
		activity.viewPager.requestLayout();
	}
}
