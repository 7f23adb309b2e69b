/*
 * Routes log messages through one static switch that starts off, so nothing is logged until
 * setEnabled(true). debug and info go only to LogManager, while error and logError also write to
 * Android's error log.
 */
package com.tortatix.dfga.sdk.util;

import android.util.Log;

import com.tortatix.dfga.sdk.test.LogManager;

/**
 * 统一log管理，加debug开关。
 */
public final class Logger {

    private static boolean enabled;

    /**
     * 设置debug开关
     */
    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void debug(String TAG, String msg) {
        if (enabled) {
            sendToLogManager(TAG, msg);
        }
    }

    public static void info(String TAG, String msg) {
        if (enabled) {
            sendToLogManager(TAG, msg);
        }
    }

    public static void error(String TAG, String msg) {
        if (enabled) {
            Log.e(TAG, msg);
            sendToLogManager(TAG, msg);
        }
    }

    public static void logError(String TAG, String msg, Throwable tr) {
        if (enabled) {
            Log.e(TAG, msg, tr);
            sendToLogManager(TAG, msg);
        }
    }

    private static void sendToLogManager(String TAG, String msg) {
        // Exceptions from LogManager are printed and not passed on to the caller.
        try {
            LogManager.getInstance().log(TAG, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
