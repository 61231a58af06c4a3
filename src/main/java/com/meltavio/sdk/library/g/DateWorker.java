/*
 * Schedules a single login for the next local midnight and replaces any earlier schedule. The
 * timer thread switches to the UI thread before it calls the channel's gameLogin.
 */
package com.meltavio.sdk.library.g;

import android.app.Activity;

import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.sdk.library.utils.LogUtil;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Logs in again at the start of the next day.
 */
public class DateWorker {
	private static final DateWorker instance = new DateWorker();
	private Timer timer;

	public static DateWorker getInstance() {
		return instance;
	}

	public synchronized void loginNextDay(final MultiSdkInterface sdk, final Activity activity, final int selectType,
			final SdkResultCallBack back) {
		Calendar next = Calendar.getInstance();
		// Called at 14:30 on the 5th, the date moves to the 6th and the time fields below reset to
		// 00:00:00.000; month and year rollover are handled by Calendar.
		next.add(Calendar.DAY_OF_MONTH, 1);
		next.set(Calendar.HOUR_OF_DAY, 0);
		next.set(Calendar.MINUTE, 0);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		// Cancelling the old timer keeps at most one login pending at a time.
		if (timer != null) {
			timer.cancel();
		}
		// A daemon timer thread does not keep the process alive.
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Runs once; nothing here schedules the following day.
						sdk.gameLogin(activity, selectType, back);
					}
				});
			}
		}, next.getTime());
		LogUtil.i("DateWorker", "next login at " + next.getTime());
	}
}
