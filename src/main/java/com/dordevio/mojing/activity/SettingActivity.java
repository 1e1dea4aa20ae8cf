/*
 * Settings menu with five entries and a back button, all dispatched by onClick on the view id.
 * Update runs UpgradeChecker with ShowDialogTask, three entries open their own pages, and logout
 * asks for confirmation in a TwoButtonDialog handled by LogoutListener.
 */
package com.dordevio.mojing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dordevio.mojing.R;
import com.dordevio.mojing.dialog.TwoButtonDialog;
import com.dordevio.mojing.util.UpgradeChecker;

/**
 * 设置：检查更新、关于、意见反馈、帮助、退出登录.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_setting);
		findViewById(R.id.image_title_back).setOnClickListener(this);
		findViewById(R.id.setting_update).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);
		findViewById(R.id.setting_feedback).setOnClickListener(this);
		findViewById(R.id.setting_help).setOnClickListener(this);
		findViewById(R.id.setting_logout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One listener serves all six views; any other id does nothing.
		switch (v.getId()) {
		case R.id.image_title_back:
			finish();
			break;
		case R.id.setting_update:
			// 已是最新版本时提示
			UpgradeChecker.getInstance().checkVersion(true, new ShowDialogTask(this));
			break;
		case R.id.setting_about:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.setting_feedback:
			startActivity(new Intent(this, UserFeedbackActivity.class));
			break;
		case R.id.setting_help:
			startActivity(new Intent(this, UserHelpActivity.class));
			break;
		case R.id.setting_logout:
			// LogoutListener logs out on the cancel button, so that button says "退出"
			TwoButtonDialog dialog = new TwoButtonDialog(this, getString(R.string.logout_confirm),
					getString(R.string.cancel), getString(R.string.logout));
			dialog.setListener(new LogoutListener(this));
			dialog.show();
			break;
		}
	}
}
