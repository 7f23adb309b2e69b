package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The SDK server a login check tests: its address, its domain and a URL that tells whether it is reachable.
 */
public final class SdkCfgBean {
    @Expose
    @SerializedName("sdkAddress")
    private String sdkAddress;
    @Expose
    @SerializedName("sdkDomain")
    private String sdkDomain;
    @Expose
    @SerializedName("checkUrl")
    private String checkUrl;

    public final String getSdkAddress() {
        return sdkAddress;
    }

    public final String getSdkDomain() {
        return sdkDomain;
    }

    public final String getCheckUrl() {
        return checkUrl;
    }
}
