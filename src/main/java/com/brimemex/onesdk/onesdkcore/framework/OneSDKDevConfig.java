/*
 * Holds the network mode and locale mode a game sets up for the SDK. Values go in only through
 * Builder, and the built object has no setters. The network mode is required by the Builder
 * constructor, while the locale mode stays null unless localeMode is called before build.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;

/**
 * OneSDK配置的构造类
 */
public final class OneSDKDevConfig implements IProguard {

    // 运行的SDK网络环境
    private DownloadParams.NetMode mNetMode;

    // 运行语言的区分设定
    private OneSDKLocalConfig.LocaleMode mLocaleMode;

    /**
     * Copies the builder's fields, so later Builder calls do not change a config already built.
     */
    private OneSDKDevConfig(Builder builder) {
        // 设置网络环境
        mNetMode = builder.mNetMode;

        // 设置语言
        mLocaleMode = builder.mLocaleMode;
    }

    /**
     * 获取语言环境
     */
    public OneSDKLocalConfig.LocaleMode getLocaleMode() {
        return mLocaleMode;
    }

    /**
     * 获取网络环境
     */
    public DownloadParams.NetMode getNetMode() {
        return mNetMode;
    }

    @Override
    public String toString() {
        return "OneSDKDevConfig{"
                + "mNetMode=" + mNetMode
                + ", mLocaleMode=" + mLocaleMode
                + '}';
    }

    public static class Builder implements IProguard {
        // 运行的SDK网络环境
        private DownloadParams.NetMode mNetMode;

        // 运行语言的区分设定
        private OneSDKLocalConfig.LocaleMode mLocaleMode;

        /**
         * constructor
         */
        public Builder(DownloadParams.NetMode netMode) {
            mNetMode = netMode;
        }

        /**
         * 设置language
         */
        public Builder localeMode(OneSDKLocalConfig.LocaleMode localeMode) {
            // Returns the same builder so calls can chain, e.g. new
            // Builder(mode).localeMode(locale).build().
            mLocaleMode = localeMode;
            return this;
        }

        /**
         * build
         */
        public OneSDKDevConfig build() {
            // Each call creates a new config from the builder's current values.
            return new OneSDKDevConfig(this);
        }
    }
}
