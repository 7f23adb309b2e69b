/*
 * Maps one server's id, name, IP and update time from JSON; callers read only the name and IP.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class ServerIpBean {

    @Expose
    @SerializedName("id")
    private int serverId;
    @Expose
    @SerializedName("name")
    private String serverName;
    @Expose
    @SerializedName("ip")
    private String serverIp;
    /**
     * Kept as text, unlike the long timestamps in the other beans, and used only in toString.
     */
    @Expose
    @SerializedName("updateTime")
    private String updateTime;

    public final String getServerName() {
        return serverName;
    }

    public final String getServerIp() {
        return serverIp;
    }

    @Override
    public final String toString() {
        // The label "ServerIpbean" differs in case from the class name, which matters when
        // searching logs.
        return "ServerIpbean{" +
                "mId=" + serverId +
                ", mName='" + serverName + '\'' +
                ", mIp='" + serverIp + '\'' +
                ", mUpdateTime='" + updateTime + '\'' +
                '}';
    }
}
