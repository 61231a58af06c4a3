package com.meltavio.sdk.library.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavio.sdk.library.c.a;
import com.meltavio.sdk.library.h.a.c;
import com.meltavio.sdk.library.onlinegame.b.b;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.a_2;
import com.meltavio.sdk.library.widget.KeepFloatWindowService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own account and payment.
 */
public class SdkInit {
	private static Activity lastActivity;

	public SdkInit(Activity activity) {
		lastActivity = activity;
	}

	/** The SDK's own ingame request, on the last SdkInit's activity. */
	public static void doInGame() {
		if (lastActivity != null) {
			com.meltavio.sdk.library.onlinegame.a.a.a(lastActivity);
		}
	}

	/** Logs the device's account in on the server, keeps the token and starts the float button. */
	public void gameLogin(final Activity activity, int selectType, final SdkResultCallBack back) {
		b params = new b(activity);
		params.a("channelId", a_2.c(activity));
		params.a("selectType", selectType + "");
		AppUtil_OuterAccess.doAppHttpClientPost(a.a + "/api/login", params, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != 1) {
					back.onFailture(201, "网络错误, 请稍后重试");
					return;
				}
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					if (json.getInt("state") != 1) {
						back.onFailture(0, json.optString("msg"));
						return;
					}
					JSONObject data = json.getJSONObject("data");
					a_2.g(activity, data.getString("token"));
					Bundle bundle = new Bundle();
					bundle.putString("appid", data.getString("appid"));
					bundle.putString("token", data.getString("token"));
					bundle.putString("userid", data.getString("userid"));
					back.onSuccess(bundle);
					activity.startService(new Intent(activity, KeepFloatWindowService.class));
				} catch (JSONException e) {
					back.onFailture(0, "登录失败");
				}
			}
		});
	}

	/** Posts the order; the cashier's answer is the order's status on the server ("4": paid). */
	public void gamePay(final Activity activity, String goodName, double money, String object, String sid,
			String sname, int noLogin, final SdkResultCallBack back) {
		b params = new b(activity);
		params.a("token", a_2.g(activity));
		params.a("money", money + "");
		params.a("goodName", goodName);
		params.a("object", object);
		params.a("sid", sid);
		params.a("sname", sname);
		params.a("nologin", noLogin + "");
		params.a("ptype", "1");
		c.a().a(a.a + "/api/pay/order", params, new com.meltavio.sdk.library.h.a_2() {
			@Override
			public void onFinish(String result) {
				String error;
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("state") == 1) {
						final String order = json.getJSONObject("data").getString("cpOrderId");
						final boolean paid = "4".equals(c.request("GET", a.a + "/api/change/status?changeId=" + order, null, "UTF-8"));
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (paid) {
									Bundle bundle = new Bundle();
									bundle.putString("orderId", order);
									back.onSuccess(bundle);
								} else {
									back.onFailture(0, "支付未完成");
								}
							}
						});
						return;
					}
					error = json.optString("msg");
				} catch (Exception e) {
					error = "支付失败";
				}
				onError(null, error);
			}

			@Override
			public void onError(Throwable throwable, final String strMsg) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						back.onFailture(201, strMsg);
					}
				});
			}
		});
	}
}
