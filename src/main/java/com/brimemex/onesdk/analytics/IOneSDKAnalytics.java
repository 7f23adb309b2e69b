package com.brimemex.onesdk.analytics;

import android.app.Activity;

import com.tortatix.sdk.core.Proguard;

import java.util.HashMap;

/**
 * OneSDK数据分析接口
 *
 */
public interface IOneSDKAnalytics extends Proguard {

    /**
     * 初始化App信息
     * @param activity
     * @param strAppId
     * @param strAppKey
     */
    void initAppInfo(Activity activity, String strAppId, String strAppKey);

    /**
     * 打点数据
     * @param event
     * @param params
     */
    void logEvent(String event, HashMap params);
}
