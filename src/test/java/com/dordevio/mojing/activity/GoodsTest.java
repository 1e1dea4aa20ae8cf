/*
 * Drives the goods and payment screens end to end with Robolectric against the local test server.
 * Chat cards open goods, web, shop or detail pages, the goods page collects and consults, and a
 * spec dialog leads to the order screen, where Alipay or WeChat pay is tried. Cards are posted
 * into the chat history with sayLink, found by title with card, and opened with tapLink, which
 * waits for the started activity before taking it. Static switches on PayTask and WXAPIFactory,
 * and server records such as the default address, outlive a test, so each test that changes one
 * sets it back in finally.
 */
package com.dordevio.mojing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dordevio.mojing.AppTestCase;
import com.dordevio.mojing.R;
import com.dordevio.mojing.model.OrderBefore;
import com.dordevio.mojing.model.ShareInfo;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

public class GoodsTest extends ChatTestCase {

	private Activity loggedIn() throws Exception {
		server();
		logIn();
		return launch();
	}

	private String goodsUrl(int id) {
		return "http://127.0.0.1:" + server().port() + "/goods/p-" + id + ".html";
	}

	/** The order screen as the spec dialog opens it: goods 101, red S, two pieces. */
	private AffirmOrderActivity confirmOrder(Activity from) {
		OrderBefore before = new OrderBefore();
		before.setPrice("199.00");
		before.setShippingFee("10");
		before.setTaxFee("5");
		before.setGoodsId("101");
		before.setNumber(2);
		before.setSpec("[{\"type\":\"颜色\",\"key\":\"红\"},{\"type\":\"尺码\",\"key\":\"S\"}]");
		AffirmOrderActivity.start(from, before, 11);
		AffirmOrderActivity order = next(from, AffirmOrderActivity.class);
		// The screen counts as ready once the order has address info or the consignee field is
		// filled; asserting before that would race the load.
		await(() -> order.order.getAddressInfo() != null || !text(order, R.id.affirm_order_consignee).isEmpty());
		return order;
	}

	/** The chat row whose card title is the title, laid out at a phone's size; null if none. */
	private View card(ChatActivity chat, String title) {
		// Only rows the ListView has already built as children are searched, and the null check
		// skips rows that have no subtitle view.
		ListView list = rows(chat);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView subtitle = (TextView) list.getChildAt(i).findViewById(R.id.subtitle);
			if (subtitle != null && title.equals(subtitle.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/** A goods card (type 3) that the assistant sent, as the history brings it. */
	private String sayLink(String url) throws Exception {
		// nanoTime makes each title unique, so card() finds this card and not one said by an
		// earlier call or test.
		String title = "链接" + System.nanoTime();
		// Message type 3 with a JSON body; goods_id is "0" and price is empty, so only the url
		// decides which screen tapLink reaches.
		server().servicerSay("1", 3, "", new JSONObject().put("goods_id", "0").put("title", title).put("price", "")
				.put("url", url).put("image", "mojing/goods_101.jpg").toString());
		return title;
	}

	private <T extends Activity> T tapLink(ChatActivity chat, String title, Class<T> type) {
		// If no row has the title, card() returns null and this line fails the test with a
		// NullPointerException.
		card(chat, title).findViewById(R.id.tag_layout).performClick();
		// The chat may start the screen only after async work, so the test waits for a started
		// activity before next() takes it.
		await(() -> shadowOf(chat).peekNextStartedActivity() != null);
		return next(chat, type);
	}

	@Test
	public void aLinkInTheChatOpensTheGoodsPageAWebPageTheShopOrTheGoodsDetail() throws Exception {
		// One card for each URL form: goods p-101, a news page, a shop, and detail p-102.
		String goods = sayLink(goodsUrl(101)), page = sayLink("http://127.0.0.1:" + server().port() + "/news/1.html");
		String shop = sayLink("http://127.0.0.1:" + server().port() + "/shop/7.html");
		String detail = sayLink("http://127.0.0.1:" + server().port() + "/detail/p-102.html");
		ChatActivity chat = openChat(loggedIn());
		runClock();
		// The pull-to-refresh loads the history, and the wait is for the card said last before any
		// card is tapped.
		chat.refreshLayout.autoRefresh(true);
		await(() -> card(chat, detail) != null);

		GoodsMessageActivity goodsPage = tapLink(chat, goods, GoodsMessageActivity.class);
		// contentLayout becomes visible only after the goods data arrives, so name and price are
		// read after that.
		await(() -> goodsPage.contentLayout.getVisibility() == View.VISIBLE);
		assertEquals("碎花连衣裙", text(goodsPage, R.id.goods_message_name));
		assertEquals("￥199.00", text(goodsPage, R.id.goods_message_price));
		assertEquals("网页预览", text(tapLink(chat, page, SplebdidnessDetailsActivity.class), R.id.text_title));
		// The shop screen receives the whole link as its user_shop extra.
		assertEquals("http://127.0.0.1:" + server().port() + "/shop/7.html",
				tapLink(chat, shop, ShopActivity.class).getIntent().getStringExtra("user_shop"));
		GoodsDetailActivity detailPage = tapLink(chat, detail, GoodsDetailActivity.class);
		// The detail title is filled asynchronously, so it is awaited rather than asserted at
		// once.
		await(() -> "纯棉T恤".equals(text(detailPage, R.id.text_title)));
	}

	@Test
	public void theGoodsPageCollectsTheGoodsAndSendsThemToTheChatAsACard() throws Exception {
		String goods = sayLink(goodsUrl(103));
		ChatActivity chat = openChat(loggedIn());
		runClock();
		chat.refreshLayout.autoRefresh(true);
		await(() -> card(chat, goods) != null);
		GoodsMessageActivity page = tapLink(chat, goods, GoodsMessageActivity.class);
		await(() -> page.contentLayout.getVisibility() == View.VISIBLE);

		// Counting before and after proves that exactly one collect was stored for user 1.
		int before = server().collects("1").size();
		// The more button opens popupWindow, whose content view holds the collect and consult
		// actions.
		click(page, R.id.goods_message_more);
		page.popupWindow.getContentView().findViewById(R.id.goods_message_collect).performClick();
		await(() -> "已添加到收藏夹".equals(toast()));
		assertEquals(before + 1, server().collects("1").size());
		assertEquals("丝绒口红", server().collects("1").get(0).getString("content"));

		click(page, R.id.goods_message_more);
		page.popupWindow.getContentView().findViewById(R.id.goods_message_consult).performClick();
		// Consult opens a chat and finishes the goods page; that chat then holds the goods card
		// with its price.
		ChatActivity consult = next(page, ChatActivity.class);
		assertTrue(page.isFinishing());
		View row = card(consult, "丝绒口红");
		assertTrue("the goods card is in the chat", row != null);
		assertEquals("￥129.00", ((TextView) row.findViewById(R.id.price)).getText().toString());
	}

	/** The radio button of that text in the spec dialog's list. */
	private View option(ListView list, String key) {
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup group = (ViewGroup) list.getChildAt(i).findViewById(R.id.frg_goods_parameter);
			for (int j = 0; j < group.getChildCount(); j++) {
				if (key.equals(((TextView) group.getChildAt(j)).getText().toString())) {
					return group.getChildAt(j);
				}
			}
		}
		// Reached when no button matches, for example when the list was never laid out and has no
		// children.
		throw new AssertionError("no option " + key);
	}

	@Test
	public void buyFromAChatCardWithAnAddressChosenAndAlipayAnswersUnpaid() throws Exception {
		// This is the server's own address object, so marking it default (1) changes server data,
		// and the finally block puts back 2.
		JSONObject address = server().addresses("1").get(0);
		address.put("default", 1);
		try {
			ChatActivity chat = openChat(loggedIn());
			String title = "推荐" + System.nanoTime();
			Intent push = new Intent("com.igexin.sdk.action.mojing").putExtra("action", 10001);
			// Push payload of type 7 carrying a product; chatid varies with the clock plus 200000,
			// and time is in seconds.
			push.putExtra("payload", new JSONObject().put("type", "7").put("chatid", (int) (System.nanoTime() % 1000000) + 200000)
					.put("kid", "7").put("icon", "mojing/kefu_7.jpg").put("content", "为您推荐")
					.put("time", String.valueOf(System.currentTimeMillis() / 1000))
					.put("product", new JSONObject().put("image", "mojing/goods_101.jpg").put("title", title)
							.put("price", "199.00").put("url", goodsUrl(101)).put("goods_id", "101").put("spec", new JSONObject()))
					.toString().getBytes("UTF-8"));
			app().sendBroadcast(push);
			// Idling the main looper lets the broadcast be handled, so the card is in the chat
			// before card() looks for it.
			shadowOf(Looper.getMainLooper()).idle();
			// With the network down the specs don't come, and the loading goes away.
			ShadowDialog.reset();
			// Because the dialog record was reset just before, only a dialog opened by this tap
			// can satisfy the wait.
			offline(() -> {
				card(chat, title).findViewById(R.id.bottom_layout).performClick();
				// Passes once the latest dialog is a ProgressDialog that is no longer showing, so
				// the loading was shown and then dismissed.
				await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
			});
			card(chat, title).findViewById(R.id.bottom_layout).performClick();
			// Online, the same tap opens the spec dialog, which is recognised by its
			// goods_sort_list.
			await(() -> ShadowDialog.getLatestDialog() != null
					&& ShadowDialog.getLatestDialog().findViewById(R.id.goods_sort_list) != null);

			Dialog dialog = ShadowDialog.getLatestDialog();
			ListView list = (ListView) dialog.findViewById(R.id.goods_sort_list);
			// A ListView builds its child rows only on measure and layout; without this, option()
			// finds no children and fails.
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
			list.layout(0, 0, 480, 2000);
			option(list, "蓝").performClick();
			option(list, "M").performClick();
			// One plus click raises the count to 2, the number later stored on the order.
			dialog.findViewById(R.id.goods_sort_plus).performClick();
			assertEquals("蓝 M", ((TextView) dialog.findViewById(R.id.goods_sort_spec)).getText().toString());
			dialog.findViewById(R.id.goods_sort_confirm).performClick();
			AffirmOrderActivity order = next(chat, AffirmOrderActivity.class);
			await(() -> !text(order, R.id.affirm_order_consignee).isEmpty());
			assertEquals("￥199.00", text(order, R.id.affirm_order_price));
			assertEquals("￥10", text(order, R.id.affirm_order_freight));
			assertEquals("￥5", text(order, R.id.affirm_order_tax));
			// 199.00 × 2 + 10 freight + 5 tax = 413.00.
			assertEquals("￥413.00", text(order, R.id.affirm_order_total));
			assertEquals("颜色:蓝;尺码:M;", text(order, R.id.affirm_order_spec));

			int count = server().orders("1").size();
			// Confirm is refused until an address is picked; settle lets pending work finish, so
			// an unchanged count shows that no order was sent.
			click(order, R.id.affirm_order_confirm);
			assertEquals("请选择收货地址", toast());
			settle();
			assertEquals(count, server().orders("1").size());

			click(order, R.id.affirm_order_address);
			RecAddressActivity picker = next(order, RecAddressActivity.class);
			await(() -> !picker.addressList.isEmpty());
			picker.listView.performItemClick(null, 0, 0);
			assertTrue(picker.isFinishing());
			// Robolectric does not pass the picker's result back by itself, so the order screen
			// gets the picker's own result code and intent.
			shadowOf(order).receiveResult(new Intent(order, RecAddressActivity.class), shadowOf(picker).getResultCode(),
					shadowOf(picker).getResultIntent());
			assertTrue(text(order, R.id.affirm_order_consignee).startsWith(address.getString("name")));

			click(order, R.id.affirm_order_confirm);
			// PayTask answers unpaid here, yet the order is still created, with state 10.
			await(() -> "支付失败".equals(toast()));
			JSONObject stored = server().orders("1").get(0);
			assertEquals(count + 1, server().orders("1").size());
			assertEquals(10, stored.getInt("order_state"));
			assertEquals(2, stored.getInt("number"));
			assertEquals(address.getInt("address_id"), stored.getInt("address_id"));
			// Checking for the quoted "M" matches the size key value rather than any other letter
			// M in the JSON; the spec string is the failure message.
			assertTrue(stored.getString("spec"), stored.getString("spec").contains("蓝") && stored.getString("spec").contains("\"M\""));
		} finally {
			address.put("default", 2);
		}
	}

	@Test
	public void alipaySetToPaidShowsThePaidMessageAndTheServerMarksTheOrderPaid() throws Exception {
		AffirmOrderActivity order = confirmOrder(loggedIn());
		// The static flag makes PayTask answer paid, and finally turns it off so later tests see
		// unpaid again.
		PayTask.setPaid(true);
		try {
			click(order, R.id.affirm_order_confirm);
			await(() -> "支付成功".equals(toast()));
			assertEquals(20, server().orders("1").get(0).getInt("order_state"));
		} finally {
			PayTask.setPaid(false);
		}
	}

	@Test
	public void wechatPayIsChosenAloneAndWithoutWechatTheOrderStaysUnpaid() throws Exception {
		AffirmOrderActivity order = confirmOrder(loggedIn());
		// Alipay is checked by default; choosing WeChat unchecks it, so only one pay type is on.
		assertTrue(order.alipayCheckBox.isChecked());
		click(order, R.id.affirm_order_wxpay);
		assertTrue(order.wxPayCheckBox.isChecked());
		assertFalse(order.alipayCheckBox.isChecked());
		click(order, R.id.affirm_order_confirm);
		// Without WeChat installed, paying stops at the install toast, but the order is already
		// stored as wxPay with state 10.
		await(() -> "请先安装微信".equals(toast()));
		JSONObject stored = server().orders("1").get(0);
		assertEquals("wxPay", stored.getString("paytype"));
		assertEquals(10, stored.getInt("order_state"));
	}

	@Test
	public void aSecondTapOnSubmitWhileWechatPaysMakesNoSecondOrder() throws Exception {
		AffirmOrderActivity order = confirmOrder(loggedIn());
		click(order, R.id.affirm_order_wxpay);
		WXAPIFactory.setInstalled(true);
		try {
			int before = server().orders("1").size();
			click(order, R.id.affirm_order_confirm);
			// orderSubmitted shows the first order exists, and the second tap comes after it so
			// the test checks that no second post is made.
			await(() -> order.orderSubmitted);
			click(order, R.id.affirm_order_confirm);
			settle();
			assertEquals(before + 1, server().orders("1").size());
		} finally {
			WXAPIFactory.setInstalled(false);
		}
	}
}
