package com.tortatix.dfga.sdk.utils;

import android.content.Context;

import com.tortatix.dfga.sdk.util.DeviceInfo2;

/**
 * One session id for each run of the app, shared by the events it saves.
 */
public final class SessionHelper {
    private static SessionHelper instance;
    private final String sessionId;

    private SessionHelper(Context context) {
        sessionId = DeviceInfo2.getInstance(context).generateId();
    }

    public static synchronized SessionHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SessionHelper(context);
        }
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }
}
