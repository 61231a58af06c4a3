/*
 * Shows modal alert dialogs with one, two or three buttons, building each one on the main looper
 * so callers on any thread can use it. Each button click calls the matching method on the
 * IArkDialogBoxCallback and then cancels the dialog. Dialogs are built against the static
 * ArkMainActivity.mContext. The singleton from instance() holds no state that the static
 * ShowDialog methods read.
 */
package com.fensaria.ArkAndroidUtil.Dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.fensaria.ArkMainActivity;

public class ArkDialogBox {
	final static private String tag = "ArkDialogBox";
	public static ArkDialogBox _instance = null;
	/**
	 * Creates the shared instance on the first call and returns that same object on later calls.
	 */
	public static Object instance(){
		if(_instance == null){
			_instance = new ArkDialogBox();
		}
		return _instance;
	}
	
	public static void ShowDialog(final IArkDialogBoxCallback cb, final String title, final String message, final String btn1text){
		// With no context the call returns silently, so no dialog appears and no callback ever
		// runs.
		if(ArkMainActivity.mContext != null){
				// AlertDialog has to be built and shown on the UI thread, so the work is posted to
				// the main looper rather than run on the caller's thread.
				new Handler(Looper.getMainLooper()).post(new Runnable(){
				public void run(){
					AlertDialog.Builder builder = new AlertDialog.Builder(ArkMainActivity.mContext);
					
					builder.setTitle(title);
					builder.setMessage(message);
					// Back and outside touches cannot dismiss the dialog, so it closes only
					// through a button and one callback runs per dialog.
					builder.setCancelable(false);
					builder.setPositiveButton(btn1text, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The callback runs first, while the dialog is still on screen, and
							// cancel follows.
							cb.button1callback();
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
	}
	
	public static void ShowDialog(final IArkDialogBoxCallback cb , final String title, final String message, final String btn1text, final String btn2text){
			
		if(ArkMainActivity.mContext != null){
				new Handler(Looper.getMainLooper()).post(new Runnable(){
				public void run(){
					AlertDialog.Builder builder = new AlertDialog.Builder(ArkMainActivity.mContext);
					
					builder.setTitle(title);
					builder.setMessage(message);
					builder.setCancelable(false);
					builder.setPositiveButton(btn1text, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							cb.button1callback();
							dialog.cancel();
						}
					});
					// The negative slot carries the second button and maps to button2callback.
					builder.setNegativeButton(btn2text, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							cb.button2callback();
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
	}
	
	public static void ShowDialog(final IArkDialogBoxCallback cb, final String title, final String message, final String btn1text, final String btn2text, final String btn3text){
		
		if(ArkMainActivity.mContext != null){
			
				new Handler(Looper.getMainLooper()).post(new Runnable(){
				public void run(){
					AlertDialog.Builder builder = new AlertDialog.Builder(ArkMainActivity.mContext);
					
					builder.setTitle(title);
					builder.setMessage(message);
					builder.setCancelable(false);
					builder.setPositiveButton(btn1text, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							cb.button1callback();
							dialog.cancel();
						}
					});
					builder.setNegativeButton(btn2text, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							cb.button2callback();
							dialog.cancel();
						}
					});
					// The neutral slot carries the third button and maps to button3callback.
					builder.setNeutralButton(btn3text, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							cb.button3callback();
							dialog.cancel();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
	}
	
}
