package com.zenriza.pwrd.sdk.util.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The activity pages of the assist configuration, filled by Gson. */
public class ActivityConfigBean implements Serializable {
    private List<ActivityConfigItemBean> pages;

    public List<ActivityConfigItemBean> getPages() {
        return pages;
    }

    public static class ActivityConfigItemBean implements Serializable {
        private String url;
        private String name;
        @SerializedName("native")
        private boolean nativePage;

        public String getName() {
            return name;
        }

        public boolean isNative() {
            return nativePage;
        }
        public String getUrl() {
            return url;
        }

    }

    public static class ActivityItemBean implements Serializable {
        private String activityTitle;
        private String activityid;
        private String collectYuanBao;
        private long createTime;
        private String img;
        private String mailContent;
        private String money;
        private String prizeId;
        private String rewardTitle;
        private String title;

        public String getActivityTitle() {
            return activityTitle;
        }

        public String getActivityid() {
            return activityid;
        }

        public String getCollectYuanBao() {
            return collectYuanBao;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getImg() {
            return img;
        }

        public String getMailContent() {
            return mailContent;
        }

        public String getMoney() {
            return money;
        }

        public String getPrizeId() {
            return prizeId;
        }

        public String getRewardTitle() {
            return rewardTitle;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class ActivityRecord implements Serializable {
        private String beginTime;
        private int count;
        private List<ActivityItemBean> list;

        public String getBeginTime() {
            return beginTime;
        }

        public int getCount() {
            return count;
        }

        public List<ActivityItemBean> getList() {
            return list;
        }
    }
}
