/*
 * Hands out the SDK API as a dynamic proxy around the OneSDKAPI or OneSDKAPIAdvanced singleton,
 * after checking that a game activity has been registered. initOneSDKAPI must run first, otherwise
 * getOneSDKAPI throws OneSDKArgumentException. As an enum with one constant, INSTANCE is the only
 * manager.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.util.exception.OneSDKArgumentException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public enum OneSDKManagerAPI implements IProguard {
  INSTANCE;

  /**
   * Get OneSDK api
   *
   * @return OneSDK api
   */
  public IOneSDKAPI getOneSDKAPI() {
    // Same as asking for DefaultAPI, because null is mapped to it below.
    return getOneSDKAPI(null);
  }


  /**
   * Get OneSDK api
   *
   * @param type api type
   * @return OneSDK api See{@link IOneSDKAPIAdvanced}
   */
  public IOneSDKAPI getOneSDKAPI(OneSDKAPIType type) {
    if (!OneSDKContext.INSTANCE.isRegisterActivity()) {
      throw new OneSDKArgumentException("initOneSDKAPI's activity is null");
    }
    if (type == null) {
      type = OneSDKAPIType.DefaultAPI;
    }
    Object defaultAPI;
    ClassLoader classLoader;
    Class[] interfaces;
    InvocationHandler invocationHandler;
    // A new proxy is built on each call, but it wraps the same singleton for the chosen type.
    // getInterfaces lists only the interfaces the concrete class declares itself, so the proxy
    // implements exactly those. The default branch also catches any type not listed.
    switch (type) {
      case AdvancedAPI:
        defaultAPI = OneSDKAPIAdvanced.getInstance();
        classLoader = defaultAPI.getClass()
            .getClassLoader();
        interfaces = defaultAPI.getClass()
            .getInterfaces();
        invocationHandler =
            new AdvancedInvocationHandler((OneSDKAPIAdvanced) defaultAPI, type);
        break;
      case DefaultAPI:
      default:
        defaultAPI = OneSDKAPI.getInstance();
        classLoader = defaultAPI.getClass()
            .getClassLoader();
        interfaces = defaultAPI.getClass()
            .getInterfaces();
        invocationHandler =
            new DefaultInvocationHandler((OneSDKAPI) defaultAPI, type);
        break;
    }
    return (IOneSDKAPI) Proxy.newProxyInstance(classLoader, interfaces, invocationHandler);
  }


  /**
   * OneSDK initialization: registers the game activity. Must be called before getOneSDKAPI.
   *
   * @param activity              register activity
   */
  public void initOneSDKAPI(Activity activity) {
    // Must precede getOneSDKAPI, whose check reads this registration through
    // OneSDKContext.isRegisterActivity.
    OneSDKContext.INSTANCE.setGameActivity(activity);
  }
}
