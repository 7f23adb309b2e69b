package com.tortatix.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortatix.push.Constants;
import com.tortatix.push.bean.PushMessage;
import com.tortatix.push.manager.PushNotifier;
import com.tortatix.push.util.LogUtils;

/**
 * Receives an arrived notice that is to be shown, and shows it; a tap on it goes to PushClickReceiver.
 */
public class PushNotifyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(Constants.INTENT_EXTRA_PUSH_PUSHMESSAGE);
        if (!(message instanceof PushMessage)) {
            LogUtils.e("PushNotifyReceiver", "no push message to show");
            return;
        }
        String packageName = context.getPackageName();
        Intent click = new Intent(packageName + Constants.PUSH_CLICKED_BROADCAST_INTENT_ACTION_FLAG_WITH_LISTENER);
        click.setClass(context, PushClickReceiver.class);
        click.putExtra("pushMessage", (PushMessage) message);
        PushNotifier.showNotification(context, (PushMessage) message, click);
    }
}
