/*
 * Keeps one shared WebSocket and requests connect or disconnect by posting MessageReceiverEvent
 * objects on the default EventBus instead of calling the socket, so subscribers to those events do
 * the actual work. isCanConnectSocket checks that the user info singleton holds every field a
 * connection needs, and isClientNull tells whether connect has created the socket yet.
 */
package com.zenriza.pwrd.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.websockets.callback.WebSocket;
import com.zenriza.pwrd.sdk.websockets.callback.WebSocketsConstant;

import org.greenrobot.eventbus.EventBus;

public final class SocketManager {
    static SocketManager manager;

    /**
     * Lazily creates the single instance inside a lock on this class.
     */
    public static SocketManager getInstance() {
        synchronized (SocketManager.class) {
            if (manager != null) {
                return manager;
            }
            manager = new SocketManager();
            return manager;
        }

    }

    private WebSocket socket;

    /**
     * Builds the WebSocket only on the first call and keeps it; later calls reuse it and just post
     * the connect event again.
     */
    public void connect(Context context) {
        if (socket == null) {
            socket = new WebSocket(context);
        }
        LogUtil.debugLog("===================通过eventbus去链接socket========================");
        EventBus.getDefault().post(new MessageReceiverEvent(WebSocketsConstant.WBS_EVENT_TYPE_SOCKET_CONNECT));

    }

    /**
     * disConnect clears this after posting its event; no method in this class sets it to true.
     */
    public boolean isNeedReconnect = false;

    public void disConnect() {
        LogUtil.debugLog("===================通过eventbus去关闭socket========================");
        EventBus.getDefault().post(new MessageReceiverEvent(WebSocketsConstant.WBS_EVENT_TYPE_DISCONNECT));
        isNeedReconnect = false;

    }


    /**
     * Checks player id, server id, role id and connection URL in that order, returning false at
     * the first null or empty one, so a false result names only one missing field.
     */
    public boolean isCanConnectSocket() {

        if (TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().playid)) {
            LogUtil.debugLog("===================检查能否链接socket playerId不存在========================");
            return false;
        }
        if (TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().serverId)) {
            LogUtil.debugLog("===================检查能否链接socket serverId不存在========================");
            return false;

        }
        if (TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().roleId)) {
            LogUtil.debugLog("===================检查能否链接socket roleId不存在========================");
            return false;

        }
        if (TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().socketConnectUrl)) {
            LogUtil.debugLog("===================检查能否链接socket socketConnectUrl不存在========================");
            return false;

        }
        return true;
    }


    /**
     * True until the first connect; disConnect does not drop the socket, so it stays false
     * afterwards.
     */
    public boolean isClientNull() {
        return socket == null;
    }
}
