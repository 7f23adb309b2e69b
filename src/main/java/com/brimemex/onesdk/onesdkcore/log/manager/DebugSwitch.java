package com.brimemex.onesdk.onesdkcore.log.manager;

import android.content.Context;

/**
 * The debug flag the log server sets (is_debug), kept in the app's preferences.
 */
public final class DebugSwitch {
    private static final DebugSwitch INSTANCE = new DebugSwitch();
    private static final String PREFS = "onesdk_log";
    private static final String KEY_DEBUG = "debug";

    private DebugSwitch() {
    }

    public static DebugSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isDebugEnabled(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DEBUG, false);
    }

    void setDebugEnabled(Context context, boolean debug) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_DEBUG, debug).apply();
    }
}
