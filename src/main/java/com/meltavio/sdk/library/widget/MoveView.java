/*
 * Builds the float button, adds it as an overlay window centered vertically on the saved side, and
 * schedules the tuck after PAUSE. The side read through AppUtil.getFloatSide decides both the
 * gravity and which message the timer sends, so the two agree. remove takes that same window off
 * again.
 */
package com.meltavio.sdk.library.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.meltavio.sdk.library.utils.AppUtil;

import java.util.TimerTask;

/**
 * The float button: on the side it was last tucked to, and after a pause tucked half to that
 * edge by MoveViewHandler (message 0 for the right edge, 1 for the left).
 */
public class MoveView {
	static final long PAUSE = 3000;
	public static int isShowViewInitPosition = 0;
	final Context context;
	Button move;
	private final FrameLayout window;
	private final WindowManager windowManager;

	MoveView(Context context) {
		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		move = new Button(context);
		move.setText("SDK");
		move.setTextColor(Color.WHITE);
		move.setBackgroundColor(Color.rgb(230, 120, 20));
		final boolean right = AppUtil.getFloatSide(context) == 1;
		// Apps must use TYPE_APPLICATION_OVERLAY from API 26; older versions get TYPE_PHONE, and
		// FLAG_NOT_FOCUSABLE leaves key input to the app below.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		params.gravity = (right ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
		window = new FrameLayout(context);
		window.addView(move);
		windowManager.addView(window, params);
		final MoveViewHandler handler = new MoveViewHandler(this);
		// The task runs on the timer's thread, so it only sends a message and leaves the views to
		// the handler.
		handler.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(right ? 0 : 1);
			}
		}, PAUSE);
	}

	void remove() {
		windowManager.removeView(window);
	}
}
