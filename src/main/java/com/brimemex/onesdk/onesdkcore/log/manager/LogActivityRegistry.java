package com.brimemex.onesdk.onesdkcore.log.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The activities whose lifecycle goes into the SDK log: each registered one logs its lifecycle steps.
 */
public final class LogActivityRegistry implements Application.ActivityLifecycleCallbacks {
    private static final LogActivityRegistry INSTANCE = new LogActivityRegistry();
    private static final String TAG = "LogActivityRegistry";

    private final Map<Activity, Boolean> mActivities = Collections.synchronizedMap(new WeakHashMap<Activity, Boolean>());
    private Application mApplication;

    private LogActivityRegistry() {
    }

    public static LogActivityRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (mApplication == null) {
            mApplication = (Application) context.getApplicationContext();
            mApplication.registerActivityLifecycleCallbacks(this);
        }
    }

    public void register(Activity activity) {
        mActivities.put(activity, Boolean.TRUE);
    }

    private void record(Activity activity, String step) {
        if (mActivities.containsKey(activity)) {
            LogUtil.d(TAG, activity.getClass().getSimpleName() + " " + step);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        record(activity, "onCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        record(activity, "onStart");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        record(activity, "onResume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        record(activity, "onPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        record(activity, "onStop");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        record(activity, "onDestroy");
        mActivities.remove(activity);
    }
}
