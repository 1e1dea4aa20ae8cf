/*
 * Shows the static help layout; the only wiring is the title's back image, whose listener receives
 * this activity.
 */
package com.dordevio.mojing.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dordevio.mojing.R;

/**
 * 使用帮助.
 */
public class UserHelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_help);
		findViewById(R.id.image_title_back).setOnClickListener(new HelpBackClickListener(this));
	}
}
