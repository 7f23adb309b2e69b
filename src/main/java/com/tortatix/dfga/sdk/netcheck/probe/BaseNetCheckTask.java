package com.tortatix.dfga.sdk.netcheck.probe;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * A net check that runs its background step on its own executor and its result and progress steps
 * on the main thread, like an AsyncTask.
 */
public abstract class BaseNetCheckTask<Params, Progress, Result> {

    public enum ConnectState {
        PENDING, RUNNING, FINISHED
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private volatile ConnectState state = ConnectState.PENDING;
    private volatile boolean stopped;

    protected abstract ThreadPoolExecutor getExecutor();

    protected abstract Result doInBackground(Params[] params);

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress[] values) {
    }

    protected void onCancelled() {
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public ConnectState getState() {
        return state;
    }

    protected void publishProgress(final Progress... values) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    public void start() {
        state = ConnectState.RUNNING;
        getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(null);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        state = ConnectState.FINISHED;
                        if (stopped) {
                            onCancelled();
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
    }
}
