/*
 * Extends the default API with calls that name a core function by string and version, checks for
 * whether such a function is supported, and setters for the login and logout callbacks. Each
 * method forwards straight to OneSDKCore. The inherited lifecycle and account methods behave as in
 * OneSDKAPI, and the final ones cannot be replaced here.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

public class OneSDKAPIAdvanced extends OneSDKAPI implements IOneSDKAPIAdvanced {
  private static OneSDKAPIAdvanced INSTANCE = new OneSDKAPIAdvanced();
  /**
   * This is a separate field from the parent's private mOneSDKCore, but it is filled by the same
   * OneSDKCore.getInstance() call.
   */
  private OneSDKCore mOneSDKCore = OneSDKCore.getInstance();

  static OneSDKAPIAdvanced getInstance() {
    return INSTANCE;
  }

  @Override
  public void onesdkCallFunction(String function, String version, Class[] paramTypes,
      OneSDKParam parameter, IOneSDKListener... listeners) {
    // callFunction and commonCallFunction take identical arguments, and how they differ is decided
    // inside the core. The listeners varargs may be empty.
    mOneSDKCore.callFunction(function, version, paramTypes, parameter, listeners);
  }

  @Override
  public void onesdkCommonCallFunction(String function, String version, Class[] paramTypes,
      OneSDKParam parameter, IOneSDKListener... listeners) {
    mOneSDKCore.commonCallFunction(function, version, paramTypes, parameter, listeners);
  }

  @Override
  public boolean onesdkCommonIsSupportFunction(String function, String version) {
    return mOneSDKCore.commonIsSupportFunction(function, version);
  }

  @Override
  public boolean onesdkIsSupportFunction(String function, String version) {
    return mOneSDKCore.isSupportFunction(function, version);
  }

  @Override
  public void onesdkSetLoginCallback(IOneSDKAPICallback.ILoginCallback loginCallback) {
    // Lets the login and logout callbacks be handed to the core apart from the ones given to
    // onesdkInit.
    mOneSDKCore.setLoginCallback(loginCallback);
  }

  @Override
  public void onesdkSetLogoutCallback(IOneSDKAPICallback.ILogoutCallback logoutCallback) {
    mOneSDKCore.setLogoutCallback(logoutCallback);
  }
}
