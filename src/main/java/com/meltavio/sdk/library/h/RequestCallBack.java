package com.meltavio.sdk.library.h;

/**
 * The answer of a request of com.meltavio.sdk.library.h.a.HttpClient.
 */
public interface RequestCallBack {
	void onFinish(String result);

	void onError(Throwable throwable, String strMsg);
}
