package com.meltavio.sdk.library.a;

import android.os.RemoteException;

/**
 * KeepFloatWindowService's binder: starts the float window service.
 */
public interface a {
	void a() throws RemoteException;
}
