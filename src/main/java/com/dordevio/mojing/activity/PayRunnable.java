/*
 * Runs the payment for one order info string. The pay call returns only when the payment flow
 * ends; its result string is then posted to the activity's handler as message 1, so the result is
 * handled on the handler's thread.
 */
package com.dordevio.mojing.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {
	final OrderListActivity activity;
	final String orderInfo;
	
	PayRunnable(final OrderListActivity activity, final String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}
	
	@Override
	public void run() {
		// 构造PayTask 对象
		PayTask alipay = new PayTask(activity);
		// 调用支付接口，获取支付结果
		String result = alipay.pay(orderInfo);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.payHandler.sendMessage(msg);
	}
}
