/*
 * Single shared entry point for push network work: the synchronous methods call the context-bound
 * PushApiClient and return its StandardBaseResult, while each start method builds a new task
 * object and calls execute on it. The instance is created when the class loads, so every caller of
 * getInstance gets the same object. Only updateInfo and sendReceipt catch exceptions; they log the
 * message and return null, so callers must null-check those results. The fetch and query helpers
 * let any exception from the client reach the caller.
 */
package com.tortatix.push.manager;

import android.content.Context;

import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.bean.SyncAppInfo;
import com.tortatix.push.constant.PushApiClient;
import com.tortatix.push.task.AppStateTask;
import com.tortatix.push.task.ClearTask;
import com.tortatix.push.task.ConfigSyncTask;
import com.tortatix.push.task.NoticeTask;
import com.tortatix.push.task.OfflineNoticeTask;
import com.tortatix.push.task.RegisterDeviceTask;
import com.tortatix.push.task.RetryTask;
import com.tortatix.push.task.SimpleTask;
import com.tortatix.push.util.DeviceUtils2;
import com.tortatix.push.util.LogUtils;

import java.util.Map;

/**
 * API管理器
 */
public final class ApiManager {

	private final String tag = "ApiManager";
	/**
	 * Created eagerly at class load, so getInstance needs no locking or null check.
	 */
	private static ApiManager instance = new ApiManager();

	private ApiManager() {
	}

	public static ApiManager getInstance() {
		return instance;
	}

	public StandardBaseResult<?> updateInfo(Context context,
			Map<String, String> infoParamsMap) {
		PushApiClient client = PushApiClient.getInstance(context);
		// Stays null if the client call throws, and that null is what the caller receives on
		// failure.
		StandardBaseResult<?> standardBaseResult = null;
		try {
			standardBaseResult = client.updateInfo(infoParamsMap);
		} catch (Exception e) {

			LogUtils.e(tag,"update exception : " + e.getMessage());
		}
		return standardBaseResult;
	}

	// 同步任务
	public void startFetchTask(Context context) {
		// Each call builds a new task object, so repeated calls start separate runs rather than
		// reusing one.
		new ConfigSyncTask(context).execute();
	}

	// 提交任务
	public void startSubmitTask(Context context,
			Map<String, String> submissionParamsMap) {
		new NoticeTask(context, submissionParamsMap).execute();
	}

	// 更新任务
	public void startUpdateTask(Context context,
			Map<String, String> updateParamsMap) {
		new OfflineNoticeTask(context, updateParamsMap).execute();
	}

	// 上报任务
	public void startReportTask(Context context) {

		new SimpleTask(context).execute();
	}

	public void startReceiptTask(Context context,
			Map<String, String> receiptParams) {
		new AppStateTask(context, receiptParams).execute();
	}

	// 不带参数的默认任务
	public void startDefaultTask(Context context) {
		new RetryTask(context).execute();
	}
	
	public void startTaskWithArgs(Context context, String token, String appVersion) {
		// The token and app version are passed unchanged to the registration task.
		new RegisterDeviceTask(context, token, appVersion).execute();
	}

	public StandardBaseResult<?> sendReceipt(Context context,
			Map<String, String> receiptParams) {
		PushApiClient client = PushApiClient.getInstance(context);
		StandardBaseResult<?> standardBaseResult = null;
		try {
			standardBaseResult = client.sendReceipt(receiptParams);
		} catch (Exception e) {
			LogUtils.e(tag,"receipt exception-----------" + e.getMessage());
		}
		return standardBaseResult;
	}

	public void startClearTask(Context context) {
		new ClearTask(context).execute();
	}

	public StandardBaseResult<String> fetchWithDeviceKey(Context context) {

		// The device key is read at call time and needs no context; unlike updateInfo, any
		// exception from the client propagates to the caller.
		return PushApiClient.getInstance(context).fetchWithDeviceKey(DeviceUtils2.getDeviceKey());
		
	}

	public StandardBaseResult<String> fetchStringResult(Context context,
			String baseUrl, String paramsUrl) {

		// Both URL parts are handed to the client unchanged; they are not joined or checked here.
		return PushApiClient.getInstance(context).fetchStringResult(baseUrl, paramsUrl);
		
	}

	public StandardBaseResult<SyncAppInfo> fetchSyncAppInfo(Context context) {
		return PushApiClient.getInstance(context).fetchSyncAppInfo();
		
	}

	public StandardBaseResult<?> fetchStatus(Context context) {
		
		return PushApiClient.getInstance(context).fetchStatus();
		
	}

	public StandardBaseResult<?> fetchBaseResult(Context context) {
		return PushApiClient.getInstance(context).fetchBaseResult();
		
	}
	
	public StandardBaseResult<?> queryWithMap(Context context, Map<String, String> maps) {
		
		return PushApiClient.getInstance(context).queryWithMap(maps);
	}

}
