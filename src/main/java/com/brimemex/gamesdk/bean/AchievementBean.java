package com.brimemex.gamesdk.bean;

/**
 * An achievement unlocked once a count (level, vip, charge, shares, invites) reaches max.
 */
public class AchievementBean {
    private String achievementId;
    private int max;

    public String getAchievementId() {
        return achievementId;
    }

    public int getMax() {
        return max;
    }
}
