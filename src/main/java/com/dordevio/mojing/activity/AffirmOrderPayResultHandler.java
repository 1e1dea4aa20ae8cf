/*
 * Turns payment results into toasts for AffirmOrderActivity, running on the thread whose Looper
 * the handler was created on. A message with what 1 carries the raw result String from the payment
 * SDK, which AlipayResult parses. Its status picks one of three toasts, and onPayFinished then
 * runs. A message with what 2 only shows a toast with its object appended, and any other code is
 * ignored.
 */
package com.dordevio.mojing.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dordevio.mojing.codec.AlipayResult;
import com.dordevio.mojing.util.LogUtils;

class AffirmOrderPayResultHandler extends Handler {

    final AffirmOrderActivity activity;

    AffirmOrderPayResultHandler(AffirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            return;

        case 1:
            AlipayResult result = new AlipayResult((String)message.obj);
            LogUtils.logDebug("AffirmOrderActivity", "resultInfo is " + result.getResult());
            String resultStatus = result.getResultStatus();
            // Only the exact statuses "9000" and "8000" get their own toasts; any other value,
            // including null, falls to the third.
            if(TextUtils.equals(resultStatus, "9000"))
            {
                Toast.makeText(activity.context, "\u652F\u4ED8\u6210\u529F", Toast.LENGTH_SHORT).show();
            } else
            if(TextUtils.equals(resultStatus, "8000"))
            {
                Toast.makeText(activity.context, "\u652F\u4ED8\u7ED3\u679C\u786E\u8BA4\u4E2D", Toast.LENGTH_SHORT).show();
            } else
            {
                Toast.makeText(activity.context, "\u652F\u4ED8\u5931\u8D25", Toast.LENGTH_SHORT).show();
            }
            // Called after whichever toast was shown, so the activity reacts whatever the status.
            activity.onPayFinished();
            break;

        case 2:
            Toast.makeText(activity, "\u68C0\u67E5\u7ED3\u679C\u4E3A\uFF1A" + message.obj, Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
