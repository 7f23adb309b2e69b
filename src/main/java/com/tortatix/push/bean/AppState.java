package com.tortatix.push.bean;

/**
 * A stored app state report, kept until the server has taken it.
 */
public class AppState {

    private final String appId;
    private final int type;
    private final String pkName;
    private final String state;

    private AppState(Builder builder) {
        this.appId = builder.appId;
        this.type = builder.type;
        this.pkName = builder.pkName;
        this.state = builder.state;
    }

    public String getAppId() {
        return appId;
    }

    public int getType() {
        return type;
    }

    public String getPkName() {
        return pkName;
    }

    public String getState() {
        return state;
    }

    public static class Builder {
        private final String appId;
        private final int type;
        private String pkName;
        private String state;

        public Builder(String appId, int type) {
            this.appId = appId;
            this.type = type;
        }

        public Builder pkname(String pkName) {
            this.pkName = pkName;
            return this;
        }

        public Builder state(String state) {
            this.state = state;
            return this;
        }

        public AppState build() {
            return new AppState(this);
        }
    }
}
