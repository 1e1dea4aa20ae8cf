/*
 * Stand-in for the Alipay SDK's PayTask (not served by any registry). It answers "cancelled"
 * (unpaid, 6001) unless a test calls setPaid(true), then "paid" (9000) for the given order, and,
 * as Alipay does, tells the order's notify_url (order_sn, result=9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

	private static volatile boolean paid;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** Test hook: whether pay() answers paid (default false). */
	public static void setPaid(boolean value) {
		paid = value;
	}

	/**
	 * The result in Alipay's format resultStatus={..};memo={..};result={..}.
	 */
	public String pay(String orderInfo) {
		if (paid) {
			notifyPaid(orderInfo);
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}

	/** Posts order_sn and result=9000 to the order string's notify_url, if it has one. */
	private static void notifyPaid(String orderInfo) {
		String url = field(orderInfo, "notify_url"), sn = field(orderInfo, "out_trade_no");
		if (url == null || sn == null) {
			return;
		}
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(("order_sn=" + URLEncoder.encode(sn, "UTF-8") + "&result=9000").getBytes("UTF-8"));
			}
			c.getResponseCode();
			c.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The value of key="value" in the order string, or null. */
	private static String field(String orderInfo, String key) {
		Matcher m = Pattern.compile("(?:^|&)" + key + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : null;
	}
}
