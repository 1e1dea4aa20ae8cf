/*
 * Hosts a two-page ViewPager under a tab bar that slides out of view and back with scroll
 * gestures. onCreate wires three buttons to one click listener and the pager to a page-change
 * listener, then checks the first tab. Only the up-or-cancel callback reacts to scrolling: it
 * animates the bar's translationY through moveTabBar, whose animator reports each frame to a
 * listener that holds this activity.
 */
package com.dordevio.mojing.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;

import com.dordevio.mojing.R;
import com.dordevio.mojing.fragment.ActionFragment;
import com.dordevio.mojing.fragment.BrandFragment;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

/**
 * 发现Tab：好货（ActionFragment）和关注的品牌（BrandFragment）两页；列表上滑时顶部的标签栏收起，下滑时放出.
 */
public class TabFindActivity extends FragmentActivity implements ObservableScrollViewCallbacks {

	ViewPager viewPager;
	View tabBar;
	/** 动画开始前 viewPager 的高度，由 TabFindAnimationListener 在第一帧记下 */
	int pagerHeight;
	CompoundButton firstTabButton, secondTabButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_find);
		tabBar = findViewById(R.id.activity_tab_find_bar);
		firstTabButton = (CompoundButton) findViewById(R.id.activity_tab_find_rb_movie);
		secondTabButton = (CompoundButton) findViewById(R.id.activity_tab_find_rb_eating);
		TabFindClickListener listener = new TabFindClickListener(this, this);
		firstTabButton.setOnClickListener(listener);
		secondTabButton.setOnClickListener(listener);
		findViewById(R.id.activity_tab_find_rb_release).setOnClickListener(listener);

		// Both fragments are built once here and handed out by index, so position 0 is
		// ActionFragment and position 1 is BrandFragment.
		final Fragment[] pages = { new ActionFragment(), new BrandFragment() };
		viewPager = (ViewPager) findViewById(R.id.activity_tab_find_pager);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		});
		viewPager.setOnPageChangeListener(new TabFindPageChangeListener(this));
		// setChecked does not fire the click listener; it only marks the first tab to match the
		// pager's starting page 0.
		firstTabButton.setChecked(true);
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
		// 上滑收起标签栏，下滑放出
		if (scrollState == ScrollState.UP && tabBar.getTranslationY() == 0) {
			// A bar 48 px tall goes from 0 to -48, moving up by its own height. The zero check
			// keeps a repeated UP from restarting the slide once the bar has left 0.
			moveTabBar(-tabBar.getHeight());
		} else if (scrollState == ScrollState.DOWN && tabBar.getTranslationY() != 0) {
			moveTabBar(0);
		}
	}

	private void moveTabBar(float toTranslationY) {
		// Starting from the current translation lets a DOWN that arrives mid-slide reverse from
		// wherever the bar is, over 200 ms.
		ValueAnimator animator = ValueAnimator.ofFloat(tabBar.getTranslationY(), toTranslationY).setDuration(200);
		animator.addUpdateListener(new TabFindAnimationListener(this));
		animator.start();
	}
}
