/*
 * Gathers the text outcome of each step of a login network check (SDK check, DNS resolution, SDK
 * ping and traceroute, game ping, telnet and traceroute) so it can be sent as JSON under short
 * keys. Each setter stores its string and returns the same object, so steps can be filled in a
 * chain as they finish. There are no getters: the values are read only by Gson or through
 * toString. The class implements Serializable, so it can also go through Java serialization.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class LoginCheckDetailResult implements Serializable {
    @Expose
    @SerializedName("sck")
    private String sdkCheck;
    @Expose
    @SerializedName("dpar")
    private String dnsParse;
    @Expose
    @SerializedName("spin")
    private String sdkPing;
    @Expose
    @SerializedName("stra")
    private String sdkTraceroute;
    @Expose
    @SerializedName("gpin")
    private String gamePing;
    @Expose
    @SerializedName("gtel")
    private String gameTelnet;
    @Expose
    @SerializedName("gtra")
    private String gameTraceroute;

    /**
     * Calls can be chained, e.g. new LoginCheckDetailResult().setSdkCheck(a).setDnsParse(b).
     * Gson's default settings leave out any field never set, since it is still null.
     */
    public final LoginCheckDetailResult setSdkCheck(final String sck) {
        this.sdkCheck = sck;
        return this;
    }

    public final LoginCheckDetailResult setDnsParse(final String dpar) {
        this.dnsParse = dpar;
        return this;
    }

    public final LoginCheckDetailResult setSdkPing(final String sping) {
        this.sdkPing = sping;
        return this;
    }

    public final LoginCheckDetailResult setSdkTraceroute(final String stra) {
        this.sdkTraceroute = stra;
        return this;
    }

    public final LoginCheckDetailResult setGamePing(final String gping) {
        this.gamePing = gping;
        return this;
    }

    public final LoginCheckDetailResult setGameTelnet(final String gtel) {
        this.gameTelnet = gtel;
        return this;
    }

    public final LoginCheckDetailResult setGameTraceroute(final String gtra) {
        this.gameTraceroute = gtra;
        return this;
    }

    /**
     * Prints the fields in the same order as the setters, with nulls shown as "null".
     */
    @Override
    public final String toString() {
        return "LoginCheckDetailResult{" +
                "mSdkCheck='" + sdkCheck + '\'' +
                ", mDnsParse='" + dnsParse + '\'' +
                ", mSdkPing='" + sdkPing + '\'' +
                ", mSdkTraceroute='" + sdkTraceroute + '\'' +
                ", mGamePing='" + gamePing + '\'' +
                ", mGameTelnet='" + gameTelnet + '\'' +
                ", mGameTraceroute='" + gameTraceroute + '\'' +
                '}';
    }
}
