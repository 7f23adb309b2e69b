package com.brimemex.onesdk.onesdkcore.framework;

/**
 * The pay callback OneSDKCore hands to the channel; it reports the order id it is given.
 */
public abstract class ChannelPay implements IChannelPay {

    abstract void setOrderId(String orderId);
}
