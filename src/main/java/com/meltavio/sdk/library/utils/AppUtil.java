package com.meltavio.sdk.library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.Properties;
import java.util.UUID;

/**
 * The SDK's settings (config/multiproperty.properties) and state (SharedPreferences).
 */
public class AppUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("hand_sdk", Context.MODE_PRIVATE);
	}

	static String setting(Context context, String key) {
		Properties properties = AppUtil_OuterAccess.readPropertites(context, "config/multiproperty.properties");
		return properties == null ? "" : properties.getProperty(key, "");
	}

	private static int switchOf(Context context, String key) {
		try {
			return Integer.parseInt(setting(context, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Whether the service of that class name is running. */
	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (service.service.getClassName().equals(serviceName)) {
				return true;
			}
		}
		return false;
	}

	/** Stores the side the float button is tucked to: 1 right, 2 left. */
	public static void setFloatSide(Context context, int side) {
		prefs(context).edit().putInt("float_side", side).commit();
	}

	/** The side the float button was last tucked to; 0 before any. */
	public static int getFloatSide(Context context) {
		return prefs(context).getInt("float_side", 0);
	}

	public static int getIdByName(String name, String type, String packageName, Context context) {
		return context.getResources().getIdentifier(name, type, packageName);
	}

	public static String getHmAppid(Context context) {
		return prefs(context).getString("appid", setting(context, "appid"));
	}

	public static void setHmAppid(Context context, String appid) {
		prefs(context).edit().putString("appid", appid).commit();
	}

	public static String getDeviceId(Context context) {
		return prefs(context).getString("device_id", "");
	}

	/** Makes the device id once and keeps it. */
	public static void makeDeviceId(Context context) {
		if (getDeviceId(context).isEmpty()) {
			prefs(context).edit().putString("device_id", UUID.randomUUID().toString()).commit();
		}
	}

	public static String getToken(Context context) {
		return prefs(context).getString("token", "");
	}

	public static void setToken(Context context, String token) {
		prefs(context).edit().putString("token", token).commit();
	}

	public static String getChannelId(Context context) {
		return setting(context, "channelid");
	}

	public static void setActivated(Context context, boolean activated) {
		prefs(context).edit().putBoolean("activated", activated).commit();
	}

	public static boolean isActivated(Context context) {
		return prefs(context).getBoolean("activated", false);
	}

	/** 1 when the game logs in through a channel's SDK. */
	public static int getGameUseSdk(Context context) {
		return switchOf(context, "game_use_sdk");
	}

	/** 1 when activation and ingame go to the device API. */
	public static int getUseDeviceApi(Context context) {
		return switchOf(context, "use_device_api");
	}

	/** 1 when a login runs again at the next day's start. */
	public static int getLoginNextDay(Context context) {
		return switchOf(context, "login_next_day");
	}

	/** 1 when the activation carries the track data. */
	public static int getSendTrackData(Context context) {
		return switchOf(context, "send_track_data");
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/** Stores the server's log switch. */
	public static void setLogSwitch(Context context, int logSwitch) {
		prefs(context).edit().putInt("log_switch", logSwitch).commit();
	}
}
