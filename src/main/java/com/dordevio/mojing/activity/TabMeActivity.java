package com.dordevio.mojing.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dordevio.mojing.R;

public class TabMeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_me);
	}
}
