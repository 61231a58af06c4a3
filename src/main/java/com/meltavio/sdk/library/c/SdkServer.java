package com.meltavio.sdk.library.c;

public class SdkServer {
	/** The SDK's own server; HandApplication loads it from config/multiproperty.properties. */
	public static String BASE_URL;
}
