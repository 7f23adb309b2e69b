/*
 * Shows long-duration Toast messages. makeToast always shows one. The OneSDK and channel variants
 * show a labelled message with text and code only while Log.isDebug() is true. Toast.makeText
 * needs a thread with a Looper, usually the main thread.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;
import android.widget.Toast;

import com.brimemex.framework.utils.Log;
import com.brimemex.onesdk.onesdkcore.IProguard;

public class ToastUtil implements IProguard
{
	public static void makeToast(final Context context, final String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void makeToastOneSDK(final Context context, final String msg, final int code)
	{
		if(Log.isDebug())
		{
			Toast.makeText(context, "OneSDK：\n\tText：" + msg + "\n\tCode：" + code,Toast.LENGTH_LONG).show();
		}
	}
	
	public static void makeToastCommonChannel(final Context context,final String channelName, final String msg, final int code)
	{
		if(Log.isDebug())
		{
			Toast.makeText(context,"CommonChannelSDK：\n\tChannelName：" + channelName + "\n\tText：" + msg + "\n\tCode：" + code,Toast.LENGTH_LONG).show();
		}
	}
}
