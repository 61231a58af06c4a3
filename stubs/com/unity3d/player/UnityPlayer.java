// Stand-in for the Unity engine's UnityPlayer: the current activity, and messages to the game's
// objects, which are logged (tag "Unity") so that a run shows them.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + "." + method + "(" + msg + ")");
    }
}
