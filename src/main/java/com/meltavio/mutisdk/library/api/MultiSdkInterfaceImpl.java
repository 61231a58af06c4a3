/*
 * Holds one eagerly created, process-wide slot for the active channel SDK. getMultiSdkInterface
 * returns null until setMultiSdkInterface is called, and each later call replaces the earlier
 * value.
 */
package com.meltavio.mutisdk.library.api;

/**
 * Holds the channel's SDK that the game hands in.
 */
public class MultiSdkInterfaceImpl {
	private static final MultiSdkInterfaceImpl instance = new MultiSdkInterfaceImpl();
	private MultiSdkInterface multiSdkInterface;

	public static MultiSdkInterfaceImpl getInstance() {
		return instance;
	}

	public MultiSdkInterface getMultiSdkInterface() {
		return multiSdkInterface;
	}

	public void setMultiSdkInterface(MultiSdkInterface multiSdkInterface) {
		this.multiSdkInterface = multiSdkInterface;
	}
}
