// Stand-in for the Unity engine's UnityPlayerActivity: an Activity that becomes UnityPlayer's
// current activity; no engine or scene runs.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
