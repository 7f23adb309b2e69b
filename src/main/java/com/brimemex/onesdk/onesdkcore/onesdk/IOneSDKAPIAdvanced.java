/*
 * Extends the main SDK contract with calls addressed by class and function name, each paired with
 * a boolean query that takes the same two names. It also adds setters for the login and logout
 * callbacks first given to onesdkInit.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

public interface IOneSDKAPIAdvanced extends IProguard, IOneSDKAPI {
    ///////////////////////////////////////////////////////////////////////////
    // extern method
    ///////////////////////////////////////////////////////////////////////////

    void onesdkCallFunction(String className,
                                  String functionName,
                                  Class[] parameterTypes,
                                  OneSDKParam oneSDKParam,
                                  IOneSDKListener... onesdkListener);

    boolean onesdkIsSupportFunction(String className, String functionName);

    /**
     * Same parameters as onesdkCallFunction, under a separate name with its own support query
     * below.
     */
    void onesdkCommonCallFunction(String className,
                                  String functionName,
                                  Class[] parameterTypes,
                                  OneSDKParam oneSDKParam,
                                  IOneSDKListener... onesdkListener);

    boolean onesdkCommonIsSupportFunction(String className, String functionName);


    /**
     * Lets the login callback be replaced after onesdkInit without repeating initialisation.
     */
    void onesdkSetLoginCallback(IOneSDKAPICallback.ILoginCallback iLoginCallback);

    void onesdkSetLogoutCallback(IOneSDKAPICallback.ILogoutCallback iLogoutCallback);
}
