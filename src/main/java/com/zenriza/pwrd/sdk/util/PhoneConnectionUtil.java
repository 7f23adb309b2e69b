/*
 * Asks ConnectivityManager about the active network: whether one exists and is available, and
 * whether its type name is "mobile" in any letter case.
 */
package com.zenriza.pwrd.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络连接状况工具类
 */
public class PhoneConnectionUtil {
    /**
     * 该方法用于检测当前设备的网络是否已经连接
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        // With no active network, getActiveNetworkInfo gives null, which counts as not available.
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * 该方法用于判断当前网络类型是否为MOBILE
     * @param context
     * @return
     */
    @SuppressLint("DefaultLocale")
    public static boolean isMobileType(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return false;
        }

        // Any active network with another type name, such as Wi-Fi, returns false.
        String tpl = info.getTypeName();
        if(tpl.equalsIgnoreCase("mobile")) {
            return true;
        }else{
            return false;
        }
    }
}
