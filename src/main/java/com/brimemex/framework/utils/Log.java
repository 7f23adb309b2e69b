package com.brimemex.framework.utils;

/**
 * Tagged logcat writer of the SDKs; it holds their shared debug flag, and debug/verbose lines show only in debug mode.
 */
public class Log {

    private static volatile boolean debug;

    private final String tag;

    private Log(String tag) {
        this.tag = tag;
    }

    public static Log getLog(String tag) {
        return new Log(tag);
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public void d(String msg) {
        if (debug) {
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public void v(String msg) {
        if (debug) {
            android.util.Log.v(tag, String.valueOf(msg));
        }
    }

    public void w(String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public void e(String msg, Throwable e) {
        android.util.Log.e(tag, String.valueOf(msg), e);
    }
}
