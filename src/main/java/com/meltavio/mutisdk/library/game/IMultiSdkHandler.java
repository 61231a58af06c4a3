/*
 * Declares the SDK calls the game makes: init, login, pay, share, account switching, exit dialog,
 * role reporting, market and forum pages, the support and voice handlers, the publish-channel
 * lookup and forwarding of Activity lifecycle events. Most results arrive through an
 * SdkResultCallBack, while getGamePublishChannel returns its string directly.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.content.Intent;

import com.meltavio.sdk.library.kefu.SdkKefuHandler;
import com.meltavio.sdk.library.voice.SdkVoiceHandler;

import java.util.HashMap;

/**
 * The game's entry to the SDK.
 */
public interface IMultiSdkHandler {
	void gameLogin(Activity activity, int selectType, SdkResultCallBack back);

	void gamePay(Activity activity, String goodId, String goodName, double money, String object,
			String sid, String sname, int payType, int noLogin, SdkResultCallBack back);

	void gameShare(int isShareBySdk, int shareScene, int shareType, Activity activity, String title,
			String desciption, String webPageUrl, String shareIconName, String shareIconPath,
			SdkResultCallBack back);

	/**
	 * handsdkPlugin passes empty strings for both resName and resDir.
	 */
	void gameInit(Activity activity, String resName, String resDir, SdkResultCallBack back);

	String getGamePublishChannel(Activity activity);

	void setBackToGameLoginListener(Activity activity, SdkResultCallBack back);

	void setSwitchAccountListener(Activity activity, SdkResultCallBack back);

	void onRestart(Activity activity);

	void onStart(Activity activity);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);

	void onNewIntent(Activity activity, Intent intent);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);

	/**
	 * Argument positions match MultiSdkInterface's six-argument overload, where the fourth and
	 * fifth are named role creation time and server id.
	 */
	void submitRoleInfo(String RoleId, String RoleName, long RoleLevel, long GamePartyId,
			String GamePartyName, String ServiceId);

	void submitRoleInfo(HashMap map);

	void showExitDialog(Activity activity, SdkResultCallBack back);

	/**
	 * The method name is spelled changeAcount and is called as such.
	 */
	void changeAcount(Activity activity, SdkResultCallBack back);

	/**
	 * Takes a game id for the market page; MultiSdkInterface has no matching method.
	 */
	void goToMarket(Activity activity, String gameId, SdkResultCallBack back);

	void goToForum(Activity activity, HashMap<String, String> map, SdkResultCallBack back);

	SdkKefuHandler getSdkKefuInstance();

	SdkVoiceHandler getSdkVoiceInstance();
}
