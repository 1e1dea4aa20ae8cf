/*
 * Handles the reply that loads order details for AffirmOrderActivity. A reply that
 * ToastUtils.checkResponse accepts and whose code is 1 passes its "data" object to
 * onOrderDataLoaded. Any other code shows the server's msg and calls showAddress(null). The
 * loading indicator is dismissed on success and on JSON errors, while onFailure only logs.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class OrderDataResponseHandler extends JsonHttpResponseHandler {

    final AffirmOrderActivity activity;

    OrderDataResponseHandler(AffirmOrderActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
    {
        super.onFailure(statusCode, headers, responseString, throwable);
        LogUtils.logDebug("AffirmOrderActivity onFailure", responseString.toString());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response)
    {
        super.onSuccess(statusCode, headers, response);
        LogUtils.logDebug("AffirmOrderActivity", response.toString());
        try
        {
            // When checkResponse rejects the reply, the only step left is dismissing the loading
            // indicator.
            if(ToastUtils.checkResponse(activity.context, response))
            {
                if(response.getInt("code") == 1)
                {
                    activity.onOrderDataLoaded(response.getJSONObject("data"));
                } else
                {
                    activity.showToast(response.getString("msg"));
                    activity.showAddress(null);
                }
            }
            activity.dismissLoading();
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            activity.dismissLoading();
        }
    }
}
