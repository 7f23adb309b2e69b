/*
 * Connects a MainActivity-hosted game to OneSDKManagerAPI and RITAIPWRDPlatform. The game calls
 * the public methods, several of which post their SDK work to the UI thread. Results return as
 * strings through mContext.UnitySendMessage. bSDKInitSuccess is set only by the init callback, and
 * many actions return early, or report false or 0, until InitSdk has succeeded. The login and
 * logout callbacks registered once in InitSdk answer every later Login and Logout. onCreate sets
 * up the singleton that the other methods reach through getOneSDKAPI.
 */
package com.tortatix.oversea.onesdk.demo;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SinglePermissionManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.tortatix.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AgentOverSea {

	private static final String TAG = "demo_android_log";

	private static final String RESULT_SUCCESS = "success";
	private static final String RESULT_FAILED = "failed";
	/**
	 * Target object and method for login, logout, user-info and back-key messages; init status
	 * goes instead to the OnSDKInit method of UNITY_PLAYER_NAME.
	 */
	private static final String UNITY_OBJ_NAME = "OneSDKListener";
	private static final String UNITY_CALL_BACK = "SDKCallbackUnity";
	private static final String UNITY_PLAYER_NAME = "CGAndroid";
	private static final String COMMON_APPKEY = "YOUR_APP_KEY";
	private static final int COMMON_APPID = 1010;

	/**
	 * Each login success raises it and each logout success lowers it, so it holds the net
	 * successful logins in this process; GetLoginCount reads it.
	 */
	private int loginCount = 0;
	/**
	 * Set only by onInitSucceed and never cleared in this class; the guards below return early or
	 * report false or 0 while it is false.
	 */
	private boolean bSDKInitSuccess = false;
	private MainActivity mContext = null;

	public AgentOverSea(MainActivity activity) {
		mContext = activity;
	}

	public void onCreate(Bundle savedInstanceState) 
	{
		// Sets up the OneSDKManagerAPI singleton that every later call reaches through
		// getOneSDKAPI; debug is turned off here and turned back on by InitSdk.
		OneSDKManagerAPI.INSTANCE.initOneSDKAPI(mContext);
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSetDebug(false);
		initPermission();
	}
	
	private void initPermission() {
	}

	//初始化SDK
	public void InitSdk()
	{
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSetDebug(true);
		// One call registers the init, login and logout callbacks; the login and logout ones stay
		// in place and answer every later Login and Logout.
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkInit(COMMON_APPID, COMMON_APPKEY, new IOneSDKAPICallback.IInitCallback() {
			@Override
			public void onInitSucceed() {
				// Unblocks all guarded methods; OnSDKInit is sent now and sent again by
				// UnityInitFinished if the listener becomes ready later.
				bSDKInitSuccess = true;

				mContext.LogPhone("SDK 初始化成功");
				mContext.LogEventOnlyName("SDKInitSuccess",1);
				mContext.UnitySendMessage(UNITY_PLAYER_NAME, "OnSDKInit", RESULT_SUCCESS);
			}
			@Override
			public void onInitFailed(String reason) {
				mContext.LogPhone("SDK 初始化失敗");
				// Each failure starts a new Timer that calls InitSdk again after 1000 ms on the
				// timer thread, so init retries about once a second until it succeeds.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					public void run() {
						InitSdk();
						} }, 1000);
			}
		} ,new IOneSDKAPICallback.ILoginCallback() {
			@Override
			public void onLoginSucceed(String userId, String token) {
				++ loginCount;
				String loginResultMsg;

				mContext.LogPhone("OneSDK : onLoginSucceed success");
				// Runs before login_result is sent, so the listener receives userinfo_result
				// first.
				SyncPhoneInfoToUnity();

				mContext.LogPhone("userId = " + userId);
				// For userId 42 and token abc the listener gets
				// login_result:userId=42,token=abc,password=,msg=success,logintype=3.
				loginResultMsg = "userId="+userId+",token="+token+",password=,msg="+RESULT_SUCCESS+",logintype=3";
				mContext.UnitySendMessage(UNITY_OBJ_NAME, UNITY_CALL_BACK, "login_result:"+loginResultMsg);

			}

			@Override
			public void onLoginFailed(String error) {
				mContext.LogPhone("OneSDK : onLoginFailed failed");

				mContext.UnitySendMessage(UNITY_OBJ_NAME, UNITY_CALL_BACK, "login_result:msg="+RESULT_FAILED);
			}

			@Override
			public void onLoginCancelled() {
				mContext.LogPhone("OneSDK : onLoginCancelled failed");
				mContext.UnitySendMessage(UNITY_OBJ_NAME, UNITY_CALL_BACK, "login_cancel");
			}
		}, new IOneSDKAPICallback.ILogoutCallback() {
			@Override
			public void onLogoutSucceed() {
				// Undoes one increment made by onLoginSucceed.
				--loginCount;

				mContext.LogPhone("OneSDK : onLogoutSucceed success");
				mContext.UnitySendMessage(UNITY_OBJ_NAME, UNITY_CALL_BACK, "logout_result:result="+RESULT_SUCCESS);
			}

			@Override
			public void onLogoutFailed(String error) {
				mContext.LogPhone("OneSDK : onLogoutFailed failed");
				mContext.UnitySendMessage(UNITY_OBJ_NAME, UNITY_CALL_BACK, "logout_result:result="+RESULT_FAILED);
			}
		});
	}
	
	//登录
	public void Login() {
		// Before init succeeds the request is dropped with no message back; afterwards the result
		// arrives through the login callback registered in InitSdk.
		if (!bSDKInitSuccess) {
			return;
		}
		
		// Posts the request so the SDK login starts on the activity's UI thread, whatever thread
		// called Login.
		mContext.runOnUiThread(new Runnable() {
			public void run()
			{
				mContext.LogPhone("OneSDK : login() Begin!!");
				OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogin();
			}
		});
	}

	//注销
	public void Logout() {
		// Same guard and UI-thread hand-off as Login; the outcome comes back through the logout
		// callback from InitSdk.
		if (!bSDKInitSuccess) {
			return;
		}
		mContext.runOnUiThread(new Runnable() {
			public void run()
			{
				mContext.LogPhone("OneSDK : logout() Begin!!");
				OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogout();
			}
		});
	}
	
	public void ScanBusiness() {
		if (!bSDKInitSuccess) {
			return;
		}

		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
			}
		});
	}
	
	public void ScanBusinessAllPlatform(String json) 
	{
		if (!bSDKInitSuccess) {
			return;
		}
	}
	
	/**
	 * Returns false before init without asking the SDK; after init the SDK's own login state
	 * decides, not loginCount.
	 */
	public boolean IsHasLogin() 
	{
		if (!bSDKInitSuccess) {
			return false;
		}
		
		return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsHasLogin();
	}
	
	public boolean IsSDKInit() 
	{
		return bSDKInitSuccess;
	}

	/**
	 * Reports 0 before init; otherwise it reports the net count kept by the login and logout
	 * callbacks.
	 */
	public int GetLoginCount() 
	{
		if (!bSDKInitSuccess) {
			return 0;
		}
		
		return loginCount;
	}
	
	public void Exit() 
	{
		if (!bSDKInitSuccess) {
			return;
		}
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mContext.LogPhone("SDK : exit() Begin!!");

				mContext.LogPhone("SDK : 退出");
				// finish closes the activity and System.exit(0) then ends the whole process.
				mContext.finish();
				System.exit(0);	
			}
		});
	}
	
	public void UnityInitFinished() 
	{
		mContext.LogPhone("UnityInitFinished!!");
		
		// Sends OnSDKInit again if init has already succeeded; if it has not, onInitSucceed sends
		// it when init does succeed.
		if(bSDKInitSuccess) 
		{
			mContext.UnitySendMessage(UNITY_PLAYER_NAME, "OnSDKInit", RESULT_SUCCESS);
		}
	}

	public void SubmitUserInfo_LOGIN() 
	{
		if (!bSDKInitSuccess) {
			return;
		}
		
		// Submitting needs both init and an SDK login, otherwise the attempt is only logged; the
		// role data comes from MainActivity.GetUserInfo.
		if (OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsHasLogin()) {
			OneSDKUserInfo oneSDKUserInfo = mContext.GetUserInfo();
			OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSubmitEnterServerUserinfo(oneSDKUserInfo,
					new IOneSDKAPICallback.ICompleteCallback() {
						@Override
						public void onComplete() {
							mContext.LogPhone("OneSDK : SubmitUserInfo_LOGIN() Complete");
							// Push is switched on only after the enter-server submission
							// completes.
							RITAIPWRDPlatform.getInstance()
							.setPushState(mContext, true);
						}
					});
		} else {
			mContext.LogPhone("OneSDK : SubmitUserInfo_LOGIN() failed");
		}
	}
	
	public void SubmitUserInfo_CREATE_ROLE() 
	{
		if (!bSDKInitSuccess) {
			return;
		}
		
		// Same checks as SubmitUserInfo_LOGIN, but completion only logs.
		if (OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsHasLogin()) {
			OneSDKUserInfo oneSDKUserInfo = mContext.GetUserInfo();
			OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSubmitCreateRoleUserinfo(oneSDKUserInfo,
					new IOneSDKAPICallback.ICompleteCallback() {
						@Override
						public void onComplete() {
							mContext.LogPhone("OneSDK : SubmitUserInfo_CREATE_ROLE() Complete");
						}
					});
		} else {
			mContext.LogPhone("OneSDK : SubmitUserInfo_CREATE_ROLE() failed");
		}
	}

	public void SubmitUserInfo_ROLE_LEVEL_CHANGE() 
	{
		if (!bSDKInitSuccess) {
			return;
		}
		
		mContext.LogPhone("Ali SDK : SubmitUserInfo_ROLE_LEVEL_CHANGE begin");
	}
	
	public void SubmitUserInfo_ROLE_EXIT() 
	{
		if (!bSDKInitSuccess) {
			return;
		}
		mContext.LogPhone("Ali SDK : STRING_OPPORTUNITY_TYPE_EXITGAME() begin");
	}
	
	/**
	 * Runs on the UI thread and picks the payment path by serverid; every outcome is only logged,
	 * and nothing is sent back to the listener.
	 */
	public void Pay(final String orderid, final int amount, final String name, final String id, final String describe, final String jsonparam, final String extra, final String serverid, final String extraTwo, final String extraThree) 
	{
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A non-empty serverid goes through OneSDK with a full OneSDKOrderParams; an empty
				// one goes through payOrderForm with only order id, product id and amount.
				if (!serverid.equals("")) {
					OneSDKOrderParams orderParams = new OneSDKOrderParams();
					orderParams.setOrderNum(orderid);
					orderParams.setPrice(amount);
					orderParams.setProductId(id);
					orderParams.setProductName(name);
					orderParams.setProductDesc(describe);
					orderParams.setExt(jsonparam);                  /* 透传字段 */
					// serverid must be a decimal integer string: "12" becomes 12, while "s12"
					// throws NumberFormatException inside this runnable.
					orderParams.setServerId(Integer.valueOf(serverid));
					mContext.LogPhone("OneSDK : Pay() orderid="+orderid+" price="+ amount+" productid="+id +" produnctname="+ name+" productdesc="+describe+" jsonparam="+jsonparam+" serverid="+serverid);

					OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkPay(orderParams, new IOneSDKAPICallback.IPayCallback() {
						@Override
						public void onPaySucceed(String cpOrderId) {
							mContext.LogPhone("OneSDK : onPaySucceed commonOrderId = " + cpOrderId);
						}

						@Override
						public void onPayFailed(String cpOrderId, String error) {
							mContext.LogPhone("OneSDK : onPayFailed msg = " + error);
						}

						@Override
						public void onPayCancelled(String cpOrderId) {
							mContext.LogPhone("OneSDK : onPayCancelled commonOrderId = " + cpOrderId);
						}

						@Override
						public void onPayUnkown(String cpOrderId, String error) {
							mContext.LogPhone("OneSDK : commonOrderId msg = " + error);
						}
					});
				} else {

					mContext.LogPhone("OneSDK : Pay() orderid=" + orderid + " price=" + amount + " productid=" + id);
				
					// The amount is passed as text, so 600 becomes "600".
					RITAIPWRDPlatform.getInstance().payOrderForm(mContext,
							orderid, id, String.valueOf(amount),
							new ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack() {
								@Override
								public void paySuccess() {

									mContext.LogPhone("OneSDK : paySuccess ");
								}

								@Override
								public void parError() {

									mContext.LogPhone("OneSDK : parError");
								}

								@Override
								public void payCancel() {
									
									mContext.LogPhone("OneSDK : payCancel");
								}
							});
				}
			}
		});
	}
	
	
	public void LogEvent(String eventName, String jsonParams)
	{
		if (!bSDKInitSuccess) {
			return;
		}

		JSONObject json;
		// Null or empty input is parsed as "{}" and gives an empty parameter map; malformed JSON
		// makes JSON.parseObject throw out of this method.
		if (jsonParams != null && !"".equals(jsonParams)) {
			json  = JSON.parseObject(jsonParams);
		} else {
			json = JSON.parseObject("{}");
		}

		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		// Each value is stored in its string form, so {"lv":5,"vip":true} yields lv="5" and
		// vip="true".
		for (String key : json.keySet()) {
			paramMap.put(key, json.getString(key));
		}
		RITAIPWRDPlatform.getInstance().event(mContext,eventName,paramMap);
	}


	public void LogEventOnlyName(String eventName)
	{
		if (!bSDKInitSuccess) {
			return;
		}

		// Sends the event with an empty parameter map, the same result LogEvent gives for empty
		// JSON.
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		RITAIPWRDPlatform.getInstance().event(mContext,eventName,paramMap);
	}
	
	/**
	 * This method and the ones after it forward the matching Activity callback to the SDK with a
	 * completion callback that does nothing; none of them checks init.
	 */
	public void onStart()
	{
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onStart(new IOneSDKAPICallback.ICompleteCallback() {
			@Override
			public void onComplete() {
			}
		});
	}
	public void onRestart()
	{
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onRestart(new IOneSDKAPICallback.ICompleteCallback() {
			@Override
			public void onComplete() {
			}
		});
	}

	public void onResume()
	{
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onResume(new IOneSDKAPICallback.ICompleteCallback() {
			@Override
			public void onComplete() {
			}
		});

	}
	public void onPause()
	{
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onPause(new IOneSDKAPICallback.ICompleteCallback() {
			@Override
			public void onComplete() {
			}
		});
	}

	public void onStop()
	{
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onStop(new IOneSDKAPICallback.ICompleteCallback() {
			@Override
			public void onComplete() {
			}
		});
	}

	public void onDestroy()
	{
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onDestroy(new IOneSDKAPICallback.ICompleteCallback() {
			@Override
			public void onComplete() {
			}
		});
	}

	public void onConfigurationChanged(Configuration newConfig)
	{
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onConfigurationChanged(newConfig, new IOneSDKAPICallback.ICompleteCallback() {
			@Override
			public void onComplete() {
			}
		});
	}

	public void onNewIntent(Intent intent)
	{
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onNewIntent(intent, new IOneSDKAPICallback.ICompleteCallback() {
			@Override
			public void onComplete() {
			}
		});
	}

	public void onSaveInstanceState(Bundle outState)
	{
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onSaveInstanceState(outState, new IOneSDKAPICallback.ICompleteCallback() {
			@Override
			public void onComplete() {
			}
		});
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onActivityResult(requestCode, resultCode, data, new IOneSDKAPICallback.ICompleteCallback() {
			@Override
			public void onComplete() {
			}
		});
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the back key goes to the SDK, and its return value is passed to the caller; every
		// other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onKeyDown(keyCode, event, new IOneSDKAPICallback.IExitCallback() {
				@Override
				public void onGameHasExitView() {
					// When the game must show its own exit view, the SDK is released first and
					// only then is keycode_back: sent to the listener.
					OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onRelease(new IOneSDKAPICallback.ICompleteCallback() {
						@Override
						public void onComplete() {
							mContext.UnitySendMessage(UNITY_OBJ_NAME, UNITY_CALL_BACK, "keycode_back:");
						}
					});
				}

				@Override
				public void onChannelHasExitView() {
					// When the channel shows its own exit view, the only step taken here is to
					// finish the activity.
					mContext.finish();
				}
			});
		}
		return false;
	}

	public void ShowExitView()
	{
		// Confirming calls Exit, which does nothing unless init has succeeded; cancelling just
		// closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setTitle("提醒");
		builder.setMessage("確定退出遊戲？");
		builder.setPositiveButton("確認", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				Exit();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.show();
	}

	private void SyncPhoneInfoToUnity()
	{
		String szIMEI = "";
		String devModel = "";
		String osVersion = "";
		String pushDeviceId = "";
		String devRam = "";
		String szMac = "";
		String deviceType = "";
		// Every field starts empty, so any value not found below is sent as an empty string.
		String cpuFreq = AndroidTool.GetCPUFreq();

		// Device details come from DfgaPlatform first; a null map switches to values read from
		// Build and AndroidTool.
		HashMap<String, String> deviceInformation = DfgaPlatform.getInstance()
				.getDeviceInfo(mContext);
		if (deviceInformation == null) {
			mContext.LogPhone("通过统计sdk获取设备信息失败");
			// In this fallback the IMEI, push device id and device type stay empty.
			devModel = Build.MODEL;
			osVersion = Build.VERSION.RELEASE;
			devRam = AndroidTool.getTotalRam(mContext);
			szMac = AndroidTool.getAdresseMAC(mContext);
		} else {
			// An exception partway through keeps the fields already read and leaves the rest
			// empty.
			try {
				szIMEI = AndroidTool.getIMEI(mContext);
				// The IMEI also serves as the push device id.
				pushDeviceId = szIMEI;
				devModel = deviceInformation.get("dmd");
				osVersion = deviceInformation.get("dss");
				devRam = deviceInformation.get("mmr");
				szMac = deviceInformation.get("mac");
				deviceType = deviceInformation.get("dtp");
			} catch (Exception e) {
				mContext.LogPhone(e.toString());
			}
		}

		String channelId = "2";
		String channelName = "九游";

		// Comma-separated key=value pairs, with colons in the MAC replaced by dashes, so aa:bb:cc
		// is sent as aa-bb-cc.
		String userInfoResult = "channelId=" + channelId + ",channelName="
				+ channelName + ",pushDeviceId=" + pushDeviceId
				+ ",DeviceModel=" + devModel + ",VersionRelease=" + osVersion
				+ ",Ram=" + devRam + ",Mac=" + szMac.replace(":", "-")
				+ ",deviceType=" + deviceType + ",cpuFreq=" + cpuFreq;

		mContext.UnitySendMessage(UNITY_OBJ_NAME, UNITY_CALL_BACK,
				"userinfo_result:" + userInfoResult);
	}

	public void AskLocalPermission() {
		// Asks only when fine location has not been granted yet; the SDK shows the rationale and
		// handles the request, and both result callbacks do nothing.
		if (mContext.checkSelfPermission(
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// isShowOne is cleared on the shared SinglePermissionManager before this request;
			// AskCameraPermission does not touch it.
			SinglePermissionManager.getInstance().isShowOne = false;
			RITAIPWRDPlatform.getInstance().initSinglePermission(mContext,
					Manifest.permission.ACCESS_FINE_LOCATION,
					"授予許可權:\n\n為了更好的遊戲體驗，請同意如下許可權：\n定位許可權，用於查看朋友圈身邊的人",
					"您拒絕了定位許可權，將無法查看朋友圈身邊的人",
					new ZenriZaPwrdCallBack.ZenriZaPwrdSinglePermissionCallBack() {
						@Override
						public void success() {
						};

						@Override
						public void fail(boolean isGoSetting) {

						}
					});
		}
	}

	public void AskCameraPermission() {
		// Same flow as AskLocalPermission but for the camera, passing one more denial message to
		// the SDK.
		if (mContext.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			RITAIPWRDPlatform.getInstance().initSinglePermission(mContext,
					Manifest.permission.CAMERA, "授予許可權:\n\n為了更好的遊戲體驗，請同意如下許可權：\n攝像機許可權，用於掃碼登錄", "您拒絕了攝像機許可權",
					"您拒絕了攝像機許可權，將無法掃碼登錄，是否重試？", new ZenriZaPwrdCallBack.ZenriZaPwrdSinglePermissionCallBack() {
						@Override
						public void success() {
						};

						@Override
						public void fail(boolean isGoSetting) {

						}
					});
		}
	}
}
