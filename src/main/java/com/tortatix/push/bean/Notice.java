package com.tortatix.push.bean;

/**
 * A stored notice request or receipt, kept until the server has taken it.
 */
public class Notice {

    private final String msgId;
    private final int type;
    private final String isOffline;

    private Notice(Builder builder) {
        this.msgId = builder.msgId;
        this.type = builder.type;
        this.isOffline = builder.isOffline;
    }

    public String getMsgId() {
        return msgId;
    }

    public int getType() {
        return type;
    }

    public String getIsOffline() {
        return isOffline;
    }

    public static class Builder {
        private final String msgId;
        private final int type;
        private String isOffline;

        public Builder(String msgId, int type) {
            this.msgId = msgId;
            this.type = type;
        }

        public Builder isoffline(String isOffline) {
            this.isOffline = isOffline;
            return this;
        }

        public Notice build() {
            return new Notice(this);
        }
    }
}
