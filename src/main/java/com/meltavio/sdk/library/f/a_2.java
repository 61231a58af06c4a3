package com.meltavio.sdk.library.f;

import android.content.Context;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The track data that the activation carries.
 */
public class a_2 {
	private static final a_2 instance = new a_2();

	public static a_2 a() {
		return instance;
	}

	public String c(Context context) {
		try {
			return new JSONObject().put("de_app_id", AppUtil_OuterAccess.getDataeyeId(context))
					.put("de_uid", DCTrackingAgent.getUID(context)).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
