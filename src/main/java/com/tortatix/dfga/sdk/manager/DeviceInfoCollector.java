/*
 * Collects device, network and locale attributes through DeviceInfo2 into a DeviceInfo bean and
 * hands it to DeviceInfoUploadTask. Separately reads one not-yet-uploaded DeviceInfo back from
 * DBManager and maps its fields to short keys. Both public methods are static and use no instance
 * state.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;
import android.os.Build;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.task.DeviceInfoUploadTask;
import com.tortatix.dfga.sdk.util.DeviceInfo2;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.Calendar;
import java.util.HashMap;

/**
 * device info collector
 */
public class DeviceInfoCollector {
	/**
	 * Holds no fields; the static methods below do not go through it.
	 */
	private static DeviceInfoCollector sInstance;

	private DeviceInfoCollector() {
	}

	public static DeviceInfoCollector getInstance() {
		// Lazily creates the single instance, rechecking under the class lock so two racing
		// callers get the same object.
		if (sInstance == null) {
			synchronized (DeviceInfoCollector.class) {
				if (sInstance == null) {
					sInstance = new DeviceInfoCollector();
				}
			}
		}
		return sInstance;
	}

	public static void generateDeviceInfoAndSave(Context context) {
		// With no context nothing is collected or uploaded.
		if (context == null) {
			Logger.error("DFGA_TAG", "DfgaSDK generateDeviceInfoAndSave context is null");
			return;
		}
		// get reports
		String uniId = DeviceInfo2.getInstance(context).getUuid();
		String manutactureName = DeviceInfo2.getManufacturer();
		String deviceModel = DeviceInfo2.getModel();
		String osVersion = DeviceInfo2.getOsVersion();
		String brand = DeviceInfo2.getBrand();
		String provider = DeviceInfo2.getInstance(context).getOperatorName();
		String macAddress = DeviceInfo2.getMacAddress();
		String ip = DeviceInfo2.getIpAddress();
		String netType = DeviceInfo2.getInstance(context).getNetworkType();
		String platId = DeviceInfo2.getInstance(context).getPlatformId();
		String screen = DeviceInfo2.getInstance(context).getScreenResolution();
		String ssid = DeviceInfo2.getInstance(context).getWifiSsid();
		String bssid = DeviceInfo2.getInstance(context).getBssid();
		String memory = DeviceInfo2.getInstance(context).getTotalMemory();
		String disk = DeviceInfo2.getInstance(context).getStorageSize();
		// Milliseconds since the epoch at collection time, stored as a string.
		String deviceTime = String.valueOf(Calendar.getInstance().getTimeInMillis());

        String country = DeviceInfo2.getInstance(context).getCountry();
        String simOperatorCode = DeviceInfo2.getInstance(context).getSimOperator();
        String language = DeviceInfo2.getInstance(context).getLocale();
        String phoneNumber = DeviceInfo2.getInstance(context).getEmptyValue();
        // Read directly from the Android Build class rather than through DeviceInfo2.
        String mainBoard = android.os.Build.BOARD;

        //report
        DeviceInfo deviceInfo = new DeviceInfo();
        // The SDK version sent is a fixed literal rather than read from build configuration.
        deviceInfo.setSdkVersion("1.4.1");
        deviceInfo.setDeviceId(uniId);
        deviceInfo.setDeviceType(manutactureName);
        deviceInfo.setDeviceModel(deviceModel);
        deviceInfo.setDeviceSys(osVersion);
        deviceInfo.setDeviceName(brand);
        deviceInfo.setDeviceCarrier(provider);
        deviceInfo.setMac(macAddress);
        // Both identifiers are set to the literal string "NULL" rather than collected values.
        deviceInfo.setIdfa("NULL");
        deviceInfo.setVendorId("NULL");
        deviceInfo.setIp(ip);
        deviceInfo.setNet(netType);
        deviceInfo.setOsType(platId);
        deviceInfo.setResolution(screen);
        deviceInfo.setSsid(ssid);
        deviceInfo.setBssid(bssid);
        deviceInfo.setMemory(memory);
        deviceInfo.setDisk(disk);
        deviceInfo.setDeviceTime(deviceTime);

        deviceInfo.setCountry(country);
        deviceInfo.setSimOperatorCode(simOperatorCode);
        deviceInfo.setLanguage(language);
        deviceInfo.setPhoneNumber(phoneNumber);
        deviceInfo.setMainBoard(mainBoard);

        // upload to server
        DeviceInfoUploadTask deviceInfoUploadTask = new DeviceInfoUploadTask(context, deviceInfo);
        // Collection happens on the calling thread; only the work inside the task is handed off.
        deviceInfoUploadTask.execute();
	}

	// 从数据库里面获取一个没有上传的deviceInfo
    public static HashMap<String, String> getDeviceInfoMap(Context context) {
        if (context == null){
            Logger.error("DFGA_TAG", "getDeviceInfo context is null");
            return null;
        }
        DeviceInfo deviceInfo = DBManager.getInstance(context).getUnUploadDeviceInfo();

        HashMap<String, String> deviceMap = null;

        // Country, SIM operator, language, phone number, main board and device time are not copied
        // into the map.
        if (deviceInfo != null) {
            deviceMap = new HashMap<String, String>();

            deviceMap.put("sdk", deviceInfo.getSdkVersion());
            deviceMap.put("did", deviceInfo.getDeviceId());
            deviceMap.put("dtp", deviceInfo.getDeviceType());
            deviceMap.put("dmd", deviceInfo.getDeviceModel());
            deviceMap.put("dss", deviceInfo.getDeviceSys());
            deviceMap.put("dnm", deviceInfo.getDeviceName());

            // HashMap accepts null values, so any field missing from the stored record is passed
            // through as null.
            deviceMap.put("dc", deviceInfo.getDeviceCarrier());
            deviceMap.put("mac", deviceInfo.getMac());
            deviceMap.put("idfa", deviceInfo.getIdfa());
            deviceMap.put("vdid", deviceInfo.getVendorId());
            deviceMap.put("ip", deviceInfo.getIp());
            deviceMap.put("net", deviceInfo.getNet());
            deviceMap.put("os", deviceInfo.getOsType());
            deviceMap.put("res", deviceInfo.getResolution());
            deviceMap.put("ssid", deviceInfo.getSsid());
            deviceMap.put("bsid", deviceInfo.getBssid());
            deviceMap.put("mmr", deviceInfo.getMemory());
            deviceMap.put("disk", deviceInfo.getDisk());
        }

        return deviceMap;
    }
}
