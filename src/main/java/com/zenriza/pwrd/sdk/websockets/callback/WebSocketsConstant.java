package com.zenriza.pwrd.sdk.websockets.callback;

/** Event types of MessageReceiverEvent that WebSocket handles. */
public class WebSocketsConstant {
    public static final int WBS_EVENT_TYPE_SOCKET_CONNECT = 1001;
    public static final int WBS_EVENT_TYPE_DISCONNECT = 1002;
    public static final int WBS_EVENT_TYPE_UPDATE_STATE = 1003;
    public static final int WBS_EVENT_TYPE_UPDATE_LABEL_STATE = 1004;
}
