/*
 * Builds the top-level JSON payload of a network check: a uid, the per-step LoginCheckDetailResult
 * and a list of UpdateCheckResult entries. Its setters return this so the parts can be chained.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class NetCheckBean {
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("det")
    private LoginCheckDetailResult detail;
    @Expose
    @SerializedName("data")
    private List<UpdateCheckResult> data;

    public final NetCheckBean setDetail(LoginCheckDetailResult det) {
        this.detail = det;
        return this;
    }

    public final NetCheckBean setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list appear
     * here.
     */
    public final NetCheckBean setData(List<UpdateCheckResult> data) {
        this.data = data;
        return this;
    }

    @Override
    public final String toString() {
        return "NetCheckBean{" +
                "mUid='" + uid + '\'' +
                ", mDetail=" + detail +
                ", mData=" + data +
                '}';
    }
}
