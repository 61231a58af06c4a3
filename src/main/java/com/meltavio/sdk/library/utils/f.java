package com.meltavio.sdk.library.utils;

import android.content.Context;

public class f {
	/** The channel the game is published on. */
	public static String a(Context context) {
		return a_2.setting(context, "publish_channel");
	}
}
