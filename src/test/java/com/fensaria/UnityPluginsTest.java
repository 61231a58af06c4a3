/*
 * Checks the Unity-facing plugins under Robolectric's shadows: WebViewPlugin's web view and close
 * button, ConnectivityMgr's network JSON and broadcast listener, and TelephonyMgr's SIM values.
 * Each test builds a fresh MainActivity, and WebViewPlugin's static layout is reset by reflection
 * first, because it outlives a single plugin instance. Messages the plugins send toward Unity are
 * read back from the log lines ShadowLog captures.
 */
package com.fensaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.fensaria.Webview.WebViewPlugin;
import com.fensaria.handsdk.MainActivity;
import com.quavivex.rxhlgj.aligames.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UnityPluginsTest {
    private MainActivity main;
    private FrameLayout layout;

    @Before
    public void setUp() throws Exception {
        main = Robolectric.setupActivity(MainActivity.class);
        // Each test starts with no layout, as at a cold start, instead of one left behind by an
        // earlier test's activity.
        layoutField().set(null, null);
    }

    /**
     * The field is private and static, so it is read and written by reflection with a null target.
     */
    private static Field layoutField() throws Exception {
        Field field = WebViewPlugin.class.getDeclaredField("layout");
        field.setAccessible(true);
        return field;
    }

    /**
     * Inits a plugin for the game object "WebObj" and keeps the layout it built, so tests can
     * search it for the web view and close button.
     */
    private WebViewPlugin init(String closeTag) throws Exception {
        WebViewPlugin plugin = new WebViewPlugin();
        plugin.Init("WebObj", closeTag);
        layout = (FrameLayout) layoutField().get(null);
        return plugin;
    }

    @Test
    public void webViewPluginWithCloseButton() throws Exception {
        WebViewPlugin plugin = init("open");
        WebView view = ArkMainActivityTest.find(layout, WebView.class);
        // The layout starts hidden; only SetVisibility(true) shows it.
        assertEquals(View.GONE, layout.getVisibility());
        plugin.LoadURL("http://127.0.0.1/a", "ark://closed");
        assertEquals("http://127.0.0.1/a", shadowOf(view).getLastLoadedUrl());
        ArkMainActivityTest.find(layout, ImageButton.class).performClick();
        assertEquals("ark://closed", shadowOf(view).getLastLoadedUrl());
        plugin.LoadData("<b>x</b>");
        assertEquals("<b>x</b>", shadowOf(view).getLastLoadDataWithBaseURL().data);

        plugin.SetMargins(1, 2, 3, 4);
        // Of SetMargins(1, 2, 3, 4), the second value becomes the top margin.
        assertEquals(2, ((FrameLayout.LayoutParams) layout.getLayoutParams()).topMargin);
        plugin.SetVisibility(true);
        assertEquals(View.VISIBLE, layout.getVisibility());
        plugin.SetVisibility(false);
        assertEquals(View.GONE, layout.getVisibility());
        plugin.SetBackgroundColor("#112233");
        // "#112233" has no alpha, so it comes back as the opaque 0xFF112233.
        assertEquals(0xFF112233, shadowOf(view).getBackgroundColor());
        plugin.SetBackgroundImage();
        assertEquals(R.drawable.bg_pattern, shadowOf(view.getBackground()).getCreatedFromResId());

        // The client's hooks are called directly, as a page load would; each logs a line of game
        // object, callback name and URL, the error one carrying the failing URL /b.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://127.0.0.1/a", null);
        shadowOf(view).getWebViewClient().onPageFinished(view, "http://127.0.0.1/a");
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "down", "http://127.0.0.1/b");
        assertTrue(SdkRun.logged("WebObj.onLoadStart(http://127.0.0.1/a)"));
        assertTrue(SdkRun.logged("WebObj.onLoadFinish(http://127.0.0.1/a)"));
        assertTrue(SdkRun.logged("WebObj.onLoadFail(http://127.0.0.1/b)"));

        // After Destroy the layout holds no web view, and a later Init adds a new one, so the
        // plugin can be set up again.
        plugin.Destroy();
        assertNull(ArkMainActivityTest.find(layout, WebView.class));
        plugin.Init("WebObj", "open");
        assertNotNull(ArkMainActivityTest.find(layout, WebView.class));
    }

    @Test
    public void webViewPluginWithoutCloseButton() throws Exception {
        init("none");
        assertNotNull(ArkMainActivityTest.find(layout, WebView.class));
        assertNull(ArkMainActivityTest.find(layout, ImageButton.class));
    }

    @Test
    public void networkStateAsJsonAndItsListener() throws Exception {
        ConnectivityMgr mgr = ConnectivityMgr.instance();
        // A null NetworkInfo yields HaveNetworkInfo false rather than an exception.
        assertFalse(new JSONObject(mgr.createNetworkStateToJSON(null)).getBoolean("HaveNetworkInfo"));
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // A present NetworkInfo's details sit under "Message".
        JSONObject state = new JSONObject(mgr.createNetworkStateToJSON(wifi)).getJSONObject("Message");
        assertTrue(state.getBoolean("IsConnected"));
        assertEquals(ConnectivityManager.TYPE_WIFI, state.getInt("GetType"));

        // While registered, one CONNECTIVITY_ACTION broadcast gives one networkStateChangeResult
        // line once the main looper runs the receiver; after unregistering, a second broadcast
        // leaves the count at 1.
        mgr.registerNetworkListener(true);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(1, unityNetworkMessages());
        mgr.registerNetworkListener(false);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertEquals(1, unityNetworkMessages());
    }

    /**
     * Counts Unity-tagged log lines that carry a networkStateChangeResult with a JSON object
     * argument.
     */
    private static long unityNetworkMessages() {
        return ShadowLog.getLogsForTag("Unity").stream()
                .filter(item -> item.msg.startsWith("NetworkInfoManager.networkStateChangeResult({")).count();
    }

    @Test
    public void simOperatorAndState() {
        // The operator "46000" and the ready state set on the shadow service come back unchanged
        // from TelephonyMgr.
        TelephonyManager telephony = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimOperator("46000");
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        assertEquals("46000", TelephonyMgr.instance().getSimOperator());
        assertEquals(TelephonyManager.SIM_STATE_READY, TelephonyMgr.instance().getSimState());
    }
}
