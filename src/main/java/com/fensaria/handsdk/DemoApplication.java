/*
 * Runs the inherited application startup and then calls handsdkPlugin.getInst(). An exception from
 * either step is caught and logged together with the result of checkPermission.
 */
package com.fensaria.handsdk;

import android.util.Log;

import com.meltavio.mutisdk.library.api.HandApplication;

public class DemoApplication extends HandApplication {

    public DemoApplication(){

    }

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            //挂SDK初始化处
            handsdkPlugin.getInst();
        }catch (Exception e){
            Log.d("DemoApplication", "DemoApplication checkPermission : " + handsdkPlugin.getInst().checkPermission() + "  err:" + e.toString());
        }
    }
}
