package com.meltavio.sdk.library.a;

import android.os.RemoteException;

/**
 * KeepFloatWindowService's binder: starts the float window service.
 */
public interface IFloatWindowStarter {
	void startFloatWindow() throws RemoteException;
}
