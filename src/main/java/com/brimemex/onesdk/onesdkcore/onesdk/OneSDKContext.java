package com.brimemex.onesdk.onesdkcore.onesdk;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * Holds the game activity that OneSDKManagerAPI.initOneSDKAPI registers.
 */
public enum OneSDKContext implements IProguard {
    INSTANCE;

    private static Activity sGameActivity;

    public static Activity getGameActivity() {
        return sGameActivity;
    }

    public void setGameActivity(Activity activity) {
        sGameActivity = activity;
    }

    public boolean isRegisterActivity() {
        return sGameActivity != null;
    }
}
