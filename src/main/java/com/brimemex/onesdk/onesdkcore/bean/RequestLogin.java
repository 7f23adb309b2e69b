package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

/**
 * Login request: the channel's own user id and token, which the server exchanges for a OneSDK account.
 */
public class RequestLogin extends RequestCommon {
    @Expose
    private String channelToken;
    @Expose
    private String channelUid;
    @Expose
    private HashMap<String, String> extraJson;
    @Expose
    private String version;

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public void setChannelUid(String channelUid) {
        this.channelUid = channelUid;
    }

    public void setExtraJson(HashMap<String, String> extraJson) {
        this.extraJson = extraJson;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
