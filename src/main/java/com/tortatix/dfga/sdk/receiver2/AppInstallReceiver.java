/*
 * Turns package-added and package-removed broadcasts into calls to two abstract hooks that a
 * subclass implements. Each call passes the task id read from PreferencesManager at that moment
 * and the package string taken from the intent. Broadcasts with any other action reach neither
 * hook.
 */
package com.tortatix.dfga.sdk.receiver2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.util.Logger;

import java.text.SimpleDateFormat;

/**
 * 监听程序安装和卸载用的广播
 */
public abstract class AppInstallReceiver extends BroadcastReceiver {

	/**
	 * Tag used for this receiver's debug log.
	 */
	private final String TAG = "MonitorReceiver";
	/**
	 * An instance field, so each receiver object has its own formatter; SimpleDateFormat keeps
	 * mutable state and should not be shared across threads.
	 */
	private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Overwritten on every onReceive call, so it holds the context of the latest broadcast.
	 */
	protected Context mContext;
	
	/**
	 * app is the intent's data string, not a bare package name; see onReceive.
	 */
	public abstract void acceptAppInstall(int tid, String app);

	public abstract void acceptAppUninstall(int tid, String app);

	@Override
	public void onReceive(final Context context, Intent intent) {
		Logger.debug(TAG, TAG + "------------onReceive");
		mContext = context;
		// Read again on every broadcast, so a tid changed in preferences applies to the next
		// event.
		int tid = PreferencesManager.getInstance(mContext).getTid();
		Long now = System.currentTimeMillis();
		String time = mFormat.format(now);
		String action = intent.getAction();
		if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, action)) {
			// For package broadcasts the data string is the full URI text, such as
			// "package:com.example.app", so the scheme prefix reaches the hook.
			String app = intent.getDataString();
			StringBuilder sb = new StringBuilder();
			sb.append("-----");
			sb.append(time);
			sb.append("安装了:");
			sb.append(app);
			sb.append("包名的程序");
			acceptAppInstall(tid, app);
			// Returns so the removed check is skipped. The intent's replacing extra is never read,
			// so during an app update the hooks see both a removal and an install.
			return;
		}
		if (TextUtils.equals(Intent.ACTION_PACKAGE_REMOVED, action)) {
			String app = intent.getDataString();
			StringBuilder sb = new StringBuilder();
			sb.append(action);
			sb.append("-----");
			sb.append(time);
			sb.append("卸载了:");
			sb.append(app);
			sb.append("包名的程序");
			acceptAppUninstall(tid, app);
		}
	}
	
}
