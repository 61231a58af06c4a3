package com.meltavio.sdk.library.c;

public class d {
	private static final String SDK_VERSION = "3.0.0";

	public static String a() {
		return SDK_VERSION;
	}
}
