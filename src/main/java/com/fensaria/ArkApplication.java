/*
 * Prepares hot patching at application start: when the GetPluginPath service lookup returns null
 * it initialises the plugin manager, otherwise it loads the native mono library.
 */
package com.fensaria;

import android.app.Application;
import android.util.Log;

import androidx.pluginmgr.PluginManager;

public class ArkApplication extends Application {

	@Override
	public void onCreate() {
		// Runs before the base onCreate, so patch setup comes first.
		ArkHotPatchInit();
		super.onCreate();
	}
	
	private void ArkHotPatchInit(){
		String pluginPath = (String) getSystemService("GetPluginPath");
    	if (pluginPath == null){
    		try {
	            PluginManager.init(this);
			} catch (Exception e) {
				Log.i("ArkApplication", e.getMessage());
			}
    	} else {
    		try {
			    System.loadLibrary("mono");
			} catch (UnsatisfiedLinkError ule) {
			    Log.w("ArkApplication", "Native code library failed to load from \"mono\".\n" + ule);
			}
    	}
	}
}
