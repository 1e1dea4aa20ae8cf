/*
 * Receives the JSON reply to one page request of the action list and updates the fragment's shared
 * state: its actions list, adapter, pull-to-refresh layout and load-more container. The page
 * number fixed at construction decides what an empty reply means. On page 1 it clears the list; on
 * later pages it only ends paging. Every outcome stops the refresh spinner. A successful reply
 * also posts a message to the fragment's handler 1.5 seconds later.
 */
package com.dordevio.mojing.fragment;

import android.content.Context;
import android.os.Message;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dordevio.mojing.util.LogUtils;
import com.dordevio.mojing.util.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理方案请求返回的回调函数
 */
class ActionListHandler extends JsonHttpResponseHandler {
    final ActionFragment fragment;
    final Context context;
    final int page;

    ActionListHandler(ActionFragment fragment, Context context, int page) {
        this.fragment = fragment;
        this.context = context;
        this.page = page;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        LogUtils.logDebug("ActionFragment onFailure", responseString.toString());
        // loadMoreFinish takes (emptyResult, hasMore), so a failed request is reported as not
        // empty with more pages still available, which leaves load-more able to try again.
        fragment.refreshLayout.refreshComplete();
        fragment.loadMoreContainer.loadMoreFinish(false, true);
    }

    @Override
    public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
        // A failure with no body, or with a JSON body, ends the refresh and the load-more alike.
        super.onFailure(statusCode, headers, throwable, errorResponse);
        fragment.refreshLayout.refreshComplete();
        fragment.loadMoreContainer.loadMoreFinish(false, true);
    }

    @Override
    public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        LogUtils.logDebug("ActionFragment", response.toString());
        try {
            // When checkResponse returns false, nothing in this block runs and only the finally
            // block takes effect.
            if (ToastUtils.checkResponse(this.context, response)) {
                int code = response.getInt("code");
                // Code 1 means data came back, and parseActions receives it together with this
                // handler's page number.
                if (code == 1) {
                    fragment.parseActions(response, page);
                } else {
                    // Any other code on page 1 means the query has no results, so the list is
                    // emptied and load-more is told the result is empty with no more pages. On
                    // later pages the existing rows stay and paging just stops.
                    if (page == 1) {
                        fragment.listView.setSelection(1);
                        fragment.actions.clear();
                        fragment.adapter.notifyDataSetChanged();
                        fragment.loadMoreContainer.loadMoreFinish(true, false);
                    } else {
                        LogUtils.logDebug("ActionFragment", response.getString("msg"));
                        //没有更多数据了
                        fragment.loadMoreContainer.loadMoreFinish(false, false);
                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs after a JSONException, so the spinner stops and the
            // delayed message is sent whether or not parsing succeeded.
            fragment.refreshLayout.refreshComplete();
            // An empty Message is enough, and the 1500 ms delay is counted from when this reply is
            // handled.
            Message msg = new Message();
            fragment.handler.sendMessageDelayed(msg, 1500);
            LogUtils.logDebug("ActionFragment", "aaaaaaaa");
        }
    }
}
