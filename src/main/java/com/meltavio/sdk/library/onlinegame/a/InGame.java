/*
 * Reports the device to /api/device/ingame with the SDK version and channel id, and tracks the
 * progress of the request in StatusFlagUtil's ingame flag.
 */
package com.meltavio.sdk.library.onlinegame.a;

import android.app.Activity;

import com.meltavio.sdk.library.c.SdkServer;
import com.meltavio.sdk.library.c.SdkVersion;
import com.meltavio.sdk.library.h.RequestCallBack;
import com.meltavio.sdk.library.h.a.HttpClient;
import com.meltavio.sdk.library.onlinegame.b.OnlineGameParams;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.StatusFlagUtil;

import org.json.JSONObject;

/**
 * The ingame request on the device API.
 */
public class InGame {

	/** The ingame status goes to 0, then to 1 when the answer's code is 1, else to -1. */
	public static void request(Activity activity) {
		// Set to 0 before posting, so readers see the request as in progress until the worker
		// thread stores 1 or -1.
		StatusFlagUtil.getInstance().setFlagIngame(0);
		OnlineGameParams params = new OnlineGameParams(activity);
		params.add("sversion", SdkVersion.get());
		params.add("channelId", AppUtil.getChannelId(activity));
		HttpClient.getInstance().post(SdkServer.BASE_URL + "/api/device/ingame", params, new RequestCallBack() {
			@Override
			public void onFinish(String result) {
				try {
					// {"code":1} sets 1; {"code":0}, a missing code or unparsable text each set
					// -1.
					StatusFlagUtil.getInstance().setFlagIngame(new JSONObject(result).getInt("code") == 1 ? 1 : -1);
				} catch (Exception e) {
					StatusFlagUtil.getInstance().setFlagIngame(-1);
				}
			}

			@Override
			public void onError(Throwable throwable, String strMsg) {
				// Network errors and non-200 answers also end at -1.
				StatusFlagUtil.getInstance().setFlagIngame(-1);
			}
		});
	}
}
