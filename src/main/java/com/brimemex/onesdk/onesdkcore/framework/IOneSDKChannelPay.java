package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * Result of the order request on the OneSDK order server.
 */
public interface IOneSDKChannelPay extends IProguard {

    void onOneSDKPayOrderFailed(int errorCode, String msg);

    void onOneSDKPayOrderSucceed(String extraOne, String orderId);
}
