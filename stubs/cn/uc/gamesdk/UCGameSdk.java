// Stand-in for the UC game SDK (a sign-in and billing service that can't run here). It keeps
// the receivers and delivers events to their @Subscribe methods on the main thread:
// initSdk -> 1 (2 without a game id); login -> a small dialog, Login -> 4 with a new session id,
// Cancel -> 5; logout -> 13; exit -> a small dialog, Exit -> 15, Continue -> 16;
// pay -> 7 then 8 (the user left the cashier: nothing is paid); submitRoleData logs.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static UCGameSdk sdk;
    private final List<SDKEventReceiver> receivers = new ArrayList<SDKEventReceiver>();
    private boolean initialized;

    public static synchronized UCGameSdk defaultSdk() {
        if (sdk == null) {
            sdk = new UCGameSdk();
        }
        return sdk;
    }

    public synchronized void registerSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.add(receiver);
    }

    public synchronized void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        check(activity);
        ParamInfo info = (ParamInfo) params.get("gameParams");
        initialized = info != null && info.getGameId() > 0;
        if (initialized) {
            dispatch(1);
        } else {
            dispatch(2, "no game id");
        }
    }

    public void login(Activity activity, String extra) throws AliLackActivityException, AliNotInitException {
        checkInit(activity);
        new AlertDialog.Builder(activity).setTitle("UC").setCancelable(false)
                .setPositiveButton("Login", (d, w) -> dispatch(4, UUID.randomUUID().toString()))
                .setNegativeButton("Cancel", (d, w) -> dispatch(5, "login cancelled"))
                .show();
    }

    public void logout(Activity activity, String extra) throws AliLackActivityException, AliNotInitException {
        checkInit(activity);
        dispatch(13);
    }

    public void exit(Activity activity, String extra) throws AliLackActivityException {
        check(activity);
        new AlertDialog.Builder(activity).setTitle("UC").setCancelable(false)
                .setPositiveButton("Exit", (d, w) -> dispatch(15, "exit"))
                .setNegativeButton("Continue", (d, w) -> dispatch(16, "continue"))
                .show();
    }

    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        checkInit(activity);
        OrderInfo order = new OrderInfo((String) params.get("cpOrderId"),
                Float.parseFloat((String) params.get("amount")), 0, "");
        dispatch(7, order);
        dispatch(8, order);
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        checkInit(activity);
        Log.i(TAG, "submitRoleData " + params);
    }

    /** Delivers an event to every receiver's @Subscribe(event) methods on the main thread. */
    public void dispatch(final int event, final Object... args) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<SDKEventReceiver> targets;
            synchronized (this) {
                targets = new ArrayList<SDKEventReceiver>(receivers);
            }
            for (SDKEventReceiver receiver : targets) {
                for (Method m : receiver.getClass().getDeclaredMethods()) {
                    Subscribe s = m.getAnnotation(Subscribe.class);
                    if (s != null && s.event() == event) {
                        try {
                            m.setAccessible(true);
                            m.invoke(receiver, Arrays.copyOf(args, m.getParameterCount()));
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        });
    }

    private void check(Activity activity) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
    }

    private void checkInit(Activity activity) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (!initialized) {
            throw new AliNotInitException();
        }
    }
}
