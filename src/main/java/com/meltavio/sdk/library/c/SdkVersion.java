/*
 * Supplies the SDK version string that InGame sends as sversion.
 */
package com.meltavio.sdk.library.c;

public class SdkVersion {
	private static final String SDK_VERSION = "3.0.0";

	public static String get() {
		return SDK_VERSION;
	}
}
