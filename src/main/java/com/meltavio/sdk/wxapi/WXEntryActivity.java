package com.meltavio.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.meltavio.sdk.library.utils.LogUtil;

/**
 * The activity WeChat starts with its answer; it takes the intent and closes.
 */
public class WXEntryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i("WXEntryActivity", "WeChat answer: " + getIntent());
		finish();
	}
}
