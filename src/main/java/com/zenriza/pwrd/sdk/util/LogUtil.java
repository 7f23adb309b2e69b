/*
 * Writes SDK log lines only when printFalg is set. Event lines also need eventFalg, so both
 * switches must be on, and both start off.
 */
package com.zenriza.pwrd.sdk.util;

import android.util.Log;

public class LogUtil {
    //打印开关是否打开
    public static Boolean printFalg = false;
    //打印GA事件开关是否打开
    public static Boolean eventFalg = false;

    public static void debugLog(String text){
        if(printFalg){
            Log.i("zenriza_sdk", text + "");
        }
    }

    public static void event(String android_tpl){
        if(eventFalg && printFalg){
            Log.e("zenriza_sdk", android_tpl + "");
        }
    }
}
