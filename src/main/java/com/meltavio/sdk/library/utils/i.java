package com.meltavio.sdk.library.utils;

import android.util.Log;

public class i {
	public static void a(String tag, String msg) {
		Log.i(tag, msg);
	}
}
