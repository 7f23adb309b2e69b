/*
 * Contract each payment or login channel fulfils: initialise, log in, log out and pay, each
 * reporting through its own callback object. It also exposes the channel's name, id, SDK version
 * and config reader. The common* methods let callers probe for and invoke extra features by
 * function name.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;

public interface IChannel extends IProguard {

    /**
     * 通道初始化
     */
    void onInitImpl(IChannelInit IChannelInit);

    /**
     * 游戏登录
     */
    void onLoginImpl(IChannelLogin IChannelLogin);

    /**
     * 账号登出
     */
    void onLogoutImpl(IChannelLogout IChannelLogout);

    /**
     * 通道支付初始化
     */
    BaseOrderParams onPayInit(OneSDKOrderParams oneSDKOrderParams);

    /**
     * 游戏支付
     */
    void onPayImpl(OneSDKOrderParams oneSDKOrderParams, String callbackUrl, IChannelPay IChannelPay);

    /**
     * 获取通道名称
     */
    String getChannelName();

    /**
     * 获取 channel id
     */
    int getChannelId();

    /**
     * 获取onesdk 通道配置
     */
    ConfigReader getConfigReader();

    /**
     * 获取 channel sdk version
     */
    String getChannelVersion();

    /**
     * Older form that checks support without an SDK version.
     */
    @Deprecated
    boolean commonIsSupportFunction(String function);

    /**
     * Answers whether the named extra function exists for the given SDK version, so callers can
     * test before calling commonCallFunction.
     */
    boolean commonIsSupportFunction(String function, String sdkVersion);

    @Deprecated
    void commonCallFunction(String function, OneSDKParam param, IOneSDKListener... callback);

    /**
     * parameterTypes and param describe the arguments for the named function; results come back
     * through the callback listeners.
     */
    void commonCallFunction(String function, String sdkVersion, Class[] parameterTypes,
                            OneSDKParam param, IOneSDKListener... callback);
}
