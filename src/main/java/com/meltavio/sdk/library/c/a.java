package com.meltavio.sdk.library.c;

public class a {
	/** The SDK's own server; HandApplication loads it from config/multiproperty.properties. */
	public static String a;
}
