/*
 * Posts a system notification for a push message, using its title and content as text, and a tap
 * fires the given intent as a broadcast. On Android O and later it first creates the perfect_push
 * channel, named from the push_channel_name string resource, and builds the notification on that
 * channel. The small icon comes from Constants.NOTIFY_ICON_ID, or from LogSwitchManager when that
 * value is zero. A null message only logs an error.
 */
package com.tortatix.push.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tortatix.push.Constants;
import com.tortatix.push.bean.PushMessage;
import com.tortatix.push.receiver.PushNotifyReceiver;
import com.tortatix.push.util.LogUtils;

import java.util.Random;

public class PushNotifier
{
    private static final String CHANNEL_ID = "perfect_push";

    public static void showNotification(Context mContext, PushMessage message, final Intent intent)
    {
          if(message != null){
               String  title = message.getTitle();
               String messageString = message.getContent();
               NotificationManager notificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
               // A random request code on each call keeps PendingIntents for different messages
               // distinct, so FLAG_UPDATE_CURRENT does not overwrite an earlier notification's
               // extras; FLAG_IMMUTABLE is required from API 31.
               PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,new Random(System.currentTimeMillis()).nextInt(), intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
               int SmallIcon = 0;
               if(Constants.NOTIFY_ICON_ID != 0){
                   SmallIcon = Constants.NOTIFY_ICON_ID;
               }else{
                   SmallIcon = LogSwitchManager.getInstance().getNotifyIconId(mContext);
               }
               LogUtils.d("PERFECT_PUSH", "notificationBuilder = "
                       + "title:" + title + "   messageString:" + messageString + "    SmallIcon:" + SmallIcon);
               // From API 26 a notification shows only on a channel.
               Notification.Builder builder = new Notification.Builder(mContext);
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                   // Creating a channel with an id that already exists adds no second channel, so
                   // this can run on every call.
                   notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                           mContext.getString(Constants.getResId(mContext, "push_channel_name", "string")), NotificationManager.IMPORTANCE_DEFAULT));
                   builder = new Notification.Builder(mContext, CHANNEL_ID);
               }
               Notification notify = builder
                       .setContentTitle(title)
                       .setContentIntent(pendingIntent)
                       .setContentText(messageString)
                       .setTicker(messageString)
                       .setWhen(System.currentTimeMillis())
                       .setDefaults(Notification.DEFAULT_SOUND)
                       .setSmallIcon(SmallIcon).getNotification();
               // Auto-cancel removes the notification once the user taps it.
               notify.flags |= Notification.FLAG_AUTO_CANCEL;
               // A random id gives each message its own notification instead of replacing the
               // previous one.
               notificationManager.notify(new Random(System.currentTimeMillis()).nextInt(), notify);
               Intent mIntent = new Intent(mContext, PushNotifyReceiver.class);
               int requestCode = (int) (System.currentTimeMillis() / 1000);
               notify.contentIntent=PendingIntent.getBroadcast(mContext.getApplicationContext(), requestCode, mIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

               LogUtils.d("PERFECT_PUSH", "notificationBuilder notifyed");
          }else{
               LogUtils.e("Notify", "showNotification message is null!!!!!");
          }
     }
}
