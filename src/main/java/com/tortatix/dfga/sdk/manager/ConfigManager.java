/*
 * Holds the SDK's one loaded Config in an enum singleton and fetches it only for task id 2,
 * falling back to a default built from stored preferences until a fetch succeeds. fetchConfig
 * starts GetConfigurationTask with two callbacks: configListener caches the result and persists
 * its interval and piece size, and finishedListener starts the client task when the run mode is
 * CLIENT. The same call also queues GetGameServerIpsTask. getConfig and getConfigOrDefault return
 * the cached Config once it is set.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;

import com.tortatix.dfga.sdk.bean.Config;
import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.constants.Constants2;
import com.tortatix.dfga.sdk.constants.RunMode;
import com.tortatix.dfga.sdk.task.GetConfigurationTask;
import com.tortatix.dfga.sdk.task.GetGameServerIpsTask;
import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.util.TaskExecutor;

/**
 * 配置信息管理类
 */
public enum ConfigManager {
    INSTANCE;
    
    private Config config = null;
    
    private ConfigStore configListener = new ConfigStore() {
        @Override
        public final void onConfigLoaded(Context context, Config config) {
            // Once this is set, getConfigOrDefault stops building defaults and fetchConfig stops
            // refetching.
            ConfigManager.this.config = config;
            //更新数据到本地
            PreferencesManager.getInstance(context).setClientLogIntervalTime(config.getInterval());
            // Only 1 to 100 is passed on; the setter then multiplies by 5 and applies its own
            // bounds, so 20 is offered for storage as 100.
            if (config.getPieceSize() > 0 && config.getPieceSize() < 101) {
                PreferencesManager.getInstance(context).setClientLogUpdatePiece(config.getPieceSize());
            }
            //结束数据停止上传
            PreferencesManager.getInstance(context).setClientLogUploadStopped(false);
        }
    };
    
    public final Config getConfig(Context context) {
        // Uses the last task id saved by putInitInfo, or 0 if none was ever saved.
        return getConfigOrDefault(context, PreferencesManager.getInstance(context).getTid());
    }
    
    private ConfigFinishedListener finishedListener = new ConfigFinishedListener() {

        @Override
        public final void onConfigFinished(Context context, int taskId, RunMode type) {
            Logger.error("DFGA_TAG", "getConfigFinished taskId = " + taskId + "   type = "
                        + type);
            // Other run modes are only logged.
            if (type == RunMode.CLIENT) {
                ClientTaskManager.INSTANCE.startTask(context, taskId);
            }
        }
        
    };
    
    
    /**
     * 通知配置类请求配置
     */
    public final void fetchConfig(Context context, int tid) {
    	// Any other tid is ignored with no log or callback.
    	if (tid == 2) {
	        // A cached config also skips the server IP task below, so both run at most until the
	        // first load succeeds.
	        if (config != null) {
	            return ;
	        }
	        
	        // getInitInfo can throw a RuntimeException here when the stored ids are invalid, which
	        // propagates out of fetchConfig.
	        InitInfo info = InitInfoManager.getInstance().getInitInfo(context, tid);
	        if (info != null) {
	            new GetConfigurationTask(context, info, RunMode.CLIENT, configListener
	                    , finishedListener).execute();
	        }
	        
	        // Runs even when no init info was found and the configuration task was skipped.
	        TaskExecutor.execute(new GetGameServerIpsTask(context));

    	}
    }
    
    /**
     * 获取配置配置对象，内部会自动判断配置是空并给出默认的配置实体
     */
    public final Config getConfigOrDefault(Context context, int tid) {
        // The default is never cached, so it is rebuilt from preferences on every call until a
        // config loads.
        if (config == null) {
            Config defaultConfig = new Config();
            defaultConfig.setTid(tid);
            // Stored as a string; it is "0" when no app id was saved for this tid.
            defaultConfig.setAid(PreferencesManager.getInstance(context).getAppIdFromSP(tid) + "");
            
            //从本地临时取得一份保底数据
            int intervalTime = PreferencesManager.getInstance(context)
                    .getClientLogIntervalTime();
            // A stored non-positive interval falls back to the default interval.
            if (intervalTime <= 0) {
                intervalTime = Constants2.TimeSeconds.defaultInterval;
            }
            
            int piece = PreferencesManager.getInstance(context).getClientLogUpdatePiece();
            // The stored piece is the multiplied value written by setClientLogUpdatePiece, not the
            // raw server value.
            if (piece <= 0) {
                piece = Constants2.Limits.defaultCount;
            }
            
            defaultConfig.setInterval(intervalTime);
            defaultConfig.setPieceSize(piece);
            return defaultConfig;
        } else {
            return config;
        }
    }
}
