/*
 * Defines what a channel SDK must supply: init, login, pay, account switching, exit dialog, role
 * reporting, sharing, forum, the support and voice handlers, and forwarding of each Activity
 * lifecycle event. Results come back through SdkResultCallBack, either as a bundle in onSuccess or
 * as a code and message in onFailture.
 */
package com.meltavio.mutisdk.library.api;

import android.app.Activity;
import android.content.Intent;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.kefu.SdkKefuHandler;
import com.meltavio.sdk.library.voice.SdkVoiceHandler;

import java.util.HashMap;

/**
 * A channel's SDK, as MultiSdkHandler calls it.
 */
public interface MultiSdkInterface {
	void gameInit(SdkResultCallBack callback);

	void setSwitchAccountListener(Activity activity, SdkResultCallBack callback);

	void gameLogin(Activity activity, int selectType, SdkResultCallBack callback);

	/**
	 * payType and noLogin are plain ints; the implementation decides what their values mean.
	 */
	void gamePay(Activity activity, String goodsId, String goodName, double money, String object,
			String sid, String sname, int payType, int noLogin, SdkResultCallBack callback);

	void changeAccount(Activity activity, SdkResultCallBack callback);

	void setBackToGameLoginListener(Activity activity, SdkResultCallBack callback);

	void showExitDialog(Activity activity, SdkResultCallBack callback);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	/**
	 * Two overloads report a role: this one takes six typed fields, and the one below takes a raw
	 * map.
	 */
	void submitRoleInfo(String roleId, String roleName, long roleLevel, long roleCTime,
			String serverId, String severceName);

	void onNewIntent(Activity activity, Intent intent);

	void submitRoleInfo(HashMap hashMap);

	/**
	 * The int flags for sharing by the SDK, the target and the type are passed on unchanged for
	 * the implementation to interpret.
	 */
	void gameShare(int isShareBySdk, int shareTarget, int shareType, Activity activity, String title,
			String text, String url, String filename, String filepath, SdkResultCallBack callback);

	void goToForum(Activity activity, HashMap<String, String> data, SdkResultCallBack callback);

	SdkKefuHandler getSdkKefuInstance();

	SdkVoiceHandler getSdkVoiceInstance();
}
