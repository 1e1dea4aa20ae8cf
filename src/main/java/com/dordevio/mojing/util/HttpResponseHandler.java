package com.dordevio.mojing.util;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * Response handler that hands the body over as text: doStart when the request starts,
 * onSuccess(String) with the body of a successful reply.
 */
public class HttpResponseHandler extends TextHttpResponseHandler {

    public void doStart() {
    }

    public void onSuccess(String content) {
    }

    @Override
    public void onStart() {
        doStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        onSuccess(responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
}
