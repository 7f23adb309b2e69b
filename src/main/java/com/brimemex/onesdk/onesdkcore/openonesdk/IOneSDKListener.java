package com.brimemex.onesdk.onesdkcore.openonesdk;

/**
 * OneSDK给接入方的回调接口
 */
public interface IOneSDKListener {

    /**
     * Interface fields are implicitly public static final, so every implementer shares this one
     * constant.
     */
    int DEMO = 1;

    /**
     * 返回接口
     *
     * @param code    返回码
     * @param content 相关内容
     */
    void onOneSDKListenerCallBack(int code, String content);
}
