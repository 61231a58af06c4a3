/*
 * Posts role reports to the SDK server's /api/role using the activity given to init; until init
 * runs, each submit is dropped without any report.
 */
package com.meltavio.sdk.library.l;

import android.app.Activity;

import com.meltavio.sdk.library.c.SdkServer;
import com.meltavio.sdk.library.h.a.HttpClient;
import com.meltavio.sdk.library.onlinegame.b.OnlineGameParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Role data collection: each role is posted to the SDK's server.
 */
public class RoleData {
	private static final RoleData instance = new RoleData();
	private Activity activity;

	public static RoleData getInstance() {
		return instance;
	}

	public void init(Activity activity) {
		this.activity = activity;
	}

	public void submit(String roleId, String roleName, long level, long partyId, String partyName, String serviceId) {
		// The typed overload maps its six arguments to fixed keys and turns numbers into decimal
		// text, so level 12 becomes "12".
		HashMap<String, String> role = new HashMap<String, String>();
		role.put("roleId", roleId);
		role.put("roleName", roleName);
		role.put("roleLevel", level + "");
		role.put("partyId", partyId + "");
		role.put("partyName", partyName);
		role.put("serviceId", serviceId);
		submit(role);
	}

	public void submit(HashMap<?, ?> map) {
		if (activity == null) {
			return;
		}
		OnlineGameParams params = new OnlineGameParams(activity);
		// Keys and values are made into text by concatenation, so null becomes "null", and a map
		// key named appid or deviceId replaces the common value.
		for (Map.Entry<?, ?> entry : map.entrySet()) {
			params.add("" + entry.getKey(), "" + entry.getValue());
		}
		// Fire-and-forget: HttpClient only logs the answer.
		HttpClient.getInstance().post(SdkServer.BASE_URL + "/api/role", params);
	}
}
