/*
 * Pass-through wrapper for the advanced API. It inherits forwarding of the base calls and the
 * empty lifecycle hooks from DebugOneSDKAPI, and forwards the function-call, support-query and
 * callback-setter methods to the same delegate.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

final class DebugOneSDKAPIAdvanced extends DebugOneSDKAPI implements IOneSDKAPIAdvanced {
    /**
     * Same object as the superclass's delegate, kept here with the advanced type because the
     * superclass field is private and typed as IOneSDKAPI.
     */
    private IOneSDKAPIAdvanced mIOneSDKAPIAdvanced;

    DebugOneSDKAPIAdvanced(IOneSDKAPIAdvanced iOneSDKAPIAdvanced) {
        super(iOneSDKAPIAdvanced);
        this.mIOneSDKAPIAdvanced = iOneSDKAPIAdvanced;
    }

    ///////////////////////////////////////////////////////////////////////////
    // extern method
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onesdkCallFunction(String className,
                                         String functionName,
                                         Class[] parameterTypes,
                                         OneSDKParam oneSDKParam,
                                         IOneSDKListener... onesdkListener) {
        // The listener varargs arrive as an array and are passed on as that same array, not
        // wrapped again; a call with no listeners gives a zero-length array.
        mIOneSDKAPIAdvanced.onesdkCallFunction(className, functionName, parameterTypes, oneSDKParam, onesdkListener);
    }

    @Override
    public boolean onesdkIsSupportFunction(String className, String functionName) {
        // The answer comes from the delegate alone; this wrapper adds no lookup of its own, and
        // the common variant below works the same way.
        return mIOneSDKAPIAdvanced.onesdkIsSupportFunction(className, functionName);
    }

    @Override
    public void onesdkCommonCallFunction(String className,
                                         String functionName,
                                         Class[] parameterTypes,
                                         OneSDKParam oneSDKParam,
                                         IOneSDKListener... onesdkListener) {
        mIOneSDKAPIAdvanced.onesdkCommonCallFunction(className, functionName, parameterTypes, oneSDKParam, onesdkListener);
    }

    @Override
    public boolean onesdkCommonIsSupportFunction(String className, String functionName) {
        return mIOneSDKAPIAdvanced.onesdkCommonIsSupportFunction(className, functionName);
    }

    @Override
    public void onesdkSetLoginCallback(IOneSDKAPICallback.ILoginCallback iLoginCallback) {
        // No local copy is kept; the callback goes only to the delegate, as with the logout setter
        // below.
        mIOneSDKAPIAdvanced.onesdkSetLoginCallback(iLoginCallback);
    }

    @Override
    public void onesdkSetLogoutCallback(IOneSDKAPICallback.ILogoutCallback iLogoutCallback) {
        mIOneSDKAPIAdvanced.onesdkSetLogoutCallback(iLogoutCallback);
    }
}
