/*
 * Handles the server reply to deleting one receiving address. A failed request hides the loading
 * indicator and shows an error toast. A valid reply with code 1 closes the swiped row, removes the
 * address from the activity's shared list and redraws. The row is found by the position captured
 * at construction, so that position must still match the list when the reply arrives.
 */
package com.dordevio.mojing.activity;

import com.daimajia.swipe.SwipeLayout;
import com.dordevio.mojing.R;
import com.dordevio.mojing.model.RecAddressInfo;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class DeleteAddressResponseHandler extends JsonHttpResponseHandler {		
	final int position;
	final RecAddressInfo info;
	final RecAddressActivity activity;
	
	DeleteAddressResponseHandler(final RecAddressActivity activity, 
			final int position, final RecAddressInfo info) {
		this.activity = activity;
		this.position = position;
		this.info = info;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		LogUtils.logDebug("", "del:  " + statusCode + " " + responseString);
		activity.dismissLoading();
		activity.showToast(activity.getString(R.string.delete_address_failure) + "，" + activity.getString(R.string.check_network));
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		LogUtils.logDebug("delete:  ", response.toString());
		try {
			if (ToastUtils.checkResponse(activity.context, response)) {
				if (response.getInt("code") == 1) {					
					// Turns the adapter position into a child index by subtracting the first
					// visible position: for example, position 7 with first visible 5 gives child
					// 2.
					SwipeLayout layout = (SwipeLayout) activity.listView.getChildAt(position - activity.listView.getFirstVisiblePosition());
					layout.close(false);
					activity.addressList.remove(info);
					// Removing the default address takes the fuller updateList path, while any
					// other deletion only closes open rows and redraws the adapter.
					if (info.isDefault()) {
						activity.updateList();
					} else {
						activity.closeAllItems(false);
						activity.adapter.notifyDataSetChanged();
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			activity.showToast(activity.getString(R.string.delete_address_failure));
		}
		// Runs on every success path, including a rejected reply or a JSON error, so the loading
		// indicator is hidden each time.
		activity.dismissLoading();
	}
}
