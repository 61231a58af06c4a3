package com.meltavio.sdk.library.onlinegame.b;

import android.content.Context;

import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.utils.a_2;

/**
 * Request params of the SDK's own server, with the common appid and deviceId.
 */
public class b extends RequestParams {

	public b(Context context) {
		put("appid", a_2.a(context));
		put("deviceId", a_2.Z(context));
	}

	public void a(String key, String value) {
		put(key, value);
	}
}
