// Stand-in for DataEye's tracking agent (an analytics service): a uid kept per install; the
// session calls are logged.
package com.dataeye.tracking.sdk.trackingAPI;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class DCTrackingAgent {
    static final String TAG = "DCTracking";

    public static String getUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("dc_tracking", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("uid", uid).commit();
        }
        return uid;
    }

    public static void resume(Activity activity) {
        Log.i(TAG, "resume " + activity.getLocalClassName());
    }

    public static void pause(Activity activity) {
        Log.i(TAG, "pause " + activity.getLocalClassName());
    }
}
