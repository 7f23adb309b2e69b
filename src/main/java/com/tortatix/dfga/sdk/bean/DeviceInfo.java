/*
 * Describes a device both as a Gson payload with short keys and as an ORMLite table row. Many
 * string fields start as the literal text "NULL" rather than Java null; sdkVersion, deviceType,
 * deviceModel, deviceSys, osType, resolution and deviceTime have no initial value and stay null
 * until set. Passing null to a setter replaces the "NULL" text with a real null. Six setters
 * return this so they can be chained: setCountry, setDeviceTime, setLanguage, setMainBoard,
 * setPhoneNumber and setSimOperatorCode. All the others return void.
 */
package com.tortatix.dfga.sdk.bean;

import com.j256.ormlite.field.DatabaseField;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    /**
     * Column name for the generated key, shared so queries can name the column without repeating
     * the literal.
     */
    public static final String ID = "id";

    @DatabaseField(generatedId = true, columnName = ID)
    private int id;
    
    // SDK版本号
    @Expose
    @SerializedName(value = "sdk")
    @DatabaseField(columnName = "sdkVersion")
    private String sdkVersion;

    // 设备ID
    @Expose
    @SerializedName(value = "did")
    @DatabaseField(columnName = "deviceId")
    private String deviceId = "NULL";

    // 设备类型
    @Expose
    @SerializedName(value = "dtp")
    @DatabaseField(columnName = "deviceType")
    private String deviceType;

    // 设备型号
    @Expose
    @SerializedName(value = "dmd")
    @DatabaseField(columnName = "deviceModel")
    private String deviceModel;

    // 设备系统版本
    @Expose
    @SerializedName(value = "dss")
    @DatabaseField(columnName = "deviceSys")
    private String deviceSys;

    // 设备名字
    @Expose
    @SerializedName(value = "dnm")
    @DatabaseField(columnName = "deviceName")
    private String deviceName = "NULL";

    // 设备运营商
    @Expose
    @SerializedName(value = "dc")
    @DatabaseField(columnName = "deviceCarrier")
    private String deviceCarrier = "NULL";

    // 设备mac
    @Expose
    @SerializedName(value = "mac")
    @DatabaseField(columnName = "mac")
    private String mac = "02:00:00:00:00:00";

    // 广告标识符
    @Expose
    @SerializedName(value = "idfa")
    @DatabaseField(columnName = "idfa")
    private String idfa = "NULL";

    // 应用的厂商标识
    @Expose
    @SerializedName(value = "vdid")
    @DatabaseField(columnName = "vendorId")
    private String vendorId = "NULL";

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

    /**
     * Has no initial value. Gson skips null fields by default, so the os key is absent from the
     * JSON until setOsType is called.
     */
    @Expose
    @SerializedName(value = "os")
    @DatabaseField(columnName = "osType")
    private String osType;

    // 分辨率
    @Expose
    @SerializedName(value = "res")
    @DatabaseField(columnName = "resolution")
    private String resolution;

    // 如果连接Wifi，Wifi名称
    @Expose
    @SerializedName(value = "ssid")
    @DatabaseField(columnName = "ssid")
    private String ssid = "NULL";

    // 如果连接Wifi，Wifi 物理地址
    @Expose
    @SerializedName(value = "bsid")
    @DatabaseField(columnName = "bssid")
    private String bssid = "NULL";

    // 内存
    @Expose
    @SerializedName(value = "mmr")
    @DatabaseField(columnName = "memory")
    private String memory = "NULL";

    // 磁盘
    @Expose
    @SerializedName(value = "disk")
    @DatabaseField(columnName = "disk")
    private String disk = "NULL";

    // 主板名称
    @Expose
    @SerializedName(value = "mbd")
    @DatabaseField(columnName = "main_board")
    private String mainBoard = "NULL";

    // 设备时间
    @Expose
    @SerializedName(value = "dt")
    @DatabaseField(columnName = "device_time")
    private String deviceTime;

    // 国家／地区
    @Expose
    @SerializedName(value = "cty")
    @DatabaseField(columnName = "country")
    private String country = "NULL";

    // SIM卡运营商代码
    @Expose
    @SerializedName(value = "soc")
    @DatabaseField(columnName = "sim_operator_code")
    private String simOperatorCode = "NULL";

    // 语言
    @Expose
    @SerializedName(value = "lag")
    @DatabaseField(columnName = "language")
    private String language = "NULL";

    // 电话号码
    @Expose
    @SerializedName(value = "phn")
    @DatabaseField(columnName = "phone_number")
    private String phoneNumber = "NULL";

    @Expose
    @SerializedName(value = "adm")
    private String admonitor = "NULL";

    /**
     * Same as admonitor: serialized but not persisted, so a value set before saving is lost on
     * reload.
     */
    @Expose
    @SerializedName(value = "pn")
    private String packageName = "NULL";

    public String getAdmonitor() {
        return admonitor;
    }

    public String getBssid() {
        return bssid;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceCarrier() {
        return deviceCarrier;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSys() {
        return deviceSys;
    }

    public String getDeviceTime() {
        return deviceTime;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDisk() {
        return disk;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getIp() {
        return ip;
    }

    public String getLanguage() {
        return language;
    }

    public String getMac() {
        return mac;
    }

    public String getMainBoard() {
        return mainBoard;
    }

    public String getMemory() {
        return memory;
    }

    public String getNet() {
        return net;
    }

    public String getOsType() {
        return osType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSimOperatorCode() {
        return simOperatorCode;
    }

    public String getSsid() {
        return ssid;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setAdmonitor(String admonitor) {
        this.admonitor = admonitor;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
    
    /**
     * Returns this, so it can be chained with the other returning setters; a chain cannot continue
     * through the void ones.
     */
    public DeviceInfo setCountry(String country) {
        this.country = country;
        return this;
    }

    public void setDeviceCarrier(String deviceCarrier) {
        this.deviceCarrier = deviceCarrier;
    }

    /**
     * The initial value is the text "NULL". Calling this with null changes the JSON and the column
     * from that text to an absent or null value.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSys(String deviceSys) {
        this.deviceSys = deviceSys;
    }

    public DeviceInfo setDeviceTime(String deviceTime) {
        this.deviceTime = deviceTime;
        return this;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDisk(String disk) {
        this.disk = disk;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public DeviceInfo setLanguage(String language) {
        this.language = language;
        return this;
    }

    /**
     * Overwrites the initial colon-separated value, which is what gets sent and stored when no MAC
     * is set.
     */
    public void setMac(String mac) {
        this.mac = mac;
    }

    public DeviceInfo setMainBoard(String mainBoard) {
        this.mainBoard = mainBoard;
        return this;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public DeviceInfo setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public DeviceInfo setSimOperatorCode(String simOperatorCode) {
        this.simOperatorCode = simOperatorCode;
        return this;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    @Override
    public String toString() {
        // Lists every field, including id, which the JSON does not carry, and the phone number and
        // identifier fields, so the output holds all values currently on the object.
        return "DeviceInfo{" +
                "id=" + id +
                ", sdkVersion='" + sdkVersion + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", deviceSys='" + deviceSys + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceCarrier='" + deviceCarrier + '\'' +
                ", mac='" + mac + '\'' +
                ", idfa='" + idfa + '\'' +
                ", vendorId='" + vendorId + '\'' +
                ", ip='" + ip + '\'' +
                ", net='" + net + '\'' +
                ", osType='" + osType + '\'' +
                ", resolution='" + resolution + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", memory='" + memory + '\'' +
                ", disk='" + disk + '\'' +
                ", mainBoard='" + mainBoard + '\'' +
                ", deviceTime='" + deviceTime + '\'' +
                ", country='" + country + '\'' +
                ", simOperatorCode='" + simOperatorCode + '\'' +
                ", language='" + language + '\'' +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", admonitor='" + admonitor + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }
}
