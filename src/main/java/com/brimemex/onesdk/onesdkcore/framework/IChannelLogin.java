package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * Login results a channel reports: its own SDK's login (CommonChannel) and then the OneSDK server login.
 */
public interface IChannelLogin extends IProguard {

    void onOneSDKLoginFail(int errorCode, String msg);

    void onOneSDKLoginSucceed();

    void onCommonChannelLoginSucceed();

    void onCommonChannelLoginFail(int errorCode, String msg);

    void onCommonChannelLoginCancelled();
}
