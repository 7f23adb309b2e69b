package com.tortatix.push.task;

import android.content.Context;
import android.net.Uri;

import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.constant.PushApiClient;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.util.LogUtils;
import com.tortatix.push.util.NetworkChecker;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers this device's push token and app version with the push server; retries a minute later on a
 * network error.
 */
public class RegisterDeviceTask extends BaseTask {

    private final String token;
    private final String appVersion;

    public RegisterDeviceTask(Context context, String token, String appVersion) {
        super(context);
        this.token = token;
        this.appVersion = appVersion;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        if (!NetworkChecker.from(context).isAvailable()) {
            StandardBaseResult<?> result = new StandardBaseResult<>();
            result.setCode(-1);
            return result;
        }
        String query = "token=" + Uri.encode(token) + "&appVersion=" + Uri.encode(appVersion);
        return ApiManager.getInstance().fetchStringResult(context, PushApiClient.REGISTER_DEVICE_URL, query);
    }

    @Override
    protected void onNetworkError() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new RegisterDeviceTask(context, token, appVersion).execute();
                timer.cancel();
            }
        }, 1000 * 60);
    }

    @Override
    protected void onSuccess(StandardBaseResult<?> result) {
        LogUtils.d(TAG, "device registered: " + result.getData());
    }

    @Override
    protected void onFailure(StandardBaseResult<?> result) {
        LogUtils.e(TAG, "device registration failed: " + result.getCode());
    }
}
