/*
 * Holds the signed-in player's account, binding and session data in one process-wide instance that
 * other SDK code reads and writes through public fields. getIntantce creates it lazily on first
 * use, and isLogin works out the login state from its type and playid.
 */
package com.zenriza.pwrd.sdk.util;

import com.zenriza.pwrd.sdk.util.bean.PlayerBean;

import java.util.List;

public class ZenriZaPwrdUserInfo {
    /**
     * Fields that start as empty strings can be compared or measured without null checks, and
     * accessSuccess relies on this for playid and type; the fields with no initialiser start as
     * null.
     */
    public String username = "";
    public String playid = "";
    public String type = "";
    public String uid="";
    public String avatar;
    public String logo="";
    public String sex;
    public String googleId = "";
    public String googleName = "";
    public String fbId;
    public String fbName = "";
    public String fbBirthday = "";
    public String announcementUrl = "";
    public String announcementListUrl ="";
    public String socketConnectUrl = "";//连接地址
    public String socketRequestUrl = "";//消息地址
    public String third_id;
    public String serverId;
    public String serverName;
    public String roleId;
    public String fbAvatar = "";
    public String googleAvatar = "";
    public String auAvatar = "";

    public String roleName;
    public long begin;
    private boolean special = false;
    public String gameToken = "";
    public String auToken = "";
    public List<String> binded;
    public String auUserId;
    public String mobile;
    public String auid;
    public boolean lock = false;
    public int qid;
    public String email;
    public boolean isShowError = true;
    /**
     * The shared instance behind getIntantce, created on the first call and returned on every
     * later one.
     */
    public static ZenriZaPwrdUserInfo userInfo;
    public String recoverCode;
    public String fbActivityId;
    public PlayerBean.AvatarBean avatars;

    public String toLogString() {
        return "ZenriZaPwrdUserInfo [playid=" + playid + ", type=" + type + ", uid=" + uid + ", binded=" + binded + ", auUserId=" + auUserId + ", mobile=" + mobile + ", auid=" + auid + ", avatar=" + avatar + ", googleId=" + googleId + ", fbId=" + fbId + "]";
    }
    public static ZenriZaPwrdUserInfo getIntantce() {
        if(userInfo == null){
            userInfo = new ZenriZaPwrdUserInfo();
            return userInfo;
        }else{
            return userInfo;
        }
    }
 /**
  * Reads the static instance, not this object, so getIntantce must have run first. Type "none" or
  * a null or empty playid means logged out; for example, type "ge" with playid "123" returns true.
  */
 public boolean isLogin(){
     LogUtil.debugLog("userInfo.playid = " + userInfo.playid);
     if(userInfo.type.equals("none")){
         return false;
     }else if(userInfo.playid == null || userInfo.playid.length()<= 0){
         return false;
     }
     return true;
 }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }
}
