package com.fensaria;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.fensaria.handsdk.MainActivity;
import com.meltavio.mutisdk.library.api.MultiSdkInterfaceImpl;
import com.meltavio.mutisdk.library.game.MultiSdkHandler;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.game.SdkUrls;
import com.meltavio.sdk.library.utils.StatusFlagUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import cn.uc.gamesdk.UCGameSdk;
import gameserver.GameServer;

/** The program's start for tests: the game server, a cold SDK, MainActivity from the launcher. */
public class SdkRun {

    /** A new game server with the base URLs pointed at it, and the SDK's singletons as at a cold start. */
    public static GameServer serve() throws Exception {
        GameServer server = new GameServer();
        restart(server);
        return server;
    }

    /** The base URLs pointed at the server, and the SDK's singletons as at a cold start. */
    public static void restart(GameServer server) throws Exception {
        SdkUrls.BASE_URL = server.url();
        com.meltavio.sdk.library.c.SdkServer.BASE_URL = server.url();
        clear(MultiSdkHandler.class, "instance");
        clear(UCGameSdk.class, "sdk");
        MultiSdkInterfaceImpl.getInstance().setMultiSdkInterface(null);
        com.meltavio.sdk.library.d.LoginState.setLogin(false);
        StatusFlagUtil.getInstance().setFlagIngame(0);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith(MultiSdkHandler.class.getName())) {
                thread.interrupt(); // an earlier start's ingame timer would fail this start's ingame
            }
        }
    }

    /** Grants both permissions, launches ArkProxyActivity and starts what it starts, up to the SDK's init. */
    public static ActivityController<MainActivity> startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArkProxyActivity proxy = Robolectric.setupActivity(ArkProxyActivity.class);
        Intent next = shadowOf(proxy).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        await(() -> StatusFlagUtil.getInstance().getFlagIngame() != 0 && logged("handsdk_init on"));
        return main;
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    public static void await(BooleanSupplier condition) {
        await(condition, true);
    }

    /** Waits for the condition (15 s at most), running the main looper meanwhile or not. */
    public static void await(BooleanSupplier condition, boolean idle) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            if (idle) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A game callback that keeps what it was given. */
    public static class Callback implements SdkResultCallBack {
        public Bundle bundle;
        public Integer error;
        public String msg;

        @Override
        public void onSuccess(Bundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void onFailture(int error, String msg) {
            this.error = error;
            this.msg = msg;
        }

        public boolean done() {
            return bundle != null || error != null;
        }
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
