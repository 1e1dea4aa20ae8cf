/*
 * Sends GET and POST requests through one shared asynchronous client, putting the configured base
 * address in front of each relative path.
 */
package com.dordevio.mojing.util;

import com.dordevio.mojing.config.AppConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 访问服务器接口，路径前加上服务器地址.
 */
public class HttpUtil {

	/**
	 * One client reused by every call, so all requests share its settings.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params, ResponseHandlerInterface handler) {
		client.get(AppConfig.BASE_URL + url, params, handler);
	}

	public static void post(String url, RequestParams params, ResponseHandlerInterface handler) {
		client.post(AppConfig.BASE_URL + url, params, handler);
	}
}
