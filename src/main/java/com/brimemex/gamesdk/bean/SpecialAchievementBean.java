package com.brimemex.gamesdk.bean;

/**
 * An achievement unlocked by logging in on a given day (time, as yyyy-MM-dd).
 */
public class SpecialAchievementBean {
    private String achievementId;
    private String time;

    public String getAchievementId() {
        return achievementId;
    }

    public String getTime() {
        return time;
    }
}
