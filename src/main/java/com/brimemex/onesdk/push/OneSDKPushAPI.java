/*
 * Lazily built, process-wide front for push that wraps the implementation returned by
 * PushImplLoader. The constructor fetches that implementation once and initialises it with the app
 * id, key and debug flag from OneSDKDevFacade. setListener only stores the callback, and openPush
 * hands it over, so setListener must come first. Without an implementation, getUniqueId falls back
 * to the device UUID and openPush reports code -1 to the listener.
 */
package com.brimemex.onesdk.push;

import android.content.Context;

import com.brimemex.framework.utils.DeviceUtils;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKDevFacade;
import com.tortatix.sdk.core.Proguard;

public class OneSDKPushAPI implements Proguard {
    private static OneSDKPushAPI INSTANCE;

    private IOneSDKPush mIOneSDKPush;
    private Context mContext;
    private IPushCallBack mIPushCallBack;

    private OneSDKPushAPI(Context context) {
        mContext = context;
        mIOneSDKPush = PushImplLoader.INSTANCE.getImpl();
        if (mIOneSDKPush != null) {
            // Concatenating with an empty string turns the app id into a String whatever type the
            // facade returns.
            mIOneSDKPush.init(context,
                    OneSDKDevFacade.INSTANCE.getAppId() + "",//appId
                    OneSDKDevFacade.INSTANCE.getAppKey(),//appKey
                    OneSDKDevFacade.INSTANCE.isDebug());//isDebug
        }
    }

    /**
     * Only the first caller's context is kept and later contexts are ignored; synchronized keeps
     * concurrent first calls from building two instances.
     */
    public static synchronized OneSDKPushAPI getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new OneSDKPushAPI(context);
        }
        return INSTANCE;
    }

    /**
     * 获取唯一标识
     *
     * @return 推送实现的唯一标识, 没有推送实现时返回设备ID
     */
    public String getUniqueId() {
        if (mIOneSDKPush != null) {
            return mIOneSDKPush.getUniqueId(mContext);
        }
        return DeviceUtils.getDeviceUUID(mContext);//设备ID
    }

    /**
     * 推送初始化
     */
    public void openPush() {
        if (mIOneSDKPush != null) {
            mIOneSDKPush.setListener(mIPushCallBack);
            mIOneSDKPush.openPush();
        } else {
            if (mIPushCallBack != null) {
                mIPushCallBack.openFail(-1, "IOneSDKPush is empty,Function not support!");
            }
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 推送的监听回调
     */
    public void setListener(IPushCallBack listener) {
        this.mIPushCallBack = listener;
    }


}
