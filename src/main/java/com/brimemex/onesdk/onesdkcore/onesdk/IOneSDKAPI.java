/*
 * Main SDK contract: initialisation, login and logout, payment, reports of user and role events, a
 * debug flag and read-only queries, plus the lifecycle hooks inherited from IOneSDKLifecycleAPI.
 * Results of asynchronous calls come back through the nested IOneSDKAPICallback types passed as
 * arguments, not through return values.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;

public interface IOneSDKAPI extends IProguard, IOneSDKLifecycleAPI {

    /**
     * Login and logout callbacks are supplied once here; IOneSDKAPIAdvanced adds setters to
     * replace them later.
     */
    void onesdkInit(int appId, String appKey,
                          IOneSDKAPICallback.IInitCallback initCallback,
                          IOneSDKAPICallback.ILoginCallback loginCallback,
                          IOneSDKAPICallback.ILogoutCallback logoutCallback);

    void onesdkLogin();

    void onesdkLogout();

    /**
     * Each IPayCallback outcome takes a cpOrderId as its first argument.
     */
    void onesdkPay(OneSDKOrderParams oneSDKOrderParams, IOneSDKAPICallback.IPayCallback payCallback);

    void onesdkSubmitEnterServerUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback);

    void onesdkSubmitExitServerUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback);

    void onesdkSubmitCreateRoleUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback);

    void onesdkSubmitLevelUpUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback);

    void onesdkSetDebug(boolean debug);

    boolean onesdkIsDebug();

    int onesdkGetChannelId();

    String onesdkGetChannelName();

    boolean onesdkIsHasLogin();

    String onesdkGetUserId();

    String onesdkGetToken();

    String onesdkGetPushDeviceId();

    String onesdkGetBIName();
}
