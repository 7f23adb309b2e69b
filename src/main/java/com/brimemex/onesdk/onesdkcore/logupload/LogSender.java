/*
 * Posts one piece of log text, together with app, user and device fields, to the record_log
 * endpoint, and deletes the source file after a successful reply. The constructor takes the log
 * level, the content as it is to be sent, and the file the content came from, which may be null.
 * doInBackground builds and signs the request off the main thread, and onPostExecute reads the
 * reply.
 */
package com.brimemex.onesdk.onesdkcore.logupload;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.brimemex.framework.utils.DeviceUtils;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.log.manager.LogLevel;
import com.brimemex.onesdk.onesdkcore.log.util.AppVersion;
import com.brimemex.onesdk.onesdkcore.net.ApiRequestHelper;
import com.brimemex.onesdk.onesdkcore.util.DeviceInfoUtil;
import com.brimemex.onesdk.onesdkcore.util.FileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LogSender extends AsyncTask<Void, Void, String> {
    private LogLevel logType;
    /**
     * Sent unchanged as the logs field; CrashLogUploadTask passes it already URL-encoded.
     */
    private String logContent;
    /**
     * Deleted after a successful reply; when null, nothing is deleted.
     */
    private File logFile;

    private Context context;

    public LogSender(Context context, LogLevel logType, String logContent, File file) {
        this.context = context;
        this.logType = logType;
        this.logContent = logContent;
        this.logFile = file;
    }

    /**
     * 上传日志
     */
    @Override
    protected String doInBackground(Void... params) {
        ApiRequestHelper api = new ApiRequestHelper(context);
        HashMap<String, String> tmpParamsMap = new HashMap<>();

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

        tmpParamsMap.put("platform", "1");

        String channelId = OneSDKCore.getInstance().getAppInfoChannelId() + "";
        if (!TextUtils.isEmpty(channelId)) {
            tmpParamsMap.put("channelId", channelId);
        }

        long time = System.currentTimeMillis();
        tmpParamsMap.put("time", time + "");

        String mac = DeviceInfoUtil.getMacAddress() + "";
        if (!TextUtils.isEmpty(mac)) {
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

        tmpParamsMap.put("logType", LogLevel.getCode(logType) + "");

        // The signature covers every field added up to here, including platform, time and the
        // numeric logType, but not logs, which is put in only after signing.
        String sign = api.sign(tmpParamsMap, true);

        if (!TextUtils.isEmpty(sign)) {
            tmpParamsMap.put("sign", sign);
        }

        tmpParamsMap.put("logs", logContent);

        return api.sendRequest("https://apidev.example/logapi/record_log", tmpParamsMap, (short) 1);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        android.util.Log.d("test", s);
        try {
            JSONObject resultObj = new JSONObject(s);
            int code = resultObj.optInt("code");
            // optInt without a default gives 0 when code is missing, so such a reply also counts
            // as success. The file is deleted only if one was given and it still exists, so when
            // several pieces share one file, only the first successful reply finds it there.
            if (code == 0 && logFile != null && logFile.exists()) {
                FileUtil.deleteFile(logFile);
                android.util.Log.d("test", logFile.getName() + " exists? = " + logFile.exists());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
