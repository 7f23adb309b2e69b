package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

/** A server reply, filled by Gson: each field has the name of the JSON key. */
public class Response implements Serializable {
    private String code;
    private String message;
    private String type;
    private String key;
    private String platform;
    private String source;
    private String area;
    private String expire;
    private String channel;
    private String accountStatus;
    private String ativityDetailUrl;
    private String createTime;
    private String link;
    private String money;
    private String name;
    private String orderid;
    private String playerId;
    private String result;
    private String status;
    private String token;
    private String url;
    private int os;
    private int count;
    private int limit;
    private int max_invite_num;
    private int max_send_num;
    private int today_count;
    private int valid_count;
    private long cooling_time;
    private boolean shouldCache;
    private boolean wallet;
    private boolean canUploadOrder;
    private boolean haveNewAnswer;
    private boolean publish;
    private boolean first;
    private List<PlayerBean> player_list;
    private List<PlayerBean> thirds;
    private List<CycleBean> cycle;
    private List<String> defaultPlayerAvatars;
    private List<FacebookBean.FacebookUserInfo> fb_game_friends_list;
    private List<PlayerBean.RoleModel.RoleInfoBean> role_list;
    private List<Order.OrderBean> orders;
    private List<QA.Problem> problemList;
    private List<QA> qaList;
    private List<ActivityConfigBean.ActivityItemBean> list;
    private List<PlayerBean> location_list;
    private Order order;
    private InfoBean info;
    private String user_id;
    private String recover_code;
    private String version;
    private String lowest_version;
    private String privacy_url;
    private String level3_type;
    private boolean au_show;
    private boolean menu;
    private String socket_connect_url;
    private String socket_request_url;
    private String wholesale_server;
    private String upload_url;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSource() {
        return source;
    }

    public String getArea() {
        return area;
    }

    public String getExpire() {
        return expire;
    }

    public String getChannel() {
        return channel;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public String getAtivityDetailUrl() {
        return ativityDetailUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getLink() {
        return link;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUrl() {
        return url;
    }

    public int getOs() {
        return os;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    public int getMax_invite_num() {
        return max_invite_num;
    }

    public int getMax_send_num() {
        return max_send_num;
    }

    public int getToday_count() {
        return today_count;
    }

    public int getValid_count() {
        return valid_count;
    }

    public long getCooling_time() {
        return cooling_time;
    }

    public boolean isShouldCache() {
        return shouldCache;
    }

    public boolean isWallet() {
        return wallet;
    }

    public boolean isCanUploadOrder() {
        return canUploadOrder;
    }

    public boolean isHaveNewAnswer() {
        return haveNewAnswer;
    }

    public boolean isPublish() {
        return publish;
    }

    public boolean isFirst() {
        return first;
    }

    public List<PlayerBean> getPlayer_list() {
        return player_list;
    }

    public List<PlayerBean> getThirds() {
        return thirds;
    }

    public List<CycleBean> getCycle() {
        return cycle;
    }

    public List<String> getDefaultPlayerAvatars() {
        return defaultPlayerAvatars;
    }

    public List<FacebookBean.FacebookUserInfo> getFb_game_friends_list() {
        return fb_game_friends_list;
    }

    public List<PlayerBean.RoleModel.RoleInfoBean> getRole_list() {
        return role_list;
    }

    public List<Order.OrderBean> getOrders() {
        return orders;
    }

    public List<QA.Problem> getProblemList() {
        return problemList;
    }

    public List<QA> getQaList() {
        return qaList;
    }

    public List<ActivityConfigBean.ActivityItemBean> getList() {
        return list;
    }

    public List<PlayerBean> getLocation_list() {
        return location_list;
    }

    public Order getOrder() {
        return order;
    }

    public InfoBean getInfo() {
        return info;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getRecover_code() {
        return recover_code;
    }

    public String getVersion() {
        return version;
    }

    public String getLowest_version() {
        return lowest_version;
    }

    public String getPrivacy_url() {
        return privacy_url;
    }

    public String getLevel3_type() {
        return level3_type;
    }

    public boolean isAu_show() {
        return au_show;
    }

    public boolean isMenu() {
        return menu;
    }

    public String getSocket_connect_url() {
        return socket_connect_url;
    }

    public String getSocket_request_url() {
        return socket_request_url;
    }

    public String getWholesale_server() {
        return wholesale_server;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public static class CycleBean implements Serializable {
        private String type;
        private Object content;

        public String getType() {
            return type;
        }

        public Object getContent() {
            return content;
        }
    }

    public static class InfoBean implements Serializable {
        private String bankName;
        private String accountName;
        private String bankCode;
        private String branchCode;
        private String bankAccount;
        private String englishName;
        private String confirmCode;

        public String getBankName() {
            return bankName;
        }

        public String getAccountName() {
            return accountName;
        }

        public String getBankCode() {
            return bankCode;
        }

        public String getBranchCode() {
            return branchCode;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public String getEnglishName() {
            return englishName;
        }

        public String getConfirmCode() {
            return confirmCode;
        }
    }
}
