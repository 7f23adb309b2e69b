/*
 * Records the outcome of a network check as an event and, when the check failed, sends it off at
 * once. One of two constructors picks the payload: a single LoginCheckDetailResult gives result
 * type "3", and a list of UpdateCheckResult gives "4". Both constructors derive the event key from
 * the error code. saveEvent, run from doInBackground, fills the event from init info and session,
 * puts the url and error code in its network field and the check result in its hint JSON. A
 * NetCorrect event is only stored, while a NetError event is stored and then handed to
 * UploadNetCheckErrorEventTask.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.constants.Constants2;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.InitInfoManager;
import com.tortatix.dfga.sdk.netcheck.bean.NetCheckBean;
import com.tortatix.dfga.sdk.netcheck.bean.UpdateCheckResult;
import com.tortatix.dfga.sdk.netcheck.bean.LoginCheckDetailResult;
import com.tortatix.dfga.sdk.util.HashUtils;
import com.tortatix.dfga.sdk.util.JsonUtil;
import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.utils.SessionHelper;
import com.tortatix.dfga.sdk.util.TaskExecutor;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储网络检测上报日志
 * 
 */
public final class SaveNetCheckEventTask extends AsyncTask{
	/**
	 * 上下文
	 */
	private Context context = null;
	private int taskId;
	
	/**
	 * url
	 */
	private String url = null;
	
	/**
	 * 网络错误码
	 */
	private int errorCode;
	
	/**
	 * taskKey
	 */
	private String taskKey;
	
	/**
	 * 上报结果类型
	 */
	private String resultType;
	
	/**
	 * 事件key
	 */
	private String eventKey;
	
	/**
	 * 事件时间戳
	 */
	private String timestamp;
	
	/**
	 * 测试的结果
	 */
	private LoginCheckDetailResult checkResult;
	
	/**
	 * 测试的结果
	 */
	private List<UpdateCheckResult> checkResults;
	
	/**
	 * 
	 * @param ctx
	 * @param taskId
	 * @param taskKey
	 * @param url
	 * @param errorCode
	 * @param checkResult
	 */
	public SaveNetCheckEventTask(Context ctx, int taskId, String taskKey, 
			String url, int errorCode, LoginCheckDetailResult checkResult){
		if(ctx != null){
			this.context = ctx.getApplicationContext();
		}
		this.taskId = taskId;
		this.taskKey = taskKey;
		this.url = url;
		this.errorCode = errorCode;
		this.resultType = "3";
		// Only the exact code 9000000 counts as NetCorrect; every other code, including 0 or
		// negatives, becomes NetError, which later triggers an immediate upload.
		this.eventKey = (errorCode == 9000000?"NetCorrect":"NetError");
		this.checkResult = checkResult;
		this.timestamp = String.valueOf(System.currentTimeMillis());
	}
	
	/**
	 * 
	 * @param ctx
	 * @param taskId
	 * @param taskKey
	 * @param url
	 * @param errorCode
	 * @param checkResults
	 */
	public SaveNetCheckEventTask(Context ctx, int taskId, String taskKey, 
			String url, int errorCode, List<UpdateCheckResult> checkResults){
		if(ctx != null){
			this.context = ctx.getApplicationContext();
		}
		this.taskId = taskId;
		this.taskKey = taskKey;
		this.url = url;
		this.errorCode = errorCode;
		// Type "4" makes saveEvent use the checkResults list; checkResult stays null for tasks
		// built this way.
		this.resultType = "4";
		this.eventKey = (errorCode == 9000000?"NetCorrect":"NetError");;
		this.checkResults = checkResults;
		this.timestamp = String.valueOf(System.currentTimeMillis());
	}
	
	/**
	 * 
	 * @return
	 */
	private Void saveEvent(){
		/**
		 * 获取初始化信息
		 */
		InitInfo initInfo = InitInfoManager.getInstance().getInitInfo(this.context, taskId);
		
		/**
		 * taskId
		 */
		String mTaskId = String.valueOf(taskId);
		
		/**
		 * appId
		 */
		String appId = String.valueOf(initInfo.getAid());
		
		/**
		 * 任务版本
		 */
		String taskVersion = initInfo.getTaskVersion();
		
		/**
		 * session
		 */
		String sessionId = SessionHelper.getInstance(this.context).getSessionId();
		
		/**
		 * token
		 */
		String token = HashUtils.hash(mTaskId + appId + eventKey + timestamp + Constants2.secretKey);
		
		/**
		 * 事件信息
		 */
		Event event = new Event();
		
		/**
		 * 设置aid
		 */
		event.setAppId(appId);
		
		/**
		 * 设置taskId
		 */
		event.setTaskId(mTaskId);
		
		/**
		 * 设置任务版本
		 */
		event.setTaskVersion(taskVersion);
		
		/**
		 * 设置事件key
		 */
		event.setEventKey(eventKey);
		
		/**
		 * 构建网络请求的json
		 */
		JSONObject param = new JSONObject();
		
		// A JSONException here is only printed, so the event is still saved with whatever keys
		// were put before it; nec holds the error code as text, e.g. 404 becomes "404".
		try {
			param.put("url", url);
			param.put("nec", String.valueOf(errorCode));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		/**
		 * 设置网络信息<url,nec>
		 */
		event.setNetw(param.toString());
		
		/**
		 * 设置sessionId
		 */
		event.setSessionId(sessionId);
		
		/**
		 * 设置时间戳
		 */
		event.setTimestamp(timestamp);
		
		/**
		 * 设置token
		 */
		event.setToken(token);
		
		/**
		 * 创建网络检测日志
		 */
		NetCheckBean checkJsonBean = new NetCheckBean();
		checkJsonBean.setUid(taskKey);
		// The event type is set only when the constructor's type matches and its result is
		// non-null; with a null result no type is set here and the hint JSON carries just the uid
		// taken from taskKey.
		if(TextUtils.equals(resultType, "3") && checkResult != null) {
			event.setType("3");
			checkJsonBean.setDetail(checkResult);
		} else if(TextUtils.equals(resultType, "4") && checkResults != null) {
			event.setType("4");
			checkJsonBean.setData(checkResults);
		}
		String hintString = JsonUtil.toJson(checkJsonBean, 
				new TypeToken<NetCheckBean>(){}.getType());
		event.setHintJson(hintString);
		
		/**
		 * 网络检测上报日志
		 */
		Logger.debug("SaveEventTask","save event---------:"+event.toString());
		// eventKey can only be NetCorrect or NetError, so exactly one of these branches runs.
		if(TextUtils.equals(eventKey, "NetCorrect")) {
			//正常只存储
			boolean isSavedSuc = DBManager.getInstance(this.context).saveEvent(event);
			if(!isSavedSuc){
				Logger.error("SaveEventTask","DfgaSDK save event error!---"
						+ "-------" + event);
				// One repeat save after a reported failure; the result of this second attempt is
				// not checked.
				DBManager.getInstance(this.context).saveEvent(event);
			} else{
				Logger.debug("SaveEventTask","DfgaSDK save event success---"
						+ "-------" + event);
			}
		} else if(TextUtils.equals(eventKey, "NetError")) {
			// The NetError event is stored first, so the upload task has a database copy it can
			// delete once the server accepts the event.
			DBManager.getInstance(this.context).saveEvent(event);
			//立即上报
			TaskExecutor.execute(new UploadNetCheckErrorEventTask(context, event));
		}
		
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return saveEvent();
	}
	
}
