package com.meltavio.sdk.library.widget;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Shows the SDK's float button.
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
		moveView = new MoveView(this);
	}

	@Override
	public void onDestroy() {
		moveView.remove();
		super.onDestroy();
	}
}
