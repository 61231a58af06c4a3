/*
 * Decides at launch whether to offer a full APK update, load a hot patch as a plugin, or go
 * straight to the activity named in its ark_target_activity meta-data. Download status flags saved
 * in shared preferences and patch files under the app's external files directory drive the choice,
 * and the full patch is checked first. A full patch whose version name equals the installed one,
 * or whose signatures differ from the app's, is deleted; a hot patch with an equal version name or
 * different signatures is skipped.
 */
package com.fensaria;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Log;

import androidx.pluginmgr.PluginManager;
import androidx.pluginmgr.environment.PlugInfo;

import com.fensaria.ArkAndroidUtil.ArkPackageUtils;
import com.fensaria.ArkAndroidUtil.Dialog.ArkDialogBox;
import com.fensaria.ArkAndroidUtil.Dialog.IArkDialogBoxCallback;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class ArkProxyActivity extends Activity {
	private static Context m_context = null;
	private static Activity m_activity = null;
	
	String tag = "ArkProxyActivity";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_context = this;
		m_activity = this;
		handlePatchLogic();
	}
	
	private void handlePatchLogic() {
		// Only the exact string COMPLETE counts as finished; a missing key reads as the empty
		// string.
		SharedPreferences ArkPatchSetting = m_context.getSharedPreferences("ArkPatch", MODE_PRIVATE);
		final String PatchDLStatus = ArkPatchSetting.getString("PatchDLStatus", "");
		final String HotPatchDLStatus = ArkPatchSetting.getString("HotPatchDLStatus", "");
		// Both files sit in a folder named after the package, e.g.
		// .../ArkPatch/<package>/patch.apk.
		final String patchpath = getExternalFilesDir(null) + "/ArkPatch/" + getPackageName() + "/patch.apk";
		final String hotpatchpath = getExternalFilesDir(null) + "/ArkPatch/" + getPackageName() + "/hotpatch.apk";
		final String current_version = ArkPackageUtils.getVersionName(m_activity);
		
		Log.i(tag, "ArkPackageUtils.isFileExist(patchpath) "+ ArkPackageUtils.isFileExist(patchpath));
		Log.i(tag, "PatchDLStatus.equals('COMPLETE')" + PatchDLStatus.equals("COMPLETE"));
		Log.i(tag, "ArkPackageUtils.isFileExist(hotpatchpath)"+ArkPackageUtils.isFileExist(hotpatchpath));
		Log.i(tag, "HotPatchDLStatus.equals('COMPLETE')"+HotPatchDLStatus.equals("COMPLETE"));
		
		//Run APK Patch process
		if(ArkPackageUtils.isFileExist(patchpath) && PatchDLStatus.equals("COMPLETE")) {
			String patch_version = ArkPackageUtils.getExternalApkVersionName(m_activity, patchpath);
			
			Log.i(tag, "current_version : "+current_version);
			Log.i(tag, "target_version : "+patch_version);
			
			
			if(current_version.equals(patch_version) || !hasSameSignatures(patchpath)) {
				//if apk has been update, or is not signed like the app, then del the patch.
				File file = new File(patchpath);
				file.delete();
				enterMainActivity();
			} else {
				// The first button closes the main activity, waits 500 ms and starts installing
				// the patch; the second continues into the game; the third does nothing.
				ArkDialogBox.ShowDialog(new IArkDialogBoxCallback() {
	                @Override
	                public void button1callback() {
	                	try {
							// Relies on ArkMainActivity's static mActivity, which is set once that
							// activity has been created.
							ArkMainActivity.mActivity.finish();
							Thread.sleep(500);
							ArkPackageUtils.installAPK(ArkMainActivity.mActivity, patchpath);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
	                }
	
	                @Override
	                public void button2callback() {
	                	enterMainActivity();
	                }
	
	                @Override
	                public void button3callback() {
	                }
	            }, "", "", "", "");
			}
		} else if(ArkPackageUtils.isFileExist(hotpatchpath) && HotPatchDLStatus.equals("COMPLETE")) {
			String hotpatch_version = ArkPackageUtils.getExternalApkVersionName(m_activity, hotpatchpath);
			
			Log.i(tag, "current_version : "+current_version);
			Log.i(tag, "target_version : "+hotpatch_version);
			
			// Equal version names mean the hot patch already matches the app, so it is skipped
			// but, unlike the full patch, not deleted.
			if(current_version.equals(hotpatch_version)) {
				enterMainActivity();
			} else {
				enterPatchActivity(hotpatchpath);
			}
		} else {
			enterMainActivity();
		}
	}
	
	private void enterPatchActivity(String hotpatchpath){
		Log.i(tag, "Hotpatch loading dynamic apk...");
		
		// Hot patch signatures are checked here rather than in handlePatchLogic.
		if (!hasSameSignatures(hotpatchpath)) {
			Log.w(tag, "Hotpatch signature does not match the application signature");
			enterMainActivity();
			return;
		}
		
		PluginManager mgr = PluginManager.getSingleton();
		try {
	        ActivityInfo ai = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
	        Bundle bundle = ai.metaData;
	        String ark_target_activity = bundle.getString("ark_target_activity");
		    // Only the first plugin loaded from the file is started, at the same target activity
		    // name a normal launch uses.
		    PlugInfo plug = (PlugInfo) mgr.loadPlugin(new File(hotpatchpath)).iterator().next();
		    mgr.startActivity(ArkProxyActivity.this, plug, ark_target_activity);
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while loading or starting the plugin falls back to the normal target
			// activity.
			enterMainActivity();
		}
		
		// Closes the proxy on either path.
		finish();
	}
    
	private boolean hasSameSignatures(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			// Missing package info or an empty signature array counts as a mismatch.
			if (own == null || archive == null || own.signatures == null || archive.signatures == null
					|| own.signatures.length == 0 || archive.signatures.length == 0) {
				return false;
			}
			// Compared as sets, so order is ignored but the sets must be equal, e.g. {A,B} matches
			// {B,A} but not {A}.
			return new HashSet<Signature>(Arrays.asList(own.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (Exception e) {
			Log.e(tag, "Failed to read signatures: " + e.getMessage());
			return false;
		}
	}
    
	private void enterMainActivity(){
		try {
	        // If the meta-data bundle or its ark_target_activity entry is missing, the
	        // NullPointerException branch only logs and the proxy is not finished.
	        ActivityInfo ai = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
	        Bundle bundle = ai.metaData;
	        String ark_target_activity = bundle.getString("ark_target_activity");
        	Intent res = new Intent();
        	res.setComponent(new ComponentName(getPackageName(), ark_target_activity));
        	startActivity(res);
        	finish();
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(tag, "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e(tag, "Failed to load meta-data, NullPointer: " + e.getMessage());
		}
	}
}
