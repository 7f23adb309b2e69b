package com.tortatix.dfga.sdk.manager;

import android.content.Context;

import com.tortatix.dfga.sdk.bean.Config;

/**
 * Receives the config that GetConfigurationTask fetched.
 */
public abstract class ConfigStore {

    public abstract void onConfigLoaded(Context context, Config config);

    public void saveConfig(Context context, Config config) {
        onConfigLoaded(context, config);
    }
}
