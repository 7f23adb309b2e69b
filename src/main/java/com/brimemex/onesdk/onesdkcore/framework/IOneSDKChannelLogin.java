package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * Result of the OneSDK server login that a channel starts with loginOneSDK.
 */
public interface IOneSDKChannelLogin extends IProguard {

    void onOneSDKChannelLoginSucceed(String extraJson);

    void onOneSDKChannelLoginFailed(int errorCode, String msg);
}
