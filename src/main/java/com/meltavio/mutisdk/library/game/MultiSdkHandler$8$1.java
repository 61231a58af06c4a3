package com.meltavio.mutisdk.library.game;

import android.app.Activity;

/**
 * The change-account result: handled as the switch-account one.
 */
class MultiSdkHandler$8$1 extends MultiSdkHandler$7$1 {

	MultiSdkHandler$8$1(MultiSdkHandler$8 runnable, Activity activity, SdkResultCallBack back) {
		super(runnable, activity, back);
	}
}
