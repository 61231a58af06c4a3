/*
 * Receives the body of a finished GET on the worker thread that ran it.
 */
package com.meltavio.mutisdk.library.api.sdk;

public interface HttpCallback {
	void onResponse(String response);
}
