/*
 * Singleton front end for SDK logging. init stores the context, records the processor count, and
 * sets up the activity registry. When the checker app is installed, init also sends log lines to
 * it through LogRouter, and on mainland it refreshes the debug flag. log forwards every line to
 * LogRouter. It queues a LogWriter on a lazily built thread pool only while the stored debug
 * switch is on. Until init supplies a context, getDebug returns false, so no files are written.
 */
package com.brimemex.onesdk.onesdkcore.log.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.logupload.DebugStateTask;
import com.brimemex.onesdk.onesdkcore.logupload.LogFileUploader;
import com.brimemex.onesdk.onesdkcore.logupload.LogWriter;
import com.brimemex.onesdk.onesdkcore.log.remote.LogRouter;
import com.brimemex.onesdk.onesdkcore.log.remote.MessengerLogger;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class LogManager implements IProguard {

    private static final String TAG = "LogManager";

    private static final int EXECUTOR_HANDLE_THREAD_PRIORITY = 4;

    private static final LogManager INSTANCE = new LogManager();

    private static Context mContext;
    private ExecutorService mExecutorService = null;
    /**
     * Worker thread count for the pool; stays 1 until init reads availableProcessors.
     */
    private int mAvailableProcessors = 1;

    private LogManager() {
    }

    /**
     * Builds the pool on the first submit, or again after a shutdown, using the processor count
     * known at that moment.
     */
    private void checkExecutor() {
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            if (mAvailableProcessors < 0) {
                mAvailableProcessors = 1;
            }
            mExecutorService = Executors.newFixedThreadPool(mAvailableProcessors, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r);
                    // Priority 4 is one below Thread.NORM_PRIORITY, so file writes give way to
                    // normal-priority threads.
                    thread.setPriority(EXECUTOR_HANDLE_THREAD_PRIORITY);
                    thread.setName(TAG);
                    return thread;
                }
            });
        }
    }

    public static synchronized LogManager getInstance() {
        return INSTANCE;
    }

    private void submitTask(Runnable task) {
        checkExecutor();
        mExecutorService.submit(task);
    }

    public static boolean getDebug() {
        if (mContext == null) {
            return false;
        }
        // Reads back the flag that setDebug stored for this context.
        boolean isDebug = DebugSwitch.getInstance().isDebugEnabled(mContext);
        Log.d(TAG, "isDebug = " + isDebug);
        return isDebug;
    }

    public void init(Context context) {
        if (context == null) {
            return;
        }
        mContext = context;
        mAvailableProcessors = Runtime.getRuntime().availableProcessors();
        LogActivityRegistry.getInstance().init(context);
        // Without the checker app no delegate is set, so LogRouter silently drops every forwarded
        // line.
        if (LogRouter.getInstance().isCheckAppInstalled(context)) {
            LogRouter.getInstance().setDelegate(new MessengerLogger());
            LogRouter.getInstance().bind(context);
        }

        if (DownloadParams.checkMainLand()) {
            updateDebug();
        }
    }

    private void updateDebug() {
        new DebugStateTask(mContext).execute();
    }

    /**
     * Returns true only when a file write was queued; remote forwarding happens whatever the debug
     * flag says.
     */
    public boolean log(String level, String log) {
        LogRouter.getInstance().log(log);
        if (getDebug()) {
            submitTask(new LogWriter(mContext, level, log));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stores the log server's debug flag, which getDebug reads back.
     */
    public void setDebug(Context context, boolean debug) {
        DebugSwitch.getInstance().setDebugEnabled(context, debug);
    }

    /**
     * Rejects null with false; otherwise hands the activity to the registry and reports true.
     */
    public boolean registerActivity(Activity act) {
        if (act == null) {
            return false;
        }
        LogActivityRegistry.getInstance().register(act);
        return true;
    }

    public void upLoadLog() {
        new LogFileUploader(mContext, true).execute();
    }
}
