/*
 * Signs a user in with a phone number and an SMS code. The get-code button checks that the trimmed
 * phone has 11 characters and sends it by GET to api/user/sendcode. The login button also needs a
 * 4-character code and posts the phone, code and device details to api/user/login; replies go to
 * LoginCodeRequestHandler and LoginUsePhoneRequestHandler. LoginActivity starts it for result with
 * request code 1, and both back paths return RESULT_LOGIN_CANCEL. A countdown timer is built in
 * onCreate and cancelled in onDestroy.
 */
package com.dordevio.mojing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.igexin.sdk.PushManager;
import com.dordevio.mojing.R;
import com.dordevio.mojing.application.AppApplication;
import com.dordevio.mojing.database.DatabaseHelper;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.KeyboardUtils;
import com.dordevio.mojing.util.LogUtils;
import com.loopj.android.http.RequestParams;

/**
 * 使用手机号码登录. 
 */
public class LoginUsePhoneActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout rootLayout;
	private ImageView backImage;
	/** 手机号码输入框 */
	private EditText phoneEdit;
	/** 验证码输入框 */
	private EditText codeEdit;
	/** 获取验证码按钮 */
	Button getCodeButton;
	/** 登录按钮 */
	private Button loginButton;

	/** 上下文 */
	private Context context;
	/**
	 * Built in onCreate with a 60000 ms span and a 1000 ms interval, which is sixty ticks;
	 * onDestroy cancels it and relies on onCreate having set it.
	 */
	LoginCountDownTimer countDownTimer;
	
	/** 数据库帮助类 */
	private DatabaseHelper dbHelper;
	
	/**
	 * 启动登录页面.
	 * @param context 源上下文.
	 */
	public static void start(Context context) {
		// The cast below needs an Activity as context; any other Context throws
		// ClassCastException. Request code 1 is what LoginActivity.onActivityResult checks.
		Intent intent = new Intent(context, LoginUsePhoneActivity.class);
		// 注意，这里需要使用onActivityResult接收数据
		((Activity) context).startActivityForResult(intent, 1);
	}
	
	/**
	 * 初始化控件.
	 */
	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.layout_login_root);
		rootLayout.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.et_login_phone);
		codeEdit = (EditText) findViewById(R.id.et_login_code);
		loginButton = (Button) findViewById(R.id.btn_login);
		getCodeButton = (Button) findViewById(R.id.btn_getcode);
		backImage = (ImageView) findViewById(R.id.iv_back_back);
		loginButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		backImage.setOnClickListener(this);
		
		// context must already be set, which onCreate does before initViews; the keyboard opens on
		// the phone field as the screen appears.
		KeyboardUtils.showKeyboard(phoneEdit, context);
		phoneEdit.requestFocus();
	}
	
	/**
	 * 发送验证码.
	 * @param context 源上下文.
	 */
	private void sendCode(Context context, String phone) {
		RequestParams params = new RequestParams();
		params.put("mobile", phone);
		// The reply goes to LoginCodeRequestHandler; this method only builds and sends the
		// request.
		HttpUtil.get("api/user/sendcode", params, new LoginCodeRequestHandler(this));
	}
	
	/**登录
	 * 
	 * @param phone
	 * @param code
	 */
	private void login(Context context, String phone, String code){
		// onClick always passes trimmed strings, so this guard only stops direct calls with null;
		// it logs and sends nothing.
		if (phone == null || code == null) {
			LogUtils.logDebug("LoginUsePhone", "Invalid login parameters.");
			return;
		}
		RequestParams params = new RequestParams();
		params.put("code", code);
		params.put("mobile", phone);
		params.put("from", getString(R.string.app_from));//来源的客户端
		LogUtils.logDebug("LoginUsePhoneActivity", phone + "  " + code);
		// cid is added only when the push service returns one.
		String cid = PushManager.getInstance().getClientid(context); // 设备唯一编号
		if (cid != null) {
			params.put("cid", cid);
		}
		params.put("phonemodel", android.os.Build.MODEL); // 手机型号
		params.put("phonesys", android.os.Build.VERSION.RELEASE); // 手机系统版本
		// If the package lookup fails, pi stays null and an empty version is sent.
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		params.put("version", pi != null ? pi.versionName : ""); // APP版本
		params.put("phoneid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)); // 手机唯一编号
		// apptype is 3 when the running package name equals the one written here, and 2 otherwise.
		params.put("apptype", getPackageName().equals("com.online.mojing") ? "3" : "2"); // 应用类型 

		HttpUtil.post("api/user/login", params, new LoginUsePhoneRequestHandler(this, context));
	}

	@Override
	public void onBackPressed() {
		// The result is set before super.onBackPressed so the caller receives the cancel code.
		setResult(LoginActivity.RESULT_LOGIN_CANCEL); // 取消登录，通知用户页面
		super.onBackPressed();
		finish();
	}
	
	@Override
	public void onClick(View view) {
		if (view == null) {
			return;
		}
		switch (view.getId()) {
		case R.id.iv_back_back:
			setResult(LoginActivity.RESULT_LOGIN_CANCEL); // 取消登录，通知用户页面
			finish();
			break;
		case R.id.layout_login_root:
			KeyboardUtils.hideKeyboard(this);
			break;
		case R.id.btn_getcode: // 点击了“获取验证码”
			if (phoneEdit == null || codeEdit == null) {
				return;
			}
			// Checks run in order: empty, then length. Length counts characters after trimming
			// only the ends, so 13800000000 passes while 138 0000 0000 with inner spaces (13
			// characters) fails.
			if (phoneEdit.getText().toString().trim().isEmpty()) {
				showToast(getString(R.string.login_phone_empty));
			} else if (phoneEdit.getText().toString().trim().length() != 11) {
				showToast(getString(R.string.login_phone_length_error));
			} else {
				// 发送验证码
				sendCode(context, phoneEdit.getText().toString().trim());
				// 隐藏键盘
				KeyboardUtils.hideKeyboardFromView(codeEdit, context);
				codeEdit.requestFocus(); // 焦点移到验证码输入框
			}
			break;
		case R.id.btn_login: // 点击了“登录”
			if (phoneEdit == null || codeEdit == null) {
				return;
			}
			if (phoneEdit.getText().toString().trim().isEmpty()) {
				showToast(getString(R.string.login_phone_empty));
			} else if (phoneEdit.getText().toString().trim().length() != 11) {
				showToast(getString(R.string.login_phone_length_error));
			} else if (codeEdit.getText().toString().trim().length() != 4) {
				showToast(getString(R.string.login_code_length_error));
			} else {
				// 隐藏键盘
				KeyboardUtils.hideKeyboardFromView(codeEdit, context);
				login(context, phoneEdit.getText().toString().trim(), codeEdit.getText().toString().trim());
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
		setContentView(R.layout.activity_login_with_phone);
		dbHelper=AppApplication.database;
		initViews();
		countDownTimer=new LoginCountDownTimer(this, 60000L, 1000L);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		countDownTimer.cancel();
	}

	@Override
	protected void onStop() {
		// Runs on every stop, whether the screen is finishing or only hidden.
		super.onStop();
		// 隐藏键盘
		KeyboardUtils.hideKeyboardFromView(codeEdit, context);
	}
	
}
