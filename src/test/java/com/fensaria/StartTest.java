/*
 * Runs the whole start once against a local game server and prints what the server received, so a
 * run shows the app's start path: launcher proxy, MainActivity, SDK init, then the activation and
 * ingame requests. ShadowLog streams to stdout only for this test and is switched back off before
 * the server stops.
 */
package com.fensaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fensaria.handsdk.DemoApplication;
import com.fensaria.handsdk.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import gameserver.GameServer;

/** The program's start: the README's start command runs this and prints what the app did. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsMainActivityWhichInitialisesTheSdk() throws Exception {
        ShadowLog.stream = System.out;
        GameServer server = SdkRun.serve();
        assertTrue(RuntimeEnvironment.getApplication() instanceof DemoApplication);
        MainActivity main = SdkRun.startMain().get();
        // startMain returns once ingame has answered, but activation may still be in flight, so it
        // is awaited before the received lists are printed.
        SdkRun.await(() -> !server.received("/api/active").isEmpty());
        System.out.println("== server received /api/active: " + server.received("/api/active"));
        System.out.println("== server received /api/ingame: " + server.received("/api/ingame"));
        assertEquals(main, UnityPlayer.currentActivity);
        // A single cold start sends exactly one ingame request.
        assertEquals(1, server.received("/api/ingame").size());
        assertTrue(SdkRun.logged("handsdk_init onSuccess: 初始化成功"));
        ShadowLog.stream = null;
        server.stop();
    }
}
