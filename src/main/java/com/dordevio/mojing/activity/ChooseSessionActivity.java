package com.dordevio.mojing.activity;

import android.os.Bundle;

import com.dordevio.mojing.R;
import com.dordevio.mojing.model.ChatProduct;

/**
 * 转发消息时选择要发给的会话. extras: "info" 要转发的消息, "position" 它在列表里的位置, "fromOrTo" 收或发.
 */
public class ChooseSessionActivity extends BaseActivity {

	ChatProduct info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_session);
		info = (ChatProduct) getIntent().getSerializableExtra("info");
	}
}
