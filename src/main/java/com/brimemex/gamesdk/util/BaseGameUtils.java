package com.brimemex.gamesdk.util;

import android.app.Activity;

import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * What to do when the Play Games connection fails, and when the sign-in screen comes back without success.
 */
public class BaseGameUtils {

    /**
     * A connection that needs a signed-in account opens the sign-in screen for requestCode (true);
     * anything else shows fallbackErrorMessage (false).
     */
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client, ConnectionResult result,
                                                   int requestCode, String fallbackErrorMessage) {
        if (result.getErrorCode() == ConnectionResult.SIGN_IN_REQUIRED) {
            activity.startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(client), requestCode);
            return true;
        }
        AlertUtil.showError(activity, fallbackErrorMessage);
        return false;
    }

    /** Shows the error string and reports it to the connect callback. */
    public static void showActivityResultError(Activity activity, int requestCode, int resultCode, int errorDescription,
                                               ConnectCallBack callBack) {
        String message = activity.getString(errorDescription);
        AlertUtil.showError(activity, message);
        if (callBack != null) {
            callBack.onFail(message);
        }
    }
}
