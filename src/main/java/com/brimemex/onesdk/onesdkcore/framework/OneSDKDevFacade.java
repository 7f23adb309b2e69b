/*
 * Single enum instance that gives SDK code one entry point to core state: account, app key and id,
 * channel id and name, order info, debug flag and login. Nearly every method forwards to the
 * OneSDKCore instance cached in a static field. The debug getter and setter go to the Log utility
 * instead.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Activity;

import com.brimemex.framework.utils.Log;
import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKAccount;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKOrderInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannel;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;

/**
 * 针对onesdk-sdk内部的所有方法的封装
 */
public enum OneSDKDevFacade implements IProguard {
    INSTANCE;

    /**
     * Caches the instance OneSDKCore.getInstance returns when this enum class first loads.
     */
    private static OneSDKCore mOneSDKCore = OneSDKCore.getInstance();

    /**
     * 获取当前登录的帐号
     */
    public OneSDKAccount getAccount() {
        return mOneSDKCore.getAccount();
    }

    /**
     * 获取AppKey
     */
    public String getAppKey() {
        return mOneSDKCore.getAppKey();
    }

    /**
     * 获取当前游戏的AppId
     */
    public int getAppId() {
        return mOneSDKCore.getAppId();
    }

    /**
     * 获取渠道Id
     */
    public int getChannelId() {
        // Returns the channel id held in the app info, through getAppInfoChannelId.
        return mOneSDKCore.getAppInfoChannelId();
    }

    /**
     * 获取渠道名称
     */
    public String getChannelName() {
        return mOneSDKCore.getChannelName();
    }

    /**
     * 判断当前是否是debug模式
     */
    public boolean isDebug() {
        // Reads the flag from Log, unlike OneSDKChannelBase.isDebug, which asks OneSDKCore.
        return Log.isDebug();
    }

    /**
     * 设置sdk为DEBUG模式
     */
    public void setDebug(boolean isDebug) {
        // Changes the Log utility's debug flag.
        Log.setDebug(isDebug);
    }

    /**
     * 获取当前渠道
     */
    public OneSDKChannel getBIName() {
        return mOneSDKCore.getChannel();
    }

    /**
     * 对外：提供充值订单
     */
    @Deprecated
    public OneSDKOrderInfo getCommonOrderInfo() {
        return mOneSDKCore.getOrderInfo();
    }

    /**
     * 使用渠道统一的登录方式登录
     */
    public void loginCommonSDK(Activity activity, BaseLoginParams loginParams,
                               IOneSDKChannelLogin listener) {
        // Same call as OneSDKChannelBase.loginOneSDK, for code that has no channel instance.
        mOneSDKCore.startLogin(activity, loginParams, listener);
    }

    /**
     * 判断是否有登录
     */
    public boolean onesdkIsHasLogin() {
        return mOneSDKCore.isLoggedIn();
    }
}
