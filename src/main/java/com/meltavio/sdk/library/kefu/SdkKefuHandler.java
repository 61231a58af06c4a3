package com.meltavio.sdk.library.kefu;

/**
 * The SDK's customer service.
 */
public class SdkKefuHandler {
}
