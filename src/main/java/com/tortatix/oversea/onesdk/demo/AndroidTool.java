package com.tortatix.oversea.onesdk.demo;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * Device facts the game reports to Unity: memory, CPU frequency, IMEI, MAC, foreground state.
 */
public class AndroidTool {

	private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

	/** Total RAM in MB, e.g. 2048 for 2 GB. */
	public static int getTotalRamInt(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return (int) (info.totalMem / (1024 * 1024));
	}

	/** Total RAM in MB as text, e.g. "2048". */
	public static String getTotalRam(Context context) {
		return String.valueOf(getTotalRamInt(context));
	}

	/** Highest frequency of the first CPU in kHz as text, or "" when the system does not tell. */
	public static String GetCPUFreq() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(CPU_MAX_FREQ));
			String line = reader.readLine();
			reader.close();
			return line == null ? "" : line.trim();
		} catch (Exception e) {
			return "";
		}
	}

	/** Wi-Fi MAC address "aa:bb:cc:dd:ee:ff"; never null ("" when there is no Wi-Fi). */
	public static String getAdresseMAC(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/** Device id (IMEI), or "" when it is unknown or the app may not read it. */
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			return id == null ? "" : id;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** True while this app's process is the one in the foreground. */
	public static boolean isForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}
}
