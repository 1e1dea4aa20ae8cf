/*
 * Click listener that finishes the AboutUsActivity it was built with, whatever view was clicked,
 * which closes that screen.
 */
package com.dordevio.mojing.activity;

import android.view.View;

/**
 * @Class 点击事件
 */
class AboutUsBackClickListener implements View.OnClickListener {

    final AboutUsActivity activity;

    AboutUsBackClickListener(AboutUsActivity aboutUsActivity) {
        activity = aboutUsActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
