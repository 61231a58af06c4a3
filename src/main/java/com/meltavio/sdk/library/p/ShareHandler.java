/*
 * Shares the title, plus the description and URL, as plain text through the system chooser from
 * one shared instance.
 */
package com.meltavio.sdk.library.p;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.meltavio.mutisdk.library.game.SdkResultCallBack;

import java.util.HashMap;

/**
 * The SDK's share: Android's share sheet.
 */
public class ShareHandler {
	private static final ShareHandler instance = new ShareHandler();

	public static ShareHandler getInstance() {
		return instance;
	}

	public void share(int isShareBySdk, int shareScene, int shareType, Activity activity, String title,
			String desciption, String webPageUrl, String shareIconName, String shareIconPath,
			HashMap<String, String> extraMap, SdkResultCallBack back) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title)
				.putExtra(Intent.EXTRA_TEXT, desciption + " " + webPageUrl);
		// When no app accepts text/plain, the chooser is not shown and the callback gets code 0.
		if (send.resolveActivity(activity.getPackageManager()) == null) {
			back.onFailture(0, "没有可分享的应用");
			return;
		}
		activity.startActivity(Intent.createChooser(send, title));
		// Success is reported as soon as the chooser opens, before the user picks an app or
		// cancels.
		back.onSuccess(new Bundle());
	}
}
