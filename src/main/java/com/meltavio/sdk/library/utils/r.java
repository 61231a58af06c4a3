package com.meltavio.sdk.library.utils;

/**
 * The ingame status: 0 while the request is under way, 1 when it passed, -1 when it failed.
 */
public class r {
	private static final r instance = new r();
	private volatile int status = 0;

	public static r a() {
		return instance;
	}

	public void a(int status) {
		this.status = status;
	}

	public int b() {
		return status;
	}
}
