/*
 * Wraps the game's callback for account-switch results: on success it resets the stored token and
 * then forwards the bundle, and failures pass straight through.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.os.Bundle;

import com.meltavio.sdk.library.utils.AppUtil;

class SwitchAccountCallBack implements SdkResultCallBack {
	final Runnable runnable;
	private final Activity activity;
	private final SdkResultCallBack back;

	SwitchAccountCallBack(Runnable runnable, Activity activity, SdkResultCallBack back) {
		this.runnable = runnable;
		this.activity = activity;
		this.back = back;
	}

	@Override
	public void onSuccess(Bundle bundle) {
		// The token is reset before the game is told, so code run from onSuccess already reads the
		// reset token.
		AppUtil.setToken(activity, "");
		back.onSuccess(bundle);
	}

	@Override
	public void onFailture(int error, String msg) {
		back.onFailture(error, msg);
	}
}
