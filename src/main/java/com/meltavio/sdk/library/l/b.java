package com.meltavio.sdk.library.l;

import android.app.Activity;

import com.meltavio.sdk.library.h.a.c;

import java.util.HashMap;
import java.util.Map;

/**
 * Role data collection: each role is posted to the SDK's server.
 */
public class b {
	private static final b instance = new b();
	private Activity activity;

	public static b a() {
		return instance;
	}

	public void a(Activity activity) {
		this.activity = activity;
	}

	public void a(String roleId, String roleName, long level, long partyId, String partyName, String serviceId) {
		HashMap<String, String> role = new HashMap<String, String>();
		role.put("roleId", roleId);
		role.put("roleName", roleName);
		role.put("roleLevel", level + "");
		role.put("partyId", partyId + "");
		role.put("partyName", partyName);
		role.put("serviceId", serviceId);
		a(role);
	}

	public void a(HashMap map) {
		if (activity == null) {
			return;
		}
		com.meltavio.sdk.library.onlinegame.b.b params = new com.meltavio.sdk.library.onlinegame.b.b(activity);
		for (Object entry : map.entrySet()) {
			params.a("" + ((Map.Entry<?, ?>) entry).getKey(), "" + ((Map.Entry<?, ?>) entry).getValue());
		}
		c.a().a(com.meltavio.sdk.library.c.a.a + "/api/role", params);
	}
}
