/*
 * Holds the request body for the full upload: a complete DeviceInfo under "device" and events
 * under "events". EventUploader.uploadEventsTo fills it and serializes it with JsonUtil.
 */
package com.tortatix.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 上传的数据结构 非优化的
 *
 * @see com.tortatix.dfga.sdk.bean.SimpleDeviceInfo
 * @see com.tortatix.dfga.sdk.bean.Event
 */
public class UploadInfo {

    @SerializedName("device")
    @Expose
    private DeviceInfo deviceInfo;
    /**
     * Both fields are non-null when EventUploader builds the object, since it substitutes defaults
     * for null arguments first.
     */
    @SerializedName("events")
    @Expose
    private List<Event> eventList;

    public UploadInfo(DeviceInfo deviceInfo, List<Event> events) {
        this.deviceInfo = deviceInfo;
        eventList = events;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public List<Event> getEventList() {
        return eventList;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEventList(List<Event> eventList) {
        this.eventList = eventList;
    }

    @Override
    public String toString() {
        return "UploadInfo{" + "deviceInfo=" + deviceInfo + ", eventList=" + eventList + '}';
    }
}
