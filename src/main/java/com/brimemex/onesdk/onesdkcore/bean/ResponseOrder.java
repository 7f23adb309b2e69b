package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;

/**
 * Order server reply; code 0 means the order was made and orderId names it.
 */
public class ResponseOrder {
    @Expose
    private int code;
    @Expose
    private String msg;
    @Expose
    private String orderId;
    @Expose
    private Object extraOne;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public Object getExtraOne() {
        return extraOne;
    }
}
