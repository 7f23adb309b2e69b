package com.tortatix.dfga.sdk.util;

import android.os.AsyncTask;

import com.tortatix.dfga.sdk.netcheck.probe.BaseNetCheckTask;

/**
 * 启动异步任务统一入口,提供兼容3.0之前和之后的版本方法
 */
public final class TaskExecutor {

    /**
     * 无参数的入口
     * @param task
     */
    public static void execute(AsyncTask task) {
        // A null task is ignored, and only a PENDING task is passed on to execute.
        if (task != null && task.getStatus() == AsyncTask.Status.PENDING) {
            if (VersionUtil.isHoneycombOrLater()) {
                // From API 11 on, tasks go to the shared thread pool so they can run in parallel
                // instead of one at a time.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Object[]) null);
            } else {
                task.execute((Object[]) null);
            }
        }
    }

    /**
     * 带参数类型T的版本入口
     * @param task 异步任务
     * @param params 参数,T类型
     * @param <T>
     */

    public static <T> void executeTaskWithParams(AsyncTask task, T... params) {
        if (task.getStatus() == AsyncTask.Status.PENDING) {
            if (VersionUtil.isHoneycombOrLater()) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            } else {
                task.execute((Object[]) params);
            }
        }
    }

    /**
     * Starts the net check task unless its state is already RUNNING.
     */
    public static void ensureStarted(BaseNetCheckTask task) {
        if (task.getState() != BaseNetCheckTask.ConnectState.RUNNING) {
            task.start();
        }
    }

}
