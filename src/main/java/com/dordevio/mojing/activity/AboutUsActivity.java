/*
 * Shows the app's installed version and offers an update check. onCreate reads versionName from
 * the PackageManager into the version_name format string. The back view finishes the screen, and
 * the update view calls checkUpdate, which hands UpgradeChecker a runnable that shows
 * UpToDateDialog when the checker runs it.
 */
package com.dordevio.mojing.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.dialog.UpToDateDialog;
import com.dordevio.mojing.util.UpgradeChecker;

/**
 * 关于我们：版本号和检查更新.
 */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		// Looking up the app's own package should always succeed, so the catch only logs and
		// leaves the layout's default text in place.
		try {
			((TextView) findViewById(R.id.about_version)).setText(getString(R.string.version_name,
					getPackageManager().getPackageInfo(getPackageName(), 0).versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		findViewById(R.id.image_title_back).setOnClickListener(new AboutUsBackClickListener(this));
		findViewById(R.id.about_update).setOnClickListener(new AboutUsUpdateClickListener(this));
	}

	void checkUpdate() {
		UpgradeChecker.getInstance().checkVersion(true, new Runnable() {
			@Override
			public void run() {
				new UpToDateDialog(AboutUsActivity.this).show();
			}
		});
	}
}
