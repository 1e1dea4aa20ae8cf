/*
 * Handles the response to SearchCollectActionFragment's collect-list request. A response that
 * passes ToastUtils.checkResponse with code 1 shows the list and hands the data to the fragment's
 * parser. Any other code ends paging, and if nothing has been loaded yet it swaps the list for the
 * empty layout. Failures are only logged.
 */
package com.dordevio.mojing.fragment;

import com.loopj.android.http.JsonHttpResponseHandler;

import android.view.View;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

class CollectLoadCallback extends JsonHttpResponseHandler {

    final SearchCollectActionFragment fragment;

    CollectLoadCallback(SearchCollectActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                                 String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString,
                throwable);
        LogUtils.logDebug("SearchCollectActionFragment onFailure", responseString.toString());
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            LogUtils.logDebug("SearchCollectActionFragment", response.toString());
            if (ToastUtils.checkResponse(fragment.context, response)) {
                if (response.getInt("code") == 1) {
                    fragment.emptyLayout.setVisibility(View.GONE);
                    fragment.listView.setVisibility(View.VISIBLE);
                    SearchCollectActionFragment.handleCollects(fragment, response);
                } else {
                    // No collects loaded yet means the search found nothing, so the empty layout
                    // replaces the list; otherwise the rows already shown stay and load-more stops
                    // with no more data.
                    if (fragment.collects.size() == 0) {
                        fragment.loadMoreContainer.loadMoreFinish(true, false);
                        fragment.emptyLayout.setVisibility(View.VISIBLE);
                        fragment.listView.setVisibility(View.GONE);
                    } else {
                        fragment.adapter.notifyDataSetChanged();
                        fragment.loadMoreContainer.loadMoreFinish(false, false);
                    }
                }
            }
        } catch (JSONException e) {
            // A missing or non-integer code ends up here and is only printed.
            e.printStackTrace();
        }
    }

}
