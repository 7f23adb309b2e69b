package com.tortatix.dfga.sdk.test;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Where the debug log file goes, and the device and app header at its top.
 */
public final class LogDeviceInfo {

    /** The app's external cache dir when storage is mounted, else its internal one, with sub inside (created). */
    public static File getAppCacheDir(Context context, String sub) {
        File cache = sdAvailible() ? context.getExternalCacheDir() : null;
        File dir = new File(cache != null ? cache : context.getCacheDir(), sub);
        dir.mkdirs();
        return dir;
    }

    public static boolean sdAvailible() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String buildSystemInfo(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (Exception e) {
            version = "unknown";
        }
        return "package: " + context.getPackageName() + ", version: " + version
                + "\ndevice: " + Build.MANUFACTURER + " " + Build.MODEL
                + ", Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n";
    }
}
