/*
 * Downloads the game server IP list on a background thread and saves it into preferences, then
 * logs success or failure on the main thread.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.netcheck.bean.ResponseBean;
import com.tortatix.dfga.sdk.netcheck.bean.ServerIpBean;
import com.tortatix.dfga.sdk.netcheck.download.NetOpsDownloader;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.List;

public final class GetGameServerIpsTask extends
		AsyncTask<Void, Void, Boolean> {

	private final String tag = "GetGameServerIpsTask";

	private Context context;

	private NetOpsDownloader ipChecker;

	public GetGameServerIpsTask(Context context) {
		this.context = context;
		// An AsyncTask can execute only once, so each refresh needs a new task and a new
		// downloader.
		ipChecker = new NetOpsDownloader();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// Stays false unless the download answered with code 0 and the preferences write reported
		// success.
		Boolean result = false;

		if (ipChecker != null) {
			ResponseBean<List<ServerIpBean>> data = ipChecker
					.getServerIps();

			if (data != null && data.getCode() == 0) {
				result = PreferencesManager.getInstance(context)
						.setServerIpList(data.getResult());
			}
		}

		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		// Reports through the debug log even on failure.
		Logger.debug(
				tag,
				result ? tag
						+ "--------success" : tag
						+ "--------fail");
	}

}
