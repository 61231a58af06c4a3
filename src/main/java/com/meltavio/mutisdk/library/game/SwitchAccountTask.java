package com.meltavio.mutisdk.library.game;

import android.app.Activity;

class SwitchAccountTask implements Runnable {
	final MultiSdkHandler handler;
	private final Activity activity;
	private final SdkResultCallBack back;
	
	SwitchAccountTask(
			MultiSdkHandler multisdkhandler ,  final Activity activity, final SdkResultCallBack back
			) {
		handler = multisdkhandler;
		this.activity = activity;
		this.back = back;
	}

	/**
	 * Runs on the UI thread and passes the channel's switch-account result to SwitchAccountCallBack
	 * with the original activity and callback.
	 */
	@Override
	public void run() {
		handler.sdkapi.setSwitchAccountListener(
				activity, new SwitchAccountCallBack(this, activity, back));
	}
}
