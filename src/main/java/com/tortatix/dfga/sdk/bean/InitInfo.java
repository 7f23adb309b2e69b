/*
 * Plain holder for integer app, task and channel ids plus a task version string. It has no
 * serialization or database annotations.
 */
package com.tortatix.dfga.sdk.bean;

/**
 * 初始化信息，包括appid,tid,channelid
 */
public class InitInfo {

    // 应用Id
    private int mAid;

    // TaskId
    private int mTid;

    // 渠道号
    private int mChannelId;

    // 任务版本号
    private String mTaskVersion;
    
    /**
     * Leaves the three ids at 0 and the task version null.
     */
    public InitInfo() {}

    /**
     * Arguments are task id first, then app id, then channel id, which is not the field order.
     * Passing them in field order would silently swap tid and aid.
     */
    public InitInfo(int Tid, int Aid, int ChannelId, String TaskVersion) {
        this.mTid = Tid;
        this.mAid = Aid;
        this.mChannelId = ChannelId;
        this.mTaskVersion = TaskVersion;
    }

    public int getAid() {
        return mAid;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public String getTaskVersion() {
        return mTaskVersion;
    }

    public int getTid() {
        return mTid;
    }

    public void setAid(int mAid) {
        this.mAid = mAid;
    }

    public void setChannelId(int mChannelId) {
        this.mChannelId = mChannelId;
    }

    public void setTaskVersion(String mTaskVersion) {
        this.mTaskVersion = mTaskVersion;
    }

    public void setTid(int mTid) {
        this.mTid = mTid;
    }

    @Override
    public String toString() {
        return "InitInfo{" +
                "mAid=" + mAid +
                ", mTid=" + mTid +
                ", mChannelId=" + mChannelId +
                ", mTaskVersion='" + mTaskVersion + '\'' +
                '}';
    }
}
