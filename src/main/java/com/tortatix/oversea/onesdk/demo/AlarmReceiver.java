/*
 * Schedules local notifications with AlarmManager and shows them when they fire while the app is
 * in the background. startAlarm arms a broadcast back to this receiver and records its
 * PendingIntent in the static piList. clearNotification uses that list to cancel every recorded
 * alarm, and it also removes all shown notifications. onReceive reads the title and label extras
 * that startAlarm set.
 */
package com.tortatix.oversea.onesdk.demo;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Held in memory only, so alarms set before a process restart are not in it.
     */
    public static List<PendingIntent> piList = new ArrayList<>();

    //標題，內容，提前時間，通知
    public static void startAlarm(Activity activity, String title, String content, int framecount, int notifyID) {
        // framecount counts seconds from now: 3600 fires one hour after the call.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, framecount);
        long time = calendar.getTimeInMillis();
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(activity, AlarmReceiver.class);
        System.out.println(activity.getPackageName());
        intent.putExtra("name", activity.getPackageName());
        intent.putExtra("title", title);
        intent.putExtra("label", content);
        // notifyID is the request code: reusing one returns the same PendingIntent with updated
        // extras, and set then replaces the earlier alarm.
        PendingIntent pi = PendingIntent.getBroadcast(activity, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        am.set(AlarmManager.RTC_WAKEUP, time, pi);
        piList.add(pi);
    }

    public static void clearNotification(Context ctx){
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
        AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        for (PendingIntent pendingIntent : piList) {
            am.cancel(pendingIntent);
        }
        piList.clear();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // While the app is in the foreground the alarm is dropped and no notification is shown.
        if (AndroidTool.isForeground(context)){
            return;
        }
        Bundle bundle = intent.getExtras();
        RITAIPWRDPlatform.getInstance().showNotification(context,
                (String) bundle.get("title"), (String) bundle.get("label"),null);
    }

}
