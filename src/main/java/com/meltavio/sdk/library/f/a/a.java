package com.meltavio.sdk.library.f.a;

import android.app.Activity;
import android.content.Context;

import com.meltavio.sdk.library.h.a.c;
import com.meltavio.sdk.library.onlinegame.b.b;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's analytics: each event is posted to the SDK's server.
 */
public class a {
	private static final a instance = new a();
	private Context context;

	public static a a() {
		return instance;
	}

	/** Posts an event on the context of the last activity that posted one. */
	public void a(int event, HashMap map) {
		if (context != null) {
			post(context, event, map);
		}
	}

	public void a(Activity activity, int event, HashMap map) {
		context = activity.getApplicationContext();
		post(context, event, map);
	}

	private void post(Context context, int event, HashMap<?, ?> map) {
		b params = new b(context);
		params.a("event", event + "");
		if (map != null) {
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				params.a("" + entry.getKey(), "" + entry.getValue());
			}
		}
		c.a().a(com.meltavio.sdk.library.c.a.a + "/api/event", params);
	}
}
