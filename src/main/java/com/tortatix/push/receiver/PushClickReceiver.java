/*
 * Handles a notification-click broadcast by checking for the app's "with listener" action, reading
 * a PushMessage from the "pushMessage" extra, and passing its "userExtra" value to the click
 * listener held by PushAgent. Nothing reaches the listener when the action differs, the extra
 * cannot be read or is not a PushMessage, the listener or the message's extra map is null, or
 * userExtra is present but not a Map.
 */
package com.tortatix.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortatix.push.PushAgent;
import com.tortatix.push.bean.PushMessage;
import com.tortatix.push.util.LogUtils;

import java.util.Map;

public class PushClickReceiver extends BroadcastReceiver {

    private Context mContext;
    private final String TAG = "PushClickReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context.getApplicationContext();
        String packageName = mContext.getPackageName();
        LogUtils.d(TAG, "PushClickReceiver onReceive --------- " + packageName);
        if (null == intent) {
            LogUtils.e(TAG, "PushClickReceiver onReceive ----------- intent is null!!!!");
            return;
        }
        // The action is scoped to this app's package, so the package com.example expects
        // com.example.intent.action.PUSH_CLICKED_BROADCAST_INTENT_ACTION_FLAG_WITH_LISTENER.
        String action_with_listener = packageName + ".intent.action.PUSH_CLICKED_BROADCAST_INTENT_ACTION_FLAG_WITH_LISTENER";
        LogUtils.d(TAG, "---------------onReceive");
        if (!TextUtils.equals(intent.getAction(), action_with_listener)) {
            return;
        }
        LogUtils.d(TAG, "---------------FLAG_WITH_LISTENER");
        Object extra;
        // Reading a Serializable extra can throw when deserialization fails, so such a failure
        // ends handling with a log.
        try {
            extra = intent.getSerializableExtra("pushMessage");
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "pushMessage could not be read!!!!!");
            return;
        }
        if (extra instanceof PushMessage) {
            PushMessage pushMessage = (PushMessage) extra;
            PushAgent.PushSDKNotificationClickListener listener = PushAgent.getInstance(mContext).getPushSDKNotificationClickListener();
            LogUtils.e(TAG,"listener--------" + (listener == null ?"null":"not null"));
            LogUtils.e(TAG,"pushMessage--------" + (pushMessage == null ?"null":pushMessage.toString()));
            if (null != listener && null != pushMessage && null != pushMessage.getExtra()) {
                Object userExtra = pushMessage.getExtra().get("userExtra");
                // A null userExtra passes this check, so the listener then receives a null map.
                if (null != userExtra && !(userExtra instanceof Map)) {
                    LogUtils.e(TAG, "userExtra is not a map!!!!!");
                    return;
                }
                LogUtils.e(TAG,"----------dealwithcustomaction in");
                // The listener gets the context passed to onReceive, not the stored application
                // context.
                listener.dealWithCustomAction(context, (Map) userExtra);
            }
        } else {
            LogUtils.e(TAG, "pushMessage is null!!!!!");
        }
    }
}
