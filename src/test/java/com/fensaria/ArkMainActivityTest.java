/*
 * Robolectric tests of what MainActivity offers through ArkMainActivity: game and user IDs, log
 * switching, version and MAC queries, manifest metadata, cookie clearing on logout and forwarding
 * of activity results. Further tests drive ArkWebviewActivity through the intent MainActivity
 * starts, check that ArkDialogBox calls the callback of the pressed button, and parse ArkPayUtils'
 * JSON answers. find searches a view tree so tests reach views without IDs.
 */
package com.fensaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.fensaria.ArkAndroidUtil.ArkPayUtils;
import com.fensaria.ArkAndroidUtil.Dialog.ArkDialogBox;
import com.fensaria.ArkAndroidUtil.Dialog.IArkDialogBoxCallback;
import com.fensaria.Webview.ArkWebviewActivity;
import com.fensaria.handsdk.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.NetworkInterface;

@RunWith(RobolectricTestRunner.class)
public class ArkMainActivityTest {
    private MainActivity main;

    @Before
    public void setUp() {
        main = Robolectric.setupActivity(MainActivity.class);
    }

    /**
     * Depth-first in child order: the view itself is checked first, then each child's subtree; the
     * first match is returned, or null when there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int n = 0; n < ((ViewGroup) view).getChildCount(); n++) {
                T found = find(((ViewGroup) view).getChildAt(n), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void idsLogModeAndVersions() throws Exception {
        main.initIAPService("game1", "user1");
        // changeUserID replaces the user set by initIAPService, so userID reads user2 while
        // gameCode keeps game1.
        main.changeUserID("user2");
        assertEquals("game1", ArkMainActivity.gameCode);
        assertEquals("user2", ArkMainActivity.userID);
        main.logMode(true);
        ArkLog.d("T", "shown");
        main.logMode(false);
        ArkLog.d("T", "hidden");
        // Only the message logged while log mode was on appears.
        assertTrue(SdkRun.logged("shown"));
        assertFalse(SdkRun.logged("hidden"));
        assertEquals(Build.VERSION.RELEASE, main.getVersion());
        assertEquals("1.0", main.getPackageVersionName());
        assertEquals(1, main.getPackageVersionCode());
        NetworkInterface wlan = NetworkInterface.getByName("wlan0");
        // The host may lack wlan0 or its hardware address, and then an empty string is expected;
        // otherwise six lowercase hex pairs joined by colons.
        if (wlan == null || wlan.getHardwareAddress() == null) {
            assertEquals("", main.getWLANMACAddress());
        } else {
            assertTrue(main.getWLANMACAddress().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
        }
    }

    @Test
    public void metaDataCookiesAndActivityResults() {
        Bundle meta = new Bundle();
        meta.putString("channel_key", "uc");
        // The metadata is placed on the shadow package info, where getMetaData reads it.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).applicationInfo.metaData = meta;
        assertEquals("uc", main.getMetaData("channel_key"));

        CookieManager.getInstance().setCookie("http://127.0.0.1/", "session=1");
        // Logout removes cookies, so the one set just before is gone.
        main.Logout(0);
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1/"));

        final int[] got = new int[2];
        // The callback is static and receives the values passed to onActivityResult.
        ArkMainActivity.registerOnActivityResultCallBack((request, result, intent) -> {
            got[0] = request;
            got[1] = result;
        });
        main.onActivityResult(42, Activity.RESULT_OK, null);
        assertEquals(42, got[0]);
        assertEquals(Activity.RESULT_OK, got[1]);
    }

    private ArkWebviewActivity openWebview(String url, String data, String back) {
        main.openWebviewActivity(url, data, back);
        // The webview is started for a result with the back URL as url_on_back_pressed, and the
        // activity is then built from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ArkWebviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(back, intent.getStringExtra("url_on_back_pressed"));
        return Robolectric.buildActivity(ArkWebviewActivity.class, intent).setup().get();
    }

    @Test
    public void webviewActivityLoadsUrlGoesBackAndIsStopped() {
        ArkWebviewActivity web = openWebview("http://127.0.0.1/page", null, "http://127.0.0.1/back");
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        assertEquals("http://127.0.0.1/page", shadowOf(view).getLastLoadedUrl());
        // The layout's ImageButton loads the back URL.
        find(web.getWindow().getDecorView(), ImageButton.class).performClick();
        assertEquals("http://127.0.0.1/back", shadowOf(view).getLastLoadedUrl());
        view.loadUrl("http://127.0.0.1/page2");
        // Back after further navigation also loads the back URL rather than the previous page.
        web.onBackPressed();
        assertEquals("http://127.0.0.1/back", shadowOf(view).getLastLoadedUrl());

        ((ArkWebviewActivity.JavaScriptInterface) shadowOf(view).getJavascriptInterface("AndroidCall")).ToUnity("hi");
        // ToUnity on the AndroidCall interface logs the call as ArkObject.JsCallback with its
        // argument.
        assertTrue(SdkRun.logged("ArkObject.JsCallback(hi)"));

        // Stopping from MainActivity finishes the webview with RESULT_OK.
        main.stopWebviewActivity();
        assertTrue(web.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
    }

    @Test
    public void webviewActivityLoadsDataAndClosesOnArkPage() {
        ArkWebviewActivity web = openWebview("", "<p>hello</p>", "");
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        // With an empty URL the data is loaded through loadDataWithBaseURL.
        assertEquals("<p>hello</p>", shadowOf(view).getLastLoadDataWithBaseURL().data);
        web.onBackPressed();
        // With an empty back URL, back loads no URL at all.
        assertNull(shadowOf(view).getLastLoadedUrl());
        shadowOf(view).getWebViewClient().onPageStarted(view, "ark://close", null);
        assertTrue(web.isFinishing());
    }

    @Test
    public void dialogBoxCallsTheCallbackOfThePressedButton() {
        final StringBuilder pressed = new StringBuilder();
        IArkDialogBoxCallback cb = new IArkDialogBoxCallback() {
            public void button1callback() {
                pressed.append(1);
            }

            public void button2callback() {
                pressed.append(2);
            }

            public void button3callback() {
                pressed.append(3);
            }
        };
        // One, two and three labels map to the positive, negative and neutral buttons, each with
        // its own callback, so the three presses must give 1, 2, 3 in order.
        ArkDialogBox.ShowDialog(cb, "t", "m", "one");
        press(DialogInterface.BUTTON_POSITIVE);
        ArkDialogBox.ShowDialog(cb, "t", "m", "one", "two");
        press(DialogInterface.BUTTON_NEGATIVE);
        ArkDialogBox.ShowDialog(cb, "t", "m", "one", "two", "three");
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals("123", pressed.toString());
    }

    private static void press(int button) {
        // Idling first runs pending main-thread work so the newest dialog is shown; idling after
        // runs what the click posted.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void payResponsesAsJson() throws Exception {
        JSONObject init = new JSONObject(ArkPayUtils.InitResponseToJSON("uc", 1, "ok"));
        assertEquals("uc", init.getString("pay_type"));
        assertEquals(1, init.getInt("code"));
        // The status code arrives as a string and comes back as the number 200; a successful
        // purchase carries the vendor order ID.
        JSONObject paid = new JSONObject(ArkPayUtils.PurchaseResponseToJSON("uc", 0, "200", "ok", "V1"));
        assertEquals(200, paid.getInt("code"));
        assertEquals("V1", paid.getString("VenderOrderID"));
        // A nonzero status keeps the message but leaves out VenderOrderID.
        JSONObject failed = new JSONObject(ArkPayUtils.PurchaseResponseToJSON("uc", 1, "500", "no", "V1"));
        assertEquals("no", failed.getString("msg"));
        assertFalse(failed.has("VenderOrderID"));
    }
}
