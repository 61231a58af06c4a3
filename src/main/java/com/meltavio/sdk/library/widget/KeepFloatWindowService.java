/*
 * Keeps the floating window service alive: on creation and on each memory trim callback it asks
 * the binder stub to start FloatWindowService if that service isn't found running, and it asks to
 * be restarted after being killed.
 */
package com.meltavio.sdk.library.widget;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.meltavio.sdk.library.utils.AppUtil;

public class KeepFloatWindowService extends Service {

    private static final String TAG = "KeepFloatWindowService";

    Handler handler = new KeepFloatWindowHandler(this);

    private com.meltavio.sdk.library.a.IFloatWindowStarter startStub = new FloatWindowStarterBinder(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Clients bind to the same stub object the service uses to start the window.
        return (IBinder) startStub;
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        com.meltavio.sdk.library.utils.LogUtil.i(TAG, "onCreate");
        startFloatWindowService();
        new KeepFloatWindowThread(this).start();
    }

    @Override
    public void onTrimMemory(int level) {
        startFloatWindowService();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    final void startFloatWindowService() {
        boolean isWorked = AppUtil.isServiceRunning(this, "com.meltavio.sdk.library.widget.FloatWindowService");
        if (!isWorked) {
            try {
                this.startStub.startFloatWindow();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
