/*
 * Shows the image at the "url" extra full screen and finishes on any tap on it.
 */
package com.dordevio.mojing.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.ImageUtil;

/**
 * 全屏显示聊天里的头像或商品图片（extra "url"），单击关闭.
 */
public class MiPictureView extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mi_picture);
		ImageView picture = (ImageView) findViewById(R.id.iv_picture);
		picture.setOnClickListener(this);
		// The image is bound after the click listener, so taps work even before it has loaded.
		ImageUtil.displayImage(getIntent().getStringExtra("url"), picture);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
