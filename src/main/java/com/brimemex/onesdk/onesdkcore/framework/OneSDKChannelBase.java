/*
 * Base that channel classes extend, supplying default behaviour for most channel hooks. Most
 * helpers forward to the OneSDKCore singleton, so a channel reads login state, account, order and
 * configs from there. The submit* hooks finish at once by default, and the float view hooks do
 * nothing. A channel overrides only what its own SDK needs.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKAccount;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKLifecycleAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.param.Param;

import java.util.HashMap;

/**
 * 渠道基类，渠道都要继承此类进行实现
 */
public abstract class OneSDKChannelBase extends OneSDKLifecycleAPI implements IProguard,
        IChannel, IOneSDKDev {

    /**
     * 是否关闭OnesdkCrashHandler，返回true表示关闭；默认返回false
     */
    public boolean closeCrashHandler() {
        // Returning true turns off the OneSDK crash handler for this channel.
        return false;
    }

    /**
     * 判断当前onesdk是否渠道调试模式
     */
    public boolean isDebug() {
        // Reads debug state from OneSDKCore.
        return OneSDKCore.getInstance().isDebug();
    }

    /**
     * Default completes at once so the reporting flow continues; an override that never calls
     * onComplete leaves the callback waiting.
     */
    protected void submitEnterServerUserinfo(OneSDKUserInfo oneSDKUserInfo,
                                             IOneSDKAPICallback.ICompleteCallback completeCallback) {
        completeCallback.onComplete();
    }

    protected void submitLevelUpUserinfo(OneSDKUserInfo oneSDKUserInfo,
                                         IOneSDKAPICallback.ICompleteCallback completeCallback) {
        completeCallback.onComplete();
    }

    protected void submitCreateRoleUserinfo(OneSDKUserInfo oneSDKUserInfo,
                                            IOneSDKAPICallback.ICompleteCallback completeCallback) {
        completeCallback.onComplete();
    }

    protected void submitExitServerUserinfo(OneSDKUserInfo oneSDKUserInfo,
                                            IOneSDKAPICallback.ICompleteCallback completeCallback) {
        completeCallback.onComplete();
    }

    /**
     * 提供给渠道的登录接口
     */
    public void loginOneSDK(Activity activity, BaseLoginParams loginParams,
                            IOneSDKChannelLogin listener) {
        // Starts login through OneSDKCore with the channel's params; the outcome is reported to
        // the listener.
        OneSDKCore.getInstance().startLogin(activity, loginParams, listener);
    }

    /**
     * 获取帐号
     */
    public OneSDKAccount getAccount() {
        return OneSDKCore.getInstance().getAccount();
    }

    /**
     * 判断是否有初始化
     */
    public boolean onesdkIsHasInit() {
        return OneSDKCore.getInstance().isInitialized();
    }

    /**
     * 判断是否有登录
     */
    public boolean onesdkIsHasLogin() {
        return OneSDKCore.getInstance().isLoggedIn();
    }

    /**
     * 通知onesdk渠道登出成功
     */
    protected void onesdkChannelLogoutSuccess() {
        // Clears the local login state in OneSDKCore after the channel's own logout succeeded.
        OneSDKCore.getInstance().logoutLocal();
    }

    /**
     * 通知onesdk渠道登出失败
     */
    protected void onesdkChannelLogoutFailed(String errMsg) {
        OneSDKCore.getInstance().notifyLogoutFailed(errMsg);
    }

    /**
     * 获取渠道初始化配置
     */
    protected HashMap<String, Param> getInitConfig() {
        // Returns the parsed init config map held by OneSDKCore; the login and pay getters below
        // do the same for their configs.
        return OneSDKCore.getInstance().getInitConfig();
    }

    /**
     * 获取渠道登录配置
     */
    protected HashMap<String, Param> getLoginConfig() {
        return OneSDKCore.getInstance().getLoginConfig();
    }

    /**
     * 获取渠道支付配置
     */
    protected HashMap<String, Param> getPayConfig() {
        return OneSDKCore.getInstance().getPayConfig();
    }

    /**
     * 获取渠道当前Activity
     */
    protected Activity getActivity() {
        return OneSDKContext.getGameActivity();
    }

    /**
     * 获取登录的版本号
     */
    protected String getLoginSchemeVersion() {
        // Defaults to an empty string; a channel with a versioned login scheme overrides it.
        return "";
    }

    /**
     * 获取支付的版本号
     */
    protected String getPaySchemeVersion() {
        return "";
    }

    /**
     * 获取当前的OneSdk orderId
     */
    protected String getOneSDKOrderId() {
        // Reads the id from the order info OneSDKCore currently holds.
        return OneSDKCore.getInstance().getOrderInfo().getOrderId();
    }

    @Override
    public OneSDKDevFacade initOneSDKDevFacade() {
        // Every channel shares the single OneSDKDevFacade enum instance.
        return OneSDKDevFacade.INSTANCE;
    }

    /**
     * 渠道实现显示浮标
     */
    protected void showFloatViewImpl() {

    }

    /**
     * 渠道实现销毁浮标
     */
    protected void destroyFloatViewImpl() {

    }

    /**
     * 渠道实现隐藏浮标
     */
    protected void dismissFloatViewImpl() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                           IOneSDKAPICallback.ICompleteCallback completeCallback) {
        // Runs the lifecycle parent's handling first, then passes the same result and callback on
        // to OneSDKCore.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults, completeCallback);
        OneSDKCore.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults,
                completeCallback);
    }

    @Deprecated
    @Override
    public boolean commonIsSupportFunction(String functionName) {
        // Deprecated form always reports no support.
        return false;
    }

    @Deprecated
    @Override
    public void commonCallFunction(String functionName, OneSDKParam param, IOneSDKListener... callback) {

    }
}
