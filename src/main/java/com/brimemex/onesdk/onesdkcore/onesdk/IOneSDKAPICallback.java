/*
 * Groups the result listeners used across the SDK API as nested interfaces; the outer interface
 * declares no methods of its own, so it serves only as a namespace.
 */
package com.brimemex.onesdk.onesdkcore.onesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;

public interface IOneSDKAPICallback extends IProguard {

    public interface IInitCallback extends IProguard {
        void onInitSucceed();

        void onInitFailed(String error);
    }

    public interface ILoginCallback extends IProguard {
        void onLoginSucceed(String userId, String token);

        void onLoginFailed(String error);

        void onLoginCancelled();
    }

    public interface ILogoutCallback extends IProguard {
        void onLogoutSucceed();

        void onLogoutFailed(String error);
    }

    /**
     * Every pay outcome takes cpOrderId first, and the failure and unknown outcomes also take an
     * error string.
     */
    public interface IPayCallback extends IProguard {
        void onPaySucceed(String cpOrderId);

        void onPayFailed(String cpOrderId, String error);

        void onPayCancelled(String cpOrderId);

        void onPayUnkown(String cpOrderId, String error);
    }

    public interface ICompleteCallback extends IProguard {
        void onComplete();
    }

    /**
     * Used only by onKeyDown in the lifecycle API, in place of a completion callback.
     */
    public interface IExitCallback extends IProguard {
        void onChannelHasExitView();
        void onGameHasExitView();
    }
}
