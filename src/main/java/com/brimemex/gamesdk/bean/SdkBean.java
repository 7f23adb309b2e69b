package com.brimemex.gamesdk.bean;

import java.util.List;

/**
 * The game's Play Games settings, read from res/raw/game_service_data.json.
 */
public class SdkBean {
    private Achievement achievement;
    private LeaderBoard leaderBoard;

    public Achievement getAchievement() {
        return achievement;
    }

    public LeaderBoard getLeaderBoard() {
        return leaderBoard;
    }

    public static class Achievement {
        private List<AchievementBean> levelList;
        private List<AchievementBean> vipList;
        private List<AchievementBean> chargeList;
        private List<AchievementBean> shareList;
        private List<AchievementBean> inviteList;
        private List<SpecialAchievementBean> specialList;

        public List<AchievementBean> getLevelList() {
            return levelList;
        }

        public List<AchievementBean> getVipList() {
            return vipList;
        }

        public List<AchievementBean> getChargeList() {
            return chargeList;
        }

        public List<AchievementBean> getShareList() {
            return shareList;
        }

        public List<AchievementBean> getInviteList() {
            return inviteList;
        }

        public List<SpecialAchievementBean> getSpecialList() {
            return specialList;
        }
    }

    public static class LeaderBoard {
        private String leaderBoardId;

        public String getLeaderBoardId() {
            return leaderBoardId;
        }
    }
}
