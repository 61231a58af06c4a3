/*
 * Drives login and payment through SdkHandler's instance against the local GameServer, after
 * setUp's full cold start, and checks both the callbacks and what the server received. UC dialogs
 * are answered through SdkStartTest.press: the positive button accepts the session and the
 * negative one cancels it. Login type 0 goes through UC and type 13 through the SDK's own login;
 * the pay type is sent as the order's "ptype". tearDown stops the server after each test.
 */
package com.meltavio.mutisdk.library.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;

import com.fensaria.SdkRun;
import com.fensaria.SdkRun.Callback;
import com.fensaria.handsdk.MainActivity;
import com.meltavio.mutisdk.library.api.MultiSdkInterfaceImpl;
import com.meltavio.mutisdk.library.api.sdk.HttpTool;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.StatusFlagUtil;
import com.meltavio.sdk.library.widget.KeepFloatWindowService;
import com.meltavio.sdk.library.widget.ProgressDialog;
import com.quavivex.rxhlgj.aligames.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.util.Arrays;
import java.util.Map;

import cn.uc.gamesdk.UCGameSdk;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginPayTest {
    private GameServer server;
    private MainActivity main;
    private IMultiSdkHandler sdk;

    @Before
    public void setUp() throws Exception {
        server = SdkRun.serve();
        main = SdkRun.startMain().get();
        sdk = SdkHandler.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Starts a UC login, answers UC's dialog with the given button and waits until either callback
     * fires.
     */
    private Callback login(int button) {
        Callback cb = new Callback();
        sdk.gameLogin(main, 0, cb);
        SdkStartTest.press(button);
        SdkRun.await(cb::done);
        return cb;
    }

    /**
     * Orders 6 of goods "g1" with the given pay type and returns at once, as some tests must first
     * answer a dialog or mark the order paid.
     */
    private Callback pay(int payType) {
        Callback cb = new Callback();
        sdk.gamePay(main, "g1", "Gems", 6, "obj", "s1", "S1", payType, 0, cb);
        return cb;
    }

    /**
     * Counts captured log lines that begin with the text; tests use it to count SDK-side calls
     * such as login attempts.
     */
    private static long logs(String text) {
        return ShadowLog.getLogs().stream().filter(item -> item.msg.startsWith(text)).count();
    }

    @Test
    public void ucLoginChecksTheSessionKeepsTheTokenAndTracksTheAccount() {
        Callback cb = new Callback();
        sdk.gameLogin(main, 0, cb);
        // A progress dialog shows while UC's session dialog is open and is dismissed when the
        // login finishes.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog && wait.isShowing());
        SdkStartTest.press(DialogInterface.BUTTON_POSITIVE);
        SdkRun.await(cb::done);
        assertFalse(wait.isShowing());
        String user = cb.bundle.getString("userid");
        // appid is the "10001" from the app's properties, token is the one the SDK stored locally,
        // and username comes back empty.
        assertEquals("10001", cb.bundle.getString("appid"));
        assertEquals(AppUtil_OuterAccess.getToken(main), cb.bundle.getString("token"));
        assertEquals("", cb.bundle.getString("username"));
        assertTrue(com.meltavio.sdk.library.d.LoginState.isLogin(main));
        SdkRun.await(() -> SdkRun.logged("next login at"));

        // Logging in again with the same session gives the same user id; the account is created
        // once but each login is tracked, hence counts 1 and 2.
        assertEquals(user, login(DialogInterface.BUTTON_POSITIVE).bundle.getString("userid"));
        assertEquals(1, logs("createAccount " + user));
        assertEquals(2, logs("login " + user));
    }

    @Test
    public void cancelledOrRefusedSessionFails() {
        Callback cancelled = login(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling UC's dialog fails the login with error 101.
        assertEquals(101, (int) cancelled.error);

        Callback refused = new Callback();
        sdk.gameLogin(main, 0, refused);
        // The log line counts gameLogin calls, so waiting for a second one makes sure this login
        // is pending before UC's event is dispatched to it.
        SdkRun.await(() -> logs("-------gameLogin---------") == 2);
        UCGameSdk.defaultSdk().dispatch(4, "");
        SdkRun.await(refused::done);
        assertEquals("session invalid", refused.msg);
    }

    @Test
    public void failedIngameShowsTheTipDialog() {
        // An ingame flag of -1 makes the next login show the tip dialog instead of logging in.
        StatusFlagUtil.getInstance().setFlagIngame(-1);
        Callback cb = new Callback();
        sdk.gameLogin(main, 0, cb);
        SdkRun.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.id_layout_gameexit_cancel) != null);
        Dialog tip = ShadowDialog.getLatestDialog();
        // Cancel closes the tip, after which the SDK sends ingame a second time and goes on to one
        // gameLogin.
        tip.findViewById(R.id.id_layout_gameexit_cancel).performClick();
        assertFalse(tip.isShowing());
        SdkRun.await(() -> server.received("/api/ingame").size() == 2 && logs("-------gameLogin---------") == 1);

        StatusFlagUtil.getInstance().setFlagIngame(-1);
        sdk.gameLogin(main, 0, new Callback());
        SdkRun.await(() -> ShadowDialog.getLatestDialog() != tip && ShadowDialog.getLatestDialog().findViewById(R.id.id_layout_gameexit_true) != null);
        // The exit button ends in System.exit; a SecurityManager whose checkExit throws keeps the
        // JVM alive, while the empty checkPermission lets everything else through. It is removed
        // in finally so later tests run without it.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.id_layout_gameexit_true).performClick();
            fail("System.exit");
        } catch (SecurityException e) {
            // Reaching here means the activity was already finishing when exit was attempted.
            assertTrue(main.isFinishing());
        } finally {
            System.setSecurityManager(null);
        }
    }

    @Test
    public void ownLoginStartsTheFloatButton() {
        Callback cb = new Callback();
        // Login type 13 shows no UC dialog; the server gets the local device id and the
        // float-window service is started afterwards.
        sdk.gameLogin(main, 13, cb);
        SdkRun.await(cb::done);
        assertEquals(AppUtil_OuterAccess.getToken(main), cb.bundle.getString("token"));
        assertEquals(server.received("/api/login").get(0).get("deviceId"), AppUtil_OuterAccess.getDeviceId(main));
        assertEquals(KeepFloatWindowService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void payLogsInFirstThenPostsTheOrder() {
        // Paying while logged out first runs the UC login, answered here, and then posts the
        // order, which this server answers as failed. Money 6 is sent as "6.0", and the sign is
        // the MD5 of a fixed prefix joined to the token.
        Callback cb = pay(0);
        SdkStartTest.press(DialogInterface.BUTTON_POSITIVE);
        SdkRun.await(cb::done);
        assertEquals("充值失败", cb.msg);
        Map<String, String> order = server.received("/api/pay/order").get(0);
        String token = AppUtil_OuterAccess.getToken(main);
        assertEquals("6.0", order.get("money"));
        assertEquals(token, order.get("token"));
        assertEquals(AppUtil_OuterAccess.Md5("a1b2c3d4e5f6_" + token), order.get("sign"));
        assertEquals("0", order.get("ptype"));
        // No pay event (event 13) is reported on this failure path.
        assertTrue(server.received("/api/event").stream().noneMatch(e -> "13".equals(e.get("event"))));
    }

    @Test
    public void ucPayIsPaidOnlyWhenTheServerSaysSo() {
        login(DialogInterface.BUTTON_POSITIVE);
        Callback unpaid = pay(0);
        // The server has not marked the order paid, so the pay fails with error 0.
        SdkRun.await(unpaid::done);
        assertEquals(0, (int) unpaid.error);

        Callback paid = pay(0);
        // Only the server's order list is polled here, without running the main looper, until the
        // second order exists and is marked paid.
        SdkRun.await(() -> server.orders().size() == 2, false);
        server.markPaid(server.orders().get(1));
        SdkRun.await(paid::done);
        assertNotNull(paid.bundle);
        // Waits until no thread is inside HttpTool, so no request from either payment is still in
        // flight when the events are counted.
        SdkRun.await(() -> Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().startsWith(HttpTool.class.getName())));
        // Each payment reports one event 13: the unpaid one with pay_is_success 0, the paid one
        // with 1.
        SdkRun.await(() -> server.received("/api/event").stream().filter(e -> "13".equals(e.get("event"))).count() == 2);
        assertTrue(server.received("/api/event").stream().anyMatch(e -> "0".equals(e.get("pay_is_success"))));
        assertTrue(server.received("/api/event").stream().anyMatch(e -> "1".equals(e.get("pay_is_success"))));
    }

    @Test
    public void ownPayUnpaidNetworkDownOrNoActivityFails() {
        login(DialogInterface.BUTTON_POSITIVE);
        Callback own = pay(1);
        SdkRun.await(own::done);
        assertEquals("支付未完成", own.msg);
        // The second order received is the one from pay type 1.
        assertEquals("1", server.received("/api/pay/order").get(1).get("ptype"));

        // Nothing listens on port 1 of loopback, so the order post fails with error 201.
        SdkUrls.BASE_URL = "http://127.0.0.1:1";
        Callback down = pay(0);
        SdkRun.await(down::done);
        assertEquals(201, (int) down.error);

        Callback none = new Callback();
        // Called directly with a null context, the interface fails at once with its empty-context
        // message, so no wait is needed.
        MultiSdkInterfaceImpl.getInstance().getMultiSdkInterface().gamePay(null, "g1", "Gems", 6, "obj", "s1", "S1", 0, 0, none);
        assertEquals("上下文不能为空", none.msg);
    }
}
