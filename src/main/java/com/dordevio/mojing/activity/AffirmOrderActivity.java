/*
 * Confirms an order for an OrderBefore passed in by start. onCreate fills in the price, quantity,
 * spec, fees and total, then requests the default address, which OrderDataResponseHandler
 * receives. showAddress stores whichever address is shown on the order, and submitOrder later
 * reads its id when posting api/order/submit. Payment goes through payByAlipay or payByWxPay, and
 * onPayFinished returns RESULT_OK.
 */
package com.dordevio.mojing.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.config.AppConfig;
import com.dordevio.mojing.model.OrderBefore;
import com.dordevio.mojing.model.RecAddressInfo;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.UserPrefs;
import com.loopj.android.http.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * 确认订单：收货地址、价格运费税费、支付宝或微信支付，提交后支付.
 */
public class AffirmOrderActivity extends BaseActivity {

	Context context;
	OrderBefore order;
	CompoundButton alipayCheckBox, wxPayCheckBox;
	Handler payHandler;
	/** 订单已提交 */
	boolean orderSubmitted;

	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException.
	 */
	public static void start(Context context, OrderBefore order, int requestCode) {
		Intent intent = new Intent(context, AffirmOrderActivity.class);
		intent.putExtra("order", order);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affirm_order);
		context = this;
		order = (OrderBefore) getIntent().getSerializableExtra("order");
		// The Handler is created in onCreate, so it binds to the main looper and its messages are
		// handled on the UI thread.
		payHandler = new AffirmOrderPayResultHandler(this);
		findViewById(R.id.affirm_order_close).setOnClickListener(new CloseOrderClickListener(this));
		findViewById(R.id.affirm_order_confirm).setOnClickListener(new ConfirmAddressClickListener(this));
		findViewById(R.id.affirm_order_address).setOnClickListener(new SelectAddressClickListener(this));
		alipayCheckBox = (CompoundButton) findViewById(R.id.affirm_order_alipay);
		wxPayCheckBox = (CompoundButton) findViewById(R.id.affirm_order_wxpay);
		alipayCheckBox.setOnCheckedChangeListener(new AlipayCheckedListener(this));
		wxPayCheckBox.setOnCheckedChangeListener(new WxPayCheckedListener(this));
		// Because the listeners are attached first, they are notified if this call changes the
		// checked state.
		alipayCheckBox.setChecked(true);

		((TextView) findViewById(R.id.affirm_order_price)).setText("￥" + order.getPrice());
		((TextView) findViewById(R.id.affirm_order_number)).setText("x" + order.getNumber());
		((TextView) findViewById(R.id.affirm_order_spec)).setText(specText(order.getSpec()));
		((TextView) findViewById(R.id.affirm_order_freight)).setText("￥" + order.getShippingFee());
		((TextView) findViewById(R.id.affirm_order_tax)).setText("￥" + order.getTaxFee());
		((TextView) findViewById(R.id.affirm_order_total)).setText("￥"
				+ calculateTotal(order.getPrice(), order.getNumber(), order.getTaxFee(), order.getShippingFee()));

		// 默认收货地址
		showLoading("", true);
		// The loading dialog here is cancelable, unlike the address form's save dialog.
		RequestParams params = new RequestParams();
		params.put("uid", UserPrefs.getUserId(context));
		params.put("token", UserPrefs.getTokens(context));
		HttpUtil.post("api/user/getdefaultaddress", params, new OrderDataResponseHandler(this));
	}

	/** The address chosen in RecAddressActivity (request 11). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and the custom result code must match. A plain RESULT_OK from that
		// screen is ignored.
		if (requestCode == 11 && resultCode == RecAddressActivity.RESULT_ADDRESS) {
			showAddress((RecAddressInfo) data.getSerializableExtra("address"));
		}
	}

	/** A spec JSON array of {type, key} as "type:key;"; other text as it is. */
	static String specText(String spec) {
		// For example, [{"type":"color","key":"red"},{"type":"size","key":"L"}] gives
		// "color:red;size:L;", and an empty array gives "".
		try {
			JSONArray array = new JSONArray(spec);
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < array.length(); i++) {
				text.append(array.getJSONObject(i).getString("type")).append(":")
						.append(array.getJSONObject(i).getString("key")).append(";");
			}
			return text.toString();
		} catch (Exception e) {
			// Any parse failure lands here, including an entry missing "type" or "key". So plain
			// text such as "red" comes back unchanged, and null gives "".
			return spec == null ? "" : spec;
		}
	}

	/** data is the default address. */
	void onOrderDataLoaded(JSONObject data) throws JSONException {
		RecAddressInfo info = new RecAddressInfo();
		// The getInt and getString calls throw JSONException if their field is missing, and this
		// method declares the exception instead of catching it. The opt calls fall back to "" and
		// 0.
		info.setAddrId(data.getInt("address_id"));
		info.setRecName(data.getString("name"));
		info.setRecPhonenum(data.getString("phone"));
		info.setRecAddress(data.getString("area"));
		info.setRecAddrdetail(data.getString("address"));
		info.setRecIDnum(data.optString("identity"));
		// The value 2 means default, which matches the codes AddAddressActivity sends.
		info.setIsDefault(data.optInt("default") == 2);
		showAddress(info);
	}

	/** null shows the hint to choose an address. */
	void showAddress(RecAddressInfo info) {
		// The order is updated even when info is null, so the screen and the order stay in step.
		order.setAddressInfo(info);
		TextView name = (TextView) findViewById(R.id.affirm_order_consignee);
		TextView address = (TextView) findViewById(R.id.affirm_order_address_text);
		if (info == null) {
			name.setText(R.string.no_address);
			address.setText("");
		} else {
			// Two spaces separate the name from the phone number on one line.
			name.setText(info.getRecName() + "  " + info.getRecPhonenum());
			address.setText(info.getRecAddress() + info.getRecAddrdetail());
		}
	}

	void submitOrder(OrderBefore order) {
		if (orderSubmitted) {
			return;
		}
		RequestParams params = new RequestParams();
		params.put("uid", UserPrefs.getUserId(context));
		params.put("token", UserPrefs.getTokens(context));
		params.put("goods_id", order.getGoodsId());
		// The quantity is sent as a string, while the address id comes from whatever address
		// showAddress last stored.
		params.put("number", String.valueOf(order.getNumber()));
		params.put("spec", order.getSpec());
		params.put("address_id", String.valueOf(order.getAddressInfo().getAddrId()));
		params.put("paytype", order.getPayType());
		HttpUtil.post("api/order/submit", params, new SubmitOrderResponseHandler(this, order));
	}

	/** price x number + tax + freight, two decimals. */
	String calculateTotal(String price, int number, String taxFee, String shippingFee) {
		// BigDecimal avoids binary rounding errors, and a non-numeric string throws
		// NumberFormatException. For example, price "12.50", number 2, tax "1.30" and freight "0"
		// give 25.00 + 1.30 + 0, which is "26.30".
		return new BigDecimal(price).multiply(new BigDecimal(number)).add(new BigDecimal(taxFee))
				.add(new BigDecimal(shippingFee)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** Alipay's order string; Alipay tells the server at notify_url once it is paid. */
	void payByAlipay(String total, String orderSn) {
		// For orderSn "A1" and total "26.30", this builds
		// out_trade_no="A1"&subject="A1"&total_fee="26.30"&notify_url="…api/order/paynotify", with
		// each value in double quotes.
		String payInfo = "out_trade_no=\"" + orderSn + "\"&subject=\"" + orderSn + "\"&total_fee=\"" + total
				+ "\"&notify_url=\"" + AppConfig.BASE_URL + "api/order/paynotify\"";
		// AlipayPayRunnable runs on a new thread, off the UI thread.
		new Thread(new AlipayPayRunnable(this, payInfo)).start();
	}

	void payByWxPay(JSONObject response) throws JSONException {
		// The app is registered with the WeChat API before sendReq is called. The request fields
		// come from the server's prepayid, noncestr, timestamp and package values.
		IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		PayReq req = new PayReq();
		req.appId = "YOUR_WX_APP_ID";
		req.prepayId = response.getString("prepayid");
		req.nonceStr = response.getString("noncestr");
		req.timeStamp = response.getString("timestamp");
		req.packageValue = response.getString("package");
		// When sendReq returns false, the user is told and the screen still closes with RESULT_OK.
		if (!api.sendReq(req)) {
			showToast(getString(R.string.wx_not_installed));
			onPayFinished();
		}
	}

	/** The order is submitted either way, so the screen closes. */
	void onPayFinished() {
		setResult(RESULT_OK);
		finish();
	}
}
