/*
 * Acts as the WeChat SDK's callback screen: onCreate hands the incoming intent to the SDK, which
 * calls onResp. Every path ends in finish(), including a failed server request, which posts
 * nothing to the bus.
 */
package com.dordevio.mojing.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.dordevio.mojing.holder.IndexedJson;
import com.dordevio.mojing.util.HttpUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * 微信回调页面: sends the code of a granted sign-in to the server and posts the server's answer,
 * with its HTTP status, to LoginActivity as an IndexedJson; a refused sign-in only closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent returning false means the intent held nothing for the SDK, so no onResp
		// will follow and the screen closes at once.
		if (!WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true).handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only a successful authorisation response goes on; any other error code or response type
		// just closes the screen.
		if (resp.errCode != BaseResp.ErrCode.ERR_OK || !(resp instanceof SendAuth.Resp)) {
			finish();
			return;
		}
		RequestParams params = new RequestParams();
		params.put("code", ((SendAuth.Resp) resp).code);
		HttpUtil.post("api/user/wxlogin", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// The JSON reply is posted on the default EventBus together with its HTTP status,
				// then the screen closes.
				EventBus.getDefault().post(new IndexedJson(response, statusCode));
				finish();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				finish();
			}
		});
	}
}
