/*
 * Runs on the main looper whatever thread sends to it; every message, whatever its what, restarts
 * the float window service.
 */
package com.meltavio.sdk.library.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Restarts the float window service when asked.
 */
class KeepFloatWindowHandler extends Handler {
	private final KeepFloatWindowService service;

	KeepFloatWindowHandler(KeepFloatWindowService service) {
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		service.startFloatWindowService();
	}
}
