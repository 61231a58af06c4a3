package com.meltavio.sdk.library.h;

/**
 * The answer of a request of com.meltavio.sdk.library.h.a.c.
 */
public interface a_2 {
	void onFinish(String result);

	void onError(Throwable throwable, String strMsg);
}
