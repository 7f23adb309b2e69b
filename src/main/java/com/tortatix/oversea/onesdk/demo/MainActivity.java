/*
 * Hosts the Unity player and bridges calls from game script to native helpers, sending results
 * back through UnitySendMessage to named game objects such as "OneSDKListener" and "ShareSDKMgr".
 * onCreate may finish the activity if a running task already has the native Unity activity as its
 * base, then Init reads the package name, runs the low-memory kill check and builds the agent,
 * push, camera, brightness and upload helpers. Most public methods forward to one of those helpers
 * only when it is non-null, and lifecycle callbacks are forwarded to the agent after the base
 * class runs. Role data pushed by SyncUserInfo and SyncUserInfo2 stays in fields until GetUserInfo
 * reads it, so the syncs must come first.
 */
package com.tortatix.oversea.onesdk.demo;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.mob.tools.utils.ResHelper;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends UnityPlayerActivity
{
	private static final String PACKET_NAME = "com.brimemex.lhrg.android";

	private static final String ONESDK_APPID = "YOUR_ONESDK_APPID";
	private static final String ONESDK_APPKEY = "YOUR_ONESDK_APPKEY";
	
	private static final String TAG = "game_android_log";
	/**
	 * Gates every LogPhone call; while true, each message goes to logcat under TAG.
	 */
	private boolean isLogcat = true;
	private MainActivity mContext = this;
	
	private String packetName = "";
	
	private AgentOverSea mAliSDKAgent = null;
	private PhoneCamera mPhoneCamera = null;
	private BrightManager mBrightManager = null;
	private XgPushSDK mXgPush = null;
	private AliYunSDK mAliyun = null;
	private WebViewActivity webdialog = null;
	
	/**
	 * Last raw battery extras seen by the receiver, kept for reuse by onBatteryInfoReceiver.
	 */
	private int intLevel;
	private int intScale;
	
	/**
	 * Set in onPause and cleared in onResume; onWindowFocusChanged reads it once a login has
	 * started.
	 */
	private boolean isPause = false;
	
	/**
	 * Becomes true on the first Login call and is never cleared here, which changes how focus
	 * changes are passed to the base class.
	 */
	private boolean haveLogin = false;
	
	/**
	 * Holds the most recent intent delivered to onNewIntent.
	 */
	private Intent onHomeIntent;

	/**
	 * Role fields with placeholder defaults, overwritten by SyncUserInfo and partly read by
	 * GetUserInfo.
	 */
	String mRoleId = " ";
	String mRoleName = " ";
	String mLv = " ";
	int mZoneId = 0;
	String mZoneName = " ";
	String mPartyName = " ";
	String mBalance = "";
	String mVip = "0";
	String mRoleCreateTime = " ";

	/**
	 * Filled by SyncUserInfo2. GetUserInfo takes the zone id from mZoneIdStr here, not from the
	 * int mZoneId above.
	 */
	String mZoneIdStr = "";
	String mUnionId = "0";
	String mProfessionId = "0";
	String mProfessionName = "无";
	String mSex = "无";
	String mFight = "0";
	String mUnionTitleId = "0";
	String mUnionTitleName = "无";
	String mFriendList = "无";

    /**
     * Starts far below any real percent so the first reading, 0 to 100, differs by at least 3 and
     * is always reported.
     */
    private int lastBattery = -100;


	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// finish() only schedules the close, so Init below still runs during this call even when a
		// duplicate is found.
		super.onCreate(savedInstanceState);

		//是否存在MainActiivty
		if(isExistMainActivity(UnityPlayerNativeActivity.class))
		{
			mContext.LogPhone("已经存在MainActiivty,finish()!!");
			finish();
		}

		// Runs in every onCreate, whether or not finish() was requested above.
		Init(savedInstanceState);
	}
	
	private void Init(Bundle savedInstanceState)
	{
		packetName = mContext.getApplicationContext().getPackageName();
		LogPhone("packetName = " + packetName);
		
		// Runs before any helper exists, so on a device under the memory limit the process dies
		// before the SDK is touched.
		Bomb();

		// init this
		mAliSDKAgent = new AgentOverSea(this);
		
		// init agent sdk
		mAliSDKAgent.onCreate(savedInstanceState);
		// The agent receives the saved state through onCreate before SDK initialisation is
		// requested.
		mAliSDKAgent.InitSdk();

		// 推送
		mXgPush = new XgPushSDK(this);
		
		// 打开相机
		mPhoneCamera = new PhoneCamera(this);
		
		// 亮度设置
        mBrightManager = new BrightManager(this);
        
        // 阿里云初始化
        mAliyun = new AliYunSDK(this);

	}
	
	/**
	 * 是否存在MainActiivty
	 */
	private boolean isExistMainActivity(Class<?> activity)
	{
		// resolveActivity returns null when the class is not declared for this package, and the
		// method then returns false without checking tasks.
		Intent intent = new Intent(this, activity);
    	ComponentName cmpName = intent.resolveActivity(getPackageManager());
    	if(cmpName != null)
    	{ 
    		// 说明系统中存在这个activity
    		ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
    		//get maximum 10 running tasks
    		List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); 
    		//check each task's base activity
    		for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) 
    		{
    			if(taskInfo.baseActivity.equals(cmpName))
    			{
    				// 说明它已经启动了 
    				return true;
    			}
    		} 
    	}
		return false;
	}


	//login
	public void Login()
	{	
			LogPhone("Android Login()");
			
			// Set before the agent check, so the focus rule changes even if the agent is missing.
			haveLogin = true;
			
			if(mAliSDKAgent != null)
				mAliSDKAgent.Login();
	}
	
	//log out
	public void Logout()
	{
		LogPhone("Android Logout()");
		
		if(mAliSDKAgent != null)
			mAliSDKAgent.Logout();
	}
	
	//exit game
	public void Exit()
	{
		LogPhone("Android Exit()");
		
		if(mAliSDKAgent != null)
			mAliSDKAgent.Exit();
	}
	
	//切换账号
	public void ScanBusiness()
	{
		if(mAliSDKAgent != null)
			mAliSDKAgent.ScanBusiness();
	}

    //切换账号
    public void ScanBusinessAllPlatform(String json)
    {
        LogPhone("ScanBusiness() param = "+json);

        if(mAliSDKAgent != null)
            mAliSDKAgent.ScanBusinessAllPlatform(json);
    }

	public boolean IsHasLogin()
	{
		if(mAliSDKAgent != null)
			return mAliSDKAgent.IsHasLogin();
		return false;
	}
	
	public boolean IsSDKInit()
	{
		if(mAliSDKAgent != null)
			return mAliSDKAgent.IsSDKInit();
		return false;
	}
	
	public int GetLoginCount()
	{
		// Stays 0 when there is no agent.
		int loginCount = 0;

		if(mAliSDKAgent != null)
			loginCount = mAliSDKAgent.GetLoginCount();
        
		return loginCount;
	}
	
	public String GetPacketName()
    {
		return packetName; 
	}
	
	public void UnityInitFinished()
	{
		if(mAliSDKAgent != null)
			mAliSDKAgent.UnityInitFinished();
    }

	/**
	 * Restarts the app by scheduling an alarm to relaunch this activity and then exiting the
	 * process.
	 */
	public void ReStart() {
		//创建Intent
		Intent intent = new Intent(mContext, com.tortatix.oversea.onesdk.demo.MainActivity.class);

		//PendingIntent的作用是等闹钟响的时候，获得一个执行‘intent'的许可，这里intent就是用来重新启动App的
		PendingIntent restartIntent = PendingIntent.getActivity(mContext, 123456, intent, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);
		//创建闹钟
		AlarmManager myAlarm = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		//安排App在一秒钟后重新启动

		myAlarm.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
		//关闭进程
		System.exit(0);
	}
	
	
	@Override
    protected void onStart()
	{
        super.onStart();
        
        if(mAliSDKAgent != null)
			mAliSDKAgent.onStart();
    }

    @Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}
    
    @Override
	protected void onPause() 
	{
		// Flag is set before the base call so a focus change arriving during pause already sees
		// it.
		isPause = true;	
		super.onPause();
		
		if(mAliSDKAgent != null)
			mAliSDKAgent.onPause();
	}

	@Override
	protected void onResume() 
	{
		isPause = false;	
		super.onResume();
		
		if(mAliSDKAgent != null)
			mAliSDKAgent.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		// 保存App的当前状态
		if(mAliSDKAgent != null)
			mAliSDKAgent.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
		if(mAliSDKAgent != null)
			mAliSDKAgent.onConfigurationChanged(newConfig);
	}

	@Override
    protected void onRestart() 
	{
        super.onRestart();
        
        if(mAliSDKAgent != null)
			mAliSDKAgent.onRestart();
    }
    
    @Override
    protected void onStop()
	{
        super.onStop();
        
        if(mAliSDKAgent != null)
			mAliSDKAgent.onStop();
    }
    
    @Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		if(mAliSDKAgent != null)
			mAliSDKAgent.onDestroy();
	}
    
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
    	// With an agent, its return value alone decides whether the key was consumed; without one
    	// the key is reported as not handled.
    	if(mAliSDKAgent != null)
    		return mAliSDKAgent.onKeyDown(keyCode, event);
    	
    	return false;
	}
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Each result is offered to the agent, the camera helper and any open web dialog in turn,
		// and only then to the base class.
		if(mAliSDKAgent != null)
			mAliSDKAgent.onActivityResult(requestCode, resultCode, data);
		
		mPhoneCamera.onActivityResult(requestCode, resultCode, data);
		
		if(webdialog != null){
			webdialog.onActivityResult(requestCode,resultCode,data);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
    
    
    @Override
	protected void onNewIntent(Intent intent)
	{
    	super.onNewIntent(intent);
		
		if(mAliSDKAgent != null)
			mAliSDKAgent.onNewIntent(intent);
		
		onHomeIntent = intent;
	}
    
    
	/**
     * 焦点有产生变化
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) 
    {
    	// Before login the base handler always sees focus changes; after login it sees them only
    	// while not paused, so focus events during a pause never reach the Unity player.
    	if(!haveLogin)
    	{
    		super.onWindowFocusChanged(hasFocus);
    	}
    	else
    	{
    		if(!isPause)
    		{
    			super.onWindowFocusChanged(hasFocus);
    		}
    	}
    	
    	// Each time focus returns, the brightness helper is resumed on the UI thread so its
    	// setting is applied again.
    	if(hasFocus && mBrightManager != null)
    	{
    		runOnUiThread(new Runnable()
        	{
        		@Override
     			public void run()
        		{
        			mBrightManager.onResume();
     			}
       		} );
    	}
    }
    


	
	// 支付
	public void Pay(String product_id, int product_count,		// 商品ID和商品数量
			String product_name, String product_desc,			// 商品名称和商品描述,输入gameid,roleid...等mark标记参数用 cpOrderId（游戏自定义订单号）
			String coin_name, String roleid, String rolename,	// 游戏货币名称,角色id,角色名称
			String zoneid, String servername, String extended	// 区服id,服务器名称,游戏扩展信息
			)
	{
		
		// All ten arguments pass to the agent unchanged; nothing is checked here.
		if(mAliSDKAgent != null)
			mAliSDKAgent.Pay(product_id, product_count, 
					 product_name,	product_desc, 
					 coin_name, roleid, rolename, 
					 zoneid, servername, extended);
	}
	
	// 游戏登录时
	public void SubmitUserInfo_LOGIN()
	{
		if(mAliSDKAgent != null)
			mAliSDKAgent.SubmitUserInfo_LOGIN();
		
	}

	// 游戏创建角色时
	public void SubmitUserInfo_CREATE_ROLE()
	{		
		if(mAliSDKAgent != null)
			mAliSDKAgent.SubmitUserInfo_CREATE_ROLE();
		
	}
	
	// 角色升级时
	public void SubmitUserInfo_ROLE_LEVEL_CHANGE()
	{
		if(mAliSDKAgent != null)
			mAliSDKAgent.SubmitUserInfo_ROLE_LEVEL_CHANGE();
		
	}
	
	// 角色退出游戏时
	public void SubmitUserInfo_ROLE_EXIT()
	{
		if(mAliSDKAgent != null)
			mAliSDKAgent.SubmitUserInfo_ROLE_EXIT();
		
	}
	
	// Unity同步数据给Android
	public void SyncUserInfo(String _mRoleId, String _mRoleName, String _mLv, 
							int _mZoneId, String _mZoneName, String _mPartyName, 
							String _mBalance, String _mVip, String _mRoleCreateTime)
	{
		// Plain copies with no checks; null or empty values replace the defaults as given.
		mRoleId = _mRoleId;
		mRoleName = _mRoleName;
		mLv = _mLv;
		mZoneId = _mZoneId;
		mZoneName = _mZoneName;
		mPartyName = _mPartyName;
		mBalance = _mBalance;
		mVip = _mVip;		
		mRoleCreateTime = _mRoleCreateTime;
	}
	
	public void SyncUserInfo2(String _mZoneId, String _mUnionId, String _mProfessionId, 
							  String _mProfessionName, String _mSex, String _mFight, String _mUnionTitleId,
							  String _mUnionTitleName, String _mFriendList)
	{
		// The zone id arrives here as a string and is the one GetUserInfo parses.
		mZoneIdStr = _mZoneId;
		mUnionId = _mUnionId;
		mProfessionId = _mProfessionId;
		mProfessionName = _mProfessionName;
		mSex = _mSex;
		mFight = _mFight;		
		mUnionTitleId = _mUnionTitleId;
		mUnionTitleName = _mUnionTitleName;
		mFriendList = _mFriendList;
	}
	
	/**
	 * Builds the user info from the synced fields. SyncUserInfo2 must have stored a numeric zone
	 * string first, since parseInt throws NumberFormatException on the default empty string.
	 */
	public OneSDKUserInfo GetUserInfo()
	{
		LogPhone("GetSDKParams mRoleId=" + mRoleId + " ;mRoleName=" + mRoleName + " ;mLv=" + mLv + " ;mZoneId=" + mZoneIdStr + " ;mZoneName=" + mZoneName + " ;mVip=" + mVip );
		
		OneSDKUserInfo info = new OneSDKUserInfo();
		info.setRoleId(mRoleId);
		info.setRoleName(mRoleName);
		info.setZoneId(Integer.parseInt(mZoneIdStr));
		info.setZoneName(mZoneName);
		info.setLv(mLv);
		info.setVip(mVip);
		
		return info;
	}
	
	public String GetManufacture()
	{
	    return Build.MANUFACTURER;
	}

	public boolean IsSimulator()
	{
		// 没有光线传感器时视为模拟器
		SensorManager sensorM = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// A device with no default light sensor is reported as a simulator; any light sensor makes
		// it false.
		Sensor sensor = sensorM.getDefaultSensor(Sensor.TYPE_LIGHT);
		if(sensor != null){
			return false;
		}else{
			return true;
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.M)
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// After the base class, the same permission results are passed to the platform singleton
		// with this activity.
		RITAIPWRDPlatform.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	public void LogEvent(String eventName, String eventParams, int eventType)
    {
        // Type 1 turns the JSON text into a map of string values, treating null or empty input as
        // an empty object; any other type passes the raw string to the agent.
        if(eventType == 1)
        {
            if(eventParams == null || "".equals(eventParams))
                eventParams = "{}";
            JSONObject json = JSON.parseObject(eventParams);

            HashMap params = new HashMap();
            Set<String> sets= json.keySet();
            for (String o : sets) {
                params.put(o, json.getString(o));
            }
        }
        else
        {
			if(mAliSDKAgent != null)
				mAliSDKAgent.LogEvent(eventName, eventParams);
        }
    }


    public void LogEventOnlyName(String eventName, int eventType)
    {
        // Type 1 is ignored here; other types forward the name to the agent.
        if(eventType != 1)
        {
			if(mAliSDKAgent != null)
				mAliSDKAgent.LogEventOnlyName(eventName);
		}
    }

	//分享图片
	public void ShareImage(String path,int type){
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 decodes the file at full resolution.
		options.inSampleSize = 1;

		Bitmap bitmap = BitmapFactory.decodeFile(path,options);
		// Type 10 shares through Facebook, 42 through Line and 15 through Instagram; the result
		// codes sent to ShareSDKMgr.ShareResult are "0" success, "1" error and "2" cancel. Any
		// other type does nothing and sends no result.
		if (type == 10){
			RITAIPWRDPlatform.getInstance().fbSharePhoto(this, bitmap, new FacebookCallback<Sharer.Result>() {
				@Override
				public void onSuccess(Sharer.Result result) {
					UnitySendMessage("ShareSDKMgr","ShareResult","0");
				}

				@Override
				public void onCancel() {
					UnitySendMessage("ShareSDKMgr","ShareResult","2");
				}

				@Override
				public void onError(FacebookException error) {
					UnitySendMessage("ShareSDKMgr","ShareResult","1");
				}
			});
		}else if (type == 42){
			// When Line is not installed "1" is sent. Otherwise "0" is sent straight after the
			// share call, without waiting for the outcome.
			if (!RITAIPWRDPlatform.getInstance().checkLineInstalled(this)) {
				UnitySendMessage("ShareSDKMgr","ShareResult","1");
			}else{
				RITAIPWRDPlatform.getInstance().lineSharePictrue(this,bitmap);
				UnitySendMessage("ShareSDKMgr","ShareResult","0");
			}
		}else if (type == 15){
			// Instagram sharing sends no result back to the game.
			createInstagramIntent("image/*",path);
		}
	}

	/**
	 * Instagram图片分享
	 * @param type MIME类型
	 * @param mediaPath 图片路径
	 */
	private void createInstagramIntent(String type, String mediaPath) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType(type);
		Uri uri = Uri.fromFile(new File(mediaPath));
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = ResHelper.getMediaUri(this, mediaPath, type);
		}else {
			File media = new File(mediaPath);
			uri = Uri.fromFile(media);
		}

		// Set the Media Uri and Caption.
		share.setPackage("com.instagram.android");
		share.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(share, "Share to"));
	}

	// 需要权限
	public void AskLocalPermission()
	{
		if(mAliSDKAgent != null)
			mAliSDKAgent.AskLocalPermission();
	}
	
	// 需要权限
	public void AskCameraPermission()
	{
		if(mAliSDKAgent != null)
			mAliSDKAgent.AskCameraPermission();
	}
	
	// 拍照功能
	public void TakePicture(final String dir, final String fileName, final boolean isChangeFile, final int angle,
			final int paizhao_type, final String pic_position, final String scenename, final String objectname)
	{
		mPhoneCamera.TakePicture(dir, fileName, isChangeFile, angle,
								 paizhao_type, pic_position, scenename, objectname);
    }
	
	//录像功能
    public void TakeVideo(final String dir, final String fileName, final boolean isChangeFile, final String videoPostion, 
    					  final String scenename, final String objectname,final int videoBitrate,final int fps, final int width)
    {
    	mPhoneCamera.TakeVideo(dir, fileName, isChangeFile, videoPostion, 
				  scenename, objectname,videoBitrate,fps,width);
    }
    
    /**
    * 设置亮度（有生效时间）  
    */
    public void BrightnessSetValue(final float brightValue)
    {
    	// Each brightness call is posted to the UI thread so the helper's work runs there,
    	// whatever thread the game calls from.
    	if(mBrightManager != null){
    		runOnUiThread(new Runnable()
        	{
        		@Override
     			public void run()
        		{
        			// The false flag is the only difference from BrightnessSetValueForce, which
        			// passes true.
        			mBrightManager.BrightnessSetValue(brightValue,false);
     			}
       		} );
    		
    	}
    }
    
    /**
     * 强制设置亮度
     */
    public void BrightnessSetValueForce(final float brightValue)
    {
    	if(mBrightManager != null){
    		runOnUiThread(new Runnable()
        	{
        		@Override
     			public void run()
        		{
        			mBrightManager.BrightnessSetValue(brightValue,true);
     			}
       		} );
    		
    	}
    }

    /**
    * 恢复亮度
    */
    public void BrightnessRecover()
    {
    	if(mBrightManager != null){
    		runOnUiThread(new Runnable()
        	{
        		@Override
     			public void run()
        		{
        			mBrightManager.BrightnessRecover();
     			}
       		} );
    	}
    }
    
    /**
	* 游戏内启动WebView
	*/		
	public void StartWebView(final String url)
	{
		// Each call builds a new dialog and replaces the stored reference used by
		// onActivityResult; any exception is only printed.
		mContext.runOnUiThread(new Runnable()
    	{
    		@Override
 			public void run()
    		{
        		try
    			{
					webdialog = new WebViewActivity(MainActivity.this);
    				webdialog.setData(MainActivity.this ,url);
    				// Dialog window features must be requested before content is added, so this
    				// call stays ahead of show().
    				webdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    				webdialog.getWindow().getDecorView().setPadding(5, 5, 5, 5);  
            	    WindowManager.LayoutParams lp = webdialog.getWindow().getAttributes();
            	    // FILL_PARENT has the same value as MATCH_PARENT: full width, with height
            	    // following the content.
            	    lp.width = WindowManager.LayoutParams.FILL_PARENT;
            	    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            	    webdialog.getWindow().setAttributes(lp);
					webdialog.show();
    			}
    	        catch (Exception e)
     			{
    	        	e.printStackTrace();
     			}
 			}
   		} );
    }
	
    
    // 推送本地通知
    public void PushLocalNotification(final long triggerAtTime, final String title, final String message, final String tickerText)
    {
    	// Notification calls forward only when the push helper was created.
    	if(mXgPush != null)
    		mXgPush.PushLocalNotification(triggerAtTime, title, message, tickerText);
    }
    
    // 推送重复的本地通知
    public void PushLocalNotificationLoop(final long triggerAtTime, final String title, final String message, final String tickerText, final int intervalMillis)
    {
    	if(mXgPush != null)
    		mXgPush.PushLocalNotificationLoop( triggerAtTime, title, message, tickerText, intervalMillis);
    }
    
    // 清除本地通知
    public void ClearLocalNotification()
    {
    	if(mXgPush != null)
    		mXgPush.ClearLocalNotification();
    }


	//接收电量变化广播
	public void RegisterBattery(){
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the current level
		// right after registering.
		registerReceiver(mBatInfoReveiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	private BroadcastReceiver mBatInfoReveiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
				// Defaults of 0 and 100 apply when the extras are missing.
				intLevel = intent.getIntExtra("level", 0);
				intScale = intent.getIntExtra("scale", 100);
				onBatteryInfoReceiver(intLevel,intScale);
			}
		}
	};

	private void onBatteryInfoReceiver(int intLevel, int intScale){
		int percent;
		// Integer division truncates: level 7 of scale 15 gives 700/15 = 46.
		percent = intLevel*100/intScale;
		if(percent == lastBattery){
			return;
		}else{
			// Changes under 3 points are dropped. With 48 last sent, 50 is skipped and 51 is sent
			// and stored.
			if(Math.abs(percent - lastBattery) < 3){
				return;
			}
		}
		lastBattery = percent;
		// The message text is "battery_receiver:battery=" followed by the percent.
		UnitySendMessage("OneSDKListener", "SDKCallbackUnity", "battery_receiver:battery="+String.valueOf(percent));
	}

	//初始化阿里云
	public void InitAliYunByData(String endpoint, String accessKeyId, String accessKeySecret, String securityToken){
		// Cloud upload calls forward only when that helper exists.
		if(mAliyun != null) {
			mAliyun.InitAliYunByData(endpoint, accessKeyId, accessKeySecret, securityToken);
		}
	}

	//上传文件
	public void UpLoadFileBucket(String bucketName, String objectKey, String uploadFilePath){
		if(mAliyun != null) {
			mAliyun.UpLoadFileBucket(bucketName, objectKey, uploadFilePath);
		}
	}

	public void UploadFile(final String filePath,final String objKey){
		if(mAliyun != null) {
			mAliyun.UploadFile(filePath, objKey);
		}
	}

	//炸了
	public void Bomb()
	{
		// Values below 1300, in the unit AndroidTool returns, end the activity and kill the
		// process immediately.
		float ram = AndroidTool.getTotalRamInt(mContext);
		if(ram < 1300)
		{
			LogPhone("内存过小，炸掉!! Ram = "+ram);
			finish();
			// Killing the own pid stops execution here, so nothing after Bomb in Init runs.
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);   
		}
	}

	//创建存放相机拍照图片的路径
	public String MakePhotoDir(){
		// Returns the public DCIM path without creating the directory.
		String dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
		LogPhone("MakePhotoDir = "+dir);
		return dir;
	}

	//通知相册
	public void NotifyAlbum(final String str){
		Uri uri = Uri.parse("file://"+str);
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri));
	}

	/**
	 * Timer behind DebugMemory; null while memory reporting is off.
	 */
	Timer timer = null;
	public void DebugMemory(boolean b){
		// false cancels the timer with all its tasks. Each true call adds another one-second task
		// to the same timer, so repeated true calls send more reports per second.
		if(b == false){
			if(timer != null){
				timer.cancel();
				timer = null;
			}
		}else {
			if(timer == null){
				timer = new Timer();
			}
			// Runs at once, then every 1000 ms on the timer's own thread, not the UI thread.
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					SyncMemory();
				}
			}, 0, 1000);

		}
	}

	public void ShowExitView(){
		if(mAliSDKAgent!= null ) {
			mAliSDKAgent.ShowExitView();
		}
	}

	public void SyncMemory(){

		// Queries memory for this process only; Debug.MemoryInfo totals are in kilobytes.
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		int[] pid=new int[1];
		// 设置要查询的进程id
		pid[0] = android.os.Process.myPid();
		// 获取到指定进程的内存信息
		android.os.Debug.MemoryInfo[] memoryInfos=activityManager.getProcessMemoryInfo(pid);
		for(android.os.Debug.MemoryInfo m : memoryInfos){
			// 获取到总的私有脏内存(USS)
			int USS = m.getTotalPrivateDirty();
			int RSS = m.getTotalSharedDirty();
			int PSS = m.getTotalPss();
			UnitySendMessage("OneSDKListener", "SDKCallbackUnity", "memory:USS="+USS+",RSS="+RSS+",PSS="+PSS);
		}
	}

	@Override
	public void onTrimMemory(int level) {
		// Trim events are handled only while the agent reports a login; the base call and the
		// message both depend on it. Only the three running-state levels are sent to the game.
		if(mAliSDKAgent != null && mAliSDKAgent.IsHasLogin() == true){
			super.onTrimMemory(level);
			if(level ==  TRIM_MEMORY_RUNNING_CRITICAL || level ==
					TRIM_MEMORY_RUNNING_LOW || level == TRIM_MEMORY_RUNNING_MODERATE){
				UnitySendMessage("OneSDKListener", "SDKCallbackUnity", "onTrimMemory:level="+level);
			}
		}
	}

	@Override
	public void onLowMemory() {
		// Like onTrimMemory, the base call and the "onLowMemory" message happen only while the
		// agent reports a login.
		if(mAliSDKAgent != null && mAliSDKAgent.IsHasLogin() == true){
			super.onLowMemory();
			UnitySendMessage("OneSDKListener", "SDKCallbackUnity", "onLowMemory");
		}
	}

	/**
	 * Routes every message to the game through UnityPlayer.
	 */
	public void UnitySendMessage(String gameObject, String functionName, String message){
		UnityPlayer.UnitySendMessage(gameObject, functionName, message);
	}

    public void LogPhone(String str)
    {
		// Log output is at info level.
		if(isLogcat)
			Log.i(TAG, str);
	}
	
}
