/*
 * Collects device, app, account and advertising identifiers into one mutable object with a getter
 * and setter per field, all strings except the debug flag. No setter validates or trims its input,
 * so the object holds exactly what callers last assigned and null for anything never set. The
 * account value is reachable under two property names, and toString renders every field as one
 * line of text.
 */
package com.zenriza.pwrd.sdk.util.bean;

public class Header {
	
	private String phone_system_version;//手机系统版本
	private String device_string; //手机型号
	private String local_version;//本地版本
	private String sdk_version;//sdk版本
	private String imei;//设备号
	private String mac ;//设备网卡号
	private String location;//设备所处位置
	private String device_id;//设备id
	private String device_lanuage;//设备的语言
    private String game_id;//游戏id
    private String ostype;//系统类型
    private String package_name ;//游戏包名
    /**
     * A primitive, so it starts false rather than null and has no unset state; setDebug must be
     * called to turn it on.
     */
    private boolean debug;//日志是否输出
    private String source;//资源商标识
    private String user_pay_location;//用户付费战力等级
	private String account;//角色的account
	private String account_type;//角色的accountType
	private String ip_area;//IP所在地域
	private String af_id;//AppsFlyer 广告追踪标识
	private String fb_app_id;//fb标识
	private String android_ad;//android广告标识
	private String ad_id;//广告标识
	private String platform;//游戏平台

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	/**
	 * Accessor names copy the field names including underscores, so ip_area is reached through
	 * getIp_area and setIp_area rather than a camel-case name.
	 */
	public String getIp_area() {
		return ip_area;
	}

	public void setIp_area(String ip_area) {
		this.ip_area = ip_area;
	}

	

	public String getAd_id() {
		return ad_id;
	}

	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getAf_id() {
		return af_id;
	}

	public void setAf_id(String af_id) {
		this.af_id = af_id;
	}

	public String getFb_app_id() {
		return fb_app_id;
	}

	public void setFb_app_id(String fb_app_id) {
		this.fb_app_id = fb_app_id;
	}

	public String getAndroid_ad() {
		return android_ad;
	}

	public void setAndroid_ad(String android_ad) {
		this.android_ad = android_ad;
	}

	/**
	 * Reads the same account field as getAccount; there is no separate account_id field, so both
	 * getters always return the same value.
	 */
	public String getAccount_id() {
		return account;
	}

	/**
	 * Writes the same field as setAccount, so whichever of the two setters runs last wins; for
	 * example setAccount("a") then setAccount_id("b") leaves both getters returning b.
	 */
	public void setAccount_id(String account) {
		this.account = account;
	}

	public String getAccount_type() {
		return account_type;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public void setUser_pay_location(String user_pay_location) {
		this.user_pay_location = user_pay_location;
	}

	public String getUser_pay_location() {
		return user_pay_location;
	}

	public String getPhone_system_version() {
		return phone_system_version;
	}

	public void setPhone_system_version(String phone_system_version) {
		this.phone_system_version = phone_system_version;
	}

	public String getDevice_string() {
		return device_string;
	}

	public void setDevice_string(String device_string) {
		this.device_string = device_string;
	}

	public String getLocal_version() {
		return local_version;
	}

	public void setLocal_version(String local_version) {
		this.local_version = local_version;
	}

	public String getSdk_version() {
		return sdk_version;
	}

	public void setSdk_version(String sdk_version) {
		this.sdk_version = sdk_version;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDevice_lanuage() {
		return device_lanuage;
	}

	public void setDevice_lanuage(String device_lanuage) {
		this.device_lanuage = device_lanuage;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	public String getOstype() {
		return ostype;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	/**
	 * Boolean property, so the getter uses the is prefix rather than get.
	 */
	public boolean isDebug() {
		return debug;
	}

	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
	
	/**
	 * device_id has its own field, separate from imei and mac; setting one leaves the others
	 * unchanged.
	 */
	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}


	/**
	 * Lists all 23 fields, quoting each string value in single quotes and printing debug bare, so
	 * a null string shows as 'null' inside quotes. Because the output includes imei, mac, device
	 * and advertising identifiers, anything that logs it carries them too.
	 */
	@Override
	public String toString() {
		return "Header{" +
				"phone_system_version='" + phone_system_version + '\'' +
				", device_string='" + device_string + '\'' +
				", local_version='" + local_version + '\'' +
				", sdk_version='" + sdk_version + '\'' +
				", imei='" + imei + '\'' +
				", mac='" + mac + '\'' +
				", location='" + location + '\'' +
				", device_id='" + device_id + '\'' +
				", device_lanuage='" + device_lanuage + '\'' +
				", game_id='" + game_id + '\'' +
				", ostype='" + ostype + '\'' +
				", package_name='" + package_name + '\'' +
				", debug=" + debug +
				", source='" + source + '\'' +
				", user_pay_location='" + user_pay_location + '\'' +
				", account='" + account + '\'' +
				", account_type='" + account_type + '\'' +
				", af_id='" + af_id + '\'' +
				", fb_app_id='" + fb_app_id + '\'' +
				", android_ad='" + android_ad + '\'' +
				", ad_id='" + ad_id + '\'' +
				", ip_area='" + ip_area + '\'' +
				", platform='" + platform + '\'' +
				'}';
	}
}
