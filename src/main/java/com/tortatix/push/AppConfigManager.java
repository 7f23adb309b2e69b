package com.tortatix.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tortatix.push.bean.AppConfig;
import com.tortatix.push.bean.PushMessage;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.receiver.PushNotifyReceiver;
import com.tortatix.push.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the app's push config (its client id) and receives the result of every push task.
 */
public class AppConfigManager implements Proguard {

    private static final String TAG = "AppConfigManager";
    private static final AppConfigManager instance = new AppConfigManager();

    public static AppConfigManager getInstance() {
        return instance;
    }

    public void saveAppConfig(Context context, String appId, String appKey) {
        prefs(context).edit().putString(Constants.PREFERENCE_APP_ID, appId)
                .putString(Constants.PREFERENCE_APP_KEY, appKey).apply();
    }

    public AppConfig getAppConfig(Context context) {
        return new AppConfig(prefs(context).getString(Constants.PREFERENCE_APP_ID, ""));
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constants.PREFERENCE_APP_INFO, Context.MODE_PRIVATE);
    }

    /** The device status: notices waiting on the server are fetched. */
    public void notifyConfigSyncResult(Context context, StandardBaseResult<?> result) {
        log("config sync", result);
        if (result.getCode() == 1 && result.getData() instanceof Map) {
            Object pending = ((Map) result.getData()).get("pending");
            if (pending instanceof Number && ((Number) pending).intValue() > 0) {
                ApiManager.getInstance().startDefaultTask(context);
            }
        }
    }

    /** The ids of the waiting notices: each is fetched by a notice task. */
    public void notifyRetryResult(Context context, StandardBaseResult<?> result) {
        log("notice list", result);
        if (result.getCode() == 1 && result.getData() instanceof List) {
            for (Object msgId : (List) result.getData()) {
                Map<String, String> params = new HashMap<>();
                params.put("msgId", String.valueOf(msgId));
                ApiManager.getInstance().startSubmitTask(context, params);
            }
        }
    }

    /** A fetched notice goes to the app as an arrived-with-notification broadcast, then its receipt is sent. */
    public void notifyNoticeResult(Context context, StandardBaseResult<?> result) {
        log("notice", result);
        if (result.getCode() == 1 && result.getData() instanceof PushMessage) {
            PushMessage message = (PushMessage) result.getData();
            Intent intent = new Intent(context.getPackageName() + Constants.PUSH_ARRIVED_NOTIFY_EXTRA_BROADCAST_INTENT_ACTION_FLAG);
            intent.setClass(context, PushNotifyReceiver.class);
            intent.putExtra(Constants.INTENT_EXTRA_PUSH_PUSHMESSAGE, message);
            context.sendBroadcast(intent);
            Map<String, String> params = new HashMap<>();
            params.put("msgId", message.getMsgId());
            params.put("isOffline", message.getIsOffline());
            ApiManager.getInstance().startUpdateTask(context, params);
        }
    }

    public void notifyOfflineNoticeResult(Context context, StandardBaseResult<?> result) {
        log("notice receipt", result);
    }

    public void notifyAppStateResult(Context context, StandardBaseResult<?> result) {
        log("app state", result);
    }

    public void notifySimpleResult(Context context, StandardBaseResult<?> result) {
        log("app sync", result);
    }

    private void log(String what, StandardBaseResult<?> result) {
        LogUtils.d(TAG, what + " result: " + result.getCode() + " " + result.getMessage() + " " + result.getData());
    }
}
