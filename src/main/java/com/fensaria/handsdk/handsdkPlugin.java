/*
 * Lazily creates one plugin object for Unity that checks two runtime permissions and starts the
 * multi-channel SDK on Unity's current activity. handsdk_init registers a UCsdk instance with
 * MultiSdkInterfaceImpl first, so the channel SDK is in place before gameInit runs. The outcome of
 * gameInit is only logged and never returned to the caller.
 */
package com.fensaria.handsdk;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.meltavio.mutisdk.library.api.MultiSdkInterfaceImpl;
import com.meltavio.mutisdk.library.api.sdk.UCsdk;
import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.unity3d.player.UnityPlayer;

/**
 * Unity's entry to the SDK.
 */
public class handsdkPlugin {
    private static final String TAG = "handsdkPlugin";
    private static handsdkPlugin inst = null;

    public static handsdkPlugin getInst() {
        if (inst == null) {
            inst = new handsdkPlugin();
        }
        return inst;
    }

    public boolean checkPermission() {
        Activity activity = UnityPlayer.currentActivity;
        // False when Unity has no current activity; otherwise both permissions must be granted,
        // and a single denied one makes the result false.
        return activity != null
                && activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public void handsdk_init() {
        Activity activity = UnityPlayer.currentActivity;
        MultiSdkInterfaceImpl.getInstance().setMultiSdkInterface(new UCsdk(activity));
        // The resource name and directory are passed as empty strings.
        SdkHandler.getInstance().gameInit(activity, "", "", new SdkResultCallBack() {
            @Override
            public void onSuccess(Bundle bundle) {
                // Success and failure are both logged at info level; success reads the bundle's
                // "gameInit" entry.
                Log.i(TAG, "handsdk_init onSuccess: " + bundle.getString("gameInit"));
            }

            @Override
            public void onFailture(int code, String msg) {
                Log.i(TAG, "handsdk_init onFailture: " + code + " " + msg);
            }
        });
    }
}
