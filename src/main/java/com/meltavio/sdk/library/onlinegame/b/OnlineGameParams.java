package com.meltavio.sdk.library.onlinegame.b;

import android.content.Context;

import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.utils.AppUtil;

/**
 * Request params of the SDK's own server, with the common appid and deviceId.
 */
public class OnlineGameParams extends RequestParams {

	public OnlineGameParams(Context context) {
		put("appid", AppUtil.getHmAppid(context));
		put("deviceId", AppUtil.getDeviceId(context));
	}

	public void add(String key, String value) {
		put(key, value);
	}
}
