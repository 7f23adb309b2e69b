package com.tortatix.push.bean;

/**
 * The app's push registration: the client id it opens push with.
 */
public class AppConfig {

    private final String appClientId;

    public AppConfig(String appClientId) {
        this.appClientId = appClientId;
    }

    public String getAppClientId() {
        return appClientId;
    }
}
