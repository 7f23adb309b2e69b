package com.tortatix.push.util;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The device key the push server knows this device by, made from the build's hardware fields.
 */
public final class DeviceUtils2 {

    private DeviceUtils2() {
    }

    public static String getDeviceKey() {
        String id = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT;
        return UUID.nameUUIDFromBytes(id.getBytes(StandardCharsets.UTF_8)).toString();
    }
}
