package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * What a channel tells OneSDK about its environment: the facade it uses and its net/locale settings.
 */
public interface IOneSDKDev extends IProguard {

    OneSDKDevFacade initOneSDKDevFacade();

    OneSDKDevConfig initOneSDKDevEnv();
}
