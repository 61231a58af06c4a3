package com.meltavio.mutisdk.library.game;

import android.app.Activity;

class MultiSdkHandler$8 implements Runnable {
	final MultiSdkHandler handler;
	private final Activity activity;
	private final SdkResultCallBack back;
	
	MultiSdkHandler$8(
			MultiSdkHandler multisdkhandler ,  final Activity activity, final SdkResultCallBack back
			) {
		handler = multisdkhandler;
		this.activity = activity;
		this.back = back;
	}

	/**
	 * Runs on the UI thread and passes the channel's change-account result to MultiSdkHandler$8$1
	 * with the original activity and callback.
	 */
	@Override
	public void run() {
		handler.sdkapi.changeAccount(
				activity, new MultiSdkHandler$8$1(this, activity, back));
	}
}
