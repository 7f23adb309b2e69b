// Stand-in for Firebase Cloud Messaging's service (com.google.firebase.messaging.FirebaseMessagingService): hands a delivered intent to its hooks.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /** The intent action that delivers a message; its extras are the message. */
    public static final String ACTION_MESSAGE = "com.google.firebase.MESSAGING_EVENT";
    /** Extra "event" of a delivery that is not a message: "deleted", "sent" or "send_error" (with "message_id", "error"). */
    public static final String EXTRA_EVENT = "event";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String event = intent.getStringExtra(EXTRA_EVENT);
            String messageId = intent.getStringExtra("message_id");
            if ("deleted".equals(event)) {
                onDeletedMessages();
            } else if ("sent".equals(event)) {
                onMessageSent(messageId);
            } else if ("send_error".equals(event)) {
                onSendError(messageId, new Exception(intent.getStringExtra("error")));
            } else {
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onDeletedMessages() {
    }

    public void onMessageSent(String msgId) {
    }

    public void onSendError(String msgId, Exception exception) {
    }
}
