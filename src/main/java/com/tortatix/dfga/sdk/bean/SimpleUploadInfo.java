/*
 * Holds the request body for the compact upload: a SimpleDeviceInfo under key "device" and a list
 * of events under "events". EventUploader builds one for each post and serializes it with
 * JsonUtil.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 优化上传的json中device节点数据的实体类
 *
 * @see com.tortatix.dfga.sdk.bean.SimpleDeviceInfo
 */
public class SimpleUploadInfo {

    /**
     * Uses the same JSON key as UploadInfo's full DeviceInfo, so both bodies share one top-level
     * layout.
     */
    @SerializedName("device")
    @Expose
    private SimpleDeviceInfo simpleDeviceInfo;
    @SerializedName("events")
    @Expose
    private List<Event> eventList;

    public SimpleUploadInfo(SimpleDeviceInfo simpleDeviceInfo, List<Event> events) {
        this.simpleDeviceInfo = simpleDeviceInfo;
        eventList = events;
    }

    public SimpleDeviceInfo getDeviceInfo() {
        return simpleDeviceInfo;
    }

    public List<Event> getEventList() {
        return eventList;
    }

    public void setDeviceInfo(SimpleDeviceInfo simpleDeviceInfo) {
        this.simpleDeviceInfo = simpleDeviceInfo;
    }

    public void setEventList(List<Event> eventList) {
        this.eventList = eventList;
    }

    @Override
    public String toString() {
        return "SimpleUploadInfo{" + "simpleDeviceInfo=" + simpleDeviceInfo + ", eventList=" + eventList + '}';
    }
}
