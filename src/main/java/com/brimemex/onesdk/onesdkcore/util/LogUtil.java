/*
 * Sends SDK log messages to two places: the LogManager record and the framework console logger at
 * the matching level. Each level method records first and then prints. logcat prints only and
 * skips the record.
 */
package com.brimemex.onesdk.onesdkcore.util;

import com.brimemex.framework.utils.Log;
import com.brimemex.onesdk.onesdkcore.log.manager.LogManager;

public class LogUtil
{
	public static void d (String tag, String msg) {
		recordLog(tag,msg);
		com.brimemex.framework.utils.Log.getLog(tag).d(msg);
	}

	public static void v (String tag, String msg) {
		recordLog(tag,msg);
		com.brimemex.framework.utils.Log.getLog(tag).v(msg);
	}

	public static void w (String tag, String msg) {
		recordLog(tag,msg);
		com.brimemex.framework.utils.Log.getLog(tag).w(msg);
	}
	
	public static void e (String tag, String msg) {
		recordLog(tag,msg);
		com.brimemex.framework.utils.Log.getLog(tag).e(msg);
	}
	
	/**
	 * The throwable goes only to the console logger; recordLog gets just the message text.
	 */
	public static void e (String tag, String msg, Throwable e) {
		recordLog(tag,msg);
		com.brimemex.framework.utils.Log.getLog(tag).e(msg,e);
	}

	/**
	 * Any Exception from LogManager is caught and its stack trace printed, so a failed record
	 * never stops the console output that follows.
	 */
	public static void recordLog(String tag,String msg){
		try {
			LogManager.getInstance().log(tag, msg);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public static void logcat(String tag,String msg){
		com.brimemex.framework.utils.Log.getLog(tag).d(msg);
	}
}
