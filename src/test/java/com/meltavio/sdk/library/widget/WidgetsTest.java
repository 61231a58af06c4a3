/*
 * Robolectric tests for the SDK's on-screen parts: a service that starts the floating-window
 * service, the floating button and the edge it sits on, web pages shown in a full-screen dialog, a
 * live player drawing on a texture, and the WeChat entry activity. Each test drives components
 * through Robolectric controllers and checks the results through shadows: started-service intents,
 * settings, the latest dialog and toast, and a WebView's last URL. All tests share the application
 * field and its queue of started services. After each test, keeper threads are interrupted so that
 * none keeps running into the next test.
 */
package com.meltavio.sdk.library.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.webkit.WebView;

import com.fensaria.SdkRun;
import com.fensaria.handsdk.MainActivity;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.view.TXLivePlayerView_test;
import com.meltavio.sdk.library.view.other.OtherViewHandler;
import com.quavivex.rxhlgj.aligames.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopKeepers() {
        // This walks every live thread of the JVM. KeepFloatWindowThread instances are interrupted
        // but not joined, so one may still be ending when the next test starts.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof KeepFloatWindowThread) {
                thread.interrupt();
            }
        }
    }

    private String nextService() {
        // getNextStartedService removes the intent it returns, so each call consumes one start; a
        // later call sees the next start, or null when there is none.
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void keeperStartsTheFloatServiceUnlessItRuns() throws Exception {
        KeepFloatWindowService keeper = Robolectric.buildService(KeepFloatWindowService.class).create().get();
        // Creating the keeper starts FloatWindowService at once, before anything binds to it.
        assertEquals(FloatWindowService.class.getName(), nextService());
        ((com.meltavio.sdk.library.a.IFloatWindowStarter) keeper.onBind(new Intent())).startFloatWindow();
        // The binder from onBind implements IFloatWindowStarter, and its startFloatWindow issues
        // one more start of the same service.
        assertEquals(FloatWindowService.class.getName(), nextService());

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FloatWindowService.class);
        // Once the activity manager lists FloatWindowService as running, a newly created keeper
        // starts nothing, so the queue stays empty.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        Robolectric.buildService(KeepFloatWindowService.class).create();
        assertNull(nextService());
    }

    private MoveView floatButton() {
        MoveView view = Robolectric.buildService(FloatWindowService.class).create().get().moveView;
        assertEquals("SDK", view.move.getText().toString());
        // The button is returned only after it has been given an animation.
        SdkRun.await(() -> view.move.getAnimation() != null);
        return view;
    }

    @Test
    public void floatButtonShowsWithTheOverlayGrantAndTucksHalfToItsEdge() {
        // The shadow settings deny the overlay grant by default, so this service makes no button.
        // It is destroyed before the grant is given.
        ServiceController<FloatWindowService> refused = Robolectric.buildService(FloatWindowService.class).create();
        assertNull(refused.get().moveView);
        refused.destroy();
        ShadowSettings.setCanDrawOverlays(true);
        floatButton();
        // With no side saved, the button goes to side 2 and isShowViewInitPosition stays 0.
        assertEquals(2, AppUtil.getFloatSide(app));
        assertEquals(0, MoveView.isShowViewInitPosition);
        AppUtil.setFloatSide(app, 1);
        // After side 1 is saved, a new button keeps side 1 and sets isShowViewInitPosition to 1.
        floatButton();
        assertEquals(1, AppUtil.getFloatSide(app));
        assertEquals(1, MoveView.isShowViewInitPosition);
    }

    @Test
    public void helpPagesLoadInAFullScreenDialog() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        AppUtil_OuterAccess.setToken(main, "t1");
        // The chained assignment points the SDK's BASE_URL at a local address and keeps that
        // address in base for building the expected URLs.
        String base = com.meltavio.sdk.library.c.SdkServer.BASE_URL = "http://127.0.0.1:8090";
        String device = "&deviceId=" + AppUtil.getDeviceId(main) + "&sversion=3.0.0&channelId=18";
        // Each row pairs a page key for show with the URL its WebView must load. Only help carries
        // the token t1; serviceItem has no query; forgetpassword carries appid and the device part
        // but no token.
        String[][] pages = {
            {"help", base + "/help/help.action?appid=10001&deviceId=" + AppUtil.getDeviceId(main) + "&token=t1&sversion=3.0.0&channelId=18"},
            {"serviceItem", base + "/help/agreement.action"},
            {"forgetpassword", base + "/account/forgetPassword.action?appid=10001" + device}};
        for (String[] page : pages) {
            OtherViewHandler.getInstance().show(main, page[0]);
            SdkRun.await(() -> true);
            Dialog dialog = ShadowDialog.getLatestDialog();
            WebView view = dialog.findViewById(R.id.id_help_wv);
            assertEquals(page[1], shadowOf(view).getLastLoadedUrl());
            // The dialog window must be as wide as the display.
            assertEquals(main.getResources().getDisplayMetrics().widthPixels, dialog.getWindow().getAttributes().width);
            Object js = shadowOf(view).getJavascriptInterface("usercenter");
            java.lang.reflect.Method goBack = js.getClass().getMethod("goBack");
            // getMethod finds only public methods, but invoke still throws IllegalAccessException
            // if the interface object's class is not public, so access is opened here.
            goBack.setAccessible(true);
            assertNotNull(goBack.getAnnotation(android.webkit.JavascriptInterface.class));
            // Calling goBack, as the page's JavaScript would, must dismiss the dialog.
            goBack.invoke(js);
            assertFalse(dialog.isShowing());
        }
        Dialog last = ShadowDialog.getLatestDialog();
        OtherViewHandler.getInstance().show(Robolectric.setupActivity(MainActivity.class), "help");
        // Showing help for a second activity must create a new dialog rather than reuse the last
        // one.
        assertNotSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void livePlayerPlaysOnTheTexturesSurface() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // ShadowMediaPlayer prepares only data sources that have registered media info. This
        // registers the URL with a 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/live.flv"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        TXLivePlayerView_test player = new TXLivePlayerView_test(main, "http://127.0.0.1/live.flv");
        // Robolectric renders no texture, so the listener's callback is called directly with a
        // size of 640x360. The player then shows a toast with that size and starts playing on the
        // surface.
        player.getView().getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
        assertEquals("640======360", ShadowToast.getTextOfLatestToast());
        // mLivePlayer and mSurface are private, so the test reads them through reflection.
        Field field = TXLivePlayerView_test.class.getDeclaredField("mLivePlayer");
        field.setAccessible(true);
        MediaPlayer media = (MediaPlayer) field.get(player);
        SdkRun.await(media::isPlaying);
        Field surface = TXLivePlayerView_test.class.getDeclaredField("mSurface");
        surface.setAccessible(true);
        assertNotNull(surface.get(player));
    }

    @Test
    public void weChatEntryTakesItsIntentAndCloses() throws Exception {
        Intent intent = new Intent().setClassName("com.quavivex.hwby", "com.quavivex.hwby.wxapi.WXEntryActivity");
        // The entry activity must be declared and exported in the merged manifest so that another
        // app can start it.
        assertTrue(app.getPackageManager().resolveActivity(intent, 0).activityInfo.exported);
        intent.putExtra("_wxapi_command_type", 1);
        // Given command type 1 in its extras, the activity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(com.quavivex.hwby.wxapi.WXEntryActivity.class, intent).setup().get().isFinishing());
    }
}
