/*
 * Event carrying one EventType: close, show error, payment success or payment failure. It does not
 * extend BaseEvent, so subscribers taking BaseEvent never receive it.
 */
package com.zenriza.pwrd.sdk.ui.event;

public class ZenriZaPwrdSdkBaseEvent {

    public EventType type;
    public static enum EventType{
        /**
         * 关闭
         */
        TYPE_FINISH,

        /**
         * 显示错误信息
         */
        TYPE_SHOW_ERROR,

        /**
         * 充值成功
         */
        TYPE_PAY_SUCCESS,

        /**
         * 充值失败
         */
        TYPE_PAY_FAIL,
    }

    public ZenriZaPwrdSdkBaseEvent(EventType type) {
        this.type = type;
    }
}
