package com.meltavio.mutisdk.library.game;

import android.app.Activity;

class ChangeAccountTask implements Runnable {
	final MultiSdkHandler handler;
	private final Activity activity;
	private final SdkResultCallBack back;
	
	ChangeAccountTask(
			MultiSdkHandler multisdkhandler ,  final Activity activity, final SdkResultCallBack back
			) {
		handler = multisdkhandler;
		this.activity = activity;
		this.back = back;
	}

	/**
	 * Runs on the UI thread and passes the channel's change-account result to ChangeAccountCallBack
	 * with the original activity and callback.
	 */
	@Override
	public void run() {
		handler.sdkapi.changeAccount(
				activity, new ChangeAccountCallBack(this, activity, back));
	}
}
