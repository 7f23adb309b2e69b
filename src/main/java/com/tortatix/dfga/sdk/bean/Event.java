/*
 * Represents one tracked event, which Gson serializes with short keys and ORMLite stores as a row.
 * Custom attributes live in two forms: hintHashMap is the in-memory map, and hint is its JSON
 * text. Only hint is annotated, so it alone is stored and sent. The full constructor and
 * setHintHashMap keep the two in step. setHint and setHintJson change only the text, so after
 * those calls, or after loading from the database, hintHashMap can be null or out of date. type
 * starts as "1", battery and location start as "NULL", and netw starts as null.
 */
package com.tortatix.dfga.sdk.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tortatix.dfga.sdk.util.JsonUtil;

import java.util.HashMap;

public class Event {

    /**
     * Column name for the generated key, for queries that refer to the id column.
     */
    public static final String ID = "id";

    /**
     * 0 until the row is inserted, when ORMLite assigns the value; setId can also overwrite it by
     * hand.
     */
    @DatabaseField(generatedId = true, columnName = ID)
    private int id;

    // 应用Id
    @Expose
    @SerializedName(value = "aid")
    @DatabaseField(columnName = "appId")
    private String appId;

    // 任务id
    @Expose
    @SerializedName(value = "tid")
    @DatabaseField(columnName = "taskId")
    private String taskId;

    // 渠道号
    @Expose
    @SerializedName(value = "chn")
    @DatabaseField(columnName = "channel")
    private String channel;

    // 任务版本号
    @Expose
    @SerializedName(value = "tvn")
    @DatabaseField(columnName = "taskVersion")
    private String taskVersion;

    // sessionID
    @Expose
    @SerializedName(value = "snid")
    @DatabaseField(columnName = "sessionId")
    private String sessionId;

    // 事件key
    @Expose
    @SerializedName(value = "k")
    @DatabaseField(columnName = "eventKey")
    private String eventKey;

    // 时间戳
    @Expose
    @SerializedName(value = "ts")
    @DatabaseField(columnName = "timestamp")
    private String timestamp;

    // 安全校验
    @Expose
    @SerializedName(value = "to")
    @DatabaseField(columnName = "token")
    private String token;

    // 电池信息
    @Expose
    @SerializedName(value = "batt")
    @DatabaseField(columnName = "battery")
    private String battery = "NULL";

    // 位置信息
    @Expose
    @SerializedName(value = "loc")
    @DatabaseField(columnName = "location")
    private String location = "NULL";

    // 自定义字段 json字符串
    @Expose
    @SerializedName(value = "hint")
    @DatabaseField(columnName = "hint")
    private String hint;

    // 事件类型
    @Expose
    @SerializedName(value = "typ")
    @DatabaseField(columnName = "type")
    private String type = "1";

    // 网络
    @Expose
    @SerializedName(value = "netw")
    @DatabaseField(columnName = "netw")
    private String netw;

    /**
     * Raw HashMap with no annotations, so it is not stored in the table; only the derived hint
     * string is.
     */
    private HashMap hintHashMap;

    /**
     * Needed so ORMLite, and Gson when reading, can build an instance before filling fields; all
     * fields keep their initial values.
     */
    public Event() {}

    /**
     * The arguments run taskId then appId, unlike the field order, so swapping the first two at a
     * call site compiles silently. netw and type are not set here, so type stays "1" and netw
     * stays null.
     */
    public Event(String taskId,
                 String appId,
                 String taskVersion,
                 String sessionId,
                 String eventKey,
                 String channel,
                 String timestamp,
                 String token,
                 String battery,
                 String location,
                 HashMap hintHashMap) {
        this.taskId = taskId;
        this.appId = appId;
        this.taskVersion = taskVersion;
        this.sessionId = sessionId;
        this.eventKey = eventKey;
        this.channel = channel;
        this.timestamp = timestamp;
        this.token = token;
        this.battery = battery;
        this.location = location;
        // Goes through the setter so hint is always derived from the map rather than left null.
        setHintHashMap(hintHashMap);
    }

    public String getAppId() {
        return appId;
    }

    public String getBattery() {
        return battery;
    }

    public String getChannel() {
        return channel;
    }

    public String getEventKey() {
        return eventKey;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Returns the map reference itself, not a copy. On an event loaded from the database this is
     * null even when hint holds data.
     */
    public HashMap getHintHashMap() {
        return hintHashMap;
    }

    public int getId() {
        return id;
    }

    public String getLocation() {
        return location;
    }

    public String getNetw() {
        return netw;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskVersion() {
        return taskVersion;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEventKey(String eventKey) {
        this.eventKey = eventKey;
    }

    /**
     * Stores the value exactly as given, null included, with none of the "{}" fallback that
     * setHintJson applies, and leaves hintHashMap untouched.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * 存入map自动生成json字符串
     * @param hintHashMap 存入的map
     */
    public void setHintHashMap(HashMap hintHashMap) {
        this.hintHashMap = hintHashMap;
        // A map with entries becomes JsonUtil's JSON text; a null or empty map gives "{}". For
        // example, an empty HashMap yields hint "{}" with hintHashMap pointing at that empty map.
        if(hintHashMap != null && hintHashMap.size() > 0) {
            hint = JsonUtil.hashMapToJson(hintHashMap);
        } else {
            hint = "{}";
        }
    }

    public void setHintJson(String json) {
        // TextUtils.isEmpty treats both null and "" as empty, so either gives "{}". Other text is
        // stored without any check that it is JSON, and hintHashMap is not updated.
        if(!TextUtils.isEmpty(json)) {
            hint = json;
        } else {
            hint = "{}";
        }
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * Returns this for chaining; netw is not set by the full constructor, so this is the only way
     * to fill it.
     */
    public Event setNetw(String netw) {
        this.netw = netw;
        return this;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskVersion(String taskVersion) {
        this.taskVersion = taskVersion;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Returns this for chaining. When it is not called, the initial "1" is what gets stored and
     * sent.
     */
    public Event setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String toString() {
        // Prints both hint and hintHashMap, which shows when the two have drifted apart after
        // setHint or setHintJson.
        return "Event{" +
                "id=" + id +
                ", appId='" + appId + '\'' +
                ", taskId='" + taskId + '\'' +
                ", channel='" + channel + '\'' +
                ", taskVersion='" + taskVersion + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", eventKey='" + eventKey + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", token='" + token + '\'' +
                ", battery='" + battery + '\'' +
                ", location='" + location + '\'' +
                ", hint='" + hint + '\'' +
                ", type='" + type + '\'' +
                ", netw='" + netw + '\'' +
                ", hintHashMap=" + hintHashMap +
                '}';
    }
}
