package com.brimemex.onesdk.push;

import com.tortatix.sdk.core.Proguard;

/**
 * 推送初始化监听
 */
public interface IPushCallBack extends Proguard {

    /**
     * 接收到消息
     * @param message
     */
    void onPushReceived(String message);

    /**
     *推送初始化成功
     */
    void openSucceed(String message);

    /**
     * 推送初始化失败
     */
    void openFail(int code, String error);
}
