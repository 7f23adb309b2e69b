package com.tortatix.push.bean;

import java.util.List;
import java.util.Map;

/**
 * The apps registered for push on this device, as the server knows them.
 */
public class SyncAppInfo {

    private String deviceKey;
    private List<Map<String, String>> apps;

    @Override
    public String toString() {
        return "SyncAppInfo{deviceKey=" + deviceKey + ", apps=" + apps + "}";
    }
}
