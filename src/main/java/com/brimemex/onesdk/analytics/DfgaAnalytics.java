/*
 * Reports analytics events and network request results to DfgaPlatform under a numeric task id,
 * but only while DownloadParams.checkMainLand() returns true. initAppInfo must run first, because
 * it stores the application context and registers the task with the platform. logEvent and the
 * convenience log methods drop events while that context is null. The task id chooses the reported
 * version: the fixed ONESDK_VERSION, or the host app's versionName. The two network-upload methods
 * always report under ONE_TASK_ID, whatever task id the instance was built with.
 */
package com.brimemex.onesdk.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brimemex.framework.utils.Log;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKDevFacade;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.tortatix.dfga.sdk.AccessType;
import com.tortatix.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * DFGA数据打点
 */
public class DfgaAnalytics implements IOneSDKAnalytics {
    /*打点数据的 TaskID*/
    public static final int GAME_TASK_ID = 3;
    /**
     * Task id for events about the SDK itself; with it, initAppInfo reports ONESDK_VERSION instead
     * of the app's own version.
     */
    public static final int ONE_TASK_ID = 2;

    private static final String TAG = "DfgaAnalytics";
    private Context mContext;
    private int mTaskId = GAME_TASK_ID;
    public static final String ONESDK_VERSION = "4.1.0";

    /*Volley 网络请求的 Value*/
    private static final String ONESDK_VOLLEY = "Volley-OneSdk";
    /**
     * Library name and version sent with every uploadNetError report, alongside the failing URL
     * and codes.
     */
    private static final String ONESDK_VOLLEY_VERSION = "1.0.0";

    public DfgaAnalytics(int taskId) {
        this.mTaskId = taskId;
    }

    /**
     * Returns the versionName of the package that owns the context, or the literal four-letter
     * string "null" when the package manager cannot find that package.
     */
    public String getAppVersion(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "null";
        }
        return pi.versionName;
    }

    @Override
    public void initAppInfo(Activity activity, String appId, String appKey) {
        /*非内地现在不上报DFGA数据*/
        if (!DownloadParams.checkMainLand()) {
            LogUtil.d(TAG, "NOT MAINLAND");
            return;
        }

        if (activity == null) {
            LogUtil.d(TAG, "activity is NULL");
            return;
        }

        // The application context is stored rather than the activity; logEvent and both upload
        // methods pass this field to the platform.
        mContext = activity.getApplicationContext();
        String appVer;

        if (mTaskId == ONE_TASK_ID) {
            appVer = ONESDK_VERSION;
        } else {
            appVer = getAppVersion(mContext);
        }
        // Debug mode follows the shared Log flag. The appId and appKey arguments are not used
        // here, because the app and channel ids are read from OneSDKDevFacade.
        DfgaPlatform.getInstance().setDebugMode(Log.isDebug());
        DfgaPlatform.getInstance().initAppInfo(activity, mTaskId,
                OneSDKDevFacade.INSTANCE.getAppId(), OneSDKDevFacade.INSTANCE.getChannelId(),
                appVer, AccessType.MAIN_LAND);
    }

    /**
     * 打点数据
     *
     * @param event
     * @param params
     */
    @Override
    public void logEvent(String event, HashMap params) {
        /*非内地现在不上报DFGA数据*/
        if (!DownloadParams.checkMainLand()) {
            LogUtil.d(TAG, "NOT MAINLAND");
            return;
        }

        // A null context means initAppInfo never got this far, for example because the region
        // check failed or the activity was null, so the event is dropped.
        if (mContext == null) {
            LogUtil.d(TAG, "mContext is NULL");
            return;
        }
        DfgaPlatform.getInstance().uploadEvent(mContext, mTaskId, event, params);
    }

    /**
     * SDK 启动完成行为
     */
    public void logStartSDK() {
        // Sends the event with no parameters, so params reaches uploadEvent as null.
        logEvent("startSDK", null);
    }

    /**
     * SDK 登录接口调用
     * @param strMd5Userid
     */
    public void logLoginSDK(String strMd5Userid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", strMd5Userid);
        logEvent("loginSDK", params);
    }

    /**
     * SDK 处理注销行为
     * @param strMd5Userid
     */
    public void logLogoutSDK(String strMd5Userid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", strMd5Userid);
        logEvent("logoutSDK", params);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        DfgaPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 上报网络请求正常结果
     */
    public void uploadNetCorrect(String url, String httpCode, int message, Map<String, String> params) {
        if (DownloadParams.checkMainLand()) {
            // Reports under ONE_TASK_ID and passes mContext as initAppInfo left it, which is null
            // if that call returned early.
            DfgaPlatform.getInstance().uploadNetCorrect(mContext, ONE_TASK_ID, url, httpCode, message, params);
        }
    }

    /**
     * 上报网络请求异常结果
     */
    public void uploadNetError(String url, String statusCode, String errorCode, Map params) {
        if (DownloadParams.checkMainLand()) {
            DfgaPlatform.getInstance().uploadNetError(mContext, ONE_TASK_ID, url, statusCode, errorCode, ONESDK_VOLLEY, ONESDK_VOLLEY_VERSION, params);
        }
    }

}
