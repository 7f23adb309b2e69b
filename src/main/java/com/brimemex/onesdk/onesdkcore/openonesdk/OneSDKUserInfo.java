/*
 * Plain holder for role data reported by the game, with a getter and setter for each field and no
 * checks or conversion of any value. String fields stay null and the zone id stays 0 until their
 * setters run.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

/**
 * OneSDKUserInfo接入方上报的用户信息
 */
public class OneSDKUserInfo {

    private String mRoleId;

    private String mRoleName;

    private String mLv;

    /**
     * This is the only numeric field; every other value, including level, balance and create time,
     * is kept as whatever string the caller passes.
     */
    private int mZoneId;

    private String mZoneName;

    private String mBalance;

    private String mPartyName;

    private String mVip;

    private String mRoleCreateTime;


    public String getBalance() {
        return mBalance;
    }

    public String getLv() {
        return mLv;
    }

    public String getPartyName() {
        return mPartyName;
    }

    public String getRoleCreateTime() {
        return mRoleCreateTime;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public String getVip() {
        return mVip;
    }

    public int getZoneId() {
        return mZoneId;
    }

    public String getZoneName() {
        return mZoneName;
    }

    public void setBalance(String balance) {
        mBalance = balance;
    }

    public void setLv(String lv) {
        mLv = lv;
    }

    public void setPartyName(String partyName) {
        mPartyName = partyName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        mRoleCreateTime = roleCreateTime;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public void setVip(String vip) {
        mVip = vip;
    }

    public void setZoneId(int zoneId) {
        mZoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        mZoneName = zoneName;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the zone id is not. An unset role id
        // prints as mRoleId='null', while an unset zone prints as mZoneId=0.
        return "OneSDKUserInfo{" + "mRoleId='"
            + mRoleId + '\'' + ", mRoleName='" + mRoleName + '\'' + ", mLv='" + mLv + '\'' + ", mZoneId="
            + mZoneId + ", mZoneName='" + mZoneName + '\'' + ", mBalance='" + mBalance + '\'' + ", mPartyName='"
            + mPartyName + '\'' + ", mVip='" + mVip + '\'' + ", mRoleCreateTime='" + mRoleCreateTime + '\''
            + '}';
    }
}
