/*
 * Declares the calls a host app makes into the SDK: setup with region choice, login check, event
 * and network-result reporting, update check, permission results, debug logging and teardown.
 * CorePlatformBridge implements it by delegation.
 */
package com.tortatix.dfga.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.tortatix.dfga.sdk.AccessType;

import java.util.HashMap;
import java.util.Map;

public interface SdkApi {

    void checkLogin(Context context, int tid, String serverId, String roleId, int netType);

    HashMap<String, String> getDeviceInfo(Context context);

    void initAppInfo(Activity activity, int tid, int aid, int ditch, String appKey, AccessType accessType);

    void setGooglePlayAdId(String adId);

    void uploadEvent(Context context, int tid, String group, HashMap eventMessageMap);

    void uploadNetError(Context context, int tid, String categoryUrl, String responseCode, String errorDetail,
            String httpMethod, String exceptionInfo, Map networkExtFields);

    /**
     * The int between responseCode and networkExtFields is named responseTime here, while the
     * implementation shown names it netType.
     */
    void uploadNetCorrect(Context context, int tid, String categoryUrl, String responseCode, int responseTime,
            Map networkExtFields);
    
    void dispose(Context context);

    /**
     * 设置是否输出打印日志
     */
    void setDebugMode(boolean open);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void checkUpdate(Context context, int tid, String version, int packageType);
}
