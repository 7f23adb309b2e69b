/*
 * Shared result codes passed to SDK callbacks and toasts. Non-negative values are outcomes:
 * success, failure, cancel, or an order already in progress. Negative values name where an error
 * came from: network, login, order or a channel.
 */
package com.brimemex.onesdk.onesdkcore;

public final class LibCoreCode implements IProguard {

    /**
     * 成功
     */
    public static final int CODE_SUCC = 0;
    /**
     * 失败
     */
    public static final int CODE_FAIL = 1;
    /**
     * 取消
     */
    public static final int CODE_CANCEL = 2;
    /**
     * 已经有正在进行的订单
     */
    public static final int CODE_ORDERED = 20;

    /**
     * 异常
     */
    public static final int CODE_ERROR = -1;
    /**
     * BaseNetRequest toasts CODE_NET_NOT_AVAILABLE when no connection is found, while LoginRequest
     * and OrderRequest report transport failures with CODE_NET_ERROR.
     */
    public static final int CODE_NET_NOT_AVAILABLE = -10;
    public static final int CODE_NET_ERROR = -11;
    public static final int CODE_LOGIN_ERROR = -20;
    public static final int CODE_ORDER_ERROR = -30;
    public static final int CODE_CHANNEL_LOGIN_ERROR = -40;
    public static final int CODE_CHANNEL_PAY_ERROR = -50;

    /**
     * 信息
     */
    // 异常信息
    public static final String MSG_ERROR = "异常信息";

}
