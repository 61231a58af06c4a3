/*
 * Gates debug logging behind a static switch that stays off until isShowLog(true) is called.
 */
package com.fensaria;

import android.util.Log;

public class ArkLog {
	private static boolean showLog = false;

	public static void isShowLog(boolean show) {
		showLog = show;
	}

	public static void d(String tag, String msg) {
		if (showLog) {
			Log.d(tag, msg);
		}
	}
}
