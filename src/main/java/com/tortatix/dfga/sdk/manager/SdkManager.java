package com.tortatix.dfga.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tortatix.dfga.sdk.service.UploadEventService;
import com.tortatix.dfga.sdk.util.Logger;

/**
 * The upload scheduler: sends UploadEventService its upload action every client-log interval.
 */
public final class SdkManager {
    private static final String TAG = "SdkManager";
    private static final SdkManager INSTANCE = new SdkManager();

    /** Which logs a start uploads; DEFAULT is the client and the monitor (net) logs. */
    public enum Type {
        DEFAULT
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean started;

    private final Runnable upload = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(context, UploadEventService.class);
            intent.setAction("ClientAndMonitorLogUploadEventAction");
            try {
                context.startService(intent);
            } catch (IllegalStateException e) {
                // In the background (API 26+) a service can't be started: the events wait for the next round.
                Logger.error(TAG, "upload not started: " + e);
            }
            schedule();
        }
    };

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isStarted() {
        return started;
    }

    /** Starts the periodic upload, or restarts it with the interval stored now. */
    public synchronized void start(Context context, Type type) {
        init(context);
        started = true;
        handler.removeCallbacks(upload);
        schedule();
    }

    private void schedule() {
        int seconds = ConfigManager.INSTANCE.getConfig(context).getInterval();
        Logger.debug(TAG, "next upload in " + seconds + " s");
        handler.postDelayed(upload, seconds * 1000L);
    }
}
