package com.tortatix.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.tortatix.push.Constants;
import com.tortatix.push.aidl.IPushManagerCallBack;
import com.tortatix.push.aidl.IPushService;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.manager.LogSwitchManager;
import com.tortatix.push.manager.PushManager;
import com.tortatix.push.util.DeviceUtils2;
import com.tortatix.push.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The push service: registers the device with the push server, syncs with it, and registers each app
 * that binds (appRegist) before answering it through its callback.
 */
public class PushService extends Service {

    private static final String TAG = "PushService";

    private final IPushService.Stub mBinder = new IPushService.Stub() {
        @Override
        public void appRegist(String clientId, String packageName, IPushManagerCallBack callBack) throws RemoteException {
            Map<String, String> params = new HashMap<>();
            params.put("appId", clientId);
            params.put("pkName", packageName);
            params.put("state", "open");
            StandardBaseResult<?> result = ApiManager.getInstance().updateInfo(PushService.this, params);
            if (result != null && result.getCode() == 1) {
                callBack.openPushSuccess();
            } else {
                callBack.openPushFail(result == null ? -1 : result.getCode());
            }
        }
    };

    /** While the service runs, it syncs with the push server again every RE_NOTICE_TIME. */
    private final Handler handler = new Handler();
    private final Runnable sync = new Runnable() {
        @Override
        public void run() {
            ApiManager.getInstance().startFetchTask(PushService.this);
            handler.postDelayed(this, Constants.RE_NOTICE_TIME);
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, PushService.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogSwitchManager.getInstance().saveHostPackageName(this, getPackageName());
        String appVersion = "";
        try {
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "no package info", e);
        }
        ApiManager api = ApiManager.getInstance();
        api.startTaskWithArgs(this, DeviceUtils2.getDeviceKey(), appVersion);
        sync.run();
        api.startReportTask(this);
        api.startClearTask(this);
        // The app that started the service now finds it running and binds to register.
        PushManager.getInstance(this).openPush();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sync);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
