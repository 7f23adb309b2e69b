/*
 * Holds a game's update settings: its domain, a server URL and three client download URLs. Gson
 * fills it from JSON, and it can also travel between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must list the same nine fields in the same order and types.
 * Callers read the domain and the client URLs through getters, while the ids, serverUrl and
 * timestamps appear only in the parcel and in toString.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GameUpdateCfgBean implements Parcelable {

    /**
     * Filled from the JSON key "id"; it is kept through parcelling but has no getter.
     */
    @Expose
    @SerializedName("id")
    private int cfgId;
    @Expose
    @SerializedName("gameId")
    private int gameId;
    @Expose
    @SerializedName("domain")
    private String domain;     //the game domain
    /**
     * Has no getter, so it is read only through the parcel or toString.
     */
    @Expose
    @SerializedName("serverUrl")
    private String serverUrl;  //the server site
    @Expose
    @SerializedName("clientUrl1")
    private String clientUrl1; //客户端下载地址_首选
    @Expose
    @SerializedName("clientUrl2")
    private String clientUrl2; //客户端下载地址_备用
    @Expose
    @SerializedName("clientUrl3")
    private String clientUrl3; //客户端下载地址_备用
    @Expose
    @SerializedName("createTime")
    private long createTime;
    @Expose
    @SerializedName("updateTime")
    private long updateTime;

    public GameUpdateCfgBean() {

    }

    /**
     * The reads must follow writeToParcel exactly: two ints, five strings, then two longs. A
     * string written as null comes back as null, so any URL may be null after a round trip.
     */
    public GameUpdateCfgBean(Parcel in) {
        cfgId = in.readInt();
        gameId = in.readInt();
        domain = in.readString();
        serverUrl = in.readString();
        clientUrl1 = in.readString();
        clientUrl2 = in.readString();
        clientUrl3 = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
    }

    /**
     * Keep this order in step with the Parcel constructor, or each field after the first mismatch
     * is read wrongly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cfgId);
        dest.writeInt(gameId);
        dest.writeString(domain);
        dest.writeString(serverUrl);
        dest.writeString(clientUrl1);
        dest.writeString(clientUrl2);
        dest.writeString(clientUrl3);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android needs this public static field named CREATOR to rebuild instances and arrays from a
     * parcel.
     */
    public static final Creator<GameUpdateCfgBean> CREATOR = new Creator() {
        @Override
        public GameUpdateCfgBean createFromParcel(Parcel in) {
            return new GameUpdateCfgBean(in);
        }

        @Override
        public GameUpdateCfgBean[] newArray(int size) {
            return new GameUpdateCfgBean[size];
        }
    };

    /**
     * Returns the preferred download URL; the two getters below give the backups. Each may be null
     * when the JSON or parcel lacked it, so callers must check before falling back.
     */
    public final String getClientUrl1() {
        return clientUrl1;
    }

    public final String getClientUrl2() {
        return clientUrl2;
    }

    public final String getClientUrl3() {
        return clientUrl3;
    }

    public final String getDomain() {
        return domain;
    }

    @Override
    public String toString() {
        return "GameUpdateCfgBean{" +
                "mId=" + cfgId +
                ", mGameId=" + gameId +
                ", mDomain='" + domain + '\'' +
                ", mServerUrl='" + serverUrl + '\'' +
                ", mClientUrl1='" + clientUrl1 + '\'' +
                ", mClientUrl2='" + clientUrl2 + '\'' +
                ", mClientUrl3='" + clientUrl3 + '\'' +
                ", mCreateTime=" + createTime +
                ", mUpdateTime=" + updateTime +
                '}';
    }
}
