/*
 * Implements SdkApi by forwarding each call, with its arguments unchanged, to the CorePlatform
 * singleton. There are two exceptions: device info comes from DeviceInfoCollector's static map
 * builder, and debug mode only toggles Logger. No state lives here, so every instance reaches the
 * same CorePlatform.
 */
package com.tortatix.dfga.sdk.api;

import android.app.Activity;
import android.content.Context;

import com.tortatix.dfga.sdk.AccessType;
import com.tortatix.dfga.sdk.CorePlatform;
import com.tortatix.dfga.sdk.manager.DeviceInfoCollector;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.HashMap;
import java.util.Map;

public final class CorePlatformBridge implements SdkApi {

    @Override
    public final void initAppInfo(Activity activity, int tid, int aid, int ditch, String appKey,
            AccessType accessType) {
        CorePlatform.getInstance().initAppInfo(activity, tid, aid, ditch, appKey, accessType);
    }

    @Override
    public final void checkLogin(Context context, int tid, String serverId, String roleId, 
            int netType) {
        CorePlatform.getInstance().checkLogin(context, tid, serverId, roleId, netType);
    }

    @Override
    public final void uploadEvent(Context context, int tid, String group, HashMap map) {
        CorePlatform.getInstance().uploadEvent(context, tid, group, map);
    }

    @Override
    public final HashMap<String, String> getDeviceInfo(Context context) {
        DeviceInfoCollector.getInstance();
        // Returns whatever map getDeviceInfoMap gives for this context; the bridge keeps no copy
        // of it.
        return DeviceInfoCollector.getDeviceInfoMap(context);
    }

    @Override
    public final void setGooglePlayAdId(String adId) {
        CorePlatform.getInstance().setGooglePlayAdId(adId);
    }

    @Override
    public final void uploadNetError(Context context, int tid, String url, String responseCode,
            String errorDetail, String httpMethod, String exceptionInfo, Map map) {
        CorePlatform.getInstance()
                .uploadNetError(context, tid, url, responseCode, errorDetail, httpMethod, exceptionInfo, map);
    }

    @Override
    public final void uploadNetCorrect(Context context, int tid, String url, String responseCode, int netType,
            Map map) {
        // The fifth int is named responseTime in SdkApi and netType here; it is passed through in
        // the same position either way.
        CorePlatform.getInstance().uploadNetCorrect(context, tid, url, responseCode, netType, map);
    }


    @Override
    public final void dispose(Context context) {
        CorePlatform.getInstance().dispose(context);
    }

    @Override
    public final void setDebugMode(boolean debug) {
        // Only switches log output; CorePlatform is not told of the change.
        Logger.setEnabled(debug);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the request code and both arrays, as received, to
        // CorePlatform.handlePermissionResult.
        CorePlatform.getInstance().handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void checkUpdate(Context context, int tid, String version, int packageType) {
        CorePlatform.getInstance().checkUpdate(context, tid, version, packageType);
    }
}
