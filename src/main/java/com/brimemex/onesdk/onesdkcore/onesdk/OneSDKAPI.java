/*
 * Routes the game's SDK calls to the shared OneSDKCore. Lifecycle events go to the core's channel
 * base. Init, login, logout, pay, role reports and the read-only getters go to the core itself.
 * One instance is built eagerly when the class loads, and its constructor calls
 * OneSDKCore.loadChannelBase before fetching the core instance. The class is package-private and
 * reaches callers only through the proxy OneSDKManagerAPI builds around it. No method adds logic
 * of its own: every result and callback timing comes from the core or its channel base.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;

class OneSDKAPI implements IOneSDKAPI, IOneSDKLifecycleAPI {
  /**
   * Created during class initialization, so the constructor's calls into OneSDKCore run the first
   * time this class is touched. That includes initializing the OneSDKAPIAdvanced subclass, since
   * Java initializes a superclass first.
   */
  private static final OneSDKAPI INSTANCE = new OneSDKAPI();
  private OneSDKCore mOneSDKCore;

  /**
   * Also runs whenever an OneSDKAPIAdvanced is constructed, because that class extends this one,
   * so loadChannelBase is called once for each instance created.
   */
  OneSDKAPI() {
    OneSDKCore.loadChannelBase();
    mOneSDKCore = OneSDKCore.getInstance();
  }

  static OneSDKAPI getInstance() {
    return INSTANCE;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data,
      IOneSDKAPICallback.ICompleteCallback completeCallback) {
    // Each lifecycle method calls getChannelBase() again rather than caching it, so every event
    // reaches whichever channel base the core holds at that moment. The completion callback is
    // passed through untouched, and when it fires is left to the channel base.
    mOneSDKCore.getChannelBase()
        .onActivityResult(requestCode, resultCode, data, completeCallback);
  }

  @Override
  public void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.getChannelBase().onAttachedToWindow(completeCallback);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig,
      IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.getChannelBase().onConfigurationChanged(newConfig, completeCallback);
  }

  @Override
  public void onCreate(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.getChannelBase().onCreate(completeCallback);
  }

  @Override
  public void onDestroy(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.getChannelBase().onDestroy(completeCallback);
  }

  @Override
  public void onDetachedFromWindow(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.getChannelBase().onDetachedFromWindow(completeCallback);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event,
      IOneSDKAPICallback.IExitCallback exitCallback) {
    // The boolean comes straight from the channel base, so the game sees that layer's decision on
    // whether the key was consumed.
    return mOneSDKCore.getChannelBase().onKeyDown(keyCode, event, exitCallback);
  }

  @Override
  public void onNewIntent(Intent intent, IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.getChannelBase().onNewIntent(intent, completeCallback);
  }

  @Override
  public void onPause(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.getChannelBase().onPause(completeCallback);
  }

  @Override
  public void onRelease(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.getChannelBase().onRelease(completeCallback);
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults,
      IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.getChannelBase()
        .onRequestPermissionsResult(requestCode, permissions, grantResults, completeCallback);
  }

  @Override
  public void onRestart(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.getChannelBase().onRestart(completeCallback);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState,
      IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.getChannelBase().onRestoreInstanceState(savedInstanceState, completeCallback);
  }

  @Override
  public void onResume(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.getChannelBase().onResume(completeCallback);
  }

  @Override
  public void onSaveInstanceState(Bundle outState,
      IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.getChannelBase().onSaveInstanceState(outState, completeCallback);
  }

  @Override
  public void onStart(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.getChannelBase().onStart(completeCallback);
  }

  @Override
  public void onStop(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.getChannelBase().onStop(completeCallback);
  }

  @Override
  public String onesdkGetBIName() {
    // Unlike the other getters, the BI name is read from the object returned by getChannel()
    // rather than from a core method.
    return mOneSDKCore.getChannel().getBiName();
  }

  @Override
  public int onesdkGetChannelId() {
    return mOneSDKCore.getChannelId();
  }

  @Override
  public String onesdkGetChannelName() {
    return mOneSDKCore.getChannelName();
  }

  @Override
  public String onesdkGetPushDeviceId() {
    // The push device id returned here is the core's unique id; this class keeps no separate push
    // identifier.
    return mOneSDKCore.getUniqueId();
  }

  @Override
  public String onesdkGetToken() {
    return mOneSDKCore.getToken();
  }

  @Override
  public String onesdkGetUserId() {
    return mOneSDKCore.getUserId();
  }

  @Override
  public final void onesdkInit(int channelId, String gameKey,
      IOneSDKAPICallback.IInitCallback initCallback,
      IOneSDKAPICallback.ILoginCallback loginCallback,
      IOneSDKAPICallback.ILogoutCallback logoutCallback) {
    // Declared final, like onesdkLogin, onesdkLogout and onesdkPay, so OneSDKAPIAdvanced cannot
    // override these four. All five arguments reach the core in the same order.
    mOneSDKCore.init(channelId, gameKey, initCallback, loginCallback, logoutCallback);
  }

  @Override
  public boolean onesdkIsDebug() {
    // Reads the flag from the core on every call, the same state onesdkSetDebug hands to setDebug.
    return mOneSDKCore.isDebug();
  }

  @Override
  public boolean onesdkIsHasLogin() {
    return mOneSDKCore.isLoggedIn();
  }

  @Override
  public final void onesdkLogin() {
    mOneSDKCore.login();
  }

  @Override
  public final void onesdkLogout() {
    mOneSDKCore.logout();
  }

  @Override
  public final void onesdkPay(OneSDKOrderParams oneSDKOrderParams,
      IOneSDKAPICallback.IPayCallback payCallback) {
    mOneSDKCore.pay(oneSDKOrderParams, payCallback);
  }

  @Override
  public void onesdkSetDebug(boolean isDebug) {
    mOneSDKCore.setDebug(isDebug);
  }

  @Override
  public void onesdkSubmitCreateRoleUserinfo(OneSDKUserInfo oneSDKUserInfo,
      IOneSDKAPICallback.ICompleteCallback completeCallback) {
    // The four submit methods take the same OneSDKUserInfo and differ only in which core method
    // receives it: create role, enter server, exit server or level up.
    mOneSDKCore.submitCreateRole(oneSDKUserInfo, completeCallback);
  }

  @Override
  public void onesdkSubmitEnterServerUserinfo(OneSDKUserInfo oneSDKUserInfo,
      IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.submitEnterServer(oneSDKUserInfo, completeCallback);
  }

  @Override
  public void onesdkSubmitExitServerUserinfo(OneSDKUserInfo oneSDKUserInfo,
      IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.submitExitServer(oneSDKUserInfo, completeCallback);
  }

  @Override
  public void onesdkSubmitLevelUpUserinfo(OneSDKUserInfo oneSDKUserInfo,
      IOneSDKAPICallback.ICompleteCallback completeCallback) {
    mOneSDKCore.submitLevelUp(oneSDKUserInfo, completeCallback);
  }
}
