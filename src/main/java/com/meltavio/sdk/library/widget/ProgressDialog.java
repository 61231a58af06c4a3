package com.meltavio.sdk.library.widget;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;

/**
 * A wait dialog: a spinner, with the given message when messageId isn't 0.
 */
public class ProgressDialog extends Dialog {

	public ProgressDialog(Activity activity, int theme, boolean cancelable, int messageId) {
		super(activity, theme);
		setCancelable(cancelable);
		setContentView(new ProgressBar(activity));
		if (messageId != 0) {
			setTitle(messageId);
		}
	}
}
