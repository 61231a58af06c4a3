package com.fensaria.Webview;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewFactory {

    /**
     * This will create a native Android WebView.
     * WebView messages will be sent to Unity via the given game object.
     * @param gameObject The name of the GameObject that will receive WebView events
     * @return The native Android WebView
     */
    static public WebView Create(Activity actvitiy, String gameObject) {

        return Create(actvitiy, gameObject, null);
    }
    
    static public WebView Create(Activity actvitiy, String gameObject, ArkWebviewActivity act) {
        // Create the Views
    	WebView webview = new WebView(actvitiy);
        
        webview.setWebChromeClient(new WebChromeClient());
        
        // Setup the custom UnityWebViewClient
        UnityWebViewClient client = new UnityWebViewClient();
        
        client.setWebviewActivity(act);
        client.setGameObject(gameObject);
        webview.setWebViewClient(client);
        
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setLoadWithOverviewMode(true);
        return webview;
    }
}
