package com.tortatix.push.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A push notice as the server sends it; "extra" may hold the app's own map under "userExtra".
 */
public class PushMessage implements Serializable {

    private String msgId;
    private String title;
    private String content;
    private String isOffline;
    private Map<String, Object> extra;

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIsOffline() {
        return isOffline;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "PushMessage{msgId=" + msgId + ", title=" + title + ", content=" + content + ", isOffline=" + isOffline
                + ", extra=" + extra + "}";
    }
}
