/*
 * Appends timestamped lines to hand_sdk/sdk.log on external storage through one shared instance.
 * Each synchronized write creates the folder if needed, opens the file in append mode, writes
 * local time, level and message on one line, and closes it; a failed write is only logged.
 */
package com.meltavio.sdk.library.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log file on external storage.
 */
public class SdkLogFile {
	private static final SdkLogFile instance = new SdkLogFile();

	public static SdkLogFile getInstance() {
		return instance;
	}

	public synchronized void write(String msg, int level) {
		File file = new File(Environment.getExternalStorageDirectory(), "hand_sdk/sdk.log");
		file.getParentFile().mkdirs();
		try (FileWriter writer = new FileWriter(file, true)) {
			writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())
					+ " " + level + " " + msg + "\n");
		} catch (IOException e) {
			LogUtil.i("SdkLog", "cannot write " + file + ": " + e.getMessage());
		}
	}
}
