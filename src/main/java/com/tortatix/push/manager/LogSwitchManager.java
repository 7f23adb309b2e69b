package com.tortatix.push.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.tortatix.push.Constants;

/**
 * The push settings kept on the device: the push service's host package and the notification icon.
 */
public final class LogSwitchManager {

    private static final LogSwitchManager instance = new LogSwitchManager();

    public static LogSwitchManager getInstance() {
        return instance;
    }

    public String getHostPackageName(Context context) {
        return prefs(context).getString(Constants.PREFERENCE_KEY_HOST_APP_PACKAGE_NAME, "");
    }

    public void saveHostPackageName(Context context, String packageName) {
        prefs(context).edit().putString(Constants.PREFERENCE_KEY_HOST_APP_PACKAGE_NAME, packageName).apply();
    }

    /** The stored icon, else the app's own icon, else the platform's default app icon. */
    public int getNotifyIconId(Context context) {
        int appIcon = context.getApplicationInfo().icon;
        int fallback = appIcon != 0 ? appIcon : android.R.drawable.sym_def_app_icon;
        return prefs(context).getInt(Constants.PREFERENCE_KEY_NOTIFY_ICON_ID, fallback);
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(Constants.PREFERENCE_DATA, Context.MODE_PRIVATE);
    }
}
