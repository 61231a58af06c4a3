package com.fensaria.Webview;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.unity3d.player.UnityPlayer;

public class UnityWebViewClient extends WebViewClient {

    private String mGameObject;
    private WebView webview = null;
    private ArkWebviewActivity webviewActivity = null;
    private String lastLoadPage = "";
    
    public void setGameObject(String gameObject) {
        mGameObject = gameObject;
    }
    
    public void setWebview(WebView theWebview)
    {
    	webview = theWebview;
    }
    
    public void setWebviewActivity(ArkWebviewActivity act)
    {
    	webviewActivity = act;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (webview != null) {
        	// The stored webview is invalidated only if setWebview was called.
        	webview.invalidate();
        }
        
        // On SDK 18 and below, a repeated start for the same URL is dropped; two starts for
        // "a.html" send one onLoadStart there, while newer SDKs send both.
        if( (Build.VERSION.SDK_INT > 18) || (url.compareTo(lastLoadPage) != 0) )
        {
	        lastLoadPage = url;
	        UnityPlayer.UnitySendMessage(mGameObject, "onLoadStart", url);
	        
	        if(url.startsWith("ark://"))
	        {
	        	if(webviewActivity != null)
	        	{
	        		// about:blank clears the page before the activity finishes.
	        		webviewActivity.load("about:blank");
	        		webviewActivity.stopActivity();
	        	}
	        }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (webview != null) {
        	webview.invalidate();
        }
        UnityPlayer.UnitySendMessage(mGameObject, "onLoadFinish", url);
    }

    @Override
    public void onReceivedError (WebView view, int errorCode, String description, String failingUrl)
    {
        if (webview != null) {
        	webview.invalidate();
        }
    	// Only failingUrl is sent; errorCode and description are dropped.
    	UnityPlayer.UnitySendMessage(mGameObject, "onLoadFail", failingUrl);
    }
}
