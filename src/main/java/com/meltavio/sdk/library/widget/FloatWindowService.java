/*
 * Shows the float button while the service lives, if overlays may be drawn, and removes it when
 * the service is destroyed.
 */
package com.meltavio.sdk.library.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;

/**
 * Shows the SDK's float button where the overlay may be drawn.
 */
public class FloatWindowService extends Service {
	MoveView moveView;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Overlay permission is checked at runtime only from API 23; without it moveView stays
		// null, which onDestroy allows for.
		if (Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(this)) {
			moveView = new MoveView(this);
		}
	}

	@Override
	public void onDestroy() {
		if (moveView != null) {
			moveView.remove();
		}
		super.onDestroy();
	}
}
