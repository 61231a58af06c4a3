package com.meltavio.sdk.library.utils;

public class RetryDelay {
	/** The delay before retry number attempt (from 1), in ms: doubles each time from half a second. */
	public static long of(int attempt) {
		return 500L << Math.min(Math.max(attempt - 1, 0), 10);
	}
}
