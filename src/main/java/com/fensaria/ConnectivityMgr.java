/*
 * Reports network changes to Unity: a broadcast receiver for connectivity changes turns the active
 * network info into JSON and sends it to the networkStateChangeResult method of the
 * NetworkInfoManager object. The receiver lives in a static field that ArkMainActivity also reads
 * to unregister it on destroy.
 */
package com.fensaria;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectivityMgr
{
	final String TAG = "ConnectivityManager";
	static ConnectivityMgr _instance;

	static BroadcastReceiver connectivityReceiver; 

	/**
	 * Builds a new instance on every call rather than reusing _instance.
	 */
	public static ConnectivityMgr instance() 
	{
		_instance = new ConnectivityMgr();	
		return _instance;
	}
	
	/**
	 * No active network gives {"HaveNetworkInfo":false}; otherwise the flags sit under Message,
	 * e.g. {"HaveNetworkInfo":true,"Message":{"IsConnected":true,...}}. A JSON error returns "{}".
	 */
	public String createNetworkStateToJSON(NetworkInfo activeNetInfo)
	{
		JSONObject jSONObject = new JSONObject();
		
		try 
		{
			if (activeNetInfo == null)
			{
				jSONObject.put("HaveNetworkInfo", false);
			}
			else
			{
				JSONObject jSONChild = new JSONObject();
				jSONChild.put("IsConnected", activeNetInfo.isConnected());
				jSONChild.put("GetType", activeNetInfo.getType());
				jSONChild.put("GetTypeName", activeNetInfo.getTypeName());
				jSONChild.put("GetState", activeNetInfo.getState());
				jSONChild.put("IsAvailable", activeNetInfo.isAvailable());
				jSONChild.put("IsConnectedOrConnecting", activeNetInfo.isConnectedOrConnecting());
				jSONChild.put("IsFailover", activeNetInfo.isFailover());
				jSONChild.put("IsRoaming", activeNetInfo.isRoaming());	
				jSONObject.put("HaveNetworkInfo", true);		
				jSONObject.put("Message", jSONChild);
			}
		}
		catch (JSONException e)
		{
			Log.i(TAG, "error encoding JSON: " + e.getMessage());
			return "{}";
		}		

		return jSONObject.toString();
	}	
	
	/**
	 * An inner class, so each receiver belongs to the ConnectivityMgr that created it and uses its
	 * JSON builder.
	 */
	public class ConnectivitykBroadcastReceiver extends BroadcastReceiver
	{  
		   @Override
		   public void onReceive(Context context, Intent intent) {  
			    ConnectivityManager manager = (ConnectivityManager) context
		                .getSystemService(Context.CONNECTIVITY_SERVICE);
			    NetworkInfo activeNetInfo = manager.getActiveNetworkInfo();
			    String result = createNetworkStateToJSON(activeNetInfo);
			    UnityPlayer.UnitySendMessage("NetworkInfoManager", "networkStateChangeResult",  result);
		   }   
	}
	
	public void registerNetworkListener(boolean bFlag)
	{
		if (bFlag)
		{
			try
			{
				// Unregisters any earlier receiver first, so repeated enabling leaves one
				// registered.
				registerNetworkListener(false);
				connectivityReceiver = new ConnectivitykBroadcastReceiver();
				IntentFilter mFilter = new IntentFilter();  
				mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				// Registers on the current Unity activity, the same one it is unregistered from
				// when disabled.
				UnityPlayer.currentActivity.registerReceiver(connectivityReceiver, mFilter);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			if (connectivityReceiver != null)
			{							
				UnityPlayer.currentActivity.unregisterReceiver(connectivityReceiver);
				connectivityReceiver = null;
			}				
		}
	}
}
