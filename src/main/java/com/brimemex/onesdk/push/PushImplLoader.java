/*
 * Creates the push implementation by reflection from a fixed class name and caches it in a static
 * field. getImpl returns the cached object when there is one, and tries creation again on each
 * call while it is still null. Any failure, including a missing class, is printed and yields null.
 */
package com.brimemex.onesdk.push;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;

/**
 * Push 实现类加载
 * 单例
 */
public enum  PushImplLoader {
    INSTANCE;

    private static IOneSDKPush impl;

    private IOneSDKPush createImpl(String className) {
        try {
            Class _class = Class.forName(className);
            Constructor[] constructors = _class.getDeclaredConstructors();
            AccessibleObject.setAccessible(constructors, true);
            for (Constructor constructor : constructors) {
                // After setAccessible every constructor passes this check, so the first declared
                // constructor is invoked with no arguments; if that constructor needs arguments it
                // throws, and the catch returns null.
                if (constructor.isAccessible()) {
                    return (IOneSDKPush) constructor.newInstance();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public IOneSDKPush getImpl() {
        if (impl != null) {
            return impl;
        }

        String className = "com.brimemex.onesdk.push.OnePushImplement";
        impl = createImpl(className);
        if(impl!=null){
            return impl;
        }
        return null;
    }

}
