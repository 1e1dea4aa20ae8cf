/*
 * Handles the server's reply to an add-address request from AddAddressActivity. On failure it
 * shows a toast; on a reply that ToastUtils.checkResponse accepts and whose code is 1, it stores
 * the returned id on the activity's address and calls onAddressAdded. Both callbacks end by
 * dismissing the activity's loading indicator, so the caller is expected to show it before sending
 * the request.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AddAddressResponseHandler extends JsonHttpResponseHandler {

    final AddAddressActivity activity;

    AddAddressResponseHandler(AddAddressActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable)
    {
        LogUtils.logDebug("", "add:  " + statusCode + " " + responseString);
        activity.showToast(activity.getString(R.string.add_address_fail) + "\uFF0C" + activity.getString(R.string.try_later));
        activity.dismissLoading();
    }

    @Override
    public void onSuccess(int statusCode, Header headers[], JSONObject response)
    {
        LogUtils.logDebug("", "add response:  " + response.toString());
        int addrId;
        try
        {
            // The log reads "address" leniently, so a reply without it still reaches checkResponse.
            LogUtils.logDebug("", "add:  " + response.optInt("address"));
            if(ToastUtils.checkResponse(activity.context, response))
            {
                // getInt is strict, so a missing or non-numeric "address" throws JSONException
                // into the catch and shows the failure toast; the id is read before code is
                // checked.
                addrId = response.getInt("address");
                // A code other than 1 leaves the address unchanged and shows nothing here.
                if(response.getInt("code") == 1)
                {
                    activity.address.setAddrId(addrId);
                    activity.onAddressAdded();
                }
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            activity.showToast(activity.getString(R.string.add_address_fail));
        }
        // Reached after both the normal path and the JSONException path.
        activity.dismissLoading();
    }
}
