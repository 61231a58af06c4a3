package com.meltavio.sdk.library.onlinegame.a;

import android.app.Activity;

import com.meltavio.sdk.library.c.d;
import com.meltavio.sdk.library.h.a.c;
import com.meltavio.sdk.library.onlinegame.b.b;
import com.meltavio.sdk.library.utils.a_2;
import com.meltavio.sdk.library.utils.r;

import org.json.JSONObject;

/**
 * The ingame request on the device API.
 */
public class a {

	/** The ingame status goes to 0, then to 1 when the answer's code is 1, else to -1. */
	public static void a(Activity activity) {
		r.a().a(0);
		b params = new b(activity);
		params.a("sversion", d.a());
		params.a("channelId", a_2.c(activity));
		c.a().a(com.meltavio.sdk.library.c.a.a + "/api/device/ingame", params, new com.meltavio.sdk.library.h.a_2() {
			@Override
			public void onFinish(String result) {
				try {
					r.a().a(new JSONObject(result).getInt("code") == 1 ? 1 : -1);
				} catch (Exception e) {
					r.a().a(-1);
				}
			}

			@Override
			public void onError(Throwable throwable, String strMsg) {
				r.a().a(-1);
			}
		});
	}
}
