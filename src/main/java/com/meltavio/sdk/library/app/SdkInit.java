/*
 * Runs the SDK's own login and payment against SdkServer.BASE_URL and triggers the ingame request.
 * The constructor records its activity in a static field, so doInGame always uses the activity of
 * the SdkInit built most recently. gameLogin stores the server's token, and gamePay later sends
 * that token with each order. Both methods report through SdkResultCallBack on the UI thread:
 * login through a main-looper Handler and payment through runOnUiThread.
 */
package com.meltavio.sdk.library.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meltavio.sdk.library.c.SdkServer;
import com.meltavio.sdk.library.h.RequestCallBack;
import com.meltavio.sdk.library.h.a.HttpClient;
import com.meltavio.sdk.library.onlinegame.a.InGame;
import com.meltavio.sdk.library.onlinegame.b.OnlineGameParams;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.widget.KeepFloatWindowService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own account and payment.
 */
public class SdkInit {
	/**
	 * Shared by all instances; it stays null until an SdkInit is constructed, and until then
	 * doInGame does nothing.
	 */
	private static Activity lastActivity;

	public SdkInit(Activity activity) {
		lastActivity = activity;
	}

	/** The SDK's own ingame request, on the last SdkInit's activity. */
	public static void doInGame() {
		if (lastActivity != null) {
			InGame.request(lastActivity);
		}
	}

	/** Logs the device's account in on the server, keeps the token and starts the float button. */
	public void gameLogin(final Activity activity, int selectType, final SdkResultCallBack back) {
		OnlineGameParams params = new OnlineGameParams(activity);
		params.add("channelId", AppUtil.getChannelId(activity));
		params.add("selectType", selectType + "");
		// The Handler is bound to the main looper, so handleMessage, and with it every callback
		// below, runs on the UI thread. A what of 1 is treated as a response whose body is in
		// msg.obj.
		AppUtil_OuterAccess.doAppHttpClientPost(SdkServer.BASE_URL + "/api/login", params, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Any other what is reported as a network error with code 201.
				if (msg.what != 1) {
					back.onFailture(201, "网络错误, 请稍后重试");
					return;
				}
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					// A state other than 1 is a refusal, reported with code 0 and the server's
					// msg, or an empty message when msg is absent.
					if (json.getInt("state") != 1) {
						back.onFailture(0, json.optString("msg"));
						return;
					}
					JSONObject data = json.getJSONObject("data");
					// The token is stored before the game is told, so a gamePay started from
					// onSuccess already sends it.
					AppUtil.setToken(activity, data.getString("token"));
					Bundle bundle = new Bundle();
					bundle.putString("appid", data.getString("appid"));
					bundle.putString("token", data.getString("token"));
					bundle.putString("userid", data.getString("userid"));
					back.onSuccess(bundle);
					// The float window service starts only after onSuccess returns. A missing data
					// field throws JSONException and ends in the catch with code 0, before any of
					// this runs.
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
		OnlineGameParams params = new OnlineGameParams(activity);
		params.add("token", AppUtil.getToken(activity));
		params.add("money", money + "");
		params.add("goodName", goodName);
		params.add("object", object);
		params.add("sid", sid);
		params.add("sname", sname);
		params.add("nologin", noLogin + "");
		// ptype is fixed at 1 for every order.
		params.add("ptype", "1");
		// post calls onFinish on a worker thread, which lets the blocking status GET below run
		// without stalling the UI.
		HttpClient.getInstance().post(SdkServer.BASE_URL + "/api/pay/order", params, new RequestCallBack() {
			@Override
			public void onFinish(String result) {
				String error;
				try {
					JSONObject json = new JSONObject(result);
					if (json.getInt("state") == 1) {
						final String order = json.getJSONObject("data").getString("cpOrderId");
						// The status is checked once, right after the order is created; any body
						// other than exactly "4" counts as unpaid, and a failed GET throws into
						// the catch.
						final boolean paid = "4".equals(HttpClient.request("GET", SdkServer.BASE_URL + "/api/change/status?changeId=" + order, null, "UTF-8"));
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
						// Returning here skips the shared error path below.
						return;
					}
					error = json.optString("msg");
				} catch (Exception e) {
					error = "支付失败";
				}
				// Refusals and exceptions both reach the game through onError with code 201, on
				// the UI thread; a refusal carries the server's msg.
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
