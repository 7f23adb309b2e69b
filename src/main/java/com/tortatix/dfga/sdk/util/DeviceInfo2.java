/*
 * Reads device, network and locale facts for reporting, each returned as a String. getInstance
 * stores the application Context in a static field that most getters read, so it should be called
 * first. Most getters catch failures and return "NULL" or an empty string instead of throwing.
 * generateId, getWifiSsid and getLocale are instance methods and build on the static getters.
 */
package com.tortatix.dfga.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.brimemex.framework.utils.DeviceUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Random;

/**
 * 用于获取设备的各种参数,如uuid,mac地址
 */
public final class DeviceInfo2 {
    private static DeviceInfo2 instance;
    private static Context context;

    /**
     * A null argument throws NullPointerException. Every call replaces the stored context with the
     * given one's application context, while the instance itself is created only once.
     */
    public static synchronized DeviceInfo2 getInstance(Context context) {
        if (context == null) {
            throw new NullPointerException();
        } else {
            DeviceInfo2.context = context.getApplicationContext();
        }
        if (instance == null) {
            instance = new DeviceInfo2();
        }
        return instance;
    }

    /**
     * Any exception from DeviceUtils becomes "NULL".
     */
    public static String getUuid() {
        try {
           return DeviceUtils.getDeviceUUID(context);
        } catch (Exception e) {
            return "NULL";
        }
    }

    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            // An empty ID or one of the two listed placeholder values becomes "NULL"; any other ID
            // is lowercased before it is logged and returned.
            if (TextUtils.isEmpty(imei) || imei.equals("000000000000000") || imei.equals("0")) {
                imei = "NULL";
            } else {
                imei = imei.toLowerCase();
            }
            Logger.debug("DeviceUtil", "IMEI :" + imei);
            return imei;
        } catch (Exception e) {
            return "NULL";
        }
    }

    /**
     * Returns total RAM in whole mebibytes as text. From API 16 it uses
     * ActivityManager.MemoryInfo.totalMem; before that it reads the first line of /proc/meminfo.
     * For example, a totalMem of 3221225472 bytes gives "3072". If the file can't be read, total
     * stays 0 and "0" is returned.
     */
    public static String getTotalMemory() {
        try {
            // 系统内存信息文件
            long total = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(info);
                total = info.totalMem;
            } else {
                String memInfoPath = "/proc/meminfo";
                String firstLine;
                String[] parts;
                try {
                    FileReader fileReader = new FileReader(memInfoPath);
                    BufferedReader reader = new BufferedReader(fileReader);
                    // 读取meminfo第一行，系统总内存大小
                    firstLine = reader.readLine();
                    // The line is split on whitespace and the second token is taken as kilobytes.
                    // For example, "MemTotal:  2048000 kB" gives 2048000 × 1024 bytes, which
                    // divides down to "2000". Multiplying by 1024L keeps the product in long
                    // range.
                    parts = firstLine.split("\\s+");
                    total = Integer.valueOf(parts[1]).intValue() * 1024L;
                    reader.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return String.valueOf(total / (1024 * 1024));
        } catch (Exception e) {
            return "NULL";
        }
    }

    public static String getOperatorName() {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Compares the SIM operator code with fixed values and returns the matching fixed
            // name. Any other code gives "NULL", and a null code throws inside the try, which also
            // gives "NULL".
            if (manager.getSimOperator().equals("46000") || manager.getSimOperator().equals("46002")
                    || manager.getSimOperator().equals("46007")) {
                //中国移动
                return "\u4e2d\u56fd\u79fb\u52a8";
            } else if (manager.getSimOperator().equals("46001")) {
                //中国联通
                return "\u4e2d\u56fd\u8054\u901a";
            } else if (manager.getSimOperator().equals("46003")) {
               //中国电信
                return "\u4e2d\u56fd\u7535\u4fe1";
            } else {
                return "NULL";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "NULL";
        }
    }

    public static String getNetworkType() {
        try {
            // Stays "no" with no active network, with a type or subtype not listed, or while
            // roaming on subtypes LTE, EVDO_0 and CDMA. Any exception gives "NULL".
            String ret = "no";
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mgr.getActiveNetworkInfo();
            if (info == null) {
                return ret;
            }
            // Only the mobile and Wi-Fi types change ret. UMTS, HSDPA, GPRS and EDGE are labelled
            // whatever the roaming state.
            switch (info.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    int networkType = info.getSubtype();
                    TelephonyManager tele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    switch (networkType) {
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            if (!tele.isNetworkRoaming()) {
                                ret = "4G";
                            }
                            break;

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            ret = "3G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            if (!tele.isNetworkRoaming()) {
                                ret = "3G";
                            }
                            break;

                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                            ret = "2G";
                            break;
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            if (!tele.isNetworkRoaming()) {
                                ret = "2G";
                            }
                    }
                    // Leaves the outer switch. The CDMA case needs no break of its own because it
                    // is the last case in the inner switch.
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    ret = "wifi";
            }
            return ret;
        } catch (Exception e) {
            return "NULL";
        }
    }

    public static String getScreenResolution() {
        try {
            WindowManager wmManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wmManager.getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // Width comes before height, in pixels, e.g. "1080x1920"; any Throwable gives an empty
            // string.
            return outMetrics.widthPixels + "x" + outMetrics.heightPixels;
        } catch (Throwable e) {
            return "";
        }
    }

    public static String getBssid() {
        String bssid = "";
        try {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // No Wi-Fi service or no connection info leaves the empty string; a null BSSID or an
            // exception gives "NULL".
            WifiInfo wifiInfo = wifi != null ? wifi.getConnectionInfo() : null;
            if (wifiInfo != null) {
                bssid = wifiInfo.getBSSID();
            }
        } catch (Exception e) {
            bssid = "NULL";
        }
        if (bssid == null) {
            bssid = "NULL";
        }
        return bssid;
    }

    public static String getCountry() {
        String lang = "";
        // The country comes from the resources' configuration locale, not from the default locale.
        // A missing context or an empty country gives "NULL", and this method has no try block.
        if (context != null) {
            Locale loc = context.getResources().getConfiguration().locale;
            lang = loc.getCountry();
        }
        if (TextUtils.isEmpty(lang)) {
            lang = "NULL";
        }
        return lang;
    }

    /**
     * 获取运营商
     * @return MCC + MNC
     */
    public static String getSimOperator() {
        String simOperator = "";
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // tm is not null-checked; a null or empty operator code gives "NULL".
            simOperator = tm.getSimOperator();
        }
        if (TextUtils.isEmpty(simOperator)) {
            simOperator = "NULL";
        }
        return simOperator;
    }

    /**
     * str starts empty, so this always returns "NULL".
     */
    public static String getEmptyValue() {
        String str = "";
        if (TextUtils.isEmpty(str)) {
            str = "NULL";
        }
        return str;
    }

    public static String getMacAddress() {
        try
		{
			// Only the interface named wlan0, in any case, is used. Each byte is printed as two
			// uppercase hex digits followed by a colon, and Formatter treats a negative byte as
			// unsigned, so byte -85 prints "AB". The trailing colon is then removed. A null
			// hardware address gives "", and no wlan0 or an exception gives the fixed fallback
			// below.
			for (final NetworkInterface iF: Collections.list(NetworkInterface.getNetworkInterfaces()))
			{
				if (!iF.getName().equalsIgnoreCase("wlan0"))
					continue;

				byte[] macBytes = iF.getHardwareAddress();
				if (macBytes == null)
					return "";

				StringBuilder macAddr = new StringBuilder();
				for (byte mac: macBytes)
					macAddr.append(String.format("%02X:", mac));

				if (macAddr.length() > 0)
					macAddr.deleteCharAt(macAddr.length() - 1);
				return macAddr.toString();
			}
		}
		catch(Exception e)
		{
			Logger.error("DeviceUtil", "get mac failed, maybe forget \"android.permission.INTERNET\"? Error:" + e.getMessage());
		}
        return "02:00:00:00:00:00";
    }

    public static String getManufacturer() {
        try {
            String maker = Build.MANUFACTURER;
            // A null value becomes an empty string and an exception becomes "NULL"; getOsVersion
            // follows the same rule.
            if (maker == null) {
                maker = "";
            }
            return maker;
        } catch (Exception e) {
            return "NULL";
        }
    }

    public static String getOsVersion() {
        try {
            String version = Build.VERSION.RELEASE;
            if (version == null) {
                version = "";
            }
            return version;
        } catch (Exception e) {
            return "NULL";
        }
    }

    public static String getModel() {
        try {
            // Returned as is, with no null check, unlike getManufacturer.
            return Build.MODEL;
        } catch (Exception e) {
            return "NULL";
        }
    }

    public static String getPlatformId() {
        // Fixed value; no device lookup is made.
        return "2";
    }

    public static String getBrand() {
        try {
            return Build.BRAND;
        } catch (Exception e) {
            return "NULL";
        }
    }

    /**
     * 获取ip地址
     *
     * @return String ::eg: 192.168.1.2
     */
    public static String getIpAddress() {
        String ipAddress = "";
        try {
            // Checks interfaces whose display name is wlan0 or eth0 and keeps the last
            // non-loopback, non-link-local address seen. The result may therefore be IPv4 or IPv6,
            // depending on enumeration order. No match gives "", and a SocketException gives
            // "NULL".
            for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces(); enNetI
                    .hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                if (netI.getDisplayName().equals("wlan0") || netI.getDisplayName().equals("eth0")) {
                    for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {
                            ipAddress = inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            ipAddress = "NULL";
        }

        return ipAddress;
    }

    /**
     * 获取存储信息,检查是否有sdcard存在
     */

    public static String getStorageSize() {
        String storage = "";
        try {
            // Only when external storage is mounted, block size times block count is divided down
            // to whole mebibytes; e.g. 4096 × 1000000 bytes gives "3906". Unmounted storage gives
            // "" and any exception gives "NULL".
            boolean exit = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
            if (exit) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long blockCount = stat.getBlockCount();
                storage = String.valueOf((blockSize * blockCount) / 1024 / 1024);
            }
        } catch (Exception e) {
            storage = "NULL";
        }
        return storage;
    }

    public String getWifiSsid() {
        String content = "";
        if (context != null) {
            // Returns "" when there is no context or when getNetworkType reports "no".
            if (TextUtils.equals(getNetworkType(), "no")) {
                return content;
            }
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifi != null ? wifi.getConnectionInfo() : null;
                if (wifiInfo != null) {
                    content = wifiInfo.getSSID();

                    // Strips one pair of surrounding double quotes, so "\"Office\"" becomes
                    // Office; a value of two characters or fewer is kept as is.
                    if (content.length() > 2 && content.charAt(0) == '"' && content.charAt(content.length() - 1) == '"') {
                        content = content.substring(1, content.length() - 1);
                    }
                }
            } catch (Exception e) {
                // Also reached when getSSID returns null, since content.length() then throws.
                content = "NULL";
            }

            // "<unknown ssid>" in any letter case is reported as "NULL".
            if (TextUtils.equals("<unknown ssid>", content.toLowerCase())) {
                content = "NULL";
            }
        }
        return content;
    }

    public String generateId() {
        try {
            // The input joins the UUID, the current time in milliseconds and a random int, so
            // repeated calls hash different strings; any exception gives "NULL".
            StringBuilder sb = new StringBuilder();
            sb.append(getUuid());
            sb.append(System.currentTimeMillis());
            sb.append(new Random().nextInt());

            return HashUtils.hash(sb.toString());
        } catch (Exception e) {
            return "NULL";
        }
    }

    public String getLocale() {
        // The default locale's language comes first, then "-" and getCountry() when a context is
        // stored, e.g. "zh-CN"; a missing country gives the suffix "NULL".
        StringBuilder sb = new StringBuilder();
        sb.append(Locale.getDefault().getLanguage());
        if (context != null) {
            sb.append("-");
            sb.append(getCountry());
        }
        return sb.toString();
    }

}
