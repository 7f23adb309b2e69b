package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;

/**
 * Login server reply; code 0 means the account was found or made.
 */
public class ResponseLogin {
    @Expose
    private int code;
    @Expose
    private String msg;
    @Expose
    private String uid;
    @Expose
    private String token;
    @Expose
    private Object extraOne;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public Object getExtraOne() {
        return extraOne;
    }
}
