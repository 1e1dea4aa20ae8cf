/*
 * Handles order submission for AffirmOrderActivity. It shows a loading dialog when the request
 * starts, and on a code-1 reply marks the order submitted and starts payment according to the
 * order's pay type. The order given to the constructor supplies the pay type and the amounts used
 * to price an Alipay payment, so it must be the order that was submitted.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import com.dordevio.mojing.R;
import com.dordevio.mojing.model.OrderBefore;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SubmitOrderResponseHandler extends JsonHttpResponseHandler {

    final AffirmOrderActivity activity;
    final OrderBefore order;

    SubmitOrderResponseHandler(AffirmOrderActivity activity, OrderBefore order)
    {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Loading appears as the request starts; both failure overloads and onSuccess dismiss it.
        activity.showLoading(activity.getString(R.string.submitting_order), false);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        super.onFailure(statusCode, headers, responseString, throwable);
        LogUtils.logDebug("AffirmOrderActivity onFailure", responseString.toString());
        activity.dismissLoading();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
    {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        activity.dismissLoading();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        LogUtils.logDebug("AffirmOrderActivity", response.toString());
        try
        {
            if(ToastUtils.checkResponse(activity.context, response))
            {
                if(response.getInt("code") == 1)
                {
                    // Set before payment starts, so the flag stays true even if the payment step
                    // later fails.
                    activity.orderSubmitted = true;
                    // Any pay type other than "alipay", including "wxPay", goes to payByWxPay with
                    // the whole reply.
                    if(order.getPayType().equals("alipay"))
                    {
                        // Alipay gets a total computed from price, number, tax and shipping fee,
                        // plus the server's order_sn.
                        activity.payByAlipay(activity.calculateTotal(order.getPrice(), order.getNumber(), order.getTaxFee(), order.getShippingFee()), response.getString("order_sn"));
                    } else
                    {
                        activity.payByWxPay(response);
                    }
                } else
                {
                    activity.showToast(response.getString("msg"));
                }
            }
            activity.dismissLoading();
            // Returning here skips the second dismissLoading, which serves only the JSONException
            // path.
            return;
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
        activity.dismissLoading();
    }
}
