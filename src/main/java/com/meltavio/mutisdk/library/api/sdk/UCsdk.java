/*
 * Adapts the UC game SDK to the MultiSdkInterface contract. The constructor reads
 * config/SDK2.properties and registers an event receiver with UCGameSdk, after which gameInit,
 * gameLogin, changeAccount, showExitDialog and gamePay start asynchronous UC operations whose
 * outcomes arrive at that receiver. Each entry method stores the game's callback in a field that
 * the matching receiver handler reads later, so results reach whichever caller registered most
 * recently. A login sid is posted to receiverHandler, verified by the /api/check/user server call,
 * and returned as appid, token and userid. Payment first requests an order from /api/pay/order,
 * then hands the server's answer either to UCGameSdk.pay or to the meltavio SdkInit payment.
 */
package com.meltavio.mutisdk.library.api.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.dataeye.tracking.sdk.trackingAPI.DCTrackingAgent;
import com.dataeye.tracking.sdk.trackingAPI.DCTrackingPoint;
import com.meltavio.mutisdk.library.api.MultiSdkInterface;
import com.meltavio.mutisdk.library.game.SdkResultCallBack;
import com.meltavio.mutisdk.library.game.SdkUrls;
import com.meltavio.mutisdk.library.utils.MultiLogUtil;
import com.meltavio.sdk.library.app.SdkInit;
import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.kefu.SdkKefuHandler;
import com.meltavio.sdk.library.utils.AppUtil_OuterAccess;
import com.meltavio.sdk.library.voice.SdkVoiceHandler;

import java.util.HashMap;
import java.util.Properties;

import org.json.JSONObject;

/**
 * One instance stays bound to initActivity: initData, doLoginSuccess, submitRoleInfo and the
 * pay-status callbacks all use it, while gameLogin and gamePay work with the activity passed to
 * them.
 */
public class UCsdk implements MultiSdkInterface {
	private static final String TAG = "HandMutilSDK";
	private static final boolean SUBMIT_ROLEINFO_OPEN = false;// 提交角色信息开关
	/**
	 * Set by gameInit when the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT; the lifecycle
	 * hooks then only log, and onDestroy returns early so the receiver is not unregistered.
	 */
	public boolean mRepeatCreate = false;
	/**
	 * Cleared when a non-null sid arrives and set back to true by changeAccount and
	 * showExitDialog; in this class it is only written to the log.
	 */
	private boolean isLogin = true;
	private Activity loginActivity;
	private Properties readPropertites;
	/**
	 * Filled by initData; when the properties file cannot be read they all stay null, and a
	 * missing key yields "none", so gameInit's Integer.parseInt(gameid) throws
	 * NumberFormatException in both cases.
	 */
	private String ucdebug, gameid, cpid, serverid;
	/**
	 * cpOrderId from the latest successful /api/pay/order response; the event 8 handler reads it
	 * to query the order status, and each new gamePay overwrites it.
	 */
	private String changeId;
	private Activity initActivity;
	/**
	 * Each callback is stored by its entry method and read later by a receiver handler or an HTTP
	 * handler, so a second call replaces the first caller's callback before the earlier result
	 * arrives.
	 */
	private SdkResultCallBack gameInitCallback, gameExitCallback,
			gameLoginCallback, gameChangeAccountCallback, gamePayCallback;

	public UCsdk(Activity initActivity) {
		MultiLogUtil.i(TAG, "-------UCsdk---------");
		this.initActivity = initActivity;
		initData();
		// The receiver field initializer has already run before this constructor body, so a
		// non-null receiver is registered ahead of gameInit and can catch the init result events.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);// 注册SDK事件监听器
	}

	/**
	 * On an unreadable file this only shows a toast; the string fields stay null and later calls
	 * proceed with them.
	 */
	private void initData() {
		Properties readPropertites = AppUtil_OuterAccess.readPropertites(initActivity,
				"config/SDK2.properties");

		if (readPropertites == null) {
			Toast.makeText(initActivity, "配置文件有误，请重进游戏", Toast.LENGTH_LONG)
					.show();
		} else {
			ucdebug = readPropertites.getProperty("ucdebug", "none");
			gameid = AppUtil_OuterAccess.getZipString2Json(readPropertites
					.getProperty("gameid", "none"));
			cpid = AppUtil_OuterAccess.getZipString2Json(readPropertites
					.getProperty("cpid", "none"));
			serverid = readPropertites.getProperty("serverid", "none");
		}
	}

	@Override
	public void gameInit(SdkResultCallBack callback) {
		MultiLogUtil.i(TAG, "-------gameInit---------");
		// A brought-to-front launch finishes the activity and returns before the callback is
		// stored, so gameInitCallback never hears a result for this call.
		if ((initActivity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.i(TAG, "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			this.mRepeatCreate = true;
			initActivity.finish();
			return;
		} else {
			// Stored before initSdk because the result comes back only through the event 1 and
			// event 2 handlers, which read this field.
			gameInitCallback = callback;
			// 设定SDK主参数，游戏ID即UC开放平台中的游戏编号
			Intent in = initActivity.getIntent();
			// Passes the launch intent's data URI to the SDK as pullup_info; it is null when the
			// intent carries no data.
			String pullupInfo = in.getDataString();
			ParamInfo gameParamInfo = new ParamInfo();
			gameParamInfo.setGameId(Integer.parseInt(gameid));
			gameParamInfo.setEnableUserChange(true);
			gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
			SDKParams sdkParams = new SDKParams();
			sdkParams.put("gameParams", gameParamInfo);
			sdkParams.put("pullup_info", pullupInfo);
			// 关闭调试模式
			sdkParams.put("debugMode", false);
			MultiLogUtil.i(TAG, "===sdkParams========" + gameid);
			// Only AliLackActivityException is caught, and it is just printed, so in that case the
			// game callback receives nothing.
			try {
				// 初始化SDK，异步调用，初始化结果要以回调为准，只有回调成功才能调用其他SDK接口。
				UCGameSdk.defaultSdk().initSdk(initActivity, sdkParams);

			} catch (AliLackActivityException e) {
				e.printStackTrace();
			}
		}
	}

	SDKEventReceiver receiver = new SDKEventReceiver() {
		@Subscribe(event = 1)
		private void onInitSucc() {
			if (gameInitCallback != null) {
				Bundle b = new Bundle();
				b.putString("gameInit", "初始化成功");
				gameInitCallback.onSuccess(b);
			}
			MultiLogUtil.i(TAG, "onInitSucc: ");
		}

		@Subscribe(event = 2)
		private void onInitFailed(String failMsg) {
			if (gameInitCallback != null) {
				// Init failures always use error code 0 and pass the SDK's message through
				// unchanged.
				gameInitCallback.onFailture(0,
						failMsg);
			}
			MultiLogUtil.i(TAG, "onInitFailed: ");
		}

		@Subscribe(event = 4)
		private void onLoginSucc(String sid) {
			MultiLogUtil.i(TAG, isLogin + "==onLoginSucc: " + sid);
			// A null sid is only logged; no game callback is told, so the login stays pending from
			// the game's side.
			if (sid != null) {
				isLogin = false;
				MultiLogUtil.i(TAG, "onLogin: " + isLogin);
				// The sid travels as a what=2 message so doLoginSuccess runs on the thread whose
				// Looper created receiverHandler rather than inside this event call.
				Message msg = new Message();
				msg.what = 2;
				msg.obj = sid;
				receiverHandler.sendMessage(msg); // 发消息到Handler中执行登录校验请求
			} else {
				MultiLogUtil.i(TAG, "onLogin: 请重新登录");
			}
		}

		@Subscribe(event = 5)
		private void onLoginFailed(String failMsg) {
			// Code 101 sets this SDK-side login failure apart from the code 0 failures raised by
			// the server check in doLoginSuccess; loginActivity for the trace comes from the last
			// gameLogin.
			gameLoginCallback.onFailture(101, failMsg);
			MultiLogUtil.i(TAG, "onLoginFailed: ");
			// 调用渠道登录失败统计
			channelLoginFail(loginActivity, failMsg);
		}

		@Subscribe(event = 7)
		private void onCreateOrderSucc(OrderInfo orderInfo) {
			// Logs the order only; the game is not notified here, and payment results are reported
			// by the event 8 handler.
			MultiLogUtil.i(TAG, "onCreateOrderSucc: " + changeId);
			dumpOrderInfo(orderInfo);
		}

		@Subscribe(event = 8)
		private void onPayUserExit(OrderInfo orderInfo) {
			MultiLogUtil.i(TAG, "-----------------onPayUserExit-------------");
			// Asks the server for the status of changeId; a response body exactly equal to "4"
			// reports success, and any other text, for example "4\n" or "2", reports failure with
			// 充值失败.
			String url = SdkUrls.BASE_URL + "/api/change/status";
			HttpTool.sendGetRequest(url, "changeId=" + changeId, "",
					new HttpCallback() {

						@Override
						public void onResponse(String response) {
							MultiLogUtil.i(TAG, "getPlainText : " + response);
							MultiLogUtil
									.i(TAG,
											"getPlainText----------gamePayCallback : "
													+ gamePayCallback);
							if (response.equals("4")) {

								// Both outcomes are posted through runOnUiThread on initActivity
								// so gamePayCallback runs on that activity's UI thread.
								runOnUiThread(initActivity, new Runnable() {
									@Override
									public void run() {
										gamePayCallback.onSuccess(new Bundle());
									}
								});

							} else {

								runOnUiThread(initActivity, new Runnable() {
									@Override
									public void run() {
										gamePayCallback.onFailture(0, "充值失败");
									}
								});

							}
						}
					});
			// Runs right after the status request is started, not after its response has arrived.
			dumpOrderInfo(orderInfo);// 打印订单信息
			MultiLogUtil.i(TAG, "pay exit");
		};

		@Subscribe(event = 13)
		private void onLogoutSucc() {
			// The stored token is cleared before the game is told, so requests made before the
			// next login read an empty token.
			AppUtil_OuterAccess.setToken(initActivity, "");
			if (gameChangeAccountCallback != null) {
				gameChangeAccountCallback.onSuccess(new Bundle());
			}
			MultiLogUtil.i(TAG, "onLogoutSucc: ");
		}

		@Subscribe(event = 14)
		private void onLogoutFailed() {
			MultiLogUtil.i(TAG, "onLogoutFailed: ");
			if (gameChangeAccountCallback != null) {
				gameChangeAccountCallback.onFailture(0,
						"切换账号失败");
			}
		}

		@Subscribe(event = 15)
		private void onExit(String msg) {
			if (gameExitCallback != null) {
				Bundle b = new Bundle();
				b.putString("gameExit", msg);
				gameExitCallback.onSuccess(b);
			}
			MultiLogUtil.i(TAG, "onExitSUCC: ");

		}

		@Subscribe(event = 16)
		private void onExitCanceled(String msg) {
			if (gameExitCallback != null) {
				gameExitCallback.onFailture(0, "继续游戏");
			}
			MultiLogUtil.i(TAG, "onExitCanceled: ");
		}
	};

	/**
	 * Acts only on what == 2, the message type posted by the event 4 handler; any other message is
	 * ignored.
	 */
	Handler receiverHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				String sid = (String) msg.obj;
				doLoginSuccess(sid);
			}

		}

	};

	/**
	 * Only logs; the callback is not stored, so account switches are reported solely through the
	 * callback given to changeAccount.
	 */
	@Override
	public void setSwitchAccountListener(Activity activity,
			SdkResultCallBack callback) {
		MultiLogUtil.i(TAG, "-------setSwitchAccountListener---------");

	}

	@Override
	public void gameLogin(Activity activity, int selectType,
			SdkResultCallBack callback) {
		MultiLogUtil.i(TAG, "-------gameLogin---------" + callback);
		// Both are stored before login starts because the event 5 handler and doLoginSuccess read
		// them; if login throws, the exception is only printed and no callback fires.
		gameLoginCallback = callback;
		loginActivity = activity;
		// 调起登录界面
		try {
			UCGameSdk.defaultSdk().login(activity, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void gamePay(Activity activity, String goodsId, String goodName,
			double money, String object, String sid,
			String sname, int payType, int noLogin,
			final SdkResultCallBack callback) {
		MultiLogUtil.i(TAG, "-------gamePay---------");
		// A null activity fails at once with code 0, before gamePayCallback is replaced, so any
		// earlier payment keeps its callback.
		if (activity == null) {
			callback.onFailture(0, "上下文不能为空");
			return;
		}
		gamePayCallback = callback;
		final Activity tempActivity = activity;
		RequestParams params = new RequestParams();
		params.put("appid", AppUtil_OuterAccess.getHmAppid(tempActivity));
		// Uses Double's string form, so a money of 6 is sent as "6.0" and 0.01 as "0.01".
		params.put("money", money + "");
		params.put("token", AppUtil_OuterAccess.getToken(tempActivity));
		params.put("object", object);
		params.put("sid", sid);
		// The sign is the Md5 of appKey + "_" + token, with the token read from the same storage
		// that doLoginSuccess writes after a login.
		params.put(
				"sign",
				AppUtil_OuterAccess.Md5(AppUtil_OuterAccess
						.getHmAppKey(tempActivity)
						+ "_"
						+ AppUtil_OuterAccess.getToken(tempActivity)));
		// nologin is always sent as "0". The noLogin argument reaches only SdkInit.gamePay on the
		// meltavio path.
		params.put("nologin", "0");
		params.put("channelid", AppUtil_OuterAccess.getChannelId(tempActivity));

		// If any put fails, the partly filled object is still sent as customStr.
		JSONObject dataeyeJson = new JSONObject();
		try {
			dataeyeJson.put("de_app_id",
					AppUtil_OuterAccess.getDataeyeId(tempActivity));
			dataeyeJson.put("device_type", 0);
			dataeyeJson.put("de_uid", DCTrackingAgent.getUID(tempActivity));
		} catch (Exception e) {
			MultiLogUtil.i(TAG, "Dataeye参数拼接错误");
		}
		params.put("customStr", dataeyeJson.toString());
		// aversion is left out of the request when the package lookup fails.
		int verCode;
		try {
			verCode = tempActivity.getPackageManager().getPackageInfo(
					tempActivity.getPackageName(), 0).versionCode;
			params.put("aversion", verCode + "");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		params.put("ptype", payType + "");
		MultiLogUtil.i(TAG, "预支付的请求参数===" + params.toString());
		// The handler sorts replies by msg.what: -1 fails with code 201 through the callback
		// parameter, 1 is parsed as JSON, and any other value fails with 预支付失败 through
		// gamePayCallback.
		AppUtil_OuterAccess.doAppHttpClientPost(SdkUrls.BASE_URL
				+ "/api/pay/order", params, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == -1) {
					MultiLogUtil.i(TAG, "dispatchMessage: 网络错误，请稍后重试");
					callback.onFailture(201,
							"网络错误, 请稍后重试");
				} else if (msg.what == 1) {
					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						MultiLogUtil.i(TAG,
								"dispatchMessage: " + msg.obj.toString());
						int state = jsonObj.getInt("state");
						// Only state 1 and state 0 are handled; a reply with, for example, state 2
						// produces no callback at all.
						if (state == 1) {
							JSONObject data = jsonObj.getJSONObject("data");
							// Stored before the payment branch so the event 8 handler can query
							// this order once the UC pay screen is left.
							changeId = data.getString("cpOrderId");
							// 渠道支付 或者 handmobi支付
							int _payType = Integer.parseInt(data
									.getString("payType"));
							// A payType of 0 sends the server-signed fields to UCGameSdk.pay
							// unchanged; any other number goes to the meltavio SdkInit payment. A
							// non-numeric payType throws and is reported as 预支付失败.
							if (_payType == 0) {
								MultiLogUtil.i(TAG, "gamePay: 调用UCsdk支付");
								// A missing key in data makes getString throw JSONException, which
								// the outer catch reports as 预支付失败 before UCGameSdk.pay is ever
								// called.
								SDKParams sdkParams = new SDKParams();
								sdkParams.put("callbackInfo",
										data.getString("callbackInfo"));
								sdkParams.put("notifyUrl",
										data.getString("notifyUrl"));
								sdkParams.put("amount",
										data.getString("amount"));
								sdkParams.put("cpOrderId",
										changeId);
								sdkParams.put("accountId",
										data.getString("accountId"));
								sdkParams
										.put("signType",
												data.getString("signType"));
								sdkParams
										.put("sign", data
												.getString("sign"));
								MultiLogUtil.i(TAG,
										"handleMessage: "
												+ sdkParams.toString());
								// Only a throw from pay is reported here, as 支付出错; otherwise the
								// outcome arrives through the event 8 handler.
								try {
									UCGameSdk.defaultSdk().pay(tempActivity,
											sdkParams);
								} catch (Exception e) {
									e.printStackTrace();
									if (gamePayCallback != null) {
										gamePayCallback.onFailture(0, "支付出错");
									}
								}

							} else {
								MultiLogUtil.i(TAG, "gamePay: 调用handmobisdk支付"
										+ _payType);

								// A new SdkInit is built for each payment; goodsId and payType are
								// not passed on to it.
								SdkInit init = new SdkInit(tempActivity);
								AppUtil_OuterAccess.setToken(tempActivity,
										AppUtil_OuterAccess
												.getToken(tempActivity));
								AppUtil_OuterAccess.setHmAppid(tempActivity,
										AppUtil_OuterAccess
												.getHmAppid(tempActivity));
								init.gamePay(
										tempActivity,
										goodName,
										money,
										object,
										sid,
										sname,
										noLogin,
										new com.meltavio.sdk.library.app.SdkResultCallBack() {

											// The bridge forwards the success Bundle unchanged
											// and, on failure, keeps the message but replaces the
											// error code with 0.
											@Override
											public void onSuccess(Bundle value) {
												MultiLogUtil.i(TAG,
														"gamePay: 调用handmobisdk支付成功");
												if (gamePayCallback != null) {
													gamePayCallback
															.onSuccess(value);
												}
											}

											@Override
											public void onFailture(
													int errorCode,
													String errorMsg) {
												MultiLogUtil.i(TAG,
														"gamePay: 调用handmobisdk失败");
												if (gamePayCallback != null) {
													gamePayCallback.onFailture(
															0, errorMsg);
												}
											}
										});
							}
						} else if (state == 0) {
							MultiLogUtil.i(TAG, "handleMessage: state == 0");
							if (gamePayCallback != null) {
								gamePayCallback.onFailture(0, "预支付失败");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (gamePayCallback != null) {
							gamePayCallback.onFailture(0, "预支付失败");
						}
					}

				} else {
					if (gamePayCallback != null) {
						gamePayCallback.onFailture(0, "预支付失败");
					}
				}
			}
		});

	}

	/**
	 * Only logs; the callback is never invoked.
	 */
	public void gameBuyGoods(String zoneId, int totalPrice, double totalMoney,
			String goodsId, String goodsName, int goodsNumber, String object,
			SdkResultCallBack callback) {
		MultiLogUtil.i(TAG, "-------gameBuyGoods---------");

	}

	@Override
	public void changeAccount(Activity activity, SdkResultCallBack callback) {
		MultiLogUtil.i(TAG, "-------changeAccount---------");
		gameChangeAccountCallback = callback;
		// Logout is asynchronous; its result reaches gameChangeAccountCallback through the event
		// 13 and event 14 handlers, and a successful logout also clears the stored token.
		isLogin = true;
		try {
			UCGameSdk.defaultSdk().logout(activity, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setBackToGameLoginListener(Activity activity,
			SdkResultCallBack callback) {
		MultiLogUtil.i(TAG, "-------setBackToGameLoginListener---------");

	}

	@Override
	public void showExitDialog(Activity activity, SdkResultCallBack callback) {
		MultiLogUtil.i(TAG, "-------showExitDialog---------");
		isLogin = true;
		// Stored before exit is called so the event 15 and event 16 handlers can report the
		// player's choice; any exception from exit is only printed.
		gameExitCallback = callback;
		// 游戏退出界面
		try {
			UCGameSdk.defaultSdk().exit(activity, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart(Activity activity) {
		MultiLogUtil.i(TAG, "-------onStart---------");
		if (mRepeatCreate) {
			Log.i(TAG, "onStart is repeat activity!");
		}
	}

	@Override
	public void onRestart(Activity activity) {
		MultiLogUtil.i(TAG, "-------onRestart---------");
		if (mRepeatCreate) {
			Log.i(TAG, "onRestart is repeat activity!");
		}
	}

	@Override
	public void onResume(Activity activity) {
		MultiLogUtil.i(TAG, "-------onResume---------");

		if (mRepeatCreate) {
			Log.i("onResume", "is repeat activity!");
		}
	}

	@Override
	public void onPause(Activity activity) {
		MultiLogUtil.i(TAG, "-------onPause---------");
		if (mRepeatCreate) {
			Log.i(TAG, "AppActivity:onPause is repeat activity!");
		}
	}

	@Override
	public void onStop(Activity activity) {
		MultiLogUtil.i(TAG, "-------onStop---------");
		if (mRepeatCreate) {
			Log.i(TAG, "onStop is repeat activity!");
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		MultiLogUtil.i(TAG, "-------onDestroy---------");
		if (mRepeatCreate) {
			Log.i(TAG, "onDestroy is repeat activity!");
			return;
		}

		// The receiver is unregistered and then dropped, so UC events that arrive after this point
		// no longer reach the game callbacks.
		UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
		receiver = null;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		MultiLogUtil.i(TAG, "-------onActivityResult---------");
		if (mRepeatCreate) {
			Log.i(TAG, "onActivityResult is repeat activity!");
		}
	}

	@Override
	public void submitRoleInfo(String roleId, String roleName, long roleLevel,
			long roleCTime, String serverId, String severceName) {
		MultiLogUtil.i(TAG, "--------submitRoleInfo--------------");
		SDKParams sdkParams = new SDKParams();
		// 角色ID
		sdkParams.put("roleId", roleId);
		// 角色名称
		sdkParams.put("roleName", roleName);
		// 角色等级
		sdkParams.put("roleLevel", roleLevel);
		// 角色创建时间
		sdkParams.put("roleCTime", roleCTime);
		// 游戏区服ID
		sdkParams.put("zoneId", serverId);
		// 游戏区服名称
		sdkParams.put("zoneName", severceName);
		try {
			UCGameSdk.defaultSdk().submitRoleData(initActivity, sdkParams);
		} catch (AliNotInitException e) {
			e.printStackTrace();
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
		MultiLogUtil.i(TAG, "-------onNewIntent---------");
		if (mRepeatCreate) {
			Log.i(TAG, "onNewIntent is repeat activity!");
		}
	}

	/**
	 * Verifies the UC sid with the server and, on success, stores the returned token and hands
	 * appid, token, userid and username to gameLoginCallback.
	 */
	private void doLoginSuccess(final String sid) {
		RequestParams params = new RequestParams();
		params.put("appid", AppUtil_OuterAccess.getHmAppid(initActivity));
		params.put("channelid", AppUtil_OuterAccess.getChannelId(initActivity));
		params.put("deviceid", AppUtil_OuterAccess.getDeviceId(initActivity));
		params.put("sid", sid);
		// String concatenation turns a null ucdebug into the text "null" when the properties file
		// could not be read.
		params.put("debugmode", ucdebug + "");

		MultiLogUtil.i(TAG, "uc登陆成功sid: " + sid);
		MultiLogUtil.i(TAG, "doLoginSuccess: " + ucdebug);

		AppUtil_OuterAccess.doAppHttpClientPost(SdkUrls.BASE_URL
				+ "/api/check/user", params, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// -1 and any what other than 1 end in a code 0 failure; only what == 1 is parsed.
				if (msg.what == -1) {
					MultiLogUtil.i(TAG, "交互认证出错 -1");
					gameLoginCallback.onFailture(0, "交互认证出错");
				} else if (msg.what == 1) {
					try {
						JSONObject jsonObj = new JSONObject(msg.obj.toString());
						MultiLogUtil.i(TAG,
								"dispatchMessage: " + msg.obj.toString());
						int state = jsonObj.getInt("state");
						if (state == 1) {
							// 保存服务端返回的token
							JSONObject data = jsonObj.getJSONObject("data");
							final String token = data.getString("token");
							// Saved before the callback fires so gamePay's token and sign fields
							// already use it.
							AppUtil_OuterAccess.setToken(initActivity, token);

							final String uid = data.getString("userid");
							String hmAppid = data.getString("appid");
							MultiLogUtil.i(TAG, "uc登陆成功userId: " + uid);

							final Bundle bundle = new Bundle();
							bundle.putString("appid", hmAppid);// 登录成功将appid
																// userid
																// token返回给游戏开发商
							bundle.putString("token", token);
							bundle.putString("userid", uid);
							// The username comes from getYsdkUserNickName, not from the server
							// response.
							bundle.putString("username",
                                    AppUtil_OuterAccess.getYsdkUserNickName(initActivity));
							// A hasRegistered of 0 records account creation and then a login, 1
							// records only a login, and any other number records neither while the
							// login still succeeds; non-numeric text throws and ends as 交互登录失败.
							if (Integer.parseInt(data.getString("hasRegistered")) == 0)// hasRegistered:0为首次注册，1为登录
							{
								DCTrackingPoint.createAccount(uid);
								DCTrackingPoint.login(uid);
							} else if (Integer.parseInt(data
									.getString("hasRegistered")) == 1) {
								DCTrackingPoint.login(uid);
							}
							MultiLogUtil.i(TAG, "gameLoginCallback============"
									+ gameLoginCallback);
							if (gameLoginCallback != null) {
								gameLoginCallback.onSuccess(bundle);
							} else {
								gameLoginCallback.onFailture(0, "网络出现异常，重新登录");
							}
						} else if (state == 0) {
							// With state 0 the server's msg text is passed to the game as the
							// failure message.
							MultiLogUtil.i(TAG, jsonObj.getString("msg"));
							gameLoginCallback.onFailture(0,
									jsonObj.getString("msg"));
						}

					} catch (Exception e) {
						e.printStackTrace();
						MultiLogUtil.i(TAG, "交互登录失败e");
						gameLoginCallback.onFailture(0, "交互登录失败");
					}
				} else {
					MultiLogUtil.i(TAG, "交互登录失败");
					gameLoginCallback.onFailture(0, "交互登录失败");
				}
			}
		});
	}

	/**
	 * The fields are joined with no separator, giving text such as
	 * 'orderId':'A1''orderAmount':'6'; a null order logs nothing.
	 */
	private void dumpOrderInfo(OrderInfo orderInfo) {
		if (null != orderInfo) {
			StringBuilder orderBuilder = new StringBuilder();
			orderBuilder.append(String.format("'orderId':'%s'",
					orderInfo.getOrderId()));
			orderBuilder.append(String.format("'orderAmount':'%s'",
					orderInfo.getOrderAmount()));
			orderBuilder.append(String.format("'payWay':'%s'",
					orderInfo.getPayWay()));
			orderBuilder.append(String.format("'payWayName':'%s'",
					orderInfo.getPayWayName()));
			MultiLogUtil.i(TAG, "callback orderInfo = " + orderBuilder);
		}
	}

	@Override
	public void submitRoleInfo(HashMap hashMap) {
		MultiLogUtil.i(TAG,
				"--------submitRoleInfo----hashMap----------"
						+ hashMap.toString());
		SDKParams sdkParams = new SDKParams();
		// 角色ID
		sdkParams.put("roleId", hashMap
				.containsKey("roleId") ? ("" + hashMap
				.get("roleId")) : "");
		// 角色名称
		sdkParams.put("roleName", hashMap
				.containsKey("roleName") ? ("" + hashMap
				.get("roleName")) : "");
		// 角色等级
		sdkParams.put("roleLevel", hashMap
				.containsKey("roleLevel") ? Long.parseLong(""
				+ hashMap.get("roleLevel")) : -1);
		// 角色创建时间
		sdkParams.put("roleCTime", hashMap
				.containsKey("roleCTime") ? Long
				.parseLong("" + hashMap.get("roleCTime"))
				: -1);
		// 游戏区服ID及名称
		sdkParams.put("zoneId", hashMap
				.containsKey("zoneId") ? ("" + hashMap
				.get("zoneId")) : "");
		sdkParams.put("zoneName", hashMap
				.containsKey("zoneName") ? ("" + hashMap
				.get("zoneName")) : "");
		MultiLogUtil.i(TAG,
				"--------submitRoleInfo--SDKParams------------"
						+ sdkParams.toString());
		try {
			UCGameSdk.defaultSdk().submitRoleData(initActivity, sdkParams);
		} catch (AliNotInitException e) {
			e.printStackTrace();
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the activity stored by the last gameLogin; it is null if gameLogin has never run.
	 */
	private void channelLoginFail(Activity tempActivity, String loginFailMsg) {
		// 调用渠道登录失败统计
		AppUtil_OuterAccess.getHmLoginTrace().onAfter(tempActivity,
				loginFailMsg);
	}
	/**
	 * Any exception from posting, such as a null activity, is printed and the runnable is dropped,
	 * so the pay callback is then never called.
	 */
	private void runOnUiThread(final Activity activity, final Runnable runnable) {
        try {
            activity.runOnUiThread(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Does nothing; the callback is never invoked.
	 */
	@Override
	public void gameShare(int isShareBySdk, int shareTarget, int shareType,
			Activity activity, String title, String text, String url,
			String filename, String filepath, SdkResultCallBack callback) {

	}

	/**
	 * Does nothing; the callback is never invoked.
	 */
	@Override
	public void goToForum(Activity activity, HashMap<String, String> data,
			SdkResultCallBack callback) {

	}

	@Override
	public SdkKefuHandler getSdkKefuInstance() {
		 // This adapter supplies no customer-service handler, so callers receive null.
		 return null;
	}


	@Override
	public SdkVoiceHandler getSdkVoiceInstance() {
		// This adapter supplies no voice handler, so callers receive null.
		return null;
	}

	
}
