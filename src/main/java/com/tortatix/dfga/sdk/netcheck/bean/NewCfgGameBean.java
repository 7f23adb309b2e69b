/*
 * Maps a game id and name from JSON; only the id can be read back through a getter, and the name
 * appears only in toString.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class NewCfgGameBean {

    @Expose
    @SerializedName("gameId")
    private int gameId;
    @Expose
    @SerializedName("gameName")
    private String gameName;

    public final int getGameId() {
        return gameId;
    }

    @Override
    public final String toString() {
        return "NewCfgGameBean{" +
                "mGameId=" + gameId +
                ", mGameName=" + gameName +
                '}';
    }
}
