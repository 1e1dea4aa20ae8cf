/*
 * Lists the user's orders page by page. A pull-to-refresh loads page 1, which clears the list, and
 * scrolling to the end loads the next page; parseOrders keeps page pointing at the following page.
 * An unpaid order opens a dialog whose buttons go to OrderButtonListener; paying first posts
 * api/order/prepay to get a prepay id, whose reply handler starts the payment with the stored
 * payPrice, and cancelling posts api/order/cancel and then reloads page 1.
 */
package com.dordevio.mojing.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.dordevio.mojing.R;
import com.dordevio.mojing.config.AppConfig;
import com.dordevio.mojing.adapter.OrderAdapter;
import com.dordevio.mojing.dialog.TwoOptionListener;
import com.dordevio.mojing.model.Order;
import com.dordevio.mojing.model.Product;
import com.dordevio.mojing.util.HttpUtil;
import com.dordevio.mojing.util.ToastUtils;
import com.dordevio.mojing.util.UserPrefs;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：下拉刷新、上拉加载更多，待支付订单可支付或取消.
 */
public class OrderListActivity extends BaseActivity {

	Context context;
	/** 下一次加载的页码（从1开始） */
	int page = 1;
	List<Order> orderList = new ArrayList<Order>();
	View emptyView;
	View contentView;
	LoadMoreListViewContainer loadMoreContainer;
	PtrFrameLayout ptrFrame;
	/**
	 * Receives the payment result from the pay thread through PayResultHandler.
	 */
	Handler payHandler;
	OrderAdapter adapter;
	/** 正在支付的订单金额 */
	private String payPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_order_list);
		payHandler = new PayResultHandler(this);
		findViewById(R.id.order_list_close).setOnClickListener(new OrderListCloseListener(this));
		emptyView = findViewById(R.id.order_list_empty);
		ListView listView = (ListView) findViewById(R.id.order_list);
		contentView = listView;
		ptrFrame = (PtrFrameLayout) findViewById(R.id.order_list_ptr);
		ptrFrame.setPtrHandler(new OrderRefreshHandler(this));
		loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.order_list_load_more);
		loadMoreContainer.useDefaultHeader();
		loadMoreContainer.setLoadMoreHandler(new OrderLoadMoreHandler(this));
		adapter = new OrderAdapter(this, orderList, R.layout.item_order);
		listView.setAdapter(adapter);
		// Posted to the frame so the first refresh starts after the views are laid out.
		ptrFrame.post(new AutoRefreshTask(this));
	}

	/** 加载第 page 页订单 */
	void loadOrders(Context ctx, int page) {
		RequestParams params = new RequestParams();
		params.put("uid", UserPrefs.getUserId(ctx));
		params.put("token", UserPrefs.getTokens(ctx));
		params.put("page", page);
		// The page number is passed to the handler so the reply is parsed as that page.
		HttpUtil.post("api/order/list", params, new OrderListResponseHandler(this, ctx, page));
	}

	/** 解析一页订单；第1页替换列表 */
	void parseOrders(JSONObject response, int page) throws JSONException {
		// Page 1 replaces the list, e.g. after a refresh or a cancel; other pages are added to the
		// end.
		if (page == 1) {
			orderList.clear();
		}
		// Fields read with getString or getInt must be present or the whole page fails; source and
		// shipping code are optional and default to empty.
		JSONArray data = response.getJSONArray("data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject orderJson = data.getJSONObject(i);
			Order order = new Order();
			order.setOrderId(orderJson.getString("order_id"));
			order.setPrice(orderJson.getString("order_amount"));
			order.setOrderState(orderJson.getInt("order_state"));
			order.setCreateTime(orderJson.getString("add_time"));
			order.setConsignee(orderJson.getString("consignee"));
			order.setSource(orderJson.optString("source"));
			order.setShippingId(orderJson.optString("shipping_code"));
			List<Product> products = new ArrayList<Product>();
			JSONArray goods = orderJson.getJSONArray("goods");
			for (int j = 0; j < goods.length(); j++) {
				JSONObject goodsJson = goods.getJSONObject(j);
				Product product = new Product();
				product.setName(goodsJson.getString("goods_name"));
				product.setImageUrl(goodsJson.getString("goods_image"));
				product.setNumber(goodsJson.getInt("goods_num"));
				product.setSpec(goodsJson.getString("spec"));
				products.add(product);
			}
			order.setProducts(products);
			orderList.add(order);
		}
		// The next page is the one just parsed plus one, e.g. after page 1 this is 2.
		this.page = page + 1;
		adapter.notifyDataSetChanged();
		ptrFrame.refreshComplete();
		// Tells the load-more footer the result was not empty and more may follow, so scrolling to
		// the end asks for the next page.
		loadMoreContainer.loadMoreFinish(false, true);
	}

	/** 支付或取消待支付订单 */
	public void payOrder(Order order, int position) {
		final TwoOptionListener listener = new OrderButtonListener(this, order);
		// Option one pays and option two cancels; both go to the same OrderButtonListener built
		// for this order.
		new AlertDialog.Builder(this).setMessage(getString(R.string.order_not_pay) + " ¥" + order.getPrice())
				.setPositiveButton(R.string.go_to_pay, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the button constant of the pressed button, so getButton returns
						// that button view.
						listener.onOptionOne(((AlertDialog) dialog).getButton(which));
					}
				}).setNegativeButton(R.string.cancel_order, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onOptionTwo(((AlertDialog) dialog).getButton(which));
					}
				}).show();
	}

	/** 向服务器取预支付号 */
	void payOrder(String price, String orderId) {
		// Stored because startPay runs later, from the prepay reply, and needs the amount.
		payPrice = price;
		RequestParams params = new RequestParams();
		params.put("uid", UserPrefs.getUserId(this));
		params.put("token", UserPrefs.getTokens(this));
		params.put("order_id", orderId);
		HttpUtil.post("api/order/prepay", params, new PrepayResponseHandler(this));
	}

	/** 用支付宝支付，结果回到 payHandler */
	void startPay(String prepayId) {
		// With prepay id "P1" and price "10.00" this gives
		// out_trade_no="P1"&total_fee="10.00"&notify_url= followed by the base URL and
		// api/order/paynotify.
		String orderInfo = "out_trade_no=\"" + prepayId + "\"&total_fee=\"" + payPrice
				+ "\"&notify_url=\"" + AppConfig.BASE_URL + "api/order/paynotify\"";
		// The pay call runs on its own thread so the UI thread is not blocked.
		new Thread(new PayRunnable(this, orderInfo)).start();
	}

	/** 取消订单，成功后刷新第1页 */
	void cancelOrder(String orderId) {
		RequestParams params = new RequestParams();
		params.put("uid", UserPrefs.getUserId(this));
		params.put("token", UserPrefs.getTokens(this));
		params.put("order_id", orderId);
		HttpUtil.post("api/order/cancel", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				// checkResponse must pass first; then code 1 means cancelled and anything else
				// shows the server's msg.
				if (ToastUtils.checkResponse(context, response)) {
					if (response.optInt("code") == 1) {
						showToast(getString(R.string.order_canceled));
						// Reloading page 1 clears and rebuilds the list, so the cancelled order's
						// new state is shown.
						loadOrders(context, 1);
					} else {
						showToast(response.optString("msg"));
					}
				}
			}
		});
	}
}
