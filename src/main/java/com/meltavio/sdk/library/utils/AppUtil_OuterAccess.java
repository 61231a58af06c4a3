/*
 * Gives outside callers one static class for the SDK's helpers. Most methods pass straight to
 * AppUtil or read a named setting through AppUtil.setting, and the rest read device facts from
 * Build, the display metrics and TelephonyManager. It also builds MD5 hex strings, appends to the
 * SDK log file, hands out one shared login tracer and posts HTTP requests whose outcome reaches
 * the caller as a Handler message. Besides that tracer the class keeps no state.
 */
package com.meltavio.sdk.library.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.c.SdkVersion;
import com.meltavio.sdk.library.h.RequestCallBack;
import com.meltavio.sdk.library.h.a.HttpClient;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Objects;
import java.util.Properties;

/**
 * The SDK's helpers under the names its callers outside use.
 */
public class AppUtil_OuterAccess {
	/**
	 * Created once with the class; getHmLoginTrace gives every caller this same instance.
	 */
	private static final HmLoginTrace loginTrace = new HmLoginTrace();

	public static String getHmAppid(Context context) {
		return AppUtil.getHmAppid(context);
	}

	public static void setHmAppid(Context context, String appid) {
		AppUtil.setHmAppid(context, appid);
	}

	public static String getHmAppKey(Context context) {
		return AppUtil.setting(context, "appkey");
	}

	public static String getDeviceId(Context context) {
		return AppUtil.getDeviceId(context);
	}

	public static String getToken(Context context) {
		return AppUtil.getToken(context);
	}

	public static void setToken(Context context, String token) {
		AppUtil.setToken(context, token);
	}

	public static String getChannelId(Context context) {
		return AppUtil.getChannelId(context);
	}

	public static int getIdByName(String name, String type, String packageName, Context context) {
		return AppUtil.getIdByName(name, type, packageName, context);
	}

	public static String getSdkVersion(Context context) {
		return SdkVersion.get();
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getOs() {
		return "android";
	}

	public static int getWpi(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getHpi(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String getIMEI(Context context) {
		try {
			// Objects.toString turns a null ID into an empty string, and a refused permission
			// shows up as SecurityException, which also gives an empty string.
			return Objects.toString(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), "");
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getIMSI(Context context) {
		try {
			// Handled like getIMEI: a null subscriber ID or a SecurityException both come back as
			// an empty string.
			return Objects.toString(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId(), "");
		} catch (SecurityException e) {
			return "";
		}
	}

	public static int getSysversion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getTimestamp() {
		// Whole seconds since the epoch; integer division drops the milliseconds, so 12345 ms
		// gives "12".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	public static String getDataeyeId(Context context) {
		return AppUtil.setting(context, "dataeye_id");
	}

	public static String getIsUseWxSdk(Context context) {
		return AppUtil.setting(context, "use_wx_sdk");
	}

	public static int getGameUseSdk(Context context) {
		return AppUtil.getGameUseSdk(context);
	}

	/** The nickname of a YSDK user; none in a build without YSDK. */
	public static String getYsdkUserNickName(Context context) {
		return "";
	}

	/** The properties of an asset; null when it can't be read. */
	public static Properties readPropertites(Context context, String assetName) {
		// try-with-resources closes the opened stream; any failure, such as a missing asset or a
		// malformed file, returns null instead of throwing.
		try (InputStream in = context.getAssets().open(assetName)) {
			Properties properties = new Properties();
			properties.load(in);
			return properties;
		} catch (Exception e) {
			return null;
		}
	}

	/** Setting values are stored plain. */
	public static String getZipString2Json(String value) {
		return value;
	}

	public static String Md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// BigInteger(1, ...) reads the 16 digest bytes as a positive number, and %032x pads
			// with leading zeros, so a digest whose first byte is 0x00 still gives 32 hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// Any failure, a null text included, is rethrown unchecked as IllegalStateException
			// wrapping the cause.
			throw new IllegalStateException(e);
		}
	}

	public static void writeLog2File(String msg, int level) {
		SdkLogFile.getInstance().write(msg, level);
	}

	public static HmLoginTrace getHmLoginTrace() {
		return loginTrace;
	}

	/** POSTs the params on a worker thread; the handler then gets what 1 with the body, or -1. */
	public static void doAppHttpClientPost(final String url, RequestParams params, final Handler handler) {
		HttpClient.getInstance().post(url, params, new RequestCallBack() {
			@Override
			public void onFinish(String result) {
				// The message is handled on the handler's own thread, with what 1 and the response
				// body as obj.
				handler.obtainMessage(1, result).sendToTarget();
			}

			@Override
			public void onError(Throwable throwable, String strMsg) {
				LogUtil.i("AppUtil_OuterAccess", "POST " + url + " failed: " + throwable);
				// On failure the URL and throwable are logged, then what -1 is sent with the error
				// text as obj.
				handler.obtainMessage(-1, strMsg).sendToTarget();
			}
		});
	}

	/** Marks the start and end of a login. */
	public static class HmLoginTrace {
		public void onBefore(Activity activity) {
			LogUtil.i("HmLoginTrace", "login starts");
		}

		public void onAfter(Activity activity, String msg) {
			LogUtil.i("HmLoginTrace", "login ends: " + msg);
		}
	}
}
