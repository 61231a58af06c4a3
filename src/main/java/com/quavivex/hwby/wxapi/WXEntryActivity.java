package com.quavivex.hwby.wxapi;

/**
 * Empty subclass that exposes the inherited meltavio entry activity under this wxapi package.
 */
public class WXEntryActivity extends com.meltavio.sdk.wxapi.WXEntryActivity {
}
