/*
 * Receives payment outcomes posted as message what = 1 carrying the raw result string, parses
 * them, and shows a success, pending or failure toast. Messages with any other what value are
 * ignored.
 */
package com.dordevio.mojing.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dordevio.mojing.codec.AlipayResult;
import com.dordevio.mojing.util.LogUtils;

class PayResultHandler extends Handler {
	final OrderListActivity activity;
	
	PayResultHandler(final OrderListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			AlipayResult result = new AlipayResult((String)msg.obj);
			LogUtils.logDebug("OrderListActivity", "resultInfo is " + result.getResult());

			String resultStatus = result.getResultStatus();
			// resultStatus 为“9000”则代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(activity.context, "支付成功", 
							Toast.LENGTH_SHORT).show();
				// Only the success branch reloads orders; it requests page 1 directly and does not
				// reset the activity's page field.
				activity.loadOrders(activity.context, 1);
			} else if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(activity.context, "支付结果确认中", 
							Toast.LENGTH_SHORT).show();
			} else {
				// 其他值判断为支付失败
				Toast.makeText(activity.context, "支付失败", 
							Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
}
