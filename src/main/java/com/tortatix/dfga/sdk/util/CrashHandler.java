/*
 * Installs a process-wide handler for uncaught exceptions. The handler logs the stack trace and
 * gathers the app version, OS release, SDK level and full stack trace into one shared Properties
 * object. It writes these as key=value lines to a timestamped .crash file on external storage,
 * then waits three seconds and ends the process. getInstance gives the single shared instance.
 * init must run before any crash, since the handler reads the stored Context for package info and
 * for the file path.
 */
package com.tortatix.dfga.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = null; // CrashHandler单例
    private Context context;

    private Properties crashInfo = new Properties();

    private CrashHandler() {
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 初始化CrashHandler句柄
     * 
     * @param ctx
     */
    public void init(Context ctx) {
        this.context = ctx;
        // The previously installed default handler is not kept, so it is not called after this one
        // runs.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            // Starts a thread that prepares a Looper and loops on it; that thread keeps running
            // until the process is killed below.
            new Thread() {
                public void run() {
                    Looper.prepare();
                    Looper.loop();
                }
            }.start();
            // Goes through Logger.error, so nothing is printed unless Logger has been enabled.
            Logger.error("CrashUtil", "DfgaSDK " + (ex != null ? getExceptionMessage(ex) : "No Exception"));
            collectCrashInfo(context, ex);
            // Must follow collectCrashInfo, because the file is built from whatever crashInfo
            // holds at this point.
            saveCrashInfoToFile();
        }
        try {
            // An interrupt only prints its trace; the process is killed either way.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    /**
     * 收集设备参数信息, 版本号, 系统版本号及异常堆栈等
     * 
     * @param ctx
     */
    private void collectCrashInfo(Context ctx, Throwable ex) {
        // Hours, minutes and seconds are joined by hyphens rather than colons, the same pattern
        // used for the file name.
        String time = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date());
        crashInfo.put("CURRENT_TIME", time);

        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (pi != null) {
                    String versionName = pi.versionName == null ? "No VersionName" : pi.versionName;
                    crashInfo.put("VERSION_NAME", versionName);
                    crashInfo.put("VERSION_CODE", pi.versionCode);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On this failure the version keys are left out and collection carries on with the OS
            // and stack-trace keys.
            Logger.logError("CrashUtil", "DfgaSDK Error while collect crash info", e);
        }
        // add release-code and sdk-id tag
        crashInfo.put("VERSION.RELEASE", Build.VERSION.RELEASE);
        crashInfo.put("SDK", Build.VERSION.SDK_INT);

        // get stack trace info
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        Throwable cause = ex;
        // Walks the cause chain. printStackTrace already prints the causes, so each nested cause's
        // trace appears again once per level.
        do {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        } while (cause != null);
        String stackTrace = writer.toString();
        pw.close();
        crashInfo.put("STACK_TRACE", stackTrace);
    }

    /**
     * 保存错误信息到文件中
     * 
     * @return 返回文件路径
     */
    private String saveCrashInfoToFile() {
        StringBuilder sb = new StringBuilder();
        // Properties is hash based, so the lines come out in no fixed key order.
        for (Map.Entry<Object, Object> entry : crashInfo.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            sb.append(key).append("=").append(value).append("\n");
        }

        try {
            String sdcardPath = String.valueOf(Environment.getExternalStorageDirectory());
            String path = context.getPackageName();
            String time = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new Date());
            // Despite its name this is the crash file itself: the external storage root, then the
            // package name as a folder, then the timestamp plus ".crash".
            File dir = new File(sdcardPath + "/" + path + "/" + time + ".crash");
            if (!dir.getParentFile().exists()) {
                dir.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(dir);
            fos.write(sb.toString().getBytes());
            fos.close();
            return dir.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private CharSequence getExceptionMessage(Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

}
