package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;

import java.util.HashMap;

/**
 * Order request: the game's order for the logged-in account.
 */
public class RequestOrder extends RequestCommon {
    @Expose
    private String uid;
    @Expose
    private int amount;
    @Expose
    private int serverId;
    @Expose
    private String appOrder;
    @Expose
    private String extraGame;
    @Expose
    private HashMap<String, String> extraJson;
    @Expose
    private String productName;
    @Expose
    private String productId;
    @Expose
    private String token;
    @Expose
    private String version;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setAppOrder(String appOrder) {
        this.appOrder = appOrder;
    }

    public void setExtraGame(String extraGame) {
        this.extraGame = extraGame;
    }

    public void setExtraJson(HashMap<String, String> extraJson) {
        this.extraJson = extraJson;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
