package com.zenriza.pwrd.sdk.util.bean;

import java.io.Serializable;
import java.util.List;

/** A wholesale-store order and order list, filled by Gson. */
public class Order implements Serializable {
    private List<OrderBean> list;
    private boolean hasMore;
    private String money;
    private String name;
    private String status;
    private long updateTime;

    public List<OrderBean> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public static class OrderBean implements Serializable {
        private long createTime;
        private String currency;
        private String money;
        private String orderId;
        private String status;
        private long updateTime;

        public long getCreateTime() {
            return createTime;
        }

        public String getCurrency() {
            return currency;
        }

        public String getMoney() {
            return money;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getStatus() {
            return status;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
