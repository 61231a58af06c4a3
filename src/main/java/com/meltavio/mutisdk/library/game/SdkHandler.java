/*
 * Returns whatever MultiSdkHandler.getInstance yields, typed as IMultiSdkHandler.
 */
package com.meltavio.mutisdk.library.game;

public class SdkHandler {

	public static IMultiSdkHandler getInstance() {
		return MultiSdkHandler.getInstance();
	}
}
