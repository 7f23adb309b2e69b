/*
 * Holds one game's ping settings as read from JSON by Gson, which fills the private fields by
 * reflection because the class has no setters and only the implicit constructor. Each JSON key
 * comes from @SerializedName rather than the field name, and @Expose matters only when Gson is
 * built to exclude unannotated fields.
 */
package com.tortatix.dfga.sdk.netcheck.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class GamePingCfgBean {
    /**
     * Filled from the JSON key "id"; it has no getter and only shows up in toString.
     */
    @Expose
    @SerializedName("id")
    private int pingCfgId;
    @Expose
    @SerializedName("gameId")
    private int gameId;
    @Expose
    @SerializedName("times")
    private int times;       //ping次数
    @Expose
    @SerializedName("maxDelay")
    private int maxDelay;    //本次游戏最大延迟ping值
    @Expose
    @SerializedName("avgDelay")
    private int avgDelay;    //本次游戏平均延迟ping值
    @Expose
    @SerializedName("amplitude")
    private int amplitude;      //网络抖动情况
    @Expose
    @SerializedName("droppedOut")
    private int droppedOut;   //丢包次数
    @Expose
    @SerializedName("createTime")
    private long createTime;
    @Expose
    @SerializedName("updateTime")
    private long updateTime;

    /**
     * Any key missing from the JSON leaves its int at 0, so these getters return 0 rather than
     * failing.
     */
    public final int getTimes() {
        return times;
    }

    public final int getMaxDelay() {
        return maxDelay;
    }

    public final int getAvgDelay() {
        return avgDelay;
    }

    public final int getDroppedOut() {
        return droppedOut;
    }

    @Override
    public final String toString() {
        // The "m" labels match neither the field names nor the JSON keys, so log lines use their
        // own naming.
        return "GamePingCfgBean{" +
                "mId=" + pingCfgId +
                ", mGameId=" + gameId +
                ", mTimes=" + times +
                ", mMaxDelay=" + maxDelay +
                ", mAvgDelay=" + avgDelay +
                ", mAmplitude=" + amplitude +
                ", mDroppedOut=" + droppedOut +
                ", mCreateTime=" + createTime +
                ", mUpdateTime=" + updateTime +
                '}';
    }
}
