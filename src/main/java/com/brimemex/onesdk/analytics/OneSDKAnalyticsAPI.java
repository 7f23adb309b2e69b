/*
 * Process-wide entry point that owns two DfgaAnalytics instances. The one under GAME_TASK_ID is
 * created and initialized when the singleton is built and receives every logEvent call. The one
 * under ONE_TASK_ID is created lazily by getOneSDKAnalytics for SDK-internal reports such as
 * network errors. Both are initialized with OneSDKContext.getGameActivity(), so if no game
 * activity is available at that moment, that DfgaAnalytics stays uninitialized and drops its
 * events.
 */
package com.brimemex.onesdk.analytics;

import android.content.Context;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKDevFacade;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.tortatix.sdk.core.Proguard;

import java.util.HashMap;

/**
 * OneSDK 分析统计单例Api
 */
public class OneSDKAnalyticsAPI implements Proguard {

    private static OneSDKAnalyticsAPI INSTANCE = null;
    private IOneSDKAnalytics mIOneSDKAnalytics;
    private DfgaAnalytics mOneSDKDfgaAnalytics;
    private Context mContext;

    private OneSDKAnalyticsAPI(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        initAppInfo();
    }


    /**
     * A double-checked lock on the class builds the instance once; the context argument matters
     * only on the first call and is ignored afterwards.
     */
    public static OneSDKAnalyticsAPI getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (OneSDKAnalyticsAPI.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OneSDKAnalyticsAPI(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 初始化APP信息
     */
    private void initAppInfo() {
        if (null == mIOneSDKAnalytics) {
            mIOneSDKAnalytics = new DfgaAnalytics(DfgaAnalytics.GAME_TASK_ID);
            mIOneSDKAnalytics.initAppInfo(OneSDKContext.getGameActivity(), OneSDKDevFacade.INSTANCE.getAppId() + "", OneSDKDevFacade.INSTANCE.getAppKey());
        }
    }

    /**
     * 获取OneSDK数统对象
     * @return
     */
    public DfgaAnalytics getOneSDKAnalytics() {
        if (null == mOneSDKDfgaAnalytics) {
            mOneSDKDfgaAnalytics = new DfgaAnalytics(DfgaAnalytics.ONE_TASK_ID);
            // The empty id and key strings have no effect on what gets reported, because
            // DfgaAnalytics.initAppInfo reads the ids from OneSDKDevFacade.
            mOneSDKDfgaAnalytics.initAppInfo(OneSDKContext.getGameActivity(),"" , "");
        }
        return mOneSDKDfgaAnalytics;
    }

    /**
     * 废弃接口
     * @param activity
     * @param event
     * @param params
     */
    @Deprecated
    public void logEvent(Context activity, String event, HashMap params) {
        // The context argument is ignored; this behaves exactly like logEvent(String, HashMap).
        if (mIOneSDKAnalytics != null) {
            mIOneSDKAnalytics.logEvent(event, params);
        }
    }

    /**
     * 打点数据
     * @param event
     * @param params
     */
    public void logEvent(String event, HashMap params) {
        if (mIOneSDKAnalytics != null) {
            mIOneSDKAnalytics.logEvent(event, params);
        }
    }

}
