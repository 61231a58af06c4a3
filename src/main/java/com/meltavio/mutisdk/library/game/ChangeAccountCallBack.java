package com.meltavio.mutisdk.library.game;

import android.app.Activity;

/**
 * The change-account result: handled as the switch-account one.
 */
class ChangeAccountCallBack extends SwitchAccountCallBack {

	ChangeAccountCallBack(ChangeAccountTask runnable, Activity activity, SdkResultCallBack back) {
		super(runnable, activity, back);
	}
}
