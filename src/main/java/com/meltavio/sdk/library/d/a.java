package com.meltavio.sdk.library.d;

import android.content.Context;

/**
 * Whether the user is logged in.
 */
public class a {
	private static volatile boolean login = false;

	public static void a(boolean isLogin) {
		login = isLogin;
	}

	public static boolean a(Context context) {
		return login;
	}
}
