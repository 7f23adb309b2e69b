/*
 * Caches InitInfo per task id in memory and mirrors each saved entry to preferences. Reads try the
 * map first, then preferences, and validate the ids before returning. Both methods are
 * synchronized on the singleton, so saves and reads do not interleave.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;

import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.HashMap;

/**
 * Caches {@link com.tortatix.dfga.sdk.bean.InitInfo} by task id
 */
public class InitInfoManager {
	private static InitInfoManager sInstance;
	/**
	 * Keyed by the tid as a decimal string, matching String.valueOf(tid) in the lookup.
	 */
	private HashMap<String, InitInfo> initInfoMap = new HashMap<>();

	private InitInfoManager() {
		// avoid new instance.
	}

	public static InitInfoManager getInstance() {
		if (sInstance == null) {
			synchronized (InitInfoManager.class) {
				if (sInstance == null) {
					sInstance = new InitInfoManager();
				}
			}
		}
		return sInstance;
	}

	public final synchronized void saveInitInfo(Context context, int tid, int aid, int channelId, String taskVersion) {
		InitInfo initInfo = new InitInfo(tid, aid, channelId, taskVersion);
		// A later save for the same tid replaces the earlier entry in both the map and
		// preferences.
		initInfoMap.put(tid + "", initInfo);
		PreferencesManager.getInstance(context).putInitInfo(initInfo);
	}

	// returns null when no init info is found
	public final synchronized InitInfo getInitInfo(Context context, int tid) {
		InitInfo initInfo;
		boolean dataOk = true; // 默认结果正常

		// Entries loaded from preferences are not put back in the map, so every miss rereads
		// preferences.
		if (initInfoMap.containsKey(String.valueOf(tid))) {
			Logger.debug("DFGA_TAG", "get InitInfo from map");
			initInfo = initInfoMap.get(String.valueOf(tid));
		} else {
			Logger.debug("DFGA_TAG", "get InitInfo from sp");
			// The preferences path always yields an object, with aid 0 when nothing was saved; for
			// example getInitInfo(ctx, 2) before any save throws "please call initAppInfo first".
			initInfo = PreferencesManager.getInstance(context).getInitInfo(tid);
		}

		if (initInfo == null) {
			dataOk = false;
			Logger.error("DFGA_TAG", "initInfo is empty!");
		} else if (initInfo.getTid() <= 0) {
			dataOk = false;
			Logger.error("DFGA_TAG", "initInfo tid error,tid is " + initInfo.getTid());
			throw new RuntimeException("tid cannot below 0");
		} else if (initInfo.getAid() <= 0) {
			dataOk = false;
			Logger.error("DFGA_TAG", "initInfo aid error,aid is " + initInfo.getAid());
			throw new RuntimeException("please call initAppInfo first");
		}

		if (dataOk) {
			Logger.debug("DFGA_TAG", initInfo.toString());
			return initInfo;
		}
		return null;
	}
}
