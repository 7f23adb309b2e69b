/*
 * Runnable that appends one tagged message to a text file under the app cache "log" directory. The
 * file path is built once per process from the current time and cached statically, so every task
 * writes to the same file. When that file does not exist yet, it is created and system info from
 * LogDeviceInfo is written before the message; otherwise a single newline precedes the message.
 * Nothing is written if sdAvailible reports false, or if the context, tag or message is empty.
 */
package com.tortatix.dfga.sdk.test;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogTask implements Runnable {
    private static String sLogFileName;

    private String mMsg;
    private String mTag;
    private Context mContext;

    public LogTask(Context context, String tag, String msg) {
        mContext = context;
        mMsg = msg;
        mTag = tag;
    }

    private String buildLog(String msg, String sysInfo) {
        StringBuilder sb = new StringBuilder();
        sb.append(sysInfo);
        sb.append("\n");
        sb.append(msg);
        return sb.toString();
    }

    /**
     * Deletes a file, or a directory tree depth first; it returns quietly on null or when listing
     * the directory fails.
     */
    public static void delete(File file) {
        if (file == null) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null) {
                return;
            }
            for (File childFile : childFiles) {
                if (childFile.isDirectory()) {
                    delete(childFile);
                } else {
                    childFile.delete();
                }
            }
            file.delete();
        }
    }

    public static File getLogDir(Context context) {
        return LogDeviceInfo.getAppCacheDir(context, "log");
    }

    /**
     * The name is "log_" plus the time with hyphens instead of colons, then ".txt"; later calls
     * reuse the cached path whatever context they pass.
     */
    public static String getLogFileName(Context context) {
        if (TextUtils.isEmpty(sLogFileName)) {
            SimpleDateFormat timeFormatter = new SimpleDateFormat(
                    "yyyy-MM-dd HH-mm-ss", Locale.getDefault());
            long time = System.currentTimeMillis();
            String timeString = timeFormatter.format(new Date(time));
            File file = new File(getLogDir(context), "log_" + timeString
                    + ".txt");
            sLogFileName = file.getAbsolutePath();
        }
        return sLogFileName;
    }

    private void log2File(String msg) {
        if (!LogDeviceInfo.sdAvailible()) {
            return;
        }
        try {
            FileOutputStream fos;
            String sysInfo = "\n";
            String lineSeparator = System.getProperty("line.separator");
            File file = new File(getLogFileName(mContext));
            // A directory occupying the log path is removed first so that a plain file can be
            // created there.
            if (!file.exists() || file.isDirectory()) {
                delete(file);
                file.createNewFile();
                sysInfo = LogDeviceInfo.buildSystemInfo(mContext);
            }

            // Append mode keeps earlier entries in the file.
            fos = new FileOutputStream(file, true);
            OutputStreamWriter writer = new OutputStreamWriter(fos, "utf-8");
            String logMsg = buildLog(msg, sysInfo);
            writer.write(logMsg);
            writer.flush();
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        if (mContext == null ||
                TextUtils.isEmpty(mMsg) ||
                TextUtils.isEmpty(mTag)) {
            return;
        }
        // Entries take the form "[tag]message".
        log2File("[" + mTag + "]" + mMsg);
    }
}
