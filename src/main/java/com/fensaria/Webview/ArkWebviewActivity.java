package com.fensaria.Webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.fensaria.ArkMainActivity;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.io.InputStream;

public class ArkWebviewActivity extends Activity {
	/**
	 * Init sets this to the latest instance, and the UI runnable uses it in place of this.
	 */
	public static ArkWebviewActivity webviewActivity = null;
	public static ArkMainActivity arkMainActivity = null;
	private WebView webview = null;
	private String url = "";
	private String data = null;
	/**
	 * Both the close button and the back key load this URL; null or empty makes the back key do
	 * nothing.
	 */
	private String urlOnBackPressed = "";
    /**
     * Being static, it is shared by all instances, and each Init that builds a WebView overwrites
     * it.
     */
    private static FrameLayout layout = null;
    
    
    /**
     * Page scripts see this as AndroidCall, and ToUnity passes the string unchanged to the
     * JsCallback method of the ArkObject game object.
     */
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
	
	public void Init(final String url, final String data)
	{
		webviewActivity = this;
		
		runOnUiThread(new Runnable() {
			public void run() {
				// Because of this check, a repeat call only reloads content and leaves the
				// existing view hierarchy in place.
				if(webview == null) 
				{
					webview = WebViewFactory.Create(webviewActivity, "ArkObject", webviewActivity);
					webview.addJavascriptInterface(new JavaScriptInterface(webviewActivity), "AndroidCall");
					
					ArkWebviewActivity.layout = new FrameLayout(webviewActivity);
		            
		            // addContentView layers the frame over any existing content instead of
		            // replacing it.
		            webviewActivity.addContentView(ArkWebviewActivity.layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		            ArkWebviewActivity.layout.setFocusable(true);
		            ArkWebviewActivity.layout.setFocusableInTouchMode(true);
		            ArkWebviewActivity.layout.addView(webview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY));
		            
	                ////create close btn
	            	ImageButton closeBtn = new ImageButton(webviewActivity);
	                
	            	InputStream inputStream = null;
	            	try {
	            		
						
	            	    inputStream = webviewActivity.getAssets().open("ark_webview_close_icon.png"); //get Assets
	            	    
	                } catch (IOException e) {
	                	// If the icon asset cannot be opened, the button keeps no image but stays
	                	// transparent and clickable.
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
	                    	
	                		webview.loadUrl(urlOnBackPressed);
	                    }
	                });

	                FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(128, 128, Gravity.TOP | Gravity.RIGHT);
	                // Inserting at index 0 and then calling bringToFront keeps the button drawn
	                // above the WebView.
	                ArkWebviewActivity.layout.addView(  closeBtn, 0, layoutParam);
	                closeBtn.bringToFront();
				}
				// A non-empty url takes precedence, and data loads only when url is null or "".
				// With neither, the WebView stays blank.
				if((url != null) && !url.equals(""))
				{	
					Log.i("ArkPlugin", "Load url: "+url);
					webview.loadUrl(url);	
				}
				else if(data != null)
				{
					Log.i("ArkPlugin", "Load data: "+data);
					// The HTML is given a placeholder base URL and an empty history URL.
					webview.loadDataWithBaseURL("blarg://ignored", data, "text/html", "utf-8", "");
				}
			}
		});
	}
	
	/**
	 * This does nothing until Init's runnable has created the WebView, and it runs on the caller's
	 * thread.
	 */
	public void load(final String url)
	{
		if(webview != null)
		{
			webview.loadUrl(url);
			webview.setVisibility(View.VISIBLE);
		}
	}
	
	public void loadData(final String data)
	{
		if(webview != null)
		{
			// Unlike Init, this passes no base URL.
			webview.loadData(data, "text/html", "utf-8");
			webview.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // The WebView is made visible again each time the activity returns to the foreground.
        webview.setVisibility(View.VISIBLE);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle inputData = getIntent().getExtras();
        // A missing extra comes back as null, and Init treats that the same as an absent url or
        // data.
        url = inputData.getString("url");
        data = inputData.getString("data");
        urlOnBackPressed = inputData.getString("url_on_back_pressed");
        
        Init(url, data);
        
	}
	
	public void stopActivity()
	{
		Intent intent = new Intent();
		// The caller receives RESULT_OK with an empty intent, so no data comes back.
		this.setResult(RESULT_OK, intent);
		
		finish();
	}
	
	@Override
    public void onBackPressed() {
		//if no url is given, backbutton does not react
		if((urlOnBackPressed != null) && (urlOnBackPressed.compareTo("") != 0))
		{
			this.load(urlOnBackPressed);
		}
	}
}
