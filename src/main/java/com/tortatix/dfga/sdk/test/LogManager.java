/*
 * Writes log lines to a file off the caller's thread. init stores the application context and the
 * processor count. log wraps each tag and message in a LogTask and submits it to a fixed pool. The
 * pool is created lazily and recreated if it has been shut down. Before init the context is null,
 * so each task returns without writing.
 */
package com.tortatix.dfga.sdk.test;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 多线程执行器
 *
 */
public class LogManager {
    private static final String TAG = "LogManager";
    private static final int EXECUTOR_HANDLE_THREAD_PRIORITY = 4;//处理线程默认优先级

    private static final LogManager INSTANCE = new LogManager();

    /**
     * Static and shared by every LogTask created after init.
     */
    private static Context mContext;

    private LogManager() {
    }

    private ExecutorService mExecutorService = null;
    /**
     * Pool size; it stays 1 until init replaces it with the processor count.
     */
    private int mAvailableProcessors = 1;

    private void checkExecutor() {
        if (mExecutorService == null || mExecutorService.isShutdown()) {
            if (mAvailableProcessors < 0) {
                mAvailableProcessors = 1;
            }
            // Every worker is named after TAG and runs at priority 4, one below
            // Thread.NORM_PRIORITY.
            mExecutorService = Executors.newFixedThreadPool(mAvailableProcessors, new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setPriority(EXECUTOR_HANDLE_THREAD_PRIORITY);
                    t.setName(TAG);
                    return t;
                }
            });
        }
    }

    public synchronized static LogManager getInstance() {
        return INSTANCE;
    }

    private void submitTask(Runnable r) {
        checkExecutor();
        mExecutorService.submit(r);
    }

    /**
     * 初始化
     *
     * @param context 应用的Context对象
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        mContext = context.getApplicationContext();
        // Affects only the next pool creation; a pool that already exists keeps its size.
        mAvailableProcessors = Runtime.getRuntime().availableProcessors();
    }

    public void log(String tag, String msg) {
        LogTask task = new LogTask(mContext, tag, msg);
        submitTask(task);
    }
}
