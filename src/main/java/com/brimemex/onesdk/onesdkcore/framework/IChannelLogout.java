package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * The channel's logout result.
 */
public interface IChannelLogout extends IProguard {

    void onChannelLogoutFail(String errorString);

    void onChannelLogoutSucceed();
}
