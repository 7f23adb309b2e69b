/*
 * Fetches a configuration on a background thread, from the primary endpoint in CLIENT mode or the
 * backup endpoint in MONITOR mode. Back on the main thread, result code 0 with a positive interval
 * saves the config. Codes 1 and 2 and a null result only log an error. The listener is notified in
 * every case, so it also runs after failures.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.bean.Config;
import com.tortatix.dfga.sdk.bean.ConfigResult;
import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.constants.RunMode;
import com.tortatix.dfga.sdk.manager.ConfigFinishedListener;
import com.tortatix.dfga.sdk.manager.ConfigStore;
import com.tortatix.dfga.sdk.net.EventUploader;
import com.tortatix.dfga.sdk.util.Logger;

public final class GetConfigurationTask extends AsyncTask<Void, Void, ConfigResult>
{

	private Context context;

	private InitInfo initInfo;

	private RunMode type;

	private ConfigStore configManager;

	private ConfigFinishedListener listener;

	public GetConfigurationTask(Context context, InitInfo initInfo,
			RunMode type, ConfigStore configManager,
			ConfigFinishedListener listener)
	{
		this.context = context.getApplicationContext();

		this.initInfo = initInfo;

		this.type = type;

		this.configManager = configManager;

		this.listener = listener;
	}

	@Override
	protected ConfigResult doInBackground(Void... params)
	{
		EventUploader uploader = new EventUploader(context);
		// Any other run mode falls through to null, which onPostExecute treats as a failed fetch.
		switch (type)
		{
		case CLIENT:
			return uploader.getConfig(initInfo.getTid(), initInfo.getAid());
		case MONITOR:
			return uploader
					.getBackupConfig(initInfo.getTid(), initInfo.getAid());
		}

		return null;
	}

	@Override
	protected void onPostExecute(ConfigResult conResult)
	{
		super.onPostExecute(conResult);

		if(conResult==null)
		{
			Logger.error("DFGA_TAG","----------获取配置失败，configResult对象为空");
		}
		if (conResult != null && conResult.getResult() == 2)
		{
			Logger.error("DFGA_TAG","----------获取配置失败，没有在后台配置策略");
		} 
		
		if (conResult != null && conResult.getResult() == 1)
		{
			Logger.error("DFGA_TAG","----------获取配置失败，没有在后台配置策略");
		}

		if (conResult != null && conResult.getResult() == 0)
		{
			Config config = conResult.getData();
			if (config != null)
			{
				int INVALID_INTERVAL = 0;

				Logger.info("GetConfigurationTask", "get configuration : "
						+ config.toString());

				// An interval of 0 or less, or a null store, leaves the saved configuration
				// unchanged.
				if (config.getInterval() > INVALID_INTERVAL
						&& configManager != null)
				{
					configManager.saveConfig(context, config);
				}

				config.getInterval();
				config.getInterval();
			}

		}

		// Reached even after failures; initInfo must be non-null here because its tid is read.
		if (listener != null)
		{
			listener.onConfigFinished(context, initInfo.getTid(), type);
		}
	}
}
