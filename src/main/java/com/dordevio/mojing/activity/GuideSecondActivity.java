package com.dordevio.mojing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dordevio.mojing.R;

/**
 * 引导第二步（或发现页的"发布"）：关注品牌，或跳过.
 */
public class GuideSecondActivity extends BaseActivity {

	/** 从引导进入为0，从发现页进入为1 */
	private int mode;

	public static void start(Context context, int mode) {
		context.startActivity(new Intent(context, GuideSecondActivity.class).putExtra("mode", mode));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_second);
		mode = getIntent().getIntExtra("mode", 0);
		findViewById(R.id.guide_second_skip).setOnClickListener(new GuideSecondClickListener(this));
	}

	void goNext() {
		if (mode == 0) {
			MainActivity.start(this);
		}
		finish();
	}
}
