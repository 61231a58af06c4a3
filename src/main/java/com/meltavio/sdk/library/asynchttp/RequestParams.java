/*
 * Collects string parameters and renders them as an application/x-www-form-urlencoded body.
 */
package com.meltavio.sdk.library.asynchttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The parameters of a request; toString is the form body.
 */
public class RequestParams {
	/**
	 * LinkedHashMap keeps first-insertion order, and putting an existing key again replaces its
	 * value in the same position.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		// Null values are stored as empty text, so toString never encodes a null.
		params.put(key, value == null ? "" : value);
	}

	@Override
	public String toString() {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Keys and values are UTF-8 URL-encoded, so put("a b", "x&y") renders as
				// a+b=x%26y.
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported on the platform, so this branch is not expected to be
			// reached.
			throw new IllegalStateException(e);
		}
		return body.toString();
	}
}
