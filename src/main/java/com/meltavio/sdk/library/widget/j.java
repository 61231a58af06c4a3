package com.meltavio.sdk.library.widget;

/**
 * Asks KeepFloatWindowService's handler now and then to restart the float window service.
 */
class j extends Thread {
	private static final long PERIOD = 5000;
	private final KeepFloatWindowService service;

	j(KeepFloatWindowService service) {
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
			com.meltavio.sdk.library.utils.i.a("KeepFloatWindowService", "keeper stopped");
		}
	}
}
