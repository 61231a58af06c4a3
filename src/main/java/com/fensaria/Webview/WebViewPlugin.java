/*
 * Embeds a WebView inside Unity's current activity for Unity to drive by method calls. Each method
 * queues its work with runOnUiThread. Init should come first, because the other methods use
 * mWebView without a null check, except Destroy. A static FrameLayout is built once, shared by all
 * plugin instances, and starts GONE until SetVisibility(true) shows it. The optional close button
 * loads closePressedUrl, and page scripts reach Unity through AndroidCall.
 */
package com.fensaria.Webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;

public class WebViewPlugin {

    private WebView mWebView = null;
    private String closePressedUrl = "ark://";
    private String TAG = "WebVielPlugin";
    public class JavaScriptInterface {
        Context mContext;
        /** Instantiate the interface and set the context */
        JavaScriptInterface(Context c) {
            mContext = c;
        }
        /** Forward a message from the web page to Unity */
        @JavascriptInterface
        public void ToUnity(String msg) {
        	UnityPlayer.UnitySendMessage("ArkObject", "JsCallback", msg);
        }
    }
    

    /**
     * This is captured when the plugin is constructed, tying the plugin to the activity that was
     * current then.
     */
    final Activity activity = UnityPlayer.currentActivity;

    /**
     * Static, so only the first Init builds the overlay and the close button, and later Inits
     * reuse them.
     */
    static private FrameLayout layout = null;

    public void Init (final String gameObject, final String CloseTag) {
        
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Each Init creates a new WebView, even when the layout already exists.
                mWebView = WebViewFactory.Create(activity, gameObject);
                mWebView.addJavascriptInterface(new JavaScriptInterface(activity), "AndroidCall");
                if (layout == null) {
                    layout = new FrameLayout(activity);
                    activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    layout.setFocusable(true);
                    layout.setFocusableInTouchMode(true);
                    
                    ////create close btn
                    Log.e(TAG, CloseTag);
                    layout.setVisibility(View.GONE);
                    // Only the exact tag "open" adds the close button; any other tag builds the
                    // layout without one.
                    if(CloseTag.equals("open")) {
                    	Log.e(TAG, CloseTag);
                    	ImageButton closeBtn = new ImageButton(activity);
                    	InputStream inputStream = null;
                    	try {
                    		
    						
                    	    inputStream = activity.getAssets().open("ark_webview_close_icon.png"); //get Assets
                    	    
                        } catch (IOException e) {
                        	inputStream = null;
                        }
                    
                    	if( inputStream != null ) {
    						Drawable image = Drawable.createFromStream(inputStream, null); //Covert InputStream to Drawable
    						closeBtn.setImageDrawable(image);
    						try {
    							inputStream.close();
    						} catch (IOException e) {
    						}
                    	}
                    	
                    	closeBtn.setBackgroundColor(Color.TRANSPARENT);
                    	closeBtn.setAdjustViewBounds(true);
                    	closeBtn.setMaxHeight(128);
						closeBtn.setMaxWidth(128);

                    	closeBtn.setOnClickListener(new View.OnClickListener() {
                    	
                    		public void onClick(View v) {
                    	
                    			// closePressedUrl is read at click time, so the onClosePressedUrl
                    			// from the latest LoadURL applies.
                    			mWebView.loadUrl(closePressedUrl);

                    		}
                    	});
                    
                    	FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(128, 128, Gravity.TOP | Gravity.RIGHT);
                    	// Index 0 followed by bringToFront keeps the button above the WebView.
                    	layout.addView(closeBtn, 0, layoutParam);
                    	closeBtn.bringToFront();
                    	layout.setVisibility(View.GONE);
                    }
                    else {

                    	FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
                    	layout.setVisibility(View.GONE);
                    }
                }
                // Index 0 places the WebView beneath the close button and any earlier children.
                layout.addView(mWebView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY));
            }
        });
    }

    /**
     * Only the WebView is removed; the shared layout and close button stay for a later Init.
     */
    public void Destroy() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(mWebView != null) {
                    layout.removeView(mWebView);
                    mWebView.destroy();
                    mWebView = null;
                }
            }
        });
    }

    public void LoadURL (final String url, final String onClosePressedUrl) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
            	// This is set before the load starts, so the close button uses the new value for
            	// this page.
            	closePressedUrl = onClosePressedUrl;
                mWebView.loadUrl(url);
            }
        });
    }

    public void LoadData (final String data) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The HTML is loaded with the same placeholder base URL as
                // ArkWebviewActivity.Init.
                mWebView.loadDataWithBaseURL("blarg://ignored",data, "text/html", "utf-8", "");
            }
        });
    }

    public void SetMargins(int left, int top, int right, int bottom) {
    	 
		// The params are built on the caller's thread and applied on the UI thread. The margins
		// are in pixels and shrink the whole overlay, close button included.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY);

		params.setMargins( left, top, right, bottom);

        activity.runOnUiThread(new Runnable() {
            public void run() {
	            layout.setLayoutParams(params);
            }
        });
    }

    public void SetVisibility(boolean visibility) {
    	final boolean fVisibility = visibility;
    	activity.runOnUiThread(new Runnable() {
            public void run() {
	    		if( fVisibility ) {
	    			// Wide-viewport mode is switched on each time the overlay is shown.
	    			mWebView.getSettings().setUseWideViewPort(true);
	    			mWebView.requestFocus(View.FOCUS_DOWN);
	    			// Focus goes to the WebView and then the layout, so key input reaches the
	    			// overlay once it becomes visible.
	    			layout.requestFocus();
	    			layout.setVisibility(View.VISIBLE);
	    		}
	    		else {
	    			layout.setVisibility(View.GONE);
	    		}
            }
    	});
    }

    public void SetBackgroundColor(final String colorString) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Color.parseColor takes forms like "#RRGGBB", "#AARRGGBB" or a named color, and
                // throws IllegalArgumentException on the UI thread for anything else.
                mWebView.setBackgroundColor(Color.parseColor(colorString));
            }
        });
    }
    
    public void SetBackgroundImage() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // The background color is cleared first, so the drawable below is not covered by a
                // solid color.
                mWebView.setBackgroundColor(Color.TRANSPARENT);

                // getIdentifier returns 0 when there is no drawable named bg_pattern, and
                // setBackgroundResource(0) then removes the background.
                int	BGResID = activity.getResources().getIdentifier("bg_pattern", "drawable", activity.getPackageName());
                mWebView.setBackgroundResource(BGResID);
            }
        });
    }
}
