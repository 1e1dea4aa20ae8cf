package com.dordevio.mojing.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * PayTask.pay blocks until the payment UI finishes, so this runs off the main thread and hands the
 * result back through a Handler.
 */
class AlipayPayRunnable implements Runnable {

    final AffirmOrderActivity activity;
    final String payInfo;

    AlipayPayRunnable(AffirmOrderActivity activity, String payInfo)
    {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public void run()
    {
        String result = (new PayTask(activity)).pay(payInfo);
        Message message = new Message();
        // what 1 with a String obj is the shape AffirmOrderPayResultHandler parses in its case 1.
        message.what = 1;
        message.obj = result;
        activity.payHandler.sendMessage(message);
    }
}
