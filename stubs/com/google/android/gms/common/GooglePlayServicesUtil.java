// Stand-in for Google Play services' availability check (com.google.android.gms.common.GooglePlayServicesUtil).
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

    /** The state of Play services on this device, a ConnectionResult code; a run may set it (missing, outdated, ...). */
    public static int availability = ConnectionResult.SUCCESS;

    public static int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }
}
