/*
 * AsyncTask that downloads a patch APK over HTTP into "<externalFilesDir>/ArkPatch/<packageName>/"
 * while a horizontal progress dialog shows the percentage. onPreExecute creates the dialog on the
 * UI thread, and onProgressUpdate and onPostExecute reuse it. doInBackground first asks
 * retrievefilename for the name, then downloads to a temporary "2" file and swaps it into
 * hotpatch.apk or patch.apk, returning "done" or "undone". On success onPostExecute writes a
 * COMPLETE status to the "ArkPatch" preferences. For a full patch it first launches the installer
 * on patch.apk and finishes the main activity.
 */
package com.fensaria.ArkAndroidUtil;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.pluginmgr.utils.FileUtil;

import com.fensaria.ArkMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ArkPatch extends AsyncTask<Void, String, String> {
	Context context;
	ProgressDialog mProgressDialog;
	String url = "";
	String message = "";
	String filename = "";
	String fileExtenstion = "";
	/**
	 * Chooses the hotpatch file names and skips the installer step after download.
	 */
	boolean ishotpatchapk = false;

	public ArkPatch(Context c, String url, String progress_text, boolean isHotPatch) {
		context = c;
		this.url = url;
		message = progress_text;
		filename = "";
		fileExtenstion = "";
		ishotpatchapk = isHotPatch;
	}

	/**
	 * The dialog cannot be cancelled and has a maximum of 100, matching the integer percentages
	 * that doInBackground publishes.
	 */
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(context);
		mProgressDialog.setMessage(message);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();

		SharedPreferences ArkPatchSetting = context.getSharedPreferences(
				"ArkPatch", Context.MODE_PRIVATE);
		SharedPreferences.Editor ArkPatchSettingEditor = ArkPatchSetting.edit();

		ArkPatchSettingEditor.commit();
	}

	@Override
	protected String doInBackground(Void... params) {
		// Stays "undone" on a non-200 response or any I/O error, which makes onPostExecute skip
		// the status write.
		String result = "undone";
		String PATH = "";
		try {
			// retrievefilename makes its own separate request before this download connection is
			// opened.
			retrievefilename();
			URL url = new URL(this.url);
			HttpURLConnection urlcon = (HttpURLConnection) url.openConnection();
			urlcon.setRequestMethod("GET");
			urlcon.setConnectTimeout(10000);
			urlcon.connect();
			if (urlcon.getResponseCode() == HttpURLConnection.HTTP_OK) {

				int lenghtOfFile = urlcon.getContentLength();
				// getContentLength gives -1 when the length is unknown, so the raw header is tried
				// as a fallback.
				if (lenghtOfFile == -1) {
					lenghtOfFile = urlcon.getHeaderFieldInt("content-length",
							-1);
				}

				PATH = context.getExternalFilesDir(null)
						+ "/ArkPatch/" + context.getPackageName() + "/";

				File folder = new File(PATH);
				// When hotpatch.apk already exists its folder exists too, so mkdirs is only needed
				// otherwise.
				if (!ArkPackageUtils.isFileExist(PATH + "hotpatch.apk")) {
					folder.mkdirs();
				}

				File outputFile;

					// Writing to a "2" name keeps the existing hotpatch.apk or patch.apk untouched
					// until the download loop has finished.
					if(ishotpatchapk){
						outputFile= new File(folder, "hotpatch2.apk");
						Log.i("ArkPatch", PATH+"hotpatch2.apk");
					}else{
						outputFile= new File(folder, "patch2.apk");
						Log.i("ArkPatch", PATH+"patch2.apk");

					}

				try (FileOutputStream fos = new FileOutputStream(outputFile);
						InputStream is = urlcon.getInputStream()) {
					byte[] buffer = new byte[1024];
					long total = 0;
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						total += len;
						// total is a long, so total*100 cannot overflow int. For example, 512000
						// of 1024000 bytes gives "50", which onProgressUpdate parses back into an
						// int.
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));
						fos.write(buffer, 0, len);
					}
				}

					// The old final file is deleted, the temp file is copied under the final name,
					// and then the temp file is deleted, in that order.
					if(ishotpatchapk){
						FileUtil.deleteDirectory(PATH + "hotpatch.apk");
						FileUtil.copyFile(new File(folder,"hotpatch2.apk"), new File(folder, "hotpatch.apk"));
						FileUtil.deleteDirectory(PATH + "hotpatch2.apk");
					}else{
						FileUtil.deleteDirectory(PATH + "patch.apk");
						FileUtil.copyFile(new File(folder,"patch2.apk"), new File(folder, "patch.apk"));
						FileUtil.deleteDirectory(PATH + "patch2.apk");

					}

				result = "done";
				return result;
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	protected void onProgressUpdate(String... progress) {
		mProgressDialog.setProgress(Integer.parseInt(progress[0]));
	}

	@Override
	protected void onPostExecute(String result) {
		Log.i("ArkPatch", "ArkPatch Download Finished!");
		// Both branches dismiss the dialog, but failure returns before any preference is written.
		if (result.equals("done")) {
			mProgressDialog.dismiss();
		} else {
			mProgressDialog.dismiss();
			return;
		}

		SharedPreferences ArkPatchSetting = context.getSharedPreferences(
				"ArkPatch", Context.MODE_PRIVATE);
		SharedPreferences.Editor ArkPatchSettingEditor = ArkPatchSetting.edit();
		// A hot patch only records its status, while a full patch calls the installer before
		// recording PatchDLStatus.
		if(ishotpatchapk){
			ArkPatchSettingEditor.putString("HotPatchDLStatus", "COMPLETE");
		}else{
		installAPK(filename);
		ArkPatchSettingEditor.putString("PatchDLStatus", "COMPLETE");

		}
		ArkPatchSettingEditor.commit();

	}

	/**
	 * Always opens patch.apk from the same folder doInBackground writes to, using the static
	 * ArkMainActivity context, then finishes ArkMainActivity.mActivity.
	 */
	private void installAPK(String filename) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String PATH = context.getExternalFilesDir(null)
					+ "/ArkPatch/" + context.getPackageName() + "/";
			intent.setDataAndType(
					Uri.parse("file:///" + PATH + "patch.apk"),
					"application/vnd.android.package-archive");
			ArkMainActivity.mContext.startActivity(intent);
			ArkMainActivity.mActivity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Takes the text after "filename=" in Content-Disposition and strips quotes, so 'attachment;
	 * filename="a.apk"' gives "a.apk". Without that header it uses the last URL segment, for
	 * example ".../p_12.apk" gives "p_12.apk" with extension "apk". On an exception both fields
	 * become "".
	 */
	private void retrievefilename() {
		String filename = "";
		String fileExtenstion = "";
		try {
			// Create URL
			URL url = new URL(this.url);
			// Open connection
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// Redirects are not followed, so the header comes from the first response.
			con.setInstanceFollowRedirects(false);
			con.connect();
			String depo = con.getHeaderField("Content-Disposition");

			if (depo != null && depo.contains("filename=")) {
				filename = depo.split("filename=")[1];
				filename = filename.replace("filename=", "").replace("\"", "")
						.trim();

			} else {
				filename = this.url.substring(this.url.lastIndexOf("/") + 1,
						this.url.length()).toString();
			}

			fileExtenstion = filename.substring(filename.lastIndexOf(".") + 1,
					filename.length()).toString();

		} catch (MalformedURLException urlException) {
			urlException.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		this.filename = filename;
		this.fileExtenstion = fileExtenstion;
	}

}
