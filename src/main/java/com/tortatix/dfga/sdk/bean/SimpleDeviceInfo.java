/*
 * Holds a reduced form of a DeviceInfo with five of its fields: SDK version, IP, network, carrier
 * and OS type. These use the same JSON keys and column names as DeviceInfo. The copying
 * constructor reads each value through DeviceInfo's getters, and every setter returns this so
 * values can be chained. ip, net and deviceCarrier start as the text "NULL"; sdkVersion and osType
 * start as null.
 */
package com.tortatix.dfga.sdk.bean;

import com.j256.ormlite.field.DatabaseField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SimpleDeviceInfo {
    
    // SDK版本号
    @Expose
    @SerializedName(value = "sdk")
    @DatabaseField(columnName = "sdkVersion")
    private String sdkVersion;

    // 设备IP
    @Expose
    @SerializedName(value = "ip")
    @DatabaseField(columnName = "ip")
    private String ip = "NULL";

    // 设备连接网络名称
    @Expose
    @SerializedName(value = "net")
    @DatabaseField(columnName = "net")
    private String net = "NULL";
    
    // 设备运营商
    @Expose
    @SerializedName(value = "dc")
    @DatabaseField(columnName = "deviceCarrier")
    private String deviceCarrier = "NULL";

    /**
     * No initial value, so it stays null unless copied from a DeviceInfo or set.
     */
    @Expose
    @SerializedName(value = "os")
    @DatabaseField(columnName = "osType")
    private String osType;
    
    /**
     * Keeps the initial values, for ORMLite or Gson to fill in afterwards.
     */
    public SimpleDeviceInfo() {}
    
    public SimpleDeviceInfo(DeviceInfo deviceInfo) {
        // A null source leaves all initial values in place. A non-null source overwrites all five,
        // so a DeviceInfo whose ip was set to null gives a copy with ip null, not "NULL".
        if(deviceInfo != null) {
            setSdkVersion(deviceInfo.getSdkVersion());
            setIp(deviceInfo.getIp());
            setNet(deviceInfo.getNet());
            setDeviceCarrier(deviceInfo.getDeviceCarrier());
            setOsType(deviceInfo.getOsType());
        }
    }

    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    public String getIp() {
        return ip;
    }

    public String getNet() {
        return net;
    }

    public String getOsType() {
        return osType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }
    
    /**
     * Returns this so the five setters can be chained in one expression.
     */
    public SimpleDeviceInfo setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
        return this;
    }

    public SimpleDeviceInfo setIp(String ip) {
        this.ip = ip;
        return this;
    }

    public SimpleDeviceInfo setNet(String net) {
        this.net = net;
        return this;
    }

    public SimpleDeviceInfo setOsType(String osType) {
        this.osType = osType;
        return this;
    }

    public SimpleDeviceInfo setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    @Override
    public String toString() {
        return "SimpleDeviceInfo{" +
                "sdkVersion='" + sdkVersion + '\'' +
                ", ip='" + ip + '\'' +
                ", net='" + net + '\'' +
                ", deviceCarrier='" + deviceCarrier + '\'' +
                ", osType='" + osType + '\'' +
                '}';
    }
}
