/*
 * Handles the JSON reply that loads the collect list and switches the screen between its list and
 * empty states. A failed request is only logged. On success, checkResponse gates everything else.
 * Code 1 shows the list and hands the whole response to parseCollectData. Any other code either
 * shows the empty layout or keeps the current list and toasts the server's msg.
 */
package com.dordevio.mojing.activity;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class CollectRequestHandler extends JsonHttpResponseHandler {
	final CollectActivity activity;

	CollectRequestHandler(CollectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		LogUtils.logDebug("CollectActivity onFailure", responseString.toString());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			LogUtils.logDebug("CollectActivity", response.toString());
			// When checkResponse rejects the reply, the pull-to-refresh is still completed before
			// returning.
			if (!ToastUtils.checkResponse(this.activity.context, response)) {
				this.activity.refreshView.refreshComplete();
				return;
			}

			// The code 1 branch does not call refreshComplete here; the other two branches do.
			if (response.getInt("code") == 1) {
				this.activity.emptyLayout.setVisibility(View.GONE);
				this.activity.collectListView.setVisibility(View.VISIBLE);
				this.activity.emptyImage.setVisibility(View.VISIBLE);
				this.activity.parseCollectData(response);
			} else if (this.activity.collectList.size() == 0) {
				this.activity.refreshView.refreshComplete();
				// The first loadMoreFinish argument is true only here, in the empty case, and
				// false in the branch below.
				this.activity.loadMoreView.loadMoreFinish(true, false);
				this.activity.emptyImage.setVisibility(View.GONE);
				this.activity.emptyLayout.setVisibility(View.VISIBLE);
				this.activity.collectListView.setVisibility(View.GONE);
			} else {
				this.activity.refreshView.refreshComplete();
				this.activity.loadMoreView.loadMoreFinish(false, false);
				this.activity.showToast(response.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
