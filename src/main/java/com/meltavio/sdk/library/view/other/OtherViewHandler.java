/*
 * Shows a full-screen dialog whose web view loads help, agreement or password reset pages from the
 * SDK server. A lazily created singleton keeps the dialog, its inflated view and the activity they
 * were built for, rebuilding them only when show gets a different activity. The page is chosen
 * each time the dialog appears, and page scripts can close it through the usercenter bridge.
 */
package com.meltavio.sdk.library.view.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavio.sdk.library.c.SdkServer;
import com.meltavio.sdk.library.c.SdkVersion;
import com.meltavio.sdk.library.utils.AppUtil;

public class OtherViewHandler {
    Activity otherViewActivity;
    private View otherView;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile OtherViewHandler instance = null;

    Dialog otherViewDialog;

    private OtherViewHandler() {
    }


    /**
     * The second check inside the lock stops two threads that both passed the first check from
     * each creating an instance.
     */
    public static OtherViewHandler getInstance() {
        if (instance == null) {
            synchronized (OtherViewHandler.class) {
                if (instance == null) {
                    instance = new OtherViewHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Resource ids are looked up by name from the activity's package, so the inflated layout must
     * contain a view named id_help_wv.
     */
    public void helpViewDialogOnCreate(String url) {
        WebView wv = (WebView) otherView.findViewById(AppUtil.getIdByName("id_help_wv", "id",
                otherViewActivity.getPackageName(), otherViewActivity));
        wv.setWebViewClient(new WebViewClient());
        wv.setWebChromeClient(new WebChromeClient() {
        });
        WebSettings webSettings = wv.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setJavaScriptEnabled(true);
        // Replaces the client set above; with a plain client, links open inside the web view.
        wv.setWebViewClient(new WebViewClient() {
        });
        wv.addJavascriptInterface(new LoginJs(), "usercenter");
        // Null or any name other than help, serviceItem and forgetpassword loads nothing, leaving
        // the page already shown.
        if (url != null) {
            if (url.equals("help")) {
                    // The query carries app id, device id, token, SDK version and channel id.
                    wv.loadUrl(SdkServer.BASE_URL
                            + "/help/help.action"
                            + "?appid=" + AppUtil.getHmAppid(otherViewActivity)
                            + "&deviceId=" + AppUtil.getDeviceId(otherViewActivity)
                            + "&token=" + AppUtil.getToken(otherViewActivity)
                            + "&sversion=" + SdkVersion.get()
                            + "&channelId="
                            + AppUtil.getChannelId(otherViewActivity));
                }
            if (url.equals("serviceItem")) {
                    wv.loadUrl(SdkServer.BASE_URL
                            + "/help/agreement.action");
                }
            if (url.equals("forgetpassword")){
                wv.loadUrl(SdkServer.BASE_URL
                            + "/account/forgetPassword.action"
                            + "?appid="
                            + AppUtil.getHmAppid(otherViewActivity) + "&deviceId="
                            + AppUtil.getDeviceId(otherViewActivity) + "&sversion="
                            + SdkVersion.get() + "&channelId="
                            + AppUtil.getChannelId(otherViewActivity));
            }
            }
    }

    /**
     * Exposed to page scripts as usercenter; goBack closes the dialog.
     */
    class LoginJs {
        @JavascriptInterface
        public void goBack() {
            otherViewDialog.dismiss();
        }
    }


    public void show(Activity activity, String htmlName) {
        // For the same activity the dialog is reused, so the setup below runs on first show or
        // when the activity changes.
        if (otherViewDialog == null || otherViewActivity != activity) {
            otherViewActivity = activity;
            otherViewDialog = new Dialog(activity, AppUtil.getIdByName(
                    "hand_WaitProgressDialog", "style", activity.getPackageName(),
                    activity));

            otherView = LayoutInflater.from(activity).inflate(
                    AppUtil.getIdByName("hand_layout_helpviewhandler", "layout",
                            activity.getPackageName(), otherViewActivity), null);
            otherViewDialog.setContentView(otherView);
            otherViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });

            Window window = otherViewDialog.getWindow();
            window.setWindowAnimations(
                    AppUtil.getIdByName("hand_settingview_dialogAnimation", "style", activity.getPackageName(), activity));
            // Anchored left and sized to the display's full pixel width and height, e.g. 1080 by
            // 1920.
            window.setGravity(Gravity.LEFT);
            WindowManager.LayoutParams wl = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            otherViewActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            wl.width = width;
            wl.height = height;
            window.setAttributes(wl);

        }
        // Set on every call so the latest htmlName is loaded when the dialog appears.
        otherViewDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                helpViewDialogOnCreate(htmlName);
            }
        });
        otherViewDialog.show();
    }


}
