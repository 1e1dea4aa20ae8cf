/*
 * Handles the server's reply to saving a new address from AddNewAddressActivity. On failure it
 * shows a toast; on success with code 1 it stores the returned id on the activity's address and
 * calls onAddressAdded. No ToastUtils.checkResponse gate is applied here, so any reply lacking
 * "address" goes straight to the failure toast.
 */
package com.dordevio.mojing.activity;

import com.loopj.android.http.JsonHttpResponseHandler;

import com.dordevio.mojing.R;
import com.dordevio.mojing.util.LogUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class AddNewAddressResponseHandler extends JsonHttpResponseHandler {

    final AddNewAddressActivity activity;

    AddNewAddressResponseHandler(AddNewAddressActivity activity)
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
        try
        {
            // Reads "address" strictly, so a missing or non-numeric value throws here, before code
            // is examined.
            LogUtils.logDebug("", "add:  " + response.getInt("address"));
            int addrId = response.getInt("address");
            if(response.getInt("code") == 1)
            {
                activity.address.setAddrId(addrId);
                activity.onAddressAdded();
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            activity.showToast(activity.getString(R.string.add_address_fail));
        }
        // Dismissed after both the success path and the JSONException path.
        activity.dismissLoading();
    }
}
