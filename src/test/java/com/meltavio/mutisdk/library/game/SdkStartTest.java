/*
 * Checks MainActivity's start and the SDK's init steps against GameServer: that nothing reaches
 * the SDK without permissions, the lifecycle and back-key hooks, permission results passed to
 * Unity, the activation and ingame requests, and the ways ingame ends at -1. setUp gives a fresh
 * server and a cold SDK; tests that start twice call SdkRun.restart in between to clear the
 * singletons. press is shared with the other SDK tests for answering the latest alert dialog.
 */
package com.meltavio.mutisdk.library.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.KeyEvent;

import com.fensaria.SdkRun;
import com.fensaria.handsdk.MainActivity;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.StatusFlagUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    /**
     * The two permissions SdkRun.startMain grants, in the order the result arrays below follow.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = SdkRun.serve();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void withoutPermissionsNothingReachesTheSdk() {
        // Without granted permissions, setup through stop never starts UC, never forwards onPause
        // and sends no events.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop();
        assertFalse(SdkRun.logged("-------UCsdk---------"));
        assertFalse(SdkRun.logged("onPause called"));
        assertTrue(server.received("/api/event").isEmpty());
    }

    @Test
    public void laterHooksReachUcAndBackAsksToExit() {
        ActivityController<MainActivity> controller = SdkRun.startMain();
        MainActivity main = controller.get();
        controller.pause().resume();
        assertTrue(SdkRun.logged("-------onPause---------"));

        // Back is consumed and shows the exit dialog; -2 is the negative button (keep playing,
        // toast, no finish) and -1 the positive one (logout toast, then finish).
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        press(-2);
        assertEquals("取消登出，则不做退出处理，继续游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        press(-1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登出完成"));
        assertTrue(main.isFinishing());
    }

    /**
     * Idles first so a dialog posted to the looper is showing, then clicks, then idles again so
     * work the click posted runs before the caller checks.
     */
    static void press(int button) {
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void permissionResultsGoToUnity() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        // Both granted gives GetPermissions; one denied without rationale gives "Can not get
        // Permissions again"; with rationale it gives Deny.
        main.onRequestPermissionsResult(7788788, PERMISSIONS, new int[] {granted, granted});
        assertTrue(SdkRun.logged("SX_OnRequestPermissionsResult(GetPermissions)"));
        main.onRequestPermissionsResult(7788788, PERMISSIONS, new int[] {granted, denied});
        assertTrue(SdkRun.logged("SX_OnRequestPermissionsResult(Can not get Permissions again)"));
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
        main.onRequestPermissionsResult(7788788, PERMISSIONS, new int[] {granted, denied});
        assertTrue(SdkRun.logged("SX_OnRequestPermissionsResult(Deny)"));

        // getPropertiesURL reads a key from the app's properties and gives null for a missing key.
        assertEquals("10001", MainActivity.getPropertiesURL(main, "appid"));
        assertNull(MainActivity.getPropertiesURL(main, "no_such_key"));
    }

    @Test
    public void initKeepsTheDeviceActivatesOnceAndStoresTheLogSwitch() throws Exception {
        MainActivity main = SdkRun.startMain().get();
        String device = AppUtil_OuterAccess.getDeviceId(main);
        // Activation sends this device id; a successful ingame leaves the flag at 1, and
        // log_switch 1 is kept in the "hand_sdk" preferences.
        SdkRun.await(() -> AppUtil.isActivated(main));
        assertEquals(device, server.received("/api/active").get(0).get("deviceId"));
        assertEquals(1, StatusFlagUtil.getInstance().getFlagIngame());
        assertEquals(1, main.getSharedPreferences("hand_sdk", 0).getInt("log_switch", 0));

        // A second cold start sends ingame again with the same device id but no second activation;
        // startMain already waits for ingame, and the sleep gives any extra activation time to
        // arrive before the count is read.
        SdkRun.restart(server);
        SdkRun.startMain();
        Thread.sleep(500);
        assertEquals(2, server.received("/api/ingame").size());
        assertEquals(1, server.received("/api/active").size());
        assertEquals(device, server.received("/api/ingame").get(1).get("deviceId"));
    }

    @Test
    public void deviceApiActivationAndIngame() {
        MainActivity main = SdkRun.startMain().get();
        ((MultiSdkHandler) SdkHandler.getInstance()).doSendRequest_active();
        new SdkInit(main);
        SdkInit.doInGame();
        SdkRun.await(() -> server.received("/api/device").size() == 1 && StatusFlagUtil.getInstance().getFlagIngame() == 1, false);
        // The device request carries os "android" and the ingame request the local device id.
        assertEquals("android", server.received("/api/device").get(0).get("os"));
        assertEquals(AppUtil_OuterAccess.getDeviceId(main), server.received("/api/device/ingame").get(0).get("deviceId"));
    }

    @Test
    public void activationIsRetriedWhileTheServerIsDown() {
        // With nothing on port 1, activation fails and ingame ends at -1; once the URL points
        // back, the retried activation reaches the server once.
        SdkUrls.BASE_URL = "http://127.0.0.1:1";
        SdkRun.startMain();
        assertEquals(-1, StatusFlagUtil.getInstance().getFlagIngame());
        SdkRun.await(() -> SdkRun.logged("/api/active failed"));
        SdkUrls.BASE_URL = server.url();
        SdkRun.await(() -> server.received("/api/active").size() == 1);
    }

    @Test
    public void ingameFailsOnStateZeroBrokenAnswerOrNoAnswer() throws Exception {
        // With an empty hm appid, ingame ends at -1.
        AppUtil_OuterAccess.setHmAppid(org.robolectric.RuntimeEnvironment.getApplication(), "");
        SdkRun.startMain();
        assertEquals(-1, StatusFlagUtil.getInstance().getFlagIngame());

        // This server answers every path with the non-JSON body "broken", which also leaves ingame
        // at -1.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 6);
            exchange.getResponseBody().write("broken".getBytes());
            exchange.close();
        });
        broken.start();
        SdkRun.restart(server);
        SdkUrls.BASE_URL = "http://127.0.0.1:" + broken.getAddress().getPort();
        SdkRun.startMain();
        assertEquals(-1, StatusFlagUtil.getInstance().getFlagIngame());
        broken.stop(0);

        // The socket accepts connections but never answers; with activation marked done, the start
        // goes straight to ingame, which still ends at -1.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            SdkRun.restart(server);
            AppUtil.setActivated(org.robolectric.RuntimeEnvironment.getApplication(), true);
            SdkUrls.BASE_URL = "http://127.0.0.1:" + silent.getLocalPort();
            SdkRun.startMain();
            assertEquals(-1, StatusFlagUtil.getInstance().getFlagIngame());
        }
    }
}
