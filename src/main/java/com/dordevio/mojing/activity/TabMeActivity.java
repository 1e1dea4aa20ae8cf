package com.dordevio.mojing.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.ImageUtil;
import com.dordevio.mojing.util.UserPrefs;

/**
 * 我的Tab：头像和昵称，及订单、收藏、收货地址、设置的入口.
 */
public class TabMeActivity extends Activity {

	Context context;
	private ImageView avatarImage;
	private TextView nicknameText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_tab_me);
		avatarImage = (ImageView) findViewById(R.id.tab_me_avatar);
		nicknameText = (TextView) findViewById(R.id.tab_me_nickname);
	}

	/** 资料可能在个人信息页改过，每次回到这里都重新显示 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!UserPrefs.isLoggedIn(this)) {
			nicknameText.setText(R.string.not_logged_in);
			avatarImage.setImageDrawable(null);
			return;
		}
		nicknameText.setText(UserPrefs.getNickname(this));
		String icon = UserPrefs.getIcon(this);
		if (icon.startsWith("http")) {
			ImageUtil.displayImage(icon, avatarImage);
		} else if (!icon.isEmpty()) {
			ImageUtil.displayFileImage(icon, avatarImage);
		}
	}
}
