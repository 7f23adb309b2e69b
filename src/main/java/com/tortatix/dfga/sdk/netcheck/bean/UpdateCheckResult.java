/*
 * Records one update check entry (a URL, an IP and an MD5 value), which NetCheckBean sends as a
 * list. Because it implements Serializable, it can also go through Java serialization.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class UpdateCheckResult implements Serializable {
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("ip")
    private String ip;
    @Expose
    @SerializedName("md5")
    private String md5;

    /**
     * Gives Gson and callers a way to build an empty entry and fill its fields later.
     */
    public UpdateCheckResult() {
        // Do nothing.
    }

    /**
     * Stores each argument as given, with no check for null or empty strings.
     */
    public UpdateCheckResult(String url, String ip, String md5) {
        this.url = url;
        this.ip = ip;
        this.md5 = md5;
    }

    @Override
    public final String toString() {
        return "UpdateCheckResult{" +
                "mUrl='" + url + '\'' +
                ", mIp='" + ip + '\'' +
                ", mClientMd5='" + md5 + '\'' +
                '}';
    }
}
