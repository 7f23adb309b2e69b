/*
 * Asks the log server whether this install is in debug mode and, if it is, turns on debug logging
 * and starts log uploads. doInBackground gathers app, user and device fields, signs them with
 * ApiRequestHelper and posts them to the is_debug endpoint. onPostExecute treats a reply with code
 * 0 as debug on, and anything else, including a reply that does not parse, as debug off.
 */
package com.brimemex.onesdk.onesdkcore.logupload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.brimemex.framework.utils.DeviceUtils;
import com.brimemex.framework.utils.Log;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.log.manager.LogManager;
import com.brimemex.onesdk.onesdkcore.log.util.AppVersion;
import com.brimemex.onesdk.onesdkcore.net.ApiRequestHelper;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.util.DeviceInfoUtil;

import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugStateTask extends AsyncTask<Void, Void, String> {

    private Context context;

    public DebugStateTask(Context context) {
        this.context = context;
    }

    /**
     * A missing code field reads as -1 and a parse failure returns false, so only an explicit code
     * of 0 turns debug on.
     */
    private boolean isSuccess(String result) {
        try {
            JSONObject resultObj = new JSONObject(result);
            int code = resultObj.optInt("code", -1);
            if (code == 0) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The debug flags are set before the checkMainLand test, so when that test fails debug logging
     * is still on but neither the log-file upload nor the crash-log upload is started.
     */
    private void enableLogUpload() {
        setLogDebug(context, true);
        Log.setDebug(true);
        if (!DownloadParams.checkMainLand()) {
            return;
        }
        LogFileUploader logUpdater = new LogFileUploader(context, false);
        logUpdater.execute();

        CrashLogUploadTask task = new CrashLogUploadTask(context);
        task.execute();
    }

    /**
     * 向服务器发起请求，获取debug信息
     */
    @Override
    protected String doInBackground(Void... params) {
        ApiRequestHelper api = new ApiRequestHelper(context);
        HashMap<String, String> tmpParamsMap = new HashMap<>();

        // Appending an empty string turns even a null value into non-empty text, so this check can
        // only leave out a value that is already an empty string.
        String appId = OneSDKCore.getInstance().getAppId() + "";
        if (!TextUtils.isEmpty(appId)) {
            tmpParamsMap.put("appId", appId);
        }

        String uId = OneSDKCore.getInstance().getAccount().getUserId();
        if (!TextUtils.isEmpty(uId)) {
            tmpParamsMap.put("userId", uId);
        }

        String deviceId = DeviceUtils.getDeviceUUID(context);
        if (!TextUtils.isEmpty(deviceId)) {
            tmpParamsMap.put("deviceId", deviceId);
        }

        String deviceName = DeviceInfoUtil.getDeviceName(context);
        if (!TextUtils.isEmpty(deviceName)) {
            tmpParamsMap.put("deviceName", deviceName.trim());
        }

        String channelId = OneSDKCore.getInstance().getAppInfoChannelId() + "";
        if (!TextUtils.isEmpty(channelId)) {
            tmpParamsMap.put("channelId", channelId);
        }

        String mac = DeviceInfoUtil.getMacAddress() + "";
        if (!TextUtils.isEmpty(mac)) {
            // The MAC address is lower-cased and its colons are removed before signing, so
            // aa:BB:cc is sent as aabbcc.
            mac = mac.toLowerCase(Locale.getDefault()).replace(":", "");
            tmpParamsMap.put("mac", mac);
        }

        String version = AppVersion.getVersionCode(context) + "";
        if (!TextUtils.isEmpty(version)) {
            tmpParamsMap.put("versionCode", version);
        }

        String systemVersion = DeviceInfoUtil.getSystemVersion(context) + "";
        if (!TextUtils.isEmpty(systemVersion)) {
            tmpParamsMap.put("systemVersion", systemVersion.trim());
        }

        // The signature is computed over the fields gathered so far and added afterwards, so it
        // does not cover itself.
        String sign = api.sign(tmpParamsMap, true);

        if (!TextUtils.isEmpty(sign)) {
            tmpParamsMap.put("sign", sign);
        }

        return api.sendRequest("https://apidev.example/logapi/is_debug", tmpParamsMap, (short) 1);
    }

    public void setLogDebug(Context context, boolean debug) {
        LogManager.getInstance().setDebug(context, debug);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        boolean debug = isSuccess(s);
        if (debug) {
            enableLogUpload();
        } else {
            setLogDebug(context, false);
        }
    }
}
