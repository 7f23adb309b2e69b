/*
 * Reflective forwarder like the advanced handler, but every proxied call is re-invoked on a fixed
 * OneSDKAPI target and its result is returned as is.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class DefaultInvocationHandler implements IProguard, InvocationHandler {
    private OneSDKAPI mOneSDKAPI;
    private OneSDKAPIType mOneSDKAPIType;

    DefaultInvocationHandler(OneSDKAPI oneSDKAPI, OneSDKAPIType oneSDKAPIType) {
        mOneSDKAPI = oneSDKAPI;
        mOneSDKAPIType = oneSDKAPIType;
    }

    // 代理上的调用均转发给 mOneSDKAPI 上的同一方法
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The target must implement the proxied method's declaring interface, or Method.invoke
        // throws IllegalArgumentException.
        return method.invoke(mOneSDKAPI, args);
    }
}
