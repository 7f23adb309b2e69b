package com.brimemex.onesdk.onesdkcore.bean;

/**
 * 存在着当前账号用户
 */
public final class OneSDKAccount {
    /// 用户ID
    private String mUserId;

    /// 令牌
    private String mToken;

    /// 密码
    private String mPassword;

    /**
     * 构造
     */
    public OneSDKAccount() {
        // The user ID starts as "0", not empty, so senders that skip empty IDs still send "0"
        // before any user is set.
        mUserId = "0";
        mToken = "";
        mPassword = "";
    }

    /**
     * 设置密码
     *
     * @param password 密码
     */
    public void setPassword(String password) {
        mPassword = password;
    }

    /**
     * 设置令牌
     *
     * @param token 令牌
     */
    public void setToken(String token) {
        mToken = token;
    }

    /**
     * 设置用户ID
     *
     * @param userId 用户ID
     */
    public void setUserId(String userId) {
        // Accepts any value, including null or empty.
        this.mUserId = userId;
    }

    /**
     * 获得密码
     *
     * @return 密码
     */
    public String getPassword() {
        return mPassword;
    }

    /**
     * 获得令牌
     *
     * @return 令牌
     */
    public String getToken() {
        return mToken;
    }

    /**
     * 获得用户ID
     *
     * @return 用户ID
     */
    public String getUserId() {
        return mUserId;
    }

    @Override
    public String toString() {
        // The text includes the token and password as stored.
        return "OneSDKAccount{" +
                "mUserId='" + mUserId + '\'' +
                ", mToken='" + mToken + '\'' +
                ", mPassword='" + mPassword + '\'' +
                '}';
    }
}
