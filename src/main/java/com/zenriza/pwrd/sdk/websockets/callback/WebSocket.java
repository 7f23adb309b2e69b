package com.zenriza.pwrd.sdk.websockets.callback;

import android.content.Context;

import com.zenriza.pwrd.sdk.SocketManager;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdHttpNetwork;
import com.zenriza.pwrd.sdk.util.bean.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.UUID;

/**
 * The player's presence on the platform's message server, driven by the MessageReceiverEvents that
 * SocketManager and the login posts: connect, disconnect, a state update and a read channel label.
 * Each is reported through the server's mqttuser endpoints, one after another on EventBus's background thread.
 */
public class WebSocket {
    private final Context context;
    private String socketId;
    private volatile boolean connected;

    public WebSocket(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(MessageReceiverEvent event) {
        if (event.eventType == WebSocketsConstant.WBS_EVENT_TYPE_SOCKET_CONNECT) {
            if (!SocketManager.getInstance().isCanConnectSocket()) {
                return;
            }
            if (socketId == null) {
                socketId = UUID.randomUUID().toString();
            }
            Response response = new ZenriZaPwrdHttpNetwork(context).updateWebSocket(context, "connect", socketId, new HashMap<String, String>());
            connected = response != null && "0".equals(response.getCode());
            LogUtil.debugLog("socket connect " + connected);
        } else if (event.eventType == WebSocketsConstant.WBS_EVENT_TYPE_DISCONNECT) {
            if (connected) {
                new ZenriZaPwrdHttpNetwork(context).updateWebSocket(context, "disconnect", socketId, new HashMap<String, String>());
            }
            connected = false;
        } else if (event.eventType == WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_STATE) {
            if (connected) {
                new ZenriZaPwrdHttpNetwork(context).getWbsState(context, "connect", socketId);
            }
        } else if (event.eventType == WebSocketsConstant.WBS_EVENT_TYPE_UPDATE_LABEL_STATE) {
            if (connected) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("read_channel", "" + event.message);
                new ZenriZaPwrdHttpNetwork(context).updateWebSocket(context, "connect", socketId, params);
            }
        }
    }
}
