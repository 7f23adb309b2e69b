/*
 * Supplies default handling for activity lifecycle events. Most methods only call
 * completeCallback.onComplete() on the caller's thread before returning. Three add work: onDestroy
 * tears down the float view and unbinds the log router from the game activity,
 * onRequestPermissionsResult forwards the result to analytics, and onKeyDown turns the back key
 * into an exit-view request.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.log.remote.LogRouter;

/**
 * game call:Activity lifecycle+permission result call
 */
public class OneSDKLifecycleAPI implements IProguard, IOneSDKLifecycleAPI {
  /**
   * Protected, so instances come only from subclasses or code in this package.
   */
  protected OneSDKLifecycleAPI() {
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data,
      IOneSDKAPICallback.ICompleteCallback completeCallback) {
    // Callbacks are used without a null check, so passing null for completeCallback throws
    // NullPointerException here and in the other completing methods.
    completeCallback.onComplete();
  }

  @Override
  public void onAttachedToWindow(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    completeCallback.onComplete();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig,
      IOneSDKAPICallback.ICompleteCallback completeCallback) {
    completeCallback.onComplete();
  }

  @Override
  public void onCreate(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    completeCallback.onComplete();
  }

  @Override
  public void onDestroy(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    // The float view and log router are released before onComplete, so they are already gone when
    // the game's callback runs. The unbind uses the activity OneSDKContext holds as the game
    // activity.
    OneSDKCore.getInstance()
        .destroyFloatView();
    LogRouter.getInstance()
        .unbind(OneSDKContext.getGameActivity());
    completeCallback.onComplete();
  }

  @Override
  public void onDetachedFromWindow(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    completeCallback.onComplete();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event,
      IOneSDKAPICallback.IExitCallback exitCallback) {
    // Only the back key is consumed. KEYCODE_BACK calls onGameHasExitView and returns true. Any
    // other code, such as KEYCODE_VOLUME_UP, returns false and never touches exitCallback.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      exitCallback.onGameHasExitView();
      return true;
    }
    return false;
  }

  @Override
  public void onNewIntent(Intent intent, IOneSDKAPICallback.ICompleteCallback completeCallback) {
    completeCallback.onComplete();
  }

  @Override
  public void onPause(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    completeCallback.onComplete();
  }

  @Override
  public void onRelease(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    completeCallback.onComplete();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
      String[] permissions, int[] grantResults,
      IOneSDKAPICallback.ICompleteCallback completeCallback) {
    // Analytics, obtained for the current game activity, receives the permission result first;
    // only then is the game told the step is complete.
    OneSDKAnalyticsAPI.getInstance(OneSDKContext.getGameActivity()).getOneSDKAnalytics().onRequestPermissionsResult(requestCode,permissions,grantResults);
    completeCallback.onComplete();
  }

  @Override
  public void onRestart(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    completeCallback.onComplete();
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState,
      IOneSDKAPICallback.ICompleteCallback completeCallback) {
    completeCallback.onComplete();
  }

  @Override
  public void onResume(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    completeCallback.onComplete();
  }

  @Override
  public void onSaveInstanceState(Bundle outState,
      IOneSDKAPICallback.ICompleteCallback completeCallback) {
    completeCallback.onComplete();
  }

  @Override
  public void onStart(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    completeCallback.onComplete();
  }

  @Override
  public void onStop(IOneSDKAPICallback.ICompleteCallback completeCallback) {
    completeCallback.onComplete();
  }
}
