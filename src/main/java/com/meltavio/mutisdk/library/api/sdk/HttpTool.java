package com.meltavio.mutisdk.library.api.sdk;

import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.h.a.HttpClient;

public class HttpTool {

	/**
	 * GET url?query on a new worker thread; the body goes to the callback on that thread, "" when
	 * the request fails. An empty charset reads the body as UTF-8.
	 */
	public static void sendGetRequest(final String url, final String query, final String charset,
			final HttpCallback callback) {
		new Thread() {
			@Override
			public void run() {
				String response;
				try {
					response = HttpClient.request("GET", url + "?" + query, null, charset.isEmpty() ? "UTF-8" : charset);
				} catch (Exception e) {
					MultiLogUtil.i("HttpTool", "GET " + url + " failed: " + e);
					response = "";
				}
				callback.onResponse(response);
			}
		}.start();
	}
}
