/*
 * Offers two ways to sign in: the phone button opens LoginUsePhoneActivity for result with request
 * code 1, and the WeChat button sends a WeChat auth request whose server reply reaches
 * onEventMainThread as an IndexedJson. A successful phone login makes onActivityResult finish this
 * screen and post an EmptyHolder. A successful WeChat reply stores the uid, tokens and profile in
 * UserPrefs. Then code 1 posts an EmptyHolder and checks local chat records, while code 2 opens
 * the guide and finishes. Replies are only received between EventBus registration in onCreate and
 * removal in onDestroy.
 */
package com.dordevio.mojing.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dordevio.mojing.R;
import com.dordevio.mojing.application.AppApplication;
import com.dordevio.mojing.database.DatabaseHelper;
import com.dordevio.mojing.holder.EmptyHolder;
import com.dordevio.mojing.holder.IndexedJson;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.ImageUtil;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.UserPrefs;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 登录页面. 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Result code of a login on the phone screen, which onActivityResult compares against; it is
	 * public and not final, so any class can reassign it.
	 */
	public static int RESULT_LOGIN_SUCCESS = 11;
	
	/**
	 * Set by LoginUsePhoneActivity when the user backs out; onActivityResult does not act on it,
	 * so this screen stays open.
	 */
	public static int RESULT_LOGIN_CANCEL = 12;
	
	/** 使用手机登录按钮 */
	private Button phoneLoginButton;
	/** 使用微信登录按钮 */
	private Button wechatLoginButton;
	
	/**
	 * Assigned to this in onCreate before initViews, which passes it to ImageUtil; the UserPrefs
	 * calls in onEventMainThread and checkChatRecord use it too.
	 */
	Context context;
	
	/** 微信API */
	private IWXAPI wxApi;
	
	/**
	 * Taken from AppApplication.database in onCreate and read by checkChatRecord.
	 */
	DatabaseHelper dbHelper;
	
	/**
	 * 启动登录页面.
	 * @param context 源上下文.
	 */
	public static void start(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * Needs wxApi, so onCreate creates it first; the WeChat button is only set visible when
	 * ImageUtil reports WeChat as available, otherwise it keeps the visibility from the layout.
	 */
	private void initViews() {
		phoneLoginButton = (Button) findViewById(R.id.btn_login_phone);
		phoneLoginButton.setOnClickListener(this);
		wechatLoginButton = (Button) findViewById(R.id.btn_login_wechat);
		wechatLoginButton.setOnClickListener(this);
		if (ImageUtil.isWeChatAvailable(context, wxApi)) {
			wechatLoginButton.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * 核对聊天本地消息
	 */
	private void checkChatRecord()
	{
		// Stays 0 when the user has no local chat rows. The query sorts by _id descending and
		// limits to one row, so the loop reads at most the newest id: rows with _id 5, 9 and 12
		// give chatid 12.
		int chatid=0;
		try
		{
			Cursor cursor = dbHelper.query("select * from chatinfos  where uid=? order by _id desc limit 0,1", new String[] { UserPrefs.getUserId(this) });
			while(cursor.moveToNext()){
			 chatid=cursor.getInt(cursor.getColumnIndex("_id"));
			}
			cursor.close();
			LogUtils.logInfo("TAG", "核对聊天信息"+chatid);
			
			String token=UserPrefs.getTokens(context);
			String uid=UserPrefs.getUserId(context);
			RequestParams params=new RequestParams();
			params.put("uid", uid);
			params.put("token", token);
			params.put("chatid", chatid);
			
			// The request runs asynchronously and LoginRequestHandler receives the reply; this
			// method returns at once.
			HttpUtil.post("api/user/checkrecond", params, new LoginRequestHandler(this));
		}
		catch(Exception e)
		{
			// A failed query or request setup only hides the loading view; nothing is shown to the
			// user.
			dismissLoading();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one LoginUsePhoneActivity.start passes to startActivityForResult.
		if (requestCode == 1 && resultCode == RESULT_LOGIN_SUCCESS) {
			finish();
			EventBus.getDefault().post(new EmptyHolder());
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login_phone:
			LoginUsePhoneActivity.start(this);
			break;
		case R.id.btn_login_wechat:
			// Asks WeChat for authorisation with user-info scope; the server's answer to it comes
			// back from wxapi.WXEntryActivity as an IndexedJson.
			SendAuth.Req req = new SendAuth.Req();
	        req.scope = "snsapi_userinfo";
	        // The same fixed state string goes with every request.
	        req.state = "123321";
	        wxApi.sendReq(req);
	        break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Registered before WeChat login can be started, so the IndexedJson reply has a receiver;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
		// The id given to createWXAPI and to registerApp must be the same; both run before
		// initViews, which checks availability through wxApi.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxApi.registerApp("YOUR_WX_APP_ID");
        AppApplication.getInstance().addActivity(this);
        dbHelper = AppApplication.database;
		setContentView(R.layout.activity_login);
		initViews();
		LogUtils.logDebug("LoginActivity", "onCreate");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppApplication.getInstance().removeActivity(this);
		EventBus.getDefault().unregister(this);
		LogUtils.logDebug("LoginActivity", "onDestroy");
	}

	/**
	 * Login response handler; event.getStatusCode() carries the HTTP status. Code 1 means an existing
	 * user and code 2 a new user. Any other status or code only hides the loading view.
	 */
	public void onEventMainThread(IndexedJson event) {
		// Hiding the loading view first covers every outcome, including a missing field that
		// throws JSONException.
		dismissLoading();
		JSONObject json = event.getJson();
		try {
			// 请求成功
			if (event.getStatusCode() == HttpURLConnection.HTTP_OK 
					&& (json.getInt("code") == 1 || json.getInt("code") == 2 )) {
				// 获取登录信息
				JSONObject data = json.getJSONObject("data");
				// 更新本地登录信息
				UserPrefs.setLoggedIn(context, true);
				UserPrefs.setUserId(context, data.getString("uid"));
				UserPrefs.setTokens(context, data.getString("tokens"));
				UserPrefs.setIcon(context, data.getJSONObject("userinfo").getString("icon"));
				UserPrefs.setNickname(context, data.getJSONObject("userinfo").getString("nickname"));
				// optInt gives 0 when sex is missing, while a null or absent age leaves the stored
				// age unchanged.
				UserPrefs.setSex(context, data.getJSONObject("userinfo").optInt("sex"));
				if (!data.getJSONObject("userinfo").isNull("age")) {
					UserPrefs.setAge(context, data.getJSONObject("userinfo").getInt("age"));
				}
				
				// Code 1 posts EmptyHolder and starts the chat-record check without finishing this
				// screen; code 2 opens the guide and finishes.
				if(json.getInt("code")==1)
				{//旧用户登录
			        EventBus.getDefault().post(new EmptyHolder());
			        checkChatRecord();
				}
				else
				{//为新用户
					GuideFirstActivity.start(context);
					dismissLoading();
					finish();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			dismissLoading();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent delivered to this running screen only hides the loading view.
		dismissLoading();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.logDebug("LoginActivity", "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.logDebug("LoginActivity", "onResume");
	}
	
}
