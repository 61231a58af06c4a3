/*
 * Delivers an outcome: a result bundle, or an error code with a message.
 */
package com.meltavio.mutisdk.library.game;

import android.os.Bundle;

public interface SdkResultCallBack {
	void onSuccess(Bundle bundle);

	void onFailture(int error, String msg);
}
