package com.brimemex.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device helpers of the SDKs.
 */
public class DeviceUtils {

    private static final String PREFS = "brimemex_device";
    private static final String KEY_UUID = "device_uuid";

    /** A random id made on first use and kept in the app's preferences, so it stays the same for this install. */
    public static synchronized String getDeviceUUID(Context context) {
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
