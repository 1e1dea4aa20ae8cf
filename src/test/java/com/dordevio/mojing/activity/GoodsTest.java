package com.dordevio.mojing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.dordevio.mojing.AppTestCase;
import com.dordevio.mojing.R;
import com.dordevio.mojing.model.OrderBefore;
import com.dordevio.mojing.model.ShareInfo;
import com.dordevio.mojing.util.UserPrefs;

import org.json.JSONObject;
import org.junit.Test;

public class GoodsTest extends AppTestCase {

	private Activity loggedIn() throws Exception {
		server();
		UserPrefs.setLoggedIn(app(), true);
		UserPrefs.setUserId(app(), "1");
		UserPrefs.setTokens(app(), server().user("13800000000").getString("tokens"));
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
		await(() -> order.order.getAddressInfo() != null || !text(order, R.id.affirm_order_consignee).isEmpty());
		return order;
	}

	@Test
	public void goodsPageShowsTheGoodsAndCollectsThem() throws Exception {
		Activity main = loggedIn();
		ShareInfo info = new ShareInfo();
		info.setUrl(goodsUrl(101));
		GoodsMessageActivity.start(main, "ChatActivity", info);
		GoodsMessageActivity page = next(main, GoodsMessageActivity.class);
		await(() -> page.contentLayout.getVisibility() == View.VISIBLE);
		assertEquals("碎花连衣裙", text(page, R.id.goods_message_name));
		assertEquals("￥199.00", text(page, R.id.goods_message_price));

		int before = server().collects("1").size();
		click(page, R.id.goods_message_more);
		page.popupWindow.getContentView().findViewById(R.id.goods_message_collect).performClick();
		await(() -> "已添加到收藏夹".equals(toast()));
		assertEquals(before + 1, server().collects("1").size());
		assertEquals("碎花连衣裙", server().collects("1").get(0).getString("content"));
	}

	@Test
	public void orderWithTheDefaultAddressIsSubmittedAndStaysUnpaid() throws Exception {
		AffirmOrderActivity order = confirmOrder(loggedIn());
		assertTrue(text(order, R.id.affirm_order_consignee).startsWith(server().addresses("1").get(0).getString("name")));
		assertEquals("￥413.00", text(order, R.id.affirm_order_total));
		int count = server().orders("1").size();
		click(order, R.id.affirm_order_confirm);
		await(() -> "支付失败".equals(toast()));
		assertTrue(order.isFinishing());
		JSONObject stored = server().orders("1").get(0);
		assertEquals(count + 1, server().orders("1").size());
		assertEquals(10, stored.getInt("order_state"));
		assertEquals("alipay", stored.getString("paytype"));
		assertEquals(2, stored.getInt("number"));
		assertTrue(stored.getString("spec").contains("红"));
	}

	@Test
	public void alipaySetToPaidShowsThePaidMessageAndTheServerMarksTheOrderPaid() throws Exception {
		AffirmOrderActivity order = confirmOrder(loggedIn());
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
		assertTrue(order.alipayCheckBox.isChecked());
		click(order, R.id.affirm_order_wxpay);
		assertTrue(order.wxPayCheckBox.isChecked());
		assertFalse(order.alipayCheckBox.isChecked());
		click(order, R.id.affirm_order_confirm);
		await(() -> "请先安装微信".equals(toast()));
		JSONObject stored = server().orders("1").get(0);
		assertEquals("wxPay", stored.getString("paytype"));
		assertEquals(10, stored.getInt("order_state"));
	}

	@Test
	public void confirmingWithoutAnAddressIsRefused() throws Exception {
		JSONObject address = server().addresses("1").get(0);
		address.put("default", 1);
		try {
			AffirmOrderActivity order = confirmOrder(loggedIn());
			assertEquals("请选择收货地址", text(order, R.id.affirm_order_consignee));
			int count = server().orders("1").size();
			click(order, R.id.affirm_order_confirm);
			assertEquals("请选择收货地址", toast());
			settle();
			assertEquals(count, server().orders("1").size());
			assertFalse(order.isFinishing());
		} finally {
			address.put("default", 2);
		}
	}
}
