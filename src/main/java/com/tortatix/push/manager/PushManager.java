/*
 * Connects the app to a push service over AIDL and registers the app with it. openPush first scans
 * running processes, then running services, for the process named com.perfect.push.service. If
 * found, it records the host package, saving it through LogSwitchManager when it differs, and
 * binds to it; otherwise it starts PushService locally. Once bound, onServiceConnected stores the
 * IPushService proxy, and appRegister calls appRegist on a new thread with the client id, package
 * name and a callback stub, then unbinds. The stub forwards success or failure to the
 * OnPushOpenCallBack last given to openPush. getInstance must be called first because it sets the
 * static context that every other method uses.
 */
package com.tortatix.push.manager;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.tortatix.push.AppConfigManager;
import com.tortatix.push.PushAgent;
import com.tortatix.push.aidl.IPushManagerCallBack;
import com.tortatix.push.aidl.IPushService;
import com.tortatix.push.service.PushService;
import com.tortatix.push.util.LogUtils;

import java.util.List;

public enum PushManager {
	INSTANCE;

	private final String TAG = "PushManager";
	private IPushService mPushService;
	/**
	 * Static and overwritten on every getInstance call with the application context, which lives
	 * as long as the process rather than an Activity.
	 */
	private static Context mContext;
	private boolean isBinded = false;
	private PushAgent.OnPushOpenCallBack mPushOpenCallBack;
	
	/**
	 * Set only by isServiceProcessRunning, and bindPushService builds its action and target
	 * package from it, so binding relies on that scan having found the service.
	 */
	private String mPushServiceHostPackageName;

	private ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

			try {
				mPushService = IPushService.Stub.asInterface(service);
				isBinded = true;
				// Registration is triggered only from here, so it runs only after a successful
				// bind.
				appRegister();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Called when the service process goes away; clearing the proxy makes appRegister skip
			// the remote call.
			mPushService = null;
			isBinded = false;
		}

	};

	private IPushManagerCallBack.Stub mRegistCallBack = new IPushManagerCallBack.Stub() {

		@Override
		public void openPushSuccess() {

			try {
				if (mPushOpenCallBack != null) {
					mPushOpenCallBack.openSuccess();
				}
			} catch (Exception e) {
				LogUtils.e("PERFECT_PUSH",
						"RegistCallBack Call openPushSuccess Error", e);
			}
		}

		@Override
		public void openPushFail(int code) {

			try {
				if (mPushOpenCallBack != null) {
					LogUtils.e(TAG, "PushManager----openPush fail code:" + code);
					mPushOpenCallBack
							.openFail(101);
				}
			} catch (Exception e) {
				LogUtils.e("PERFECT_PUSH",
						"RegistCallBack Call openPushFail Error", e);
			}
		}
	};




	public static PushManager getInstance(Context context) {
		mContext = context.getApplicationContext();
		return INSTANCE;
	}

	public void openPush() {
		if (isServiceProcessRunning()) {
			LogUtils.d(TAG, "openPush -------- is ServiceProcessRunning");
			bindPushService();
		} else {
			LogUtils.d(TAG, "openPush -------- is not ServiceProcessRunning");
			startPushService();
		}
	}




	public void openPush(PushAgent.OnPushOpenCallBack callBack) {

		// A null callback keeps the previously stored one rather than clearing it.
		if (callBack != null) {
			this.mPushOpenCallBack = callBack;
		}

		// Covers the case where getInstance was never called; failure code 101 goes to whichever
		// callback is stored.
		if(mContext == null){
			LogUtils.e(TAG, "PushManager----openPush fail context null");
			if (mPushOpenCallBack != null) {
				mPushOpenCallBack
						.openFail(101);
			}
			return;
		}

		// The running service process
		if (isServiceProcessRunning()) {
			bindPushService();
		} else {
			startPushService();
		}

	}




	private void bindPushService() {

		try {
			LogUtils.e("PERFECT_PUSH", "bindPushService start");
			Intent bindIntent = new Intent();
			// The action is the host package plus a fixed suffix, and the intent is limited to
			// that package.
			bindIntent
					.setAction(mPushServiceHostPackageName + ".intent.action.PERFECT_PUSH");
			bindIntent.setPackage(mPushServiceHostPackageName);
			// bindService is given only an explicit component; when no single service matches, the
			// bind is skipped and no callback fires.
			Intent explicitIntent = getExplicitIntent(mContext, bindIntent);
			if (explicitIntent == null) {
				LogUtils.e("PERFECT_PUSH", "explicitIntent == null");
				return;
			}
			// BIND_AUTO_CREATE starts the service if needed and keeps it alive while the binding
			// lasts.
			mContext.bindService(explicitIntent, mServiceConnection,
					Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startPushService() {
		PushService.start(mContext);
	}

	private void unbindPushService() {
		// Guarded so that unbinding before a bind, or twice, does nothing.
		if (isBinded) {
			mContext.unbindService(mServiceConnection);
			mPushService = null;
			isBinded = false;
		}
	}

	private void appRegister() {

		// onServiceConnected runs on the main thread, so the remote call is moved to a new thread
		// to keep a slow binder call from blocking it.
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				if (isBinded && mPushService != null && mRegistCallBack != null) {
					String clientId = AppConfigManager.getInstance()
							.getAppConfig(mContext).getAppClientId();
					try {
						if (mPushService != null) {
							mPushService.appRegist(clientId,
									mContext.getPackageName(), mRegistCallBack);
						} else {
							LogUtils.e(TAG,
									"PushManager regist mPushService is null!!!!");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					if (!isBinded) {
						LogUtils.e(TAG, "PushManager register isBinded false");
					}
					if (mPushService == null) {
						LogUtils.e(TAG,
								"PushManager register mPushService == null");
					}
					if (mRegistCallBack == null) {
						LogUtils.e(TAG,
								"PushManager register mRegistCallBack == null");
					}
				}
				// Unbinding happens on every path, including after a failed registration, so the
				// binding lasts only for this one call.
				unbindPushService();
			}
		});
		t.start();
	}

	/**
	 * Resolves the implicit intent to one concrete service component. It returns null when no
	 * service or more than one matches, or on any exception; for example, two installed apps
	 * exporting the same action give null.
	 */
	private Intent getExplicitIntent(Context context, Intent implicitIntent) {
        try{
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> resolveInfo = pm.queryIntentServices(implicitIntent, 0);
            if (resolveInfo == null) {
                return null;
            }
            if (resolveInfo.size() != 1) {
                return null;
            }
            ResolveInfo serviceInfo = resolveInfo.get(0);
            String packageName = serviceInfo.serviceInfo.packageName;
            String className = serviceInfo.serviceInfo.name;

            LogUtils.e("PERFECT_PUSH", "getExplicitIntent packageName :"+packageName);
            LogUtils.e("PERFECT_PUSH", "getExplicitIntent className :"+className);

            ComponentName component = new ComponentName(packageName, className);

            // The copy keeps the action and package and adds only the component.
            Intent explicitIntent = new Intent(implicitIntent);
            explicitIntent.setComponent(component);
            return explicitIntent;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
	}


	// 检查PushService进程是否在运行，并记录其宿主包名。
	private boolean isServiceProcessRunning() {
		ActivityManager mActivityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processInfos = mActivityManager
				.getRunningAppProcesses();
		// First pass over running app processes; the host package is taken as the first entry of
		// pkgList.
		for (RunningAppProcessInfo info : processInfos) {
			if (info.processName.equals("com.perfect.push.service")) {
				mPushServiceHostPackageName = info.pkgList[0];
				// The host package is saved only when it differs from the stored one, which avoids
				// rewriting an unchanged value.
				if(!LogSwitchManager.getInstance().getHostPackageName(mContext).equals(mPushServiceHostPackageName)){
					LogSwitchManager.getInstance().saveHostPackageName(mContext, mPushServiceHostPackageName);
				}
				LogUtils.e("PERFECT_PUSH",
						"PushService Already Running, Host PackageName : ["
								+ mPushServiceHostPackageName + "]");
				return true;
			}
		}
		ActivityManager am = (ActivityManager) (mContext
				.getSystemService(Context.ACTIVITY_SERVICE));
		// Second pass over running services matches either the process name or this library's
		// PushService class, which also catches the service running in a process with another
		// name.
		List<RunningServiceInfo> rsi = am.getRunningServices(Integer.MAX_VALUE);
		for (RunningServiceInfo info : rsi) {
			if ("com.perfect.push.service".equals(info.process) ||  PushService.class.getName().equals(info.service.getClassName())) {
                mPushServiceHostPackageName = info.service.getPackageName();
                if(!LogSwitchManager.getInstance().getHostPackageName(mContext).equals(mPushServiceHostPackageName)){
                    LogSwitchManager.getInstance().saveHostPackageName(mContext, mPushServiceHostPackageName);
                }
				LogUtils.e("PERFECT_PUSH",
                        "PushService Already Running, Host PackageName : ["
                                + mPushServiceHostPackageName + "]");
                return true;
			}
		}


		// Neither pass matched, so openPush falls back to starting PushService itself.
		return false;
	}

	public PushAgent.OnPushOpenCallBack getPushOpenCallBack() {
		return mPushOpenCallBack;
	}

}
