package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

/** Facebook Graph friend lists and the platform's Facebook replies, filled by Gson. */
public class FacebookBean implements Serializable {
    private List<FacebookUserInfo> data;
    private Paging paging;
    private boolean more;

    public List<FacebookUserInfo> getData() {
        return data;
    }

    public Paging getPaging() {
        return paging;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public static class FacebookUserInfo implements Serializable {
        private String id;
        private String name;
        private Picture picture;
        private boolean check;
        private String fbid;
        private String fbname;
        private String fbavatar;
        private String auid;
        private String playerid;
        private long current_time;
        private long last_send_time;
        private boolean can_send;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Picture getPicture() {
            return picture;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getFbid() {
            return fbid;
        }

        public String getFbname() {
            return fbname;
        }

        public String getFbavatar() {
            return fbavatar;
        }

        public String getAuid() {
            return auid;
        }

        public String getPlayerid() {
            return playerid;
        }

        public long getCurrent_time() {
            return current_time;
        }

        public long getLast_send_time() {
            return last_send_time;
        }

        public boolean isCan_send() {
            return can_send;
        }
    }

    public static class Picture implements Serializable {
        private PictureData data;

        public PictureData getData() {
            return data;
        }
    }

    public static class PictureData implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class Paging implements Serializable {
        private Cursors cursors;
        private String next;

        public Cursors getCursors() {
            return cursors;
        }

        public String getNext() {
            return next;
        }
    }

    public static class Cursors implements Serializable {
        private String after;
        private String before;

        public String getAfter() {
            return after;
        }

        public String getBefore() {
            return before;
        }
    }

    public static class InvaterBean implements Serializable {
        private String fb_name;
        private String fb_id;

        public String getFb_name() {
            return fb_name;
        }

        public void setFb_name(String fb_name) {
            this.fb_name = fb_name;
        }

        public void setFb_id(String fb_id) {
            this.fb_id = fb_id;
        }
    }

    public static class FacebookUserBean implements Serializable {
        private String id;
        private String name;
        private String email;
        private String birthday;
        private String gender;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getEmail() {
            return email;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getGender() {
            return gender;
        }
    }

    public static class FbAvatarBean implements Serializable {
        private String code;
        private String message;

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }
}
