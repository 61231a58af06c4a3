package com.meltavio.sdk.library.push;

import android.app.Activity;

import com.meltavio.sdk.library.utils.LogUtil;

/**
 * The SDK's push; its provider can't run here, so onCreate keeps the activity and logs.
 */
public class PushMaster {
	private static final PushMaster instance = new PushMaster();
	private Activity activity;

	public static PushMaster getInstance() {
		return instance;
	}

	public void onCreate(Activity activity) {
		this.activity = activity;
		LogUtil.i("PushMaster", "push init");
	}
}
