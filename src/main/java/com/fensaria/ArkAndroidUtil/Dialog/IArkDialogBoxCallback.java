/*
 * Declares three no-argument hooks, one for each of a dialog's three buttons.
 */
package com.fensaria.ArkAndroidUtil.Dialog;

public interface IArkDialogBoxCallback {
	void button1callback();

	void button2callback();

	void button3callback();
}
