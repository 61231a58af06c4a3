package com.meltavio.sdk.library.utils;

import android.content.Context;

public class ChannelUtil {
	/** The channel the game is published on. */
	public static String getPublishChannel(Context context) {
		return AppUtil.setting(context, "publish_channel");
	}
}
