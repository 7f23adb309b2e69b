// Stand-in for AppsFlyer's tracker (com.appsflyer.AppsFlyerLib): records the events it gets and answers attribution from what a run sets.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {

    private static final AppsFlyerLib instance = new AppsFlyerLib();

    /** Each event tracked, as "name {values}", in order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** The install's attribution as the tracking server would give it, set by a run; null: the lookup fails. */
    public static Map<String, String> conversionData;

    private boolean debugLog;
    private String devKey;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public void startTracking(Application application, String devKey) {
        this.devKey = devKey;
        log("startTracking " + devKey);
    }

    /** Answers on the main thread once tracking has started. */
    public void registerConversionListener(Context context, final AppsFlyerConversionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (devKey == null) {
                listener.onInstallConversionFailure("Tracking has not started");
            } else if (conversionData == null) {
                listener.onInstallConversionFailure("No conversion data for this install");
            } else {
                listener.onInstallConversionDataLoaded(conversionData);
            }
        });
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        String line = eventName + " " + eventValues;
        events.add(line);
        log("trackEvent " + line);
    }

    /** This install's id, made once and kept in the app's preferences. */
    public String getAppsFlyerUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("appsflyer_standin", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString().substring(0, 8);
            preferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    private void log(String text) {
        if (debugLog) {
            Log.d("AppsFlyerLib", text);
        }
    }
}
