/*
 * Tests the order list and logistics screens against the test server: paging, pull to refresh,
 * paying or cancelling an unpaid order, paid answers, shipment steps and the after-sales chat.
 * submitOrder places orders by posting straight to the server's submit API with the token seedUser
 * logged in, so the list has known rows to find by id. Rows are built through the adapter by
 * row(), and paging is driven by feeding the list's own scroll listener in scrollToEnd. The states
 * the tests rely on are 10 unpaid, 20 paid, 0 cancelled, and 30 and 40 for later stages.
 */
package com.dordevio.mojing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dordevio.mojing.AppTestCase;
import com.dordevio.mojing.R;
import com.dordevio.mojing.util.UserPrefs;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** My orders and logistics, opened as the Me tab opens them. */
public class OrdersTest extends AppTestCase {

	/**
	 * Token of the logged-in user, set before each test and sent with every submitted order.
	 */
	private String token;

	@Before
	public void seedUser() throws Exception {
		logIn();
		token = UserPrefs.getTokens(app());
		runClock();
	}

	/** Places an unpaid order for user 1 as the order confirmation does; returns its id. */
	private String submitOrder() throws Exception {
		// Form for user 1: goods 101, two pieces, a URL-encoded JSON spec, the user's first server
		// address, and alipay as pay type.
		String form = "uid=1&token=" + token + "&goods_id=101&number=2&spec=" + URLEncoder.encode("[{\"type\":\"颜色\",\"key\":\"蓝\"}]", "UTF-8")
				+ "&address_id="
				+ server().addresses("1").get(0).getString("address_id") + "&paytype=alipay";
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server().port() + "/api/order/submit").openConnection();
		// setDoOutput makes HttpURLConnection send this body as a POST.
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
		try (InputStream in = c.getInputStream()) {
			// The reply is JSON, and its order_id is the new order's id.
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("order_id");
		}
	}

	private JSONObject serverOrder(String id) {
		for (JSONObject o : server().orders("1")) {
			if (o.optString("order_id").equals(id)) return o;
		}
		return null;
	}

	private OrderListActivity openOrders() {
		OrderListActivity list = (OrderListActivity) open(new Intent(app(), OrderListActivity.class));
		await(() -> !list.orderList.isEmpty());
		return list;
	}

	/** The row the list shows for position. */
	private View row(OrderListActivity list, int position) {
		// A null convertView makes the adapter build a fresh row, which is read without laying out
		// the list.
		return list.adapter.getView(position, null, (ListView) list.contentView);
	}

	/** A user's scroll that comes to rest at the end of the list. */
	private void scrollToEnd(ListView listView) {
		// ListView has no getter for its scroll listener, so the private field is read by
		// reflection.
		AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(listView, "mOnScrollListener");
		int count = listView.getAdapter().getCount();
		// With first visible count-1, one visible and count in total, the last row is in view; for
		// 10 rows this is onScroll(list, 9, 1, 10). The idle state then lets the listener load
		// more.
		scroll.onScroll(listView, count - 1, 1, count);
		scroll.onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private String rowText(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private int position(OrderListActivity list, String orderId) {
		for (int i = 0; i < list.orderList.size(); i++) {
			if (list.orderList.get(i).getOrderId().equals(orderId)) return i;
		}
		return -1;
	}

	@Test
	public void listPagesRefreshesAndPaysOrCancelsUnpaidOrder() throws Exception {
		for (int i = 0; i < 11; i++) submitOrder();
		int total = 0;
		// total counts the user's orders that are not cancelled (state 0), the size the list must
		// reach once fully paged.
		for (JSONObject o : server().orders("1")) if (o.optInt("order_state") != 0) total++;
		OrderListActivity list = openOrders();
		// The first page holds 10 rows.
		assertEquals(10, list.orderList.size());
		View first = row(list, 0);
		assertEquals(list.getString(R.string.order_not_pay), rowText(first, R.id.order_item_status));
		assertEquals(server().orders("1").get(0).getString("order_amount"), rowText(first, R.id.price));
		assertEquals("2", rowText(first, R.id.order_good_num));
		assertEquals("颜色:蓝;", rowText(first, R.id.product_spec));
		assertEquals(list.getString(R.string.go_to_pay), rowText(first, R.id.order_button));

		// scrolling to the end loads the next page, until the server has no more
		ListView listView = (ListView) list.contentView;
		// Each pass waits for the list to grow before scrolling again.
		while (list.orderList.size() < total) {
			int before = list.orderList.size();
			scrollToEnd(listView);
			await(() -> list.orderList.size() > before);
		}
		// One more scroll at the end must add nothing.
		scrollToEnd(listView);
		settle();
		assertEquals(total, list.orderList.size());

		// pulling down shows an order placed meanwhile on top
		String fresh = submitOrder();
		list.ptrFrame.autoRefresh(true);
		// The refresh reloads from the first page, so the size is 10 again with the new order on
		// top.
		await(() -> list.orderList.get(0).getOrderId().equals(fresh) && list.orderList.size() == 10);

		// pay with the stand-in as shipped: the order stays unpaid
		row(list, 0).findViewById(R.id.order_button).performClick();
		// The unpaid row's button opens a dialog: the positive button pays and the negative button
		// cancels.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> "支付失败".equals(toast()));
		// An unpaid answer leaves the order at state 10.
		assertEquals(10, serverOrder(fresh).getInt("order_state"));

		// cancel: the server marks it cancelled and the list drops it
		row(list, 0).findViewById(R.id.order_button).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// After the cancelled order is dropped, the list still shows 10 rows.
		await(() -> position(list, fresh) < 0 && list.orderList.size() == 10);
		assertEquals(0, serverOrder(fresh).getInt("order_state"));
		assertEquals(list.getString(R.string.order_canceled), toast());
	}

	@Test
	public void paidAnswerReloadsTheList() throws Exception {
		String id = submitOrder();
		OrderListActivity list = openOrders();
		PayTask.setPaid(true);
		try {
			// The row is found by order id because the list also holds other orders.
			row(list, position(list, id)).findViewById(R.id.order_button).performClick();
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			await(() -> "支付成功".equals(toast()));
			// A paid answer makes the server mark the order as state 20; finally turns the paid
			// flag off again.
			assertEquals(20, serverOrder(id).getInt("order_state"));
		} finally {
			PayTask.setPaid(false);
		}
	}

	@Test
	public void logisticsShowsTheServerStepsOrSaysThereAreNone() throws Exception {
		String bare = submitOrder();
		// State 30 with a shipping code but no logistics steps on the server.
		serverOrder(bare).put("order_state", 30).put("shipping_code", "YT0001");
		OrderListActivity list = openOrders();

		// Order 501 already sits on the server as a state 30 order with three steps.
		View shipped = row(list, position(list, "501"));
		assertEquals(list.getString(R.string.order_not_take), rowText(shipped, R.id.order_item_status));
		shipped.findViewById(R.id.order_button).performClick();
		LogisticsActivity logistics = next(list, LogisticsActivity.class);
		await(() -> logistics.logisticsData.size() == 3);
		assertEquals("运单号码：SF1234567890", text(logistics, R.id.tv_fragment_logistics_code_txt));
		// Adapter row 0 holds the newest step.
		View newest = logistics.logisticsAdapter.getView(0, null, null);
		assertEquals("快件正在派送中", ((TextView) newest.findViewById(R.id.tv_log)).getText().toString());
		assertEquals("2024-05-02 15:45:00", ((TextView) newest.findViewById(R.id.tv_time)).getText().toString());
		click(logistics, R.id.iv_back_back);
		assertTrue(logistics.isFinishing());

		row(list, position(list, bare)).findViewById(R.id.order_button).performClick();
		LogisticsActivity none = next(list, LogisticsActivity.class);
		await(() -> "暂无物流信息".equals(toast()));
		assertTrue(none.logisticsData.isEmpty());
		// Idling the main looper runs whatever is still posted before the test ends.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void shareAsksAboutTheOrderInChat() throws Exception {
		String id = submitOrder();
		// State 40 makes the row show already_traded, and its button opens a chat.
		serverOrder(id).put("order_state", 40).put("shipping_code", "YT0040");
		OrderListActivity list = openOrders();
		View traded = row(list, position(list, id));
		assertEquals(list.getString(R.string.already_traded), rowText(traded, R.id.order_item_status));
		traded.findViewById(R.id.order_button).performClick();
		ChatActivity chat = next(list, ChatActivity.class);
		await(() -> !chat.isLoadingKeFu);
		ListView rows = chat.chatList;
		// An exact 480 by 4000 layout makes the ListView build its rows as children, so the loop
		// below can find the card.
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 4000);
		boolean card = false;
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView bubble = (TextView) rows.getChildAt(i).findViewById(R.id.after_sale_text);
			// The card text ends with the shipping code set above, YT0040, not with the order id.
			card |= bubble != null && bubble.getText().toString().equals("你好，我需要售后。订单编号:YT0040");
		}
		assertTrue("the after-sales card is in the chat", card);
	}
}
