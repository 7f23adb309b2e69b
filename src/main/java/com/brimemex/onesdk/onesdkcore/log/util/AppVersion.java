package com.brimemex.onesdk.onesdkcore.log.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's version and the header at the top of each new log file.
 */
public final class AppVersion {

    private AppVersion() {
    }

    /** Log files are written only while external storage is mounted. */
    public static boolean isLogEnabled() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getLogHeader(Context context) {
        PackageInfo info = packageInfo(context);
        return "package=" + context.getPackageName()
                + " versionName=" + (info == null ? "" : info.versionName)
                + " versionCode=" + getVersionCode(context)
                + " device=" + Build.MANUFACTURER + " " + Build.MODEL
                + " android=" + Build.VERSION.RELEASE
                + " time=" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
