package com.tortatix.dfga.sdk.manager;

import android.content.Context;

/**
 * After a config fetch in client mode: (re)starts the periodic client-log upload at the fetched interval.
 */
enum ClientTaskManager {
    INSTANCE;

    public void startTask(Context context, int taskId) {
        SdkManager.getInstance().start(context, SdkManager.Type.DEFAULT);
    }
}
