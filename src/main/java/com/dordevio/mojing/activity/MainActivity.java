/*
 * Hosts the app's three main tabs. An ActivityGroup's LocalActivityManager runs TabChatActivity,
 * TabFindActivity or TabMeActivity, and that child's decor view is shown in contentLayout.
 * currentTab (1, 2 or 3) picks the tab: clicks change it, onSaveInstanceState stores it under
 * page, initViews restores it, and switchTab redraws it on every onResume. The back key exits all
 * activities only when pressed twice within 2 seconds. TextHolder events raise or clear the chat
 * badge count kept in UserPrefs, and a dialog appears once after the version code changes.
 */
package com.dordevio.mojing.activity;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.dordevio.mojing.R;
import com.dordevio.mojing.application.AppApplication;
import com.dordevio.mojing.dialog.FullWidthDialog;
import com.dordevio.mojing.holder.TextHolder;
import com.dordevio.mojing.util.AppUtil;
import com.dordevio.mojing.util.PrefsHelper;
import com.dordevio.mojing.util.UpgradeChecker;
import com.dordevio.mojing.util.UserPrefs;
import com.dordevio.mojing.widget.ImageText;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Date;

import de.greenrobot.event.EventBus;

/**
 * 主页面，把Tab页加到此页面里. 
 */
public class MainActivity extends ActivityGroup implements View.OnClickListener {

	private Context context;
	
	/** 页面容器 */
	private FrameLayout contentLayout;
	/** 聊天的Tab标签 */
	private ImageText tabChat;
	/** 发现的Tab标签 */
	private ImageText tabFind;
	/** 我的 */
	private ImageText tabMe;
	/** 微信API */
	private IWXAPI wxApi;
	/** 当前选中的页面 */
	private int currentTab = -1;
	/** 上次按了返回的时间 */
	private Date lastBackPressTime = new Date(System.currentTimeMillis() - 3000);
	private Toast toast;//吐司同一时间只显示一个
	
	/**
	 * Created on first use in checkUpdate and reused afterwards.
	 */
	FullWidthDialog newVersionDialog;
	
	/**
	 * 启动页面.
	 * @param context 源上下文.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 初始化主标题控件.
	 */
	private void initViews(Bundle savedInstanceState) {
		contentLayout = (FrameLayout) findViewById(R.id.tab_content);
		tabChat = (ImageText) findViewById(R.id.layout_tab_chat);
		tabFind = (ImageText) findViewById(R.id.layout_tab_find);
		tabMe = (ImageText) findViewById(R.id.layout_tab_me);
		tabChat.setOnClickListener(this);
		tabFind.setOnClickListener(this);
		tabMe.setOnClickListener(this);
		// 恢复之前保存的页面
		if (savedInstanceState != null) {
			currentTab = savedInstanceState.getInt("page");
		}
	}

	
	/**
	 * 检查更新.
	 * @param show 是否显示升级提示框.
	 */
	private void checkUpdate(boolean show) {
		// Showing goes through runOnUiThread; with show false nothing happens.
		if (show) {
			if(newVersionDialog == null)
				newVersionDialog = new FullWidthDialog(this);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					newVersionDialog.show();
				}
			});
		}
	}
	
	/**
	 * 更新聊天未读消息数.
	 */
	private void updateNewsBadge() {
		
		// A count of 0 or less leaves the badge as the layout set it; above 99 the number gets a
		// plus, so 150 shows 150+ and 42 shows 42.
		int num = UserPrefs.getNewsNum(context);
		if(num>0){
			if(num>99){
				tabChat.setNewsText(num+"+");
			}else{
				tabChat.setNewsText(num+"");
			}
		}
	}
	
	/**
	 * 切换Tab页面.
	 */
	private void switchTab() {
		// Each case sets the check marks, removes the old child view and adds the decor view of
		// the child activity started under that tab's id, which keys the child in the
		// LocalActivityManager.
		switch (currentTab) {
		case 1:
			tabFind.setChecked(false);
			tabMe.setChecked(false);
			tabChat.setChecked(true);
			contentLayout.removeAllViews();
			contentLayout.addView(getLocalActivityManager().startActivity("Module1", new Intent(MainActivity.this, TabChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView());
			break;
		case 2:
			tabFind.setChecked(true);
			tabMe.setChecked(false);
			tabChat.setChecked(false);
			contentLayout.removeAllViews();
			contentLayout.addView(getLocalActivityManager().startActivity("Module2", new Intent(MainActivity.this, TabFindActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView());
			break;
		case 3:
			tabFind.setChecked(false);
			tabMe.setChecked(true);
			tabChat.setChecked(false);
			contentLayout.removeAllViews();
			contentLayout.addView(getLocalActivityManager().startActivity("Module3", new Intent(MainActivity.this, TabMeActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView());
			break;
		default: // 默认进入到Chat页面
			// Setting currentTab here makes a later onSaveInstanceState store 1 rather than -1.
			currentTab = 1;
			tabFind.setChecked(false);
			tabMe.setChecked(false);
			tabChat.setChecked(true);
			contentLayout.removeAllViews();
			contentLayout.addView(getLocalActivityManager().startActivity("Module1", new Intent(MainActivity.this, TabChatActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView());
			break;
		}
	}
	
	public void showToast(String text) {
		// One Toast is kept and its text replaced, so a new message takes over the one showing
		// instead of queueing behind it.
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Both back key actions are consumed, but only ACTION_UP acts: a release 3000 ms after the
		// last hint shows the hint again, while one 1500 ms after it exits.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				break;
			case KeyEvent.ACTION_UP:
				long currentTime = System.currentTimeMillis();
				if (currentTime - lastBackPressTime.getTime() > 2000) {
					// 距上次按返回超过2秒，只提示不退出
					showToast(getString(R.string.exit_app_hint));
					lastBackPressTime = new Date(System.currentTimeMillis());
				} else {
					// 退出应用
					AppApplication.getInstance().finishAllActivities();
				}
				break;
			}
			// Returning true keeps the default back handling from finishing this screen.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_tab_chat:
			// Tapping the tab already shown does nothing.
			if (currentTab != 1) {
				currentTab = 1;
				switchTab();
			}
			break;
		case R.id.layout_tab_find: 
			if (currentTab != 2) {
				currentTab = 2;
				switchTab();
			}
			break;
		case R.id.layout_tab_me:
			if (currentTab != 3) {
				currentTab = 3;
				switchTab();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_main_tab);
		EventBus.getDefault().register(this);
		// Push is initialised before the views; initViews must come before updateNewsBadge, which
		// writes to tabChat.
		PushManager.getInstance().initialize(this);
		initPlaceholder();
		initViews(savedInstanceState);
		updateNewsBadge();
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // isNewVersion also stores the current version code, so the dialog shows only on the first
        // launch after the code changes, including a first install where the stored value is -1.
        checkUpdate(isNewVersion(context));
        UpgradeChecker.getInstance().checkUpgrade();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(TextHolder event) {
		String text = event.getText();
		// news adds one to the stored count, so a stored 99 becomes 100 and shows 100+. Any other
		// text, including null or empty, resets the count to 0 and clears the badge.
		if (!TextUtils.isEmpty(text) && text.equals("news")) {//推送
			int size = UserPrefs.getNewsNum(this.context);
			UserPrefs.setNewsNum(this.context, ++size);
			if(size>99)
			{
				tabChat.setNewsText((size)+"+");
			}else{
			tabChat.setNewsText((size)+"");
			}
		} else {
			UserPrefs.setNewsNum(this.context, 0);
			tabChat.setNewsText("");
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the current tab's view is removed and added again each time.
		switchTab();
	}
	
	// 占位
		private void initPlaceholder() {
		}
		
		/**
		 * Compares the saved versionCode (default -1) with the installed one; on a difference it
		 * saves the new code and returns true.
		 */
		private boolean isNewVersion(Context context) {
			boolean isNew = false;
			int versionCode = AppUtil.getVersionCode(context);
			int code = PrefsHelper.getInt(context, "versionCode", -1);
			if(code == versionCode) {
				return false;
			}else {
				isNew = true;
				PrefsHelper.putInt(context, "versionCode", AppUtil.getVersionCode(context));
			}
			return isNew;
		}
		
		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Read back as page in initViews.
			outState.putInt("page", currentTab);
		}
}
