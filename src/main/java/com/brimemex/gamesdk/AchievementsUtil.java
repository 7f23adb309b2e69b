/*
 * Unlocks Google Play Games achievements from the per-event threshold lists and the date list that
 * GameSdk reads from its JSON config. Each list entry is checked on its own, so one call can
 * unlock several achievements. Every unlock goes through a connected GoogleApiClient. When the
 * client is not connected, the call only starts a connection and unlocks nothing on that call.
 */
package com.brimemex.gamesdk;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.brimemex.gamesdk.bean.AchievementBean;
import com.brimemex.gamesdk.bean.SpecialAchievementBean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

class AchievementsUtil {
    /**
     * 计数相关的成就
     *
     * @param count
     * @param achievementBeanlist
     */
    public static void timesAchievement(Context context, GoogleApiClient mGoogleApiClient, int count, List<AchievementBean> achievementBeanlist) {

        // Compares count with every entry's max and unlocks each entry whose max is reached; with
        // count 5 and maxes 1, 5 and 10, the first two unlock. An empty list does nothing.
        for (int i = 0; i < achievementBeanlist.size(); i++) {
            if (count >= achievementBeanlist.get(i).getMax()) {
                submitAchievements(mGoogleApiClient, achievementBeanlist.get(i).getAchievementId());
            }
        }
    }

    public static void floatAchievement(Context context, GoogleApiClient mGoogleApiClient, float count, List<AchievementBean> achievementBeanlist) {

        // Float version of the same threshold check, used for charge amounts; 9.99 against a max
        // of 10 does not unlock, while 10.0 does.
        for (int i = 0; i < achievementBeanlist.size(); i++) {
            if (count >= achievementBeanlist.get(i).getMax()) {
                submitAchievements(mGoogleApiClient, achievementBeanlist.get(i).getAchievementId());
            }
        }
    }

    /**
     * 与时间相关的成就
     *
     * @param context
     * @param specialAchievementBeans
     */
    public static void specialAchievement(Context context, GoogleApiClient mGoogleApiClient, List<SpecialAchievementBean> specialAchievementBeans) {
        // The date string is compared for exact equality with each entry's time, so config times
        // must use the same yyyy-MM-dd form.
        String currentTime = getGenericCurrentTime();
        for (int i = 0; i < specialAchievementBeans.size(); i++) {
            if (currentTime.equals(specialAchievementBeans.get(i).getTime())) {
                submitAchievements(mGoogleApiClient, specialAchievementBeans.get(i).getAchievementId());
                // Stops after the first matching date, so a second entry with the same date is not
                // unlocked on this call.
                return;
            }
        }

    }

    @SuppressWarnings("deprecation")
    private static void submitAchievements(GoogleApiClient mGoogleApiClient, String AchievementID) {
        // Without a connection the unlock is skipped and only connect() is called.
        if (mGoogleApiClient.isConnected()) {
            Games.Achievements.unlock(mGoogleApiClient, AchievementID);
        } else {
            mGoogleApiClient.connect();
        }
    }

    @SuppressWarnings("deprecation")
    public static void submitOtherAchievements(GoogleApiClient mGoogleApiClient, String AchievementID) {
        if (mGoogleApiClient.isConnected()) {
            // Unlike submitAchievements, this logs the id at error level before unlocking.
            Log.e("zenriza_sdk", "submitOtherAchievements " + AchievementID);
            Games.Achievements.unlock(mGoogleApiClient, AchievementID);
        } else {
            mGoogleApiClient.connect();
        }
    }

    private static String getGenericCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Uses the device's default time zone, so the date rolls over at local midnight.
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(Calendar.getInstance().getTime());
    }


}
