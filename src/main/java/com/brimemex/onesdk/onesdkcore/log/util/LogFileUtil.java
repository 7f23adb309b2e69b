package com.brimemex.onesdk.onesdkcore.log.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where the SDK's log files (one a day) and crash logs lie on external storage.
 */
public final class LogFileUtil {

    private LogFileUtil() {
    }

    private static File baseDir(Context context) {
        return new File(Environment.getExternalStorageDirectory(), "onesdk/" + context.getPackageName());
    }

    public static File getLogDir(Context context) {
        File dir = new File(baseDir(context), "log");
        dir.mkdirs();
        return dir;
    }

    public static File getCrashLogDir(Context context) {
        File dir = new File(baseDir(context), "crash");
        dir.mkdirs();
        return dir;
    }

    /** Today's log file. */
    public static String getLogFilePath(Context context) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return new File(getLogDir(context), day + ".log").getPath();
    }
}
