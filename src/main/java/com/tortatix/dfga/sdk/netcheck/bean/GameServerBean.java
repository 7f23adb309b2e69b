/*
 * Describes one game server entry that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. The Parcel constructor and writeToParcel must handle the same fields
 * in the same order and types. The values are read back only through getIpPort and toString.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameServerBean implements Parcelable {

    @Expose
    @SerializedName("id")
    private int serverId;
    @Expose
    @SerializedName("gameId")
    private int gameId;
    @Expose
    @SerializedName("serverName")
    private String serverName;
    @Expose
    @SerializedName("sysType")
    private int sysType;
    @Expose
    @SerializedName("ipPort")
    private String ipPort;
    @Expose
    @SerializedName("createTime")
    private long createTime;
    @Expose
    @SerializedName("updateTime")
    private long updateTime;

    /**
     * Lets code create an empty instance, and gives Gson a no-arg constructor to use when reading
     * JSON.
     */
    public GameServerBean() {

    }

    /**
     * Reads the fields in the order writeToParcel writes them: int, int, String, int, String,
     * long, long. Adding or reordering a field on only one side shifts every later read onto the
     * wrong bytes.
     */
    public GameServerBean(Parcel in) {
        serverId = in.readInt();
        gameId = in.readInt();
        serverName = in.readString();
        sysType = in.readInt();
        ipPort = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serverId);
        dest.writeInt(gameId);
        dest.writeString(serverName);
        dest.writeInt(sysType);
        dest.writeString(ipPort);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds instances from a
     * parcel.
     */
    public static final Creator<GameServerBean> CREATOR = new Creator() {
        @Override
        public GameServerBean createFromParcel(Parcel in) {
            return new GameServerBean(in);
        }

        @Override
        public GameServerBean[] newArray(int size) {
            return new GameServerBean[size];
        }
    };

    /**
     * Returns the "ipPort" value as one string; any split into address and port is left to the
     * caller.
     */
    public final String getIpPort() {
        return ipPort;
    }

    @Override
    public String toString() {
        return "GameServerBean{" +
                "mId=" + serverId +
                ", mGameId=" + gameId +
                ", mServerName='" + serverName + '\'' +
                ", mSysType=" + sysType +
                ", mIpPport='" + ipPort + '\'' +
                ", mCreateTime=" + createTime +
                ", mUpdateTime=" + updateTime +
                '}';
    }
}
