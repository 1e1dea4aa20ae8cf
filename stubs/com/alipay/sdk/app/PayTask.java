/*
 * Stand-in for the Alipay SDK's PayTask (not served by any registry). It answers "cancelled"
 * (unpaid, 6001) unless a test calls setPaid(true), then "paid" (9000) for the given order.
 */
package com.alipay.sdk.app;

import android.app.Activity;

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
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
