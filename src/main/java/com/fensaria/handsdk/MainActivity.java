/*
 * Game activity that passes onStart through onDestroy, activity results and new intents to the
 * SdkHandler singleton, but only while handsdkPlugin.getInst().checkPermission() is true. The back
 * key opens the SDK exit dialog. Permission results for request code 7788788 become one of three
 * strings, which are sent to the Unity object ArkObject. getPropertiesURL reads one key from a
 * bundled properties asset.
 */
package com.fensaria.handsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.meltavio.mutisdk.library.game.SdkHandler;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.fensaria.ArkMainActivity;
import com.unity3d.player.UnityPlayer;

import java.io.InputStream;
import java.util.Properties;

public class MainActivity extends ArkMainActivity {

    /**
     * Assigned to the instance in onCreate, together with mActivity. It stays null until the first
     * onCreate runs.
     */
    public static Context mContext = null;
    private static final String TAG = "MainActivity";
    public static MainActivity inst = null;
    public static Activity mActivity = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The forwarding call is skipped while checkPermission returns false. Any exception from
        // the handler is swallowed, so this lifecycle step still completes; the other callbacks
        // work the same way except onResume.
        if(handsdkPlugin.getInst().checkPermission()) {
            try {
                SdkHandler.getInstance().onStart(MainActivity.this);
            }catch (Exception e){
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(handsdkPlugin.getInst().checkPermission()) {
            try {
                SdkHandler.getInstance().onRestart(MainActivity.this);
            }catch (Exception e){
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(handsdkPlugin.getInst().checkPermission()) {
            try {
                SdkHandler.getInstance().onResume(MainActivity.this);
            } catch (NullPointerException e) {
                handsdkPlugin.getInst().handsdk_init();
                SdkHandler.getInstance().onStart(this);
                SdkHandler.getInstance().onResume(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(handsdkPlugin.getInst().checkPermission()) {
            try {
                SdkHandler.getInstance().onPause(MainActivity.this);
            }catch (Exception e){
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(handsdkPlugin.getInst().checkPermission()) {
            try {
                SdkHandler.getInstance().onStop(MainActivity.this);
            }catch (Exception e){
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG,"mainActivty的onDestroy执行");
        if(handsdkPlugin.getInst().checkPermission()) {
            try {
                SdkHandler.getInstance().onDestroy(MainActivity.this);
            }catch (Exception e){
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(handsdkPlugin.getInst().checkPermission()) {
            try {
                SdkHandler.getInstance().onActivityResult(MainActivity.this, requestCode, resultCode, data);
            }catch (Exception e){
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(handsdkPlugin.getInst().checkPermission()) {
            try {
                SdkHandler.getInstance().onNewIntent(MainActivity.this, intent);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Opens and parses config/multiproperty.properties from the assets on every call and returns
     * the value for key. It returns null when the key is absent or when opening or loading fails,
     * after printing the stack trace. try-with-resources closes the stream in both cases.
     */
    public static String getPropertiesURL(Context c,String key){
        String BASE_IP = null;
        Properties p = new Properties();
        try (InputStream in = c.getAssets().open("config/multiproperty.properties")) {
            p.load(in);
            BASE_IP = p.getProperty(key);
        }catch (Exception e){
            e.printStackTrace();
        }

        return BASE_IP;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) at once, before the dialog's outcome is known. Success
        // shows a toast and finishes the activity, and failure only shows a toast. Unlike the
        // lifecycle methods, this call is neither gated by checkPermission nor wrapped in try.
        // Other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK ) {

            SdkHandler.getInstance().showExitDialog(MainActivity.this, new SdkResultCallBack() {
                @Override
                public void onSuccess(Bundle bundle) {
                    Toast.makeText(MainActivity.this, "登出完成，请处理游戏逻辑(例如清理资源、退出游戏等)", Toast.LENGTH_LONG).show();
                    //这里是关闭游戏界面，只是简单处理
                    MainActivity.this.finish();
                }

                @Override
                public void onFailture(int i, String s) {
                    Toast.makeText(MainActivity.this, "取消登出，则不做退出处理，继续游戏", Toast.LENGTH_LONG).show();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 7788788:
                // Counts granted results so the first branch can require all of them. Example:
                // [GRANTED, DENIED] gives grantedCount 1 against length 2, so the denial branch
                // runs.
                int grantedCount = 0;
                for (int r : grantResults) {
                    if (r == PackageManager.PERMISSION_GRANTED) {
                        grantedCount++;
                    }
                }
                // A request passes only when every result is PERMISSION_GRANTED; an empty
                // grantResults array (a cancelled request) does not.
                if (grantResults.length > 0 && grantResults.length == grantedCount) {
                    UnityPlayer.UnitySendMessage("ArkObject", "SX_OnRequestPermissionsResult", "GetPermissions");
                } else {
                    //點選拒絕的時候
                    Boolean _CanAskAgain = grantResults.length == 0;
                    for (String per : permissions) {
                        // A cancelled request, or one permission that still allows a rationale, is
                        // enough to report Deny; only when none does is the final refusal message sent.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, per)) {
                            _CanAskAgain = true;
                        }
                    }
                    // Example: if shouldShowRequestPermissionRationale returns false for both of
                    // two denied permissions, _CanAskAgain stays false and the final refusal
                    // string is sent instead of Deny.
                    if (_CanAskAgain) {
                        UnityPlayer.UnitySendMessage("ArkObject", "SX_OnRequestPermissionsResult", "Deny");
                    } else {
                        UnityPlayer.UnitySendMessage("ArkObject", "SX_OnRequestPermissionsResult", "Can not get Permissions again");
                    }
                }
                break;
            default:
                break;
        }
        // The superclass receives every result, including code 7788788 after Unity has been
        // messaged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
