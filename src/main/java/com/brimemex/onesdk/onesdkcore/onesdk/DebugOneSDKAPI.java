/*
 * Pass-through wrapper around another IOneSDKAPI. Account, payment, role-report, debug-flag and
 * query calls go straight to the wrapped instance with the same arguments and return its results,
 * while every lifecycle hook has an empty body. Because those bodies are empty, any
 * ICompleteCallback or IExitCallback passed to them is never called, so code that waits for
 * onComplete will not resume through this class. DebugOneSDKAPIAdvanced extends it and supplies
 * the same delegate.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;

class DebugOneSDKAPI implements IOneSDKAPI {
    /**
     * Delegate for all non-lifecycle calls, set once in the constructor and never null-checked, so
     * a null delegate fails with NullPointerException on the first forwarded call rather than at
     * construction.
     */
    private IOneSDKAPI mIOneSDKAPI;

    /**
     * Takes the delegate as given; DebugOneSDKAPIAdvanced passes its own advanced delegate here so
     * both classes forward to one object.
     */
    DebugOneSDKAPI(IOneSDKAPI iOneSDKAPI) {
        this.mIOneSDKAPI = iOneSDKAPI;
    }

    ///////////////////////////////////////////////////////////////////////////
    // original OneSDKAPI method
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onesdkInit(int appId, String appKey,
                                 IOneSDKAPICallback.IInitCallback initCallback,
                                 IOneSDKAPICallback.ILoginCallback loginCallback,
                                 IOneSDKAPICallback.ILogoutCallback logoutCallback) {
        // Login and logout callbacks are handed to the delegate here; this wrapper keeps no copy
        // of them.
        mIOneSDKAPI.onesdkInit(appId, appKey, initCallback, loginCallback, logoutCallback);
    }

    @Override
    public void onesdkLogin() {
        mIOneSDKAPI.onesdkLogin();
    }

    @Override
    public void onesdkLogout() {
        mIOneSDKAPI.onesdkLogout();
    }

    @Override
    public void onesdkPay(OneSDKOrderParams oneSDKOrderParams, IOneSDKAPICallback.IPayCallback payCallback) {
        // The pay callback is passed on untouched, so whatever outcome the delegate reports
        // reaches the caller directly.
        mIOneSDKAPI.onesdkPay(oneSDKOrderParams, payCallback);
    }

    /**
     * The four submit methods share one shape: user info plus a completion callback, both
     * forwarded unchanged.
     */
    @Override
    public void onesdkSubmitEnterServerUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        mIOneSDKAPI.onesdkSubmitEnterServerUserinfo(oneSDKUserInfo, completeCallback);
    }

    @Override
    public void onesdkSubmitExitServerUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        mIOneSDKAPI.onesdkSubmitExitServerUserinfo(oneSDKUserInfo, completeCallback);
    }

    @Override
    public void onesdkSubmitCreateRoleUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        mIOneSDKAPI.onesdkSubmitCreateRoleUserinfo(oneSDKUserInfo, completeCallback);
    }

    @Override
    public void onesdkSubmitLevelUpUserinfo(OneSDKUserInfo oneSDKUserInfo, IOneSDKAPICallback.ICompleteCallback completeCallback) {
        mIOneSDKAPI.onesdkSubmitLevelUpUserinfo(oneSDKUserInfo, completeCallback);
    }

    @Override
    public void onesdkSetDebug(boolean debug) {
        // The debug flag lives only in the delegate; this wrapper stores none, so onesdkIsDebug
        // reflects whatever was set here.
        mIOneSDKAPI.onesdkSetDebug(debug);
    }

    @Override
    public boolean onesdkIsDebug() {
        return mIOneSDKAPI.onesdkIsDebug();
    }

    @Override
    public int onesdkGetChannelId() {
        // Query results such as channel id, user id and token come from the delegate with no
        // caching in this wrapper, so each call reads the delegate's current value.
        return mIOneSDKAPI.onesdkGetChannelId();
    }

    @Override
    public String onesdkGetChannelName() {
        return mIOneSDKAPI.onesdkGetChannelName();
    }

    @Override
    public boolean onesdkIsHasLogin() {
        return mIOneSDKAPI.onesdkIsHasLogin();
    }

    @Override
    public String onesdkGetUserId() {
        return mIOneSDKAPI.onesdkGetUserId();
    }

    @Override
    public String onesdkGetToken() {
        return mIOneSDKAPI.onesdkGetToken();
    }

    @Override
    public String onesdkGetPushDeviceId() {
        return mIOneSDKAPI.onesdkGetPushDeviceId();
    }

    @Override
    public String onesdkGetBIName() {
        return mIOneSDKAPI.onesdkGetBIName();
    }

    /**
     * The callback argument is dropped here as in every hook below, so onComplete never fires from
     * this class.
     */
    @Override
    public void onCreate(IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }

    @Override
    public void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }

    @Override
    public void onStart(IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }

    @Override
    public void onStop(IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }

    @Override
    public void onPause(IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }

    @Override
    public void onDetachedFromWindow(IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }

    @Override
    public void onDestroy(IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }

    @Override
    public void onRelease(IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }

    @Override
    public void onNewIntent(Intent intent, IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }

    @Override
    public void onRestart(IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }

    @Override
    public void onResume(IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }

    /**
     * outState is left unmodified, so nothing is saved on the delegate's behalf.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }

    /**
     * Always returns false and calls neither exitCallback method, whatever the key code.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent, IOneSDKAPICallback.IExitCallback exitCallback) {
        // 生命周期调用不转发
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration, IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle, IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, IOneSDKAPICallback.ICompleteCallback callback) {
        // 生命周期调用不转发
    }
}
