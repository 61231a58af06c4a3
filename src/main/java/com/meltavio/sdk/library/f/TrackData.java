/*
 * From one shared instance, builds a JSON string holding the DataEye app id and the tracking
 * agent's user id; a JSONException yields "{}" instead.
 */
package com.meltavio.sdk.library.f;

import android.content.Context;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The track data that the activation carries.
 */
public class TrackData {
	private static final TrackData instance = new TrackData();

	public static TrackData getInstance() {
		return instance;
	}

	public String getTrackData(Context context) {
		try {
			// org.json's put removes a key whose value is null instead of failing, so a null id
			// leaves that key out.
			return new JSONObject().put("de_app_id", AppUtil_OuterAccess.getDataeyeId(context))
					.put("de_uid", DCTrackingAgent.getUID(context)).toString();
		} catch (JSONException e) {
			return "{}";
		}
	}
}
