package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

/** A player (or a third-party account bound to one) as the server lists it. */
public class PlayerBean implements Serializable {
    private String player_id;
    private String username;
    private String playername;
    private String avatar;
    private String bind_id;
    private String bind_type;
    private String third_type;
    private String third_id;
    private int type;
    private int position;
    private AvatarBean avatars;
    private String name;
    private String num;

    public String getPlayer_id() {
        return player_id;
    }

    public void setPlayer_id(String player_id) {
        this.player_id = player_id;
    }

    public String getUsername() {
        return username;
    }

    public String getPlayername() {
        return playername;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBind_id() {
        return bind_id;
    }

    public String getBind_type() {
        return bind_type;
    }

    public String getThird_type() {
        return third_type;
    }

    public String getThird_id() {
        return third_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public AvatarBean getAvatars() {
        return avatars;
    }

    public void setAvatars(AvatarBean avatars) {
        this.avatars = avatars;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public static class AvatarBean implements Serializable {
        private String actived;
        private String unactived;

        public String getActived() {
            return actived;
        }

        public String getUnactived() {
            return unactived;
        }
    }

    public static class RoleModel implements Serializable {
        private List<RoleInfoBean> role_list;

        public List<RoleInfoBean> getRole_list() {
            return role_list;
        }

        public void setRole_list(List<RoleInfoBean> role_list) {
            this.role_list = role_list;
        }

        public static class RoleInfoBean implements Serializable {
            private String playerid;
            private String roleid;
            private String rolename;
            private String serverid;
            private String servername;

            public String getPlayerid() {
                return playerid;
            }

            public String getRoleid() {
                return roleid;
            }

            public String getRolename() {
                return rolename;
            }

            public String getServerid() {
                return serverid;
            }

            public String getServername() {
                return servername;
            }
        }
    }

    public static class WebDataBean implements Serializable {
        private String url;
        private String title;
        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }

    }
}
