package com.meltavio.sdk.library.d;

import android.content.Context;

/**
 * Whether the user is logged in.
 */
public class LoginState {
	private static volatile boolean login = false;

	public static void setLogin(boolean isLogin) {
		login = isLogin;
	}

	public static boolean isLogin(Context context) {
		return login;
	}
}
