/*
 * Static Android helpers that copy a stream into a file, hand an APK path to the system package
 * installer, check whether a package is installed, and read version names from this app or from an
 * APK file. copyAndInstall chains the others: it opens a bundled asset, copies it with copyFile
 * into the app's external files directory, and calls installAPK only if the copy returned true.
 */
package com.fensaria.ArkAndroidUtil;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ArkPackageUtils{


	/**
	 * Creates the parent directories and the file, then copies in 48 KiB chunks. Any exception
	 * during the copy returns false. The finally block closes both streams, including the caller's
	 * input, and close failures are only printed without changing the result.
	 */
	public static boolean copyFile(InputStream input, String dest) {
		FileOutputStream output = null;
		try {
			File outFile = new File(dest);
			// A destination with no directory part has a null parent, so this throws, the catch
			// prints it, and the method returns false.
			outFile.getParentFile().mkdirs();
			outFile.createNewFile();
			output = new FileOutputStream(outFile);
			int readLen = 0;
			byte[] buffer = new byte[49152];
			while ((readLen = input.read(buffer)) != -1) {
				output.write(buffer, 0, readLen);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				try {
					if (input != null) {
						input.close();
					}
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
		}
		return true;
	}

	public static void installAPK(Activity activity, String fileurl) {
		try {
			Intent intent_install = new Intent(Intent.ACTION_VIEW);
			intent_install.setDataAndType(Uri.parse("file:///" + fileurl),
					"application/vnd.android.package-archive");
			activity.startActivity(intent_install);
		} catch (Exception e) {
			e.getMessage();
		}

	}

	/**
	 * The asset name is reused as the file name under the external files dir, so "game.apk" is
	 * written to "<externalFilesDir>/game.apk".
	 */
	public static void copyAndInstall(Activity activity, String filename) {
		try {
			InputStream input = activity.getAssets().open(filename);
			String sdcardDest = activity.getExternalFilesDir(null)
					.getAbsolutePath() + "/" + filename;
			if (copyFile(input, sdcardDest)) {
				installAPK(activity, sdcardDest);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException for an absent package, and that exception is
	 * what yields false. The activity list requested by GET_ACTIVITIES is not read.
	 */
	public static boolean isPackageInstalled(Activity activity, String packagename) {
	    PackageManager pm = activity.getPackageManager();
	    boolean installed = false;
	    try {
	       pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	       installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	       installed = false;
	    }
	    return installed;
	}

	/**
	 * Returns "" if this app's own package lookup fails.
	 */
	public static String getVersionName(Activity activity) {
		String version = "";
		try {
			PackageManager manager = activity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					activity.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	public static boolean isFileExist(String fullpath) {
		File file = new File(fullpath);
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Parses the archive file without installing it, and returns null when the file cannot be
	 * parsed.
	 */
	public static String getExternalApkVersionName(Activity activity, String fullpath) {
		PackageManager pm = activity.getPackageManager();
		String fullPath = fullpath;
		PackageInfo info = pm.getPackageArchiveInfo(fullPath, 0);
		return info == null ? null : info.versionName;
	}

}
