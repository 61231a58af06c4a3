/*
 * Implements the game-facing SDK entry points as a process-wide singleton. Most calls go on to a
 * channel implementation (sdkapi) obtained in gameInit, wrapped with login state, analytics and
 * device bookkeeping. gameInit must run first: it stores the activity and sdkapi that later
 * methods read, starts device activation and, when getGameUseSdk is nonzero, sends the ingame
 * check. gameLogin waits on the ingame flag kept in StatusFlagUtil (0 pending, 1 passed, -1
 * failed) before logging in, and offers a retry dialog when the check fails. Both activation paths
 * share the repeatNum counter, and calls that touch the UI are posted to the activity's UI thread.
 */
package com.meltavio.mutisdk.library.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.api.MultiSdkInterfaceImpl;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.c.SdkServer;
import com.meltavio.sdk.library.h.a.HttpClient;
import com.meltavio.sdk.library.kefu.SdkKefuHandler;
import com.meltavio.sdk.library.onlinegame.b.OnlineGameParams;
import com.meltavio.sdk.library.push.PushMaster;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.utils.AppUtil;
import com.meltavio.sdk.library.utils.ChannelUtil;
import com.meltavio.sdk.library.utils.SdkLogFile;
import com.meltavio.sdk.library.utils.LogUtil;
import com.meltavio.sdk.library.utils.RetryDelay;
import com.meltavio.sdk.library.utils.StatusFlagUtil;
import com.meltavio.sdk.library.utils.AppUpdate;
import com.meltavio.sdk.library.voice.SdkVoiceHandler;
import com.meltavio.sdk.library.widget.ProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public class MultiSdkHandler implements IMultiSdkHandler {
	static final String TAG = MultiSdkHandler.class.getSimpleName();
	/**
	 * volatile so that the double-checked locking in getInstance publishes a fully constructed
	 * instance to other threads.
	 */
	private static volatile MultiSdkHandler instance = null;
	/**
	 * Set only by gameInit. doSdkActive, both activation requests and ingame read it, so they
	 * depend on gameInit having run first.
	 */
	Activity activity;
	/**
	 * Channel implementation from MultiSdkInterfaceImpl, assigned in gameInit. Methods that check
	 * it for null do nothing before then. The lifecycle, role, forum and extraMap gameShare
	 * methods dereference it directly, so gameInit must run before them.
	 */
	MultiSdkInterface sdkapi;


    /**
     * Wait dialog of the latest gameLogin call. Each call replaces it, and the UI-thread step of
     * the login thread dismisses whichever dialog is current.
     */
    ProgressDialog waitDialog;
	
	private MultiSdkHandler() {
	}

	/**
	 * Lazily creates the singleton. The second null check inside the lock stops two threads that
	 * both saw null from building two instances.
	 */
	public static MultiSdkHandler getInstance() {
		if (null == instance) {
			synchronized (MultiSdkHandler.class) {
				if (null == instance) {
					instance = new MultiSdkHandler();
				}
			}
		}
		return instance;
	}
	
	@Override
	public void gameLogin(final Activity activity, final int selectType,
			final SdkResultCallBack back) {
		MultiLogUtil.i(TAG, "-----------gameLogin called.-------------");
        //带有等待圈的请求框
        try {
            // Shown before waiting on the ingame flag, so the user sees progress during the wait.
            // A failure to build or show it is logged, and the login goes on without it.
            waitDialog = new ProgressDialog(activity,
			        0, false,0);
            if (waitDialog !=null && ! waitDialog.isShowing()){
                waitDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.i(TAG,"登录请求的等待框异常："+e.getMessage());
        }
		AppUtil_OuterAccess.getHmLoginTrace().onBefore(activity);
		LogUtil.i("test2","gamelogin   finish  logintrace onBefore");
		SdkLogFile.getInstance().write("gameLogin called", 0);
		// Without sdkapi the method stops here, after the dialog and the login trace have already
		// been started.
		if (sdkapi != null) {
			new Thread() {
				@Override
				public void run() {
					// Busy-waits on this background thread while the ingame flag is 0 (request
					// pending). In the HTTP branch of ingame(), a 10-second timer turns a
					// still-pending 0 into -1, so on that path the loop ends by then at the
					// latest.
					while(StatusFlagUtil.getInstance().getFlagIngame() == 0){

					}
					LogUtil.i("test2","StatusFlagUtil.getInstance().getFlagIngame()="+StatusFlagUtil.getInstance().getFlagIngame());
					// The remaining steps touch views and the channel SDK, so they are handed back
					// to the UI thread.
					activity.runOnUiThread(new Runnable() {	
						@Override
						public void run() {
                            try {
                                //登录请求的等待框消失
                                if (waitDialog != null && (waitDialog.isShowing())) {
                                    waitDialog.dismiss();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                LogUtil.i(TAG,"登录请求的关闭等待框异常："+e.getMessage());
                            }
                            // -1 means the ingame check failed or timed out. The tip dialog then
                            // takes the place of the login, and the return skips it. If building
                            // the dialog throws, the exception is logged and the code falls
                            // through to the normal login below.
                            if(StatusFlagUtil.getInstance().getFlagIngame() == -1){
                           try {
                                final Dialog dialog = new Dialog(activity, AppUtil_OuterAccess.getIdByName("hand_WaitProgressDialog", "style", activity.getPackageName(), activity));
                                View tipView = View.inflate(activity, AppUtil_OuterAccess.getIdByName("hand_layout_ingame_fail_tip", "layout", activity.getPackageName(), activity),null);
                                Button trueButton = (Button) tipView.findViewById(AppUtil_OuterAccess.getIdByName("id_layout_gameexit_true", "id", activity.getPackageName(), activity));

                                trueButton.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // Confirm finishes the activity and then terminates the
                                        // whole process with System.exit(0).
                                        activity.finish();
                                        System.exit(0);
                                    }
                                });
                                Button cancelButton = (Button) tipView.findViewById(AppUtil_OuterAccess.getIdByName("id_layout_gameexit_cancel", "id", activity.getPackageName(), activity));
                                cancelButton.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                            // Picks which ingame request to resend before
                                            // retrying. ingame() itself branches again on AppUtil.getUseDeviceApi.
                                            if(AppUtil.getGameUseSdk(activity)==0&&AppUtil.getUseDeviceApi(activity)!=1){
                                                SdkInit.doInGame();
                                            }
                                            else
                                            {
                                                ingame();
                                            }
                                        // Restarts the whole login after resending the check. This
                                        // shows a new wait dialog and waits on the ingame flag
                                        // again.
                                        gameLogin(activity,selectType,back);
                                    }
                                });
                                dialog.addContentView(tipView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                dialog.show();
                                return;
                            }catch (Exception e){
                                e.printStackTrace();
                                LogUtil.i(TAG,"ingame 失败弹框失败"+e.getMessage());
                            }
                            }
							LogUtil.i("test2","StatusFlagUtil.getInstance().getFlagIngame()2="+StatusFlagUtil.getInstance().getFlagIngame());
							// The voice module is initialised on every login attempt that gets
							// past the flag check, before either login path.
							com.meltavio.sdk.library.app.SdkHandler.getInstance().getSdkVoiceInstance().init(activity);

						    // selectType 13 bypasses the channel interface and logs in through
						    // SdkInit. The login flag in com.meltavio.sdk.library.d.LoginState is not
						    // updated on this path.
						    if(selectType  == 13){
								new SdkInit(activity).gameLogin(activity, selectType, new com.meltavio.sdk.library.app.SdkResultCallBack() {
									@Override
									public void onFailture(int error, String msg) {
										back.onFailture(error, msg);
									}

									@Override
									public void onSuccess(Bundle bundle) {
										back.onSuccess(bundle);
									}
								});
							}else {
								// Wraps the caller's callback so that LoginState reflects the
								// channel result before the game is told. gamePay reads this state
								// to decide whether to log in first.
								sdkapi.gameLogin(activity, selectType, new SdkResultCallBack() {
									@Override
									public void onFailture(int error, String msg) {
										com.meltavio.sdk.library.d.LoginState.setLogin(false);
										back.onFailture(error, msg);
									}

									@Override
									public void onSuccess(Bundle bundle) {
										com.meltavio.sdk.library.d.LoginState.setLogin(true);
										back.onSuccess(bundle);
										// The next-day check runs on its own thread, started after
										// back.onSuccess has returned.
										new Thread() {
											@Override
											public void run() {
												LogUtil.i("DateWorker", "是否启动隔日调用登录：" + AppUtil.getLoginNextDay(activity));
												if (AppUtil.getLoginNextDay(activity) == 1) {
													LogUtil.i("DateWorker", "启动隔日调用登录");
													// Runs only when AppUtil.getLoginNextDay returns 1, and receives the
													// same sdkapi, activity, selectType and callback as
													// this login.
													com.meltavio.sdk.library.g.DateWorker.getInstance().loginNextDay(sdkapi, activity, selectType, back);
												}
											}
										}.start();
									}
								});
							}
						}
					});															
				}									
			}.start();	
		}	
	}

	@Override
	public void gamePay(final Activity activity, final String goodId,
			final String goodName, final double money, final String object,
			final String sid, final String sname, final int payType, final int noLogin,
			final SdkResultCallBack back) {
		MultiLogUtil.i(TAG, "-----------gamePay called.------------"+money+"---是否登录过:"+com.meltavio.sdk.library.d.LoginState.isLogin(activity));
		if (sdkapi != null) {			
			activity.runOnUiThread(new Runnable() {	
				@Override
				public void run() {
					// noLogin == 0 means payment needs a login: when LoginState says not logged
					// in, a login with selectType 0 runs first. The pay call follows on both login
					// success and failure. It gets the caller's callback unwrapped, so this path
					// sends no analytics event.
					if(noLogin==0&&!com.meltavio.sdk.library.d.LoginState.isLogin(activity)){
						sdkapi.gameLogin(activity, 0, new SdkResultCallBack() {							
							@Override
							public void onSuccess(Bundle bundle) {
								com.meltavio.sdk.library.d.LoginState.setLogin(true);
								sdkapi.gamePay(activity, goodId, goodName, money, object, sid, sname, payType, noLogin, back);
							}
							
							@Override
							public void onFailture(int error, String msg) {
								com.meltavio.sdk.library.d.LoginState.setLogin(false);
								sdkapi.gamePay(activity, goodId, goodName, money, object, sid, sname, payType, noLogin, back);
							}
						});	
					}else{						
						// Reached when already logged in or when noLogin is nonzero. The callback
						// is wrapped so that analytics event 13 is reported after the caller is
						// told.
						sdkapi.gamePay(activity, goodId, goodName, money, object, sid, sname, payType, noLogin, new SdkResultCallBack() {								
							@Override
							public void onSuccess(Bundle bundle) {
								back.onSuccess(bundle);
								// pay_amount is the double's string form: money 6 gives "6.0".
								// content_num is always "1", and the type, channel and currency
								// fields are empty.
								HashMap<String, String> hashMap = new HashMap<String, String>();
								// 内容类型
								hashMap.put("content_type", "");
								// 内容ID
								hashMap.put("content_id", goodId);
								// 内容名称
								hashMap.put("content_name", goodName);
								// 内容数量
								hashMap.put("content_num", "1");
								// 支付渠道
								hashMap.put("pay_channel", "");
								// 支付币种
								hashMap.put("pay_currency", "");
								// 支付金额
								hashMap.put("pay_amount", money + "");
								// 支付结果
								hashMap.put("pay_is_success", "1");
								com.meltavio.sdk.library.f.a.Analytics.getInstance().onEvent(13, hashMap);
							}
							
							@Override
							public void onFailture(int error, String msg) {
								back.onFailture(error, msg);
								// Same event as on success except that pay_is_success is "0".
								// Neither the error code nor the message is included.
								HashMap<String, String> hashMap = new HashMap<String, String>();
								// 内容类型
								hashMap.put("content_type", "");
								// 内容ID
								hashMap.put("content_id", goodId);
								// 内容名称
								hashMap.put("content_name", goodName);
								// 内容数量
								hashMap.put("content_num", "1");
								// 支付渠道
								hashMap.put("pay_channel", "");
								// 支付币种
								hashMap.put("pay_currency", "");
								// 支付金额
								hashMap.put("pay_amount", money + "");
								// 支付结果
								hashMap.put("pay_is_success", "0");
								com.meltavio.sdk.library.f.a.Analytics.getInstance().onEvent(13, hashMap);
							}
						});	

					}
				}
			});					
		}
	}

	/**
	 * Interface overload with an empty body. Share requests only do anything through the overload
	 * below, which also takes extraMap.
	 */
	@Override
	public void gameShare(int isShareBySdk, int shareScene, int shareType,
			Activity activity, String title, String desciption,
			String webPageUrl, String shareIconName, String shareIconPath,
			SdkResultCallBack back) {

	}

	public void gameShare(final int isShareBySdk, final int shareScene,
			final int shareType, final Activity activity, final String title,
			final String desciption, final String webPageUrl,
			final String shareIconName, final String shareIconPath,final HashMap<String, String> extraMap,
			final SdkResultCallBack back) {
		MultiLogUtil.i(TAG, "-----------gameShare-------");
		activity.runOnUiThread(new Runnable() {	
			@Override
			public void run() {
                // isShareBySdk 0, 1 or 2 uses the built-in ShareHandler together with extraMap. 3
                // goes to the channel, whose call has no extraMap parameter. Any other value does
                // nothing.
                if (isShareBySdk == 0 ||isShareBySdk == 1 ||isShareBySdk == 2){
                    com.meltavio.sdk.library.p.ShareHandler.getInstance().share(isShareBySdk, shareScene, shareType, activity, title, desciption, webPageUrl, shareIconName, shareIconPath, extraMap, back);

                }else if(isShareBySdk == 3) {                    //3 使用渠道
                    sdkapi.gameShare(isShareBySdk, shareScene, shareType, activity, title, desciption, webPageUrl, shareIconName, shareIconPath, back);

                }
			}
		});
	}
	
	@Override
	public void gameInit(Activity activity, String resName, String resDir,
			SdkResultCallBack back) {
		MultiLogUtil.i(TAG,
				"-----------gameInit--------------");

		// Push setup comes before the activity is stored and the device id is made.
		PushMaster.getInstance().onCreate(activity);//初始化推送
		// Must come before doSdkActive and ingame below, which read this field.
		this.activity = activity;
        try{
            // A failure to make the device id is only printed, and initialisation continues.
            AppUtil.makeDeviceId(activity);
        }catch (Exception e){
            e.printStackTrace();
        }
        SdkLogFile.getInstance().write("deviceid:" + AppUtil.getDeviceId(activity), 0);
        LogUtil.i(TAG,AppUtil.getDeviceId(activity)+"====================");
		sdkapi  = MultiSdkInterfaceImpl.getInstance().getMultiSdkInterface();
		// With getGameUseSdk 0 no ingame request is sent here, so the ingame flag keeps whatever
		// value it had. Otherwise ingame() starts the check that gameLogin later waits on. In both
		// branches activation starts before the channel's gameInit.
		if(AppUtil_OuterAccess.getGameUseSdk(activity) == 0){
			doSdkActive();
			sdkapi.gameInit(back);
		}else{
			doSdkActive();
			ingame();
			sdkapi.gameInit(back);
		}

		// RoleData is initialised after the channel, ready for later submitRoleInfo calls.
		com.meltavio.sdk.library.l.RoleData.getInstance().init(activity);
		
	}

	@Override
	public String getGamePublishChannel(Activity activity) {
		String channel =ChannelUtil.getPublishChannel(activity);
		return channel;
	}

	@Override
	public void setBackToGameLoginListener(final Activity activity,
			final SdkResultCallBack back) {
		MultiLogUtil.i(TAG,
				"setBackToGameLoginListener called.");
		if (sdkapi != null) {
			activity.runOnUiThread(new Runnable() {	
				@Override
				public void run() {
					sdkapi.setBackToGameLoginListener(
							activity, new SdkResultCallBack() {

								@Override
								public void onSuccess(Bundle bundle) {
                                    // A back-to-login event sets the stored token to an empty
                                    // string before the success is passed on. Failures are passed
                                    // on unchanged.
                                    AppUtil.setToken(activity,"");
									back.onSuccess(bundle);
								}

								@Override
								public void onFailture(int error, String msg) {
									back.onFailture(error, msg);
								}
							});
				}
			});	
		
		}
	}

	@Override
	public void setSwitchAccountListener(final Activity activity,
			final SdkResultCallBack back) {
		MultiLogUtil.i(TAG, "------------setSwitchAccountListener called.---------------");
		if (sdkapi != null) {
			// SwitchAccountTask calls sdkapi.setSwitchAccountListener on the UI thread with a
			// SwitchAccountCallBack.
			activity.runOnUiThread(new SwitchAccountTask(this, activity,
					back));
		}
	}
	
	
	@Override
	public void onRestart(Activity activity) {
		MultiLogUtil.i(TAG, "onRestart called.");
		// Lifecycle calls like this one do not check sdkapi, so they must follow gameInit.
		sdkapi.onRestart(activity);
	}

	@Override
	public void onStart(Activity activity) {
		MultiLogUtil.i(TAG, "------------onStart called.------------");
		sdkapi.onStart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		MultiLogUtil.i(TAG, "-----------onResume called.-------------");
		// Resume and pause each report first to the DataEye tracking agent, then log analytics
		// events 111 and 112 respectively, before the channel gets the call.
		DCTrackingAgent.resume(activity);
		com.meltavio.sdk.library.f.a.Analytics.getInstance().onEvent(activity, 111, null);
		sdkapi.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		MultiLogUtil.i(TAG, "------------onPause called.-----------");
		DCTrackingAgent.pause(activity);
		com.meltavio.sdk.library.f.a.Analytics.getInstance().onEvent(activity, 112, null);
		sdkapi.onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		MultiLogUtil.i(TAG, "-----------------onStop called.---------------");
		sdkapi.onStop(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		MultiLogUtil.i(TAG, "--------------onDestroy called.-----------");
		sdkapi.onDestroy(activity);
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		MultiLogUtil.i(TAG, "--------------onNewIntent called.--------------");
		sdkapi.onNewIntent(activity, intent);
	}

	@Override
	public void onActivityResult(final Activity activity, int requestCode,
			int resultCode, Intent intent) {
		MultiLogUtil.i(TAG, "-------------onActivityResult called.-------------");
		sdkapi.onActivityResult(activity, requestCode, resultCode, intent);
	}
	
	@Override
	public void submitRoleInfo(String RoleId, String RoleName, long RoleLevel,
			long GamePartyId, String GamePartyName, String ServiceId) {
		MultiLogUtil.i(TAG, "------------submitRoleInfo called.-------------");
		// Role data goes to the channel first, then to RoleData for collection. The map overload
		// below keeps the same order.
		sdkapi.submitRoleInfo(RoleId, RoleName, RoleLevel, GamePartyId,
				GamePartyName, ServiceId);
		//数据采集
		com.meltavio.sdk.library.l.RoleData.getInstance().submit(RoleId, RoleName, RoleLevel, GamePartyId,
                GamePartyName, ServiceId);
	}

	@Override
	public void submitRoleInfo(HashMap map) {
		MultiLogUtil.i(TAG, "-----------submitRoleInfo called.----------------");
		sdkapi.submitRoleInfo(map);
		com.meltavio.sdk.library.l.RoleData.getInstance().submit(map);
	}

	/**
	 * Reads this.activity, so it is only called from gameInit after that field is set.
	 */
	private void doSdkActive() {
		MultiLogUtil.i(TAG, "-----------doSdkActive-------------");
		SdkLogFile.getInstance().write("=========doActive", 0);
		// AppUtil.getUseDeviceApi == 1 sends activation to the device endpoint. Otherwise the activation post is
		// started from a new thread.
		if (AppUtil.getUseDeviceApi(activity) == 1) {// sdk激活转发至接口使用
			doSendRequest_active();
		} else {
			new Thread( new Runnable() {
				@Override
				public void run() {
					doSdkActive_2();
				}})
			.start();
		}	
	}

	/**
	 * Attempt counter shared by both activation paths. Any received response resets it to 0, and
	 * each failure increments it before the retry delay.
	 */
	int repeatNum;

    /**
     * Sends the activation post only while AppUtil.isActivated is false. Once a response with
     * state 1 marks the device activated, later calls send nothing.
     */
    final void doSdkActive_2() {
        if (!AppUtil.isActivated(activity)) { //没激活，需要发送激活请求
            RequestParams params = new RequestParams();
            params.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
            params.put("appkey", AppUtil_OuterAccess.getHmAppKey(activity));
            params.put("deviceId", AppUtil_OuterAccess.getDeviceId(activity));
            params.put("version", AppUtil_OuterAccess.getSdkVersion(activity));// sdk版本

            params.put("brand", AppUtil_OuterAccess.getBrand());// 设备品牌
            params.put("model", AppUtil_OuterAccess.getModel());// 设备型号
            params.put("os", AppUtil_OuterAccess.getOs() + "");// 设备操作系统
            params.put("wpi", AppUtil_OuterAccess.getWpi(activity) + "");// 设备分辨率
            params.put("hpi", AppUtil_OuterAccess.getHpi(activity) + "");
            params.put("imei", AppUtil_OuterAccess.getIMEI(activity));
            params.put("imsi", AppUtil_OuterAccess.getIMSI(activity));
            params.put("sysversion", AppUtil_OuterAccess.getSysversion() + "");
            params.put("time", AppUtil_OuterAccess.getTimestamp());
            params.put("channelId", AppUtil.getChannelId(activity));
            // track_data is added only when getSendTrackData returns 1.
            if (AppUtil.getSendTrackData(activity) == 1) {
                params.put("track_data", com.meltavio.sdk.library.f.TrackData.getInstance().getTrackData(activity));
            }
            AppUtil_OuterAccess.doAppHttpClientPost(SdkUrls.BASE_URL
                    + "/api/active", params, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // what == 1 means a response was received. A response whose state is not 1, or
                    // that fails to parse, leaves the device unactivated and schedules no retry.
                    if (msg.what == 1) {
                        SdkLogFile.getInstance().write("=======doActive 激活请求成功", 0);
                        repeatNum = 0;
                        JSONObject jsonObj;
                        try {
                            MultiLogUtil.i(TAG, "handleMessage: " + msg.obj.toString());
                            jsonObj = new JSONObject(msg.obj.toString());
                            MultiLogUtil.i(TAG, jsonObj.toString());
                            if (jsonObj.getInt("state") == 1) {
                                AppUtil.setActivated(activity, true); //激活成功，标志位置为true
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        SdkLogFile.getInstance().write("=======doActive 激活网络异常  重请次数:"+ repeatNum, 0);
                        // The delay runs on a new thread so that the main-Looper handler is not
                        // blocked while waiting.
                        new Thread(){
                            public void run() {
                                try {
                                    repeatNum++;
                                    // The delay comes from RetryDelay.of with the attempt count. The first
                                    // failure makes the count 1 and the ninth makes it 9, which
                                    // stops retrying: at most eight resends after the first
                                    // request.
                                    Thread.sleep(RetryDelay.of(repeatNum));
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if( repeatNum <= 8 )
                                    doSdkActive_2();
                            }
                        }.start();


                    }
                }
            });


        }
    }

    /**
*发送激活请求
*
* */
    final void doSendRequest_active() {

        // Device-endpoint activation: posts brand, model, OS and identifiers to /api/device under
        // SdkServer.BASE_URL rather than SdkUrls.BASE_URL.
        OnlineGameParams meltavioParams =new OnlineGameParams(activity);
        meltavioParams.add("brand", AppUtil_OuterAccess.getBrand());// 设备品牌
        meltavioParams.add("model", AppUtil_OuterAccess.getModel());
        meltavioParams.add("os", "android");
        meltavioParams.add("version", AppUtil_OuterAccess.getSysversion() + "");
        meltavioParams.add("imei", AppUtil_OuterAccess.getIMEI(activity));
        meltavioParams.add("imsi", AppUtil_OuterAccess.getIMSI(activity));
        HttpClient.getInstance().post(SdkServer.BASE_URL+"/api/device", meltavioParams,
                new com.meltavio.sdk.library.h.RequestCallBack() {
            // Any reply resets the shared retry counter. A reply that fails to parse is only
            // printed and is not retried.
            public void onFinish(String result) {
                repeatNum = 0;
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    LogUtil.i(TAG, "激活成功" + jsonObj.toString());
                    if (jsonObj.getInt("code") == 1) {
                        jsonObj.getJSONObject("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable throwable, String strMsg) {
                LogUtil.i(TAG, "激活失败");
                // Retries with the same RetryDelay schedule and eight-resend bound as the other
                // activation path, and shares repeatNum with it.
                new Thread(){
                    public void run() {
                        try {
                            repeatNum++;
                            Thread.sleep(RetryDelay.of(repeatNum));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if( repeatNum <= 8 )
                            doSendRequest_active();
                    }
                }.start();

            }

        });
    }

	/**
	 * 发送ingame请求
	 * **/
	final void ingame() {
		// Device-api games hand the check to InGame.request. The flag changes below belong only to
		// the HTTP branch.
		if (AppUtil.getUseDeviceApi(activity) == 1) {// sdk监测使用接口使用
			doSendRequest_ingame();
		}else{
			// Marks the check as pending. gameLogin's loop keeps waiting while the flag is 0.
			StatusFlagUtil.getInstance().setFlagIngame(0);
			AppUtil_OuterAccess.writeLog2File("other sdk  ingame",0);
			RequestParams params = new RequestParams();
			params.put("appid", AppUtil_OuterAccess.getHmAppid(activity));
			params.put("deviceId", AppUtil_OuterAccess.getDeviceId(activity));
			params.put("channelId", AppUtil_OuterAccess.getChannelId(activity)); // 渠道ID
			params.put("sversion", AppUtil_OuterAccess.getSdkVersion(activity)); // sdk版本
			params.put("integrateWx", AppUtil_OuterAccess.getIsUseWxSdk(activity));
			params.put("pver", AppUtil.getVersionCode(activity) + "");

            MultiLogUtil.i(TAG, "----------ingame------------");
            // Timeout: if no response has changed the flag within 10 seconds, it becomes -1, so
            // gameLogin stops waiting and shows the failure tip. A reply arriving later can still
            // set it to 1, but a login that has already read -1 does not see that.
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(10000);
                        if (StatusFlagUtil.getInstance().getFlagIngame() == 0) {
                            StatusFlagUtil.getInstance().setFlagIngame(-1);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
			// new Handler() uses the calling thread's Looper, so ingame() has to be called from a
			// Looper thread such as the UI thread. The reply and all the flag changes below run on
			// that thread.
			AppUtil_OuterAccess.doAppHttpClientPost(
					SdkUrls.BASE_URL + "/api/ingame", params,
					new Handler() {

						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							if (msg.what == 1) {
								try {
									JSONObject jsonObj = new JSONObject(msg.obj.toString());
									int state = jsonObj.getInt("state");
									AppUtil_OuterAccess.writeLog2File("other sdk  ingame  state ="+state,0);
									// state 1 sets the flag to 1 and reads optional version and
									// switch data. State 0, any other state, a parse error and a
									// network failure all set it to -1.
									if(state == 1){
										StatusFlagUtil.getInstance().setFlagIngame(1);
										JSONObject jsonData = jsonObj.getJSONObject("data");
										LogUtil.i(TAG, "ingame:" + jsonData.toString());
										if (jsonData.has("vinfo")) {
											JSONObject jsonVinfo = jsonData.getJSONObject("vinfo");
											LogUtil.i(TAG, "handleMessage:1 vinfo="+jsonVinfo.toString() );
											int lastVer = jsonVinfo.optInt("lastVer", 0);
											AppUtil_OuterAccess.writeLog2File("other sdk  ingame  lastVer ="+lastVer,0);
											// The update check runs only when lastVer is positive
											// and downUrl is non-empty. forcedUpdate, downUrl and
											// verName must all be present: if one is missing the
											// getter throws, and the catch sets the flag to -1
											// even though it was just set to 1.
											if (lastVer > 0) {
												int updateForce = jsonVinfo.getInt("forcedUpdate");
												String lastLoad = jsonVinfo.getString("downUrl");
												String verName = jsonVinfo.getString("verName");
												LogUtil.i(TAG, "handleMessage:2 vinfo="+jsonVinfo.toString() );
												if (!TextUtils.isEmpty(lastLoad)) {
													AppUpdate mAppUpdate = new AppUpdate(
															activity);
													mAppUpdate.checkUpdate(lastVer,
															updateForce,
															lastLoad, verName
													);
												}
											}
										}

										if (jsonData.has("simple_switch")) {
											JSONObject simple_switch = jsonData. getJSONObject("simple_switch");
											// log_switch defaults to 0 when the key is absent.
											int log_switch = simple_switch.optInt("log_switch", 0);
											AppUtil.setLogSwitch(activity, log_switch);
										}
									}
									else if(state == 0)
									{
										LogUtil.i(TAG,"INGAME_URL:state == 0: inGameFail");

										StatusFlagUtil.getInstance().setFlagIngame(-1);
									}
								    else
									{
										StatusFlagUtil.getInstance().setFlagIngame(-1);
									}
								} catch (Exception e) {
									StatusFlagUtil.getInstance().setFlagIngame(-1);
									e.printStackTrace();
									LogUtil.i(TAG,"INGAME_URL:Exception： inGameFail" );
									AppUtil_OuterAccess.writeLog2File("other sdk  ingame  Exception",0);
								}
							} else {

								StatusFlagUtil.getInstance().setFlagIngame(-1);
								MultiLogUtil.i(TAG, "handleMessage: 采集失败");
								AppUtil_OuterAccess.writeLog2File("msg.what == 0  网络异常",0);

							}
							
							
						}
					});
		}
	}

    private void doSendRequest_ingame(){
        com.meltavio.sdk.library.onlinegame.a.InGame.request(activity);
    }

	@Override
	public void showExitDialog(final Activity activity,
			final SdkResultCallBack back) {
		MultiLogUtil.i(TAG,
				"------------showExitDialog called.--------------");
		if (sdkapi != null) {
			activity.runOnUiThread(new Runnable() {	
				@Override
				public void run() {
					sdkapi.showExitDialog(activity, new SdkResultCallBack() {													
					@Override
						public void onSuccess(Bundle bundle) {
							// An exit confirmed by the channel marks the user as logged out, so a
							// later gamePay with noLogin 0 logs in first.
							com.meltavio.sdk.library.d.LoginState.setLogin(false);
							back.onSuccess(bundle);
						}
						
						@Override
						public void onFailture(int error, String msg) {
							back.onFailture(error, msg);
						}
					});	
				}
			});
		}
	}

	@Override
	public void changeAcount(final Activity activity, final SdkResultCallBack back) {
		MultiLogUtil.i(TAG, "------------changeAcount called.--------------");
		if (sdkapi != null) {
			// ChangeAccountTask calls sdkapi.changeAccount on the UI thread with a
			// ChangeAccountCallBack.
			activity.runOnUiThread(new ChangeAccountTask(this, activity, back));
		}
	}

	@Override
	public void goToMarket(Activity activity, String gameId,final SdkResultCallBack back) {
		// Goes to the base SdkHandler, not to the channel. Failures are reported with error code 0
		// in place of the original code, and success gives the game an empty Bundle instead of the
		// one received.
		com.meltavio.sdk.library.app.SdkHandler.getInstance().goToMarket(activity, gameId,new com.meltavio.sdk.library.app.SdkResultCallBack() {

			@Override
			public void onFailture(int error, String msg) {
				back.onFailture(0, msg);
			}

			@Override
			public void onSuccess(Bundle bundle) {
				back.onSuccess(new Bundle());
			}
		});
	}

	@Override
	public void goToForum(Activity activity,  HashMap<String, String> map,SdkResultCallBack back) {
		// Passed to the channel without a null check on sdkapi.
		sdkapi.goToForum(activity, map, back);
	}

	@Override
	public SdkKefuHandler getSdkKefuInstance() {
		// The Kefu and voice handlers both come from the base SdkHandler singleton, not from the
		// channel.
		return com.meltavio.sdk.library.app.SdkHandler.getInstance().getSdkKefuInstance();
	}

	@Override
	public SdkVoiceHandler getSdkVoiceInstance() {
		return com.meltavio.sdk.library.app.SdkHandler.getInstance().getSdkVoiceInstance();
	}


}
