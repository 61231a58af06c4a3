/*
 * Hosts the Unity player and gives the game helper calls for device and package info, meta-data,
 * cookie clearing and a web view activity. onCreate stores the instance in static fields that the
 * static callback registration and other classes read, so those work only after creation. Each
 * activity result is forwarded to the one registered callback, and the shared connectivity
 * receiver is unregistered on destroy.
 */
package com.fensaria;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.fensaria.Webview.ArkWebviewActivity;
import com.unity3d.player.UnityPlayerActivity;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class ArkMainActivity extends UnityPlayerActivity {
	final String TAG = "ArkMainActivity";
	private static final int ARKWEBVIEWACTIVITY = 100;

	public static String gameCode;
	public static String userID;
	public static Context mContext = null;
	public static Activity mActivity = null;
	static public ArkMainActivity _arkActivityInstance;
	public ArkWebviewActivity arkWebviewActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    Log.i(TAG, "start super onCreate");
	    super.onCreate(savedInstanceState);
	    Log.i(TAG, "finish super onCreate");
	    mActivity = this;
	    mContext = this;
	    _arkActivityInstance = this;
	}
	
	public void initIAPService(String gameCode, String userID) {
		// Both fields are static, so this call and changeUserID overwrite one value shared by
		// every instance.
		this.gameCode = gameCode;
		this.userID   = userID;
	}
	
	public void logMode(boolean mode) {
		ArkLog.isShowLog(mode);
	}
	
	public String getVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	// get app package name version name.
	public String getPackageVersionName() {
		String versionName = "";
		PackageManager manager = getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = manager.getPackageInfo(getPackageName(), 0);
			// Stays the empty string if the package lookup fails.
			versionName =packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
        return versionName;
	}
	
	public int getPackageVersionCode() {
		// Falls back to 0 the same way when the package can't be found.
		int versionCode = 0;
		PackageManager manager = getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = manager.getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return versionCode;
	}
	
	// get device WLAN MAC Address.
	public String getWLANMACAddress() {
		try {
			String interfaceName = "wlan0";
			// Takes the first interface named wlan0 in any case; if none exists, or any exception
			// occurs, the empty string is returned.
			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (!intf.getName().equalsIgnoreCase(interfaceName))
					continue;

				byte[] mac = intf.getHardwareAddress();
				if (mac == null)
					return "";

				StringBuilder buf = new StringBuilder();
				// Each byte becomes two upper-case hex digits and a colon, e.g. 0x0A,0xFF gives
				// "0A:FF:"; the trailing colon is dropped and the text lower-cased to "0a:ff".
				for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
				if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
				return buf.toString().toLowerCase();
			}
		} catch (Exception ignored) {
		}
		return "";
	}
	// Change the user id.
	public void changeUserID(String newUserID) {
		this.userID = newUserID;
	}

	public String getMetaData(String key) {
		try {
			// Uses the static mActivity, so onCreate must have run. A missing meta-data bundle
			// falls into the NullPointerException branch and returns the empty string, while a key
			// absent from the bundle returns null.
			ApplicationInfo ai = getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			return bundle.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e) {
			Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
		}
		return "";
	}
	
	// Clears the web cookies on logout.
	public void Logout(final int openPlatformType) {
		try {
			// Any exception while clearing cookies is swallowed after a debug log.
			CookieSyncManager.createInstance(this);
			CookieManager cookieManager = CookieManager.getInstance();
			cookieManager.removeAllCookie();
		} catch (Exception e) {
			ArkLog.d("Error", "Clear cookie failed");
		}
	}
	
    public static interface cbEvent {
		void cbEvent(int requestCode, int resultCode, Intent intent);
	}

	/**
	 * Holds one callback; registering again replaces it.
	 */
	protected cbEvent callbackEvent = null;

	/**
	 * Does nothing before an instance exists, so a callback registered before onCreate is dropped.
	 */
	public static void registerOnActivityResultCallBack(cbEvent registerCallBack) {
		if(_arkActivityInstance != null) {
			
			_arkActivityInstance.callbackEvent = registerCallBack;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		 // Called after the base handling for every request code, including the web view's 100.
		 if (callbackEvent != null) {
		 	this.callbackEvent.cbEvent(requestCode, resultCode, intent);
		 }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver ConnectivityMgr keeps in its static field.
		if (ConnectivityMgr.connectivityReceiver != null) {
			unregisterReceiver(ConnectivityMgr.connectivityReceiver);
		}
	}
	
	public void openWebviewActivity(String html, String postData, String urlOnBackPressed) {
		// Hands this instance to the web view activity through a static field before it starts.
		ArkWebviewActivity.arkMainActivity = this;
		
		Intent arkIntent = new Intent();
		arkIntent.setClass(this, ArkWebviewActivity.class);
		// The page url, post data and back-pressed url travel as extras; the result returns
		// through onActivityResult.
		Bundle bundle = new Bundle();
		bundle.putString("url", html);
		bundle.putString("data", postData);
		bundle.putString("url_on_back_pressed", urlOnBackPressed);
		arkIntent.putExtras(bundle);
		startActivityForResult(arkIntent, ARKWEBVIEWACTIVITY);
	}
	
	public void stopWebviewActivity() {
		// Acts only when a web view activity has stored itself in its static field.
		if (ArkWebviewActivity.webviewActivity != null) {
			ArkWebviewActivity.webviewActivity.stopActivity();
		}
	}
}
