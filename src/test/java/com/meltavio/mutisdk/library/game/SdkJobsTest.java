/*
 * Covers the SdkHandler jobs besides login and pay: share, account switch, the exit dialog, role
 * submission, market and forum links, and the update offer shown at start. setUp performs a full
 * cold start against GameServer, so each test runs with UC initialised and ingame already
 * answered. Apps that can answer an intent are registered on the shadow PackageManager through
 * handle; with none registered, share and market fail with error 0.
 */
package com.meltavio.mutisdk.library.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.fensaria.SdkRun;
import com.fensaria.SdkRun.Callback;
import com.fensaria.handsdk.MainActivity;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;

import cn.uc.gamesdk.UCGameSdk;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {
    private GameServer server;
    private MainActivity main;
    private MultiSdkHandler sdk;

    @Before
    public void setUp() throws Exception {
        server = SdkRun.serve();
        main = SdkRun.startMain().get();
        sdk = (MultiSdkHandler) SdkHandler.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Registers a made-up app as a handler for the intent, so the SDK finds an activity to resolve
     * it.
     */
    private void handle(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "some.app.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void shareThroughTheShareSheetOrTheChannel() {
        Callback nothing = new Callback();
        sdk.gameShare(0, 0, 0, main, "Title", "Text", "http://127.0.0.1/s", "", "", null, nothing);
        // With no app able to share, the callback fails with error 0.
        assertEquals(0, (int) nothing.error);

        handle(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        // Share types 0 to 2 all start the system chooser, whose EXTRA_INTENT holds the title as
        // subject and the text and URL joined by one space.
        for (int by = 0; by <= 2; by++) {
            Callback cb = new Callback();
            sdk.gameShare(by, 0, 0, main, "Title", "Text", "http://127.0.0.1/s", "", "", null, cb);
            assertNotNull(cb.bundle);
            Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("Title", send.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("Text http://127.0.0.1/s", send.getStringExtra(Intent.EXTRA_TEXT));
        }
        Callback channel = new Callback();
        // Type 3 fires neither callback and starts no activity.
        sdk.gameShare(3, 0, 0, main, "Title", "Text", "http://127.0.0.1/s", "", "", null, channel);
        assertFalse(channel.done());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void changeAccountLogsOutAndListenersReachUc() {
        // The stored token "t1" is cleared by a successful account switch.
        AppUtil_OuterAccess.setToken(main, "t1");
        Callback cb = new Callback();
        sdk.changeAcount(main, cb);
        SdkRun.await(cb::done);
        assertNotNull(cb.bundle);
        assertEquals("", AppUtil_OuterAccess.getToken(main));
        Callback failed = new Callback();
        // The second switch stays pending until UC dispatches an event, which must end it in a
        // failure.
        sdk.changeAcount(main, failed);
        UCGameSdk.defaultSdk().dispatch(14);
        SdkRun.await(() -> failed.error != null);

        // Both listener setters only register and log their call.
        sdk.setSwitchAccountListener(main, new Callback());
        sdk.setBackToGameLoginListener(main, new Callback());
        assertTrue(SdkRun.logged("-------setSwitchAccountListener---------"));
        assertTrue(SdkRun.logged("-------setBackToGameLoginListener---------"));
    }

    @Test
    public void exitDialog() {
        // Negative keeps playing, with its message and the login state kept; positive succeeds and
        // clears the login state.
        com.meltavio.sdk.library.d.LoginState.setLogin(true);
        Callback stay = new Callback();
        sdk.showExitDialog(main, stay);
        SdkStartTest.press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("继续游戏", stay.msg);
        assertTrue(com.meltavio.sdk.library.d.LoginState.isLogin(main));
        Callback exit = new Callback();
        sdk.showExitDialog(main, exit);
        SdkStartTest.press(DialogInterface.BUTTON_POSITIVE);
        assertNotNull(exit.bundle);
        assertFalse(com.meltavio.sdk.library.d.LoginState.isLogin(main));
    }

    @Test
    public void rolesGoToUcAndTheDataCollection() {
        // The map form lacks roleCTime and roleName, which show up in the logged text as -1 and
        // empty; both forms reach /api/role with their own values.
        sdk.submitRoleInfo("r1", "Hero", 10, 2, "Guild", "s1");
        HashMap<String, Object> role = new HashMap<String, Object>();
        role.put("roleId", "r2");
        role.put("roleLevel", "5");
        sdk.submitRoleInfo(role);
        assertTrue(SdkRun.logged("roleCTime=-1"));
        assertTrue(SdkRun.logged("roleName=,"));
        SdkRun.await(() -> server.received("/api/role").size() == 2);
        assertEquals("Hero", server.received("/api/role").stream().filter(p -> "r1".equals(p.get("roleId"))).findFirst().get().get("roleName"));
        // roleLevel is parsed as an integer, so "five" throws NumberFormatException straight to
        // the caller.
        role.put("roleLevel", "five");
        try {
            sdk.submitRoleInfo(role);
            fail();
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void marketForumAndHandlers() {
        Callback none = new Callback();
        sdk.goToMarket(main, "123", none);
        assertEquals(0, (int) none.error);
        handle(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=123")));
        Callback cb = new Callback();
        sdk.goToMarket(main, "123", cb);
        assertTrue(cb.bundle.isEmpty());
        assertEquals("market://details?id=123", shadowOf(main).getNextStartedActivity().getDataString());

        Callback forum = new Callback();
        sdk.goToForum(main, new HashMap<String, String>(), forum);
        // The forum callback never fires, and the publish channel reported is "uc".
        assertFalse(forum.done());
        assertNotNull(sdk.getSdkKefuInstance());
        assertNotNull(sdk.getSdkVoiceInstance());
        assertEquals("uc", sdk.getGamePublishChannel(main));
    }

    /**
     * Publishes a version on the server, resets the dialog record and cold-starts again, so the
     * start's update check sees it; returns the latest alert dialog, or null if none was shown.
     */
    private AlertDialog offer(int lastVer, int forced) throws Exception {
        server.publishVersion(lastVer, forced, "http://127.0.0.1/new.apk", "2.0");
        ShadowAlertDialog.reset();
        SdkRun.restart(server);
        main = SdkRun.startMain().get();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updateOffer() throws Exception {
        // Version 1 brings no offer; version 2 does, cancelable unless forced is 1.
        assertNull(offer(1, 0));
        AlertDialog dialog = offer(2, 0);
        assertTrue(shadowOf(dialog).getMessage().toString().contains("2.0"));
        assertTrue(shadowOf(dialog).isCancelable());
        AlertDialog forced = offer(2, 1);
        assertFalse(shadowOf(forced).isCancelable());
        // Confirming a forced offer opens the APK URL, yet the dialog stays showing.
        SdkStartTest.press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("http://127.0.0.1/new.apk", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(forced.isShowing());
    }
}
