/*
 * Keeps one eagerly built instance that holds a voice handler and a support handler, each created
 * once and returned on every call. It also opens the game's page in an app market.
 */
package com.meltavio.sdk.library.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meltavio.sdk.library.kefu.SdkKefuHandler;
import com.meltavio.sdk.library.voice.SdkVoiceHandler;

public class SdkHandler {
	private static final SdkHandler instance = new SdkHandler();
	private final SdkVoiceHandler voiceHandler = new SdkVoiceHandler();
	private final SdkKefuHandler kefuHandler = new SdkKefuHandler();

	public static SdkHandler getInstance() {
		return instance;
	}

	public SdkVoiceHandler getSdkVoiceInstance() {
		return voiceHandler;
	}

	public SdkKefuHandler getSdkKefuInstance() {
		return kefuHandler;
	}

	/** Opens the game's page of the app market. */
	public void goToMarket(Activity activity, String gameId, SdkResultCallBack back) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + gameId));
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			back.onFailture(0, "没有可打开应用市场的应用");
			return;
		}
		activity.startActivity(intent);
		// Success only means the market activity was launched; the bundle is empty.
		back.onSuccess(new Bundle());
	}
}
