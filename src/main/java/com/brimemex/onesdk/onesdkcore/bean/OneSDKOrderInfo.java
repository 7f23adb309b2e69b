package com.brimemex.onesdk.onesdkcore.bean;

/**
 * The OneSDK order id of the current payment.
 */
public class OneSDKOrderInfo {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
