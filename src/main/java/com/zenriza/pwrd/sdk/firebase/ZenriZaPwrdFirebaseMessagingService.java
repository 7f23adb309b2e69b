/*
 * Receives Firebase Cloud Messaging callbacks without showing the messages. Each received message
 * only makes AssistManager clean notifications. Sent and send-error callbacks run the base
 * behaviour first and then log the message id.
 */
package com.zenriza.pwrd.sdk.firebase;

import android.app.NotificationManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.util.LogUtil;

/**
 * firebase推送消息
 */
public class ZenriZaPwrdFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "zenriza_sdk";
    NotificationManager notificationManager;


    int mResource;


    @Override
    public void onMessageReceived(RemoteMessage msg) {
        // The message payload is never read; receiving any message leads only to this call.
        AssistManager.getInstance().cleanNotifitation(this);
    }


    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        LogUtil.debugLog("-消息发送-----------" + msgId);
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        super.onSendError(msgId, e);
        LogUtil.debugLog("--发错错误----------" + msgId);
    }
}
