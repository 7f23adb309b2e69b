package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.util.Logger;

/**
 * Stores the freshly collected device info as the one row that event uploads send with them.
 */
public final class DeviceInfoUploadTask extends AsyncTask {
    private final Context context;
    private final DeviceInfo deviceInfo;

    public DeviceInfoUploadTask(Context context, DeviceInfo deviceInfo) {
        this.context = context.getApplicationContext();
        this.deviceInfo = deviceInfo;
    }

    @Override
    protected Object doInBackground(Object... params) {
        DBManager.getInstance(context).deleteUploadedDevices();
        boolean saved = DBManager.getInstance(context).saveDevice(deviceInfo);
        Logger.debug("DeviceInfoUploadTask", "save device info " + saved);
        return saved;
    }
}
