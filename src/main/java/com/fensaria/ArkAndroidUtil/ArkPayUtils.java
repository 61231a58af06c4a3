/*
 * Builds JSON result strings for payment init and purchase callbacks, with keys pay_type, code and
 * msg. Both methods return "{}" if JSONObject throws JSONException.
 */
package com.fensaria.ArkAndroidUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ArkPayUtils {

	/**
	 * For example, ("x", 0, "ok") yields an object with pay_type "x", code 0 and msg "ok".
	 */
	public static String InitResponseToJSON(String payType, int code, String msg) {
		String resp = "{}";
		JSONObject root = new JSONObject();

		try {
			root.put("pay_type", payType);
			root.put("code", code);
			root.put("msg", msg);
			resp = root.toString();
		} catch (JSONException e) {
			System.out.println(e.getMessage());
			resp = "{}";
		}

		return resp;
	}

	/**
	 * code arrives as a string and is parsed to an int. A non-numeric value throws
	 * NumberFormatException, which is not caught here.
	 */
	public static String PurchaseResponseToJSON(String payType, int state,
			String code, String msg, String venderOrderID) {
		JSONObject root = new JSONObject();
		try {
			root.put("pay_type", payType);
			// Only state 0 adds VenderOrderID; any other state carries just code and msg.
			if (state == 0) {
				root.put("code", Integer.parseInt(code));
				root.put("msg", msg);
				root.put("VenderOrderID", venderOrderID);
			} else {
				root.put("code", Integer.parseInt(code));
				root.put("msg", msg);
			}

			return root.toString();

		} catch (JSONException e) {
			System.out.println(e.getMessage());

		}
		return "{}";
	}
	
}
