/*
 * On application start, loads the multi-channel and SDK server base URLs from
 * config/multiproperty.properties into static fields; when the file can't be read, both fields
 * keep their earlier values.
 */
package com.meltavio.mutisdk.library.api;

import com.fensaria.ArkApplication;
import com.meltavio.mutisdk.library.game.SdkUrls;
import com.meltavio.sdk.library.c.SdkServer;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import java.util.Properties;

public class HandApplication extends ArkApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		Properties properties = AppUtil_OuterAccess.readPropertites(this, "config/multiproperty.properties");
		if (properties != null) {
			// A key missing from the file stores null.
			SdkUrls.BASE_URL = properties.getProperty("BASE_URL");
			SdkServer.BASE_URL = properties.getProperty("SDK_URL");
		}
	}
}
