/*
 * Checks whether Google Play services can be used on the device. If it cannot, it shows an error
 * dialog with a localized message picked from the status code. GameSdk.connect calls it and
 * returns early when it reports false.
 */
package com.brimemex.gamesdk;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.brimemex.gamesdk.util.AlertUtil;
import com.brimemex.gamesdk.util.ResourceUtil;

class GooglePlayServiceUtil {
    public static boolean isGooglePlayAvailable(Context context) {
        int play_server_state = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
        if (play_server_state == ConnectionResult.SUCCESS) {
            return true;
        }
        // Any status other than SUCCESS shows an error and returns false.
        AlertUtil.showError(context, getErrorMessage(context, play_server_state));
        return false;
    }

    private static String getErrorMessage(Context context, int errorCode) {
        // Code 2 maps to the update message; 1, 9 and every other code map to the not-installed
        // message.
        switch (errorCode) {
            case 1:
                return ResourceUtil.getInstance(context).getString("google_play_service_not_install");
            case 2:
                return ResourceUtil.getInstance(context).getString("google_play_service_need_update");
            case 9:
                return ResourceUtil.getInstance(context).getString("google_play_service_not_install");
            default:
                return ResourceUtil.getInstance(context).getString("google_play_service_not_install");
        }
    }
}
