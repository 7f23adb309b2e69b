package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * The channel's init result, handed to OneSDKCore.
 */
public interface IChannelInit extends IProguard {

    void onChannelInitFail(String errorString);

    void onChannelInitSucceed();
}
