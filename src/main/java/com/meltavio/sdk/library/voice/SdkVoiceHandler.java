package com.meltavio.sdk.library.voice;

import android.app.Activity;

import com.meltavio.sdk.library.utils.LogUtil;

/**
 * The SDK's voice chat; its provider can't run here, so init keeps the activity and logs.
 */
public class SdkVoiceHandler {
	private Activity activity;

	public void init(Activity activity) {
		this.activity = activity;
		LogUtil.i("SdkVoiceHandler", "voice init");
	}
}
