package com.meltavio.sdk.library.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers an update of the game.
 */
public class AppUpdate {
	private final Activity activity;

	public AppUpdate(Activity activity) {
		this.activity = activity;
	}

	/** Offers verName when lastVer is above the app's versionCode; forced leaves no way but Update, and the dialog up. */
	public void checkUpdate(int lastVer, int forced, final String url, String verName) {
		if (lastVer <= AppUtil.getVersionCode(activity)) {
			return;
		}
		final Intent update = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle("发现新版本")
				.setMessage("新版本 " + verName + " 已发布，是否更新？")
				.setCancelable(forced != 1)
				.setPositiveButton("更新", (dialog, which) -> activity.startActivity(update));
		if (forced != 1) {
			builder.setNegativeButton("稍后", null);
		}
		AlertDialog dialog = builder.show();
		if (forced == 1) {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> activity.startActivity(update));
		}
	}
}
