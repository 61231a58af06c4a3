/*
 * Performs blocking HTTP requests with HttpURLConnection and wraps them for worker threads. Each
 * post call starts a new thread, renders the params as a form body and runs request. The
 * three-argument post hands the result or the exception to the caller's callback on that thread,
 * and the two-argument post only logs.
 */
package com.meltavio.sdk.library.h.a;

import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.h.RequestCallBack;
import com.meltavio.sdk.library.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's HTTP client.
 */
public class HttpClient {
	private static final HttpClient instance = new HttpClient();

	public static HttpClient getInstance() {
		return instance;
	}

	/** POSTs the params on a worker thread; the answer goes to the callback on that thread. */
	public void post(final String url, final RequestParams params, final RequestCallBack callback) {
		new Thread() {
			@Override
			public void run() {
				String result;
				try {
					// Non-200 answers arrive here as IOException and go to onError, the same as
					// network failures.
					result = request("POST", url, params.toString(), "UTF-8");
				} catch (Exception e) {
					// The concatenation turns a null exception message into the text "null".
					callback.onError(e, "" + e.getMessage());
					return;
				}
				callback.onFinish(result);
			}
		}.start();
	}

	/** POSTs the params on a worker thread and logs the answer. */
	public void post(final String url, RequestParams params) {
		post(url, params, new RequestCallBack() {
			@Override
			public void onFinish(String result) {
				LogUtil.i("HttpClient", url + " -> " + result);
			}

			@Override
			public void onError(Throwable throwable, String strMsg) {
				LogUtil.i("HttpClient", url + " failed: " + strMsg);
			}
		});
	}

	/** One request; a body is sent as a form. Any answer but 200 throws. */
	public static String request(String method, String url, String body, String charset) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		// 10 s to connect and 15 s per read; a timeout throws SocketTimeoutException, which is an
		// IOException.
		con.setConnectTimeout(10000);
		con.setReadTimeout(15000);
		con.setRequestMethod(method);
		if (body != null) {
			con.setDoOutput(true);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = con.getOutputStream()) {
				// The body is always encoded as UTF-8; charset only decodes the answer.
				out.write(body.getBytes("UTF-8"));
			}
		}
		try {
			// getResponseCode sends the request if it has not been sent yet; a 302 or a 404, for
			// example, throws here before any body is read.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + con.getResponseCode() + " from " + url);
			}
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			try (InputStream in = con.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int len; (len = in.read(buffer)) != -1;) {
					answer.write(buffer, 0, len);
				}
			}
			// Decoding once at the end keeps multibyte characters that were split across buffer
			// reads whole.
			return answer.toString(charset);
		} finally {
			// Disconnects on success and on every throw alike.
			con.disconnect();
		}
	}
}
