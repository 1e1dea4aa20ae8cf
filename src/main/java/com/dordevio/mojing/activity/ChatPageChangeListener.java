/*
 * Keeps the emoji pager's indicator dots in step with the selected page. Only onPageSelected does
 * any work.
 */
package com.dordevio.mojing.activity;

import android.support.v4.view.ViewPager;

/**
 * @Class 表情页被改变
 */
class ChatPageChangeListener implements ViewPager.OnPageChangeListener {

    final ChatActivity activity;

    ChatPageChangeListener(ChatActivity chatActivity) {
        activity = chatActivity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < activity.faceIndicator.getChildCount(); i++) {
            activity.faceIndicator.getChildAt(i).setSelected(false);
        }
        // Needs one indicator child per page. All children are cleared first, so exactly the child
        // at position ends up selected.
        activity.faceIndicator.getChildAt(position).setSelected(true);
    }
}
