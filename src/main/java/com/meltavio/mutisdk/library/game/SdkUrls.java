package com.meltavio.mutisdk.library.game;

public class SdkUrls {
	/** The multi-channel server; HandApplication loads it from config/multiproperty.properties. */
	public static String BASE_URL;
}
