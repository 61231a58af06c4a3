package com.meltavio.sdk.library.utils;

/**
 * The ingame status: 0 while the request is under way, 1 when it passed, -1 when it failed.
 */
public class StatusFlagUtil {
	private static final StatusFlagUtil instance = new StatusFlagUtil();
	private volatile int status = 0;

	public static StatusFlagUtil getInstance() {
		return instance;
	}

	public void setFlagIngame(int status) {
		this.status = status;
	}

	public int getFlagIngame() {
		return status;
	}
}
