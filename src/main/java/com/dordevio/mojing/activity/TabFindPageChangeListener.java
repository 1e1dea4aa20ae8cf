/*
 * Keeps the find tab's buttons in step with the pager: selecting page 0 or 1, by swiping or in
 * code, checks the matching button.
 */
package com.dordevio.mojing.activity;

import android.support.v4.view.ViewPager;

class TabFindPageChangeListener implements ViewPager.OnPageChangeListener {

	final TabFindActivity activity;

	TabFindPageChangeListener(TabFindActivity tabFindActivity) {
		activity = tabFindActivity;
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Positions other than 0 and 1 check no button.
		switch (position) {
		case 0:
			activity.firstTabButton.setChecked(true);
			break;
		case 1:
			activity.secondTabButton.setChecked(true);
			break;

		}
	}
}
