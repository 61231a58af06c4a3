package com.meltavio.sdk.library.f.a;

import android.app.Activity;
import android.content.Context;

import com.meltavio.sdk.library.c.SdkServer;
import com.meltavio.sdk.library.h.a.HttpClient;
import com.meltavio.sdk.library.onlinegame.b.OnlineGameParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's analytics: each event is posted to the SDK's server.
 */
public class Analytics {
	private static final Analytics instance = new Analytics();
	private Context context;

	public static Analytics getInstance() {
		return instance;
	}

	/** Posts an event on the context of the last activity that posted one. */
	public void onEvent(int event, HashMap map) {
		if (context != null) {
			post(context, event, map);
		}
	}

	public void onEvent(Activity activity, int event, HashMap map) {
		context = activity.getApplicationContext();
		post(context, event, map);
	}

	private void post(Context context, int event, HashMap<?, ?> map) {
		OnlineGameParams params = new OnlineGameParams(context);
		params.add("event", event + "");
		if (map != null) {
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				params.add("" + entry.getKey(), "" + entry.getValue());
			}
		}
		HttpClient.getInstance().post(SdkServer.BASE_URL + "/api/event", params);
	}
}
