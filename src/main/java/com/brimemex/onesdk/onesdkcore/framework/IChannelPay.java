package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * Pay results: the OneSDK order, then the channel's own payment (CommonChannel).
 */
public interface IChannelPay extends IProguard {

    void onOneSDKPayOrderFailed(int errorCode, String msg);

    void onOneSDKPayOrderSucceed();

    void onCommonChannelPayFail(int errorCode, String msg);

    void onCommonChannelPayCancelled();

    void onCommonChannelPaySucceed();

    void onCommonChannelPayUnknow(String msg);
}
