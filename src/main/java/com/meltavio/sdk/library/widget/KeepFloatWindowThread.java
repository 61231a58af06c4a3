package com.meltavio.sdk.library.widget;

import com.meltavio.sdk.library.utils.LogUtil;

/**
 * Asks KeepFloatWindowService's handler now and then to restart the float window service.
 */
class KeepFloatWindowThread extends Thread {
	private static final long PERIOD = 5000;
	private final KeepFloatWindowService service;

	KeepFloatWindowThread(KeepFloatWindowService service) {
		this.service = service;
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			while (true) {
				Thread.sleep(PERIOD);
				service.handler.sendEmptyMessage(0);
			}
		} catch (InterruptedException e) {
			LogUtil.i("KeepFloatWindowService", "keeper stopped");
		}
	}
}
