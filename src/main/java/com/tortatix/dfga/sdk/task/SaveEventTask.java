/*
 * Builds a tracking event in the background and writes it to the local database. The constructor
 * captures the event key, the business data map and the current time. doInBackground then reads
 * the init info for the task id and the current session, signs the fields into a token and saves
 * the event with type "1", saving once more if the first attempt reports failure.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.constants.Constants2;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.InitInfoManager;
import com.tortatix.dfga.sdk.util.HashUtils;
import com.tortatix.dfga.sdk.util.JsonUtil;
import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.utils.SessionHelper;

import java.util.HashMap;

/**
 * 存储事件
 * 
 */
public final class SaveEventTask extends AsyncTask{
	/**
	 * Holds the application context, which stays null when the constructor gets a null context.
	 */
	private Context context = null;
	private int taskId;
	private String timestamp;
	private String eventKey;
	private HashMap hintMap;
	
	/**
	 * 存储事件
	 * @param hintMap 一般为业务数据
	 */
	public SaveEventTask(Context ctx, int taskId, String eventKey, HashMap hintMap){
		if(ctx != null){
			this.context = ctx.getApplicationContext();
		}
		this.taskId = taskId;
		this.eventKey = eventKey;
		this.hintMap = hintMap;
		// Taken at construction, so the event time is when the task was created, not when
		// doInBackground runs; the same string feeds the token.
		this.timestamp = String.valueOf(System.currentTimeMillis());
	}

	@Override
	protected Object doInBackground(Object... params) {
		InitInfo initInfo = InitInfoManager.getInstance().getInitInfo(this.context, taskId);
		String mTaskId = String.valueOf(taskId);
		String appId = String.valueOf(initInfo.getAid());
		String taskVersion = initInfo.getTaskVersion();
		String sessionId = SessionHelper.getInstance(this.context).getSessionId();
		String channel = String.valueOf(initInfo.getChannelId());
		// taskId is an int, so + joins everything into one string: 7, "12", "login" and "1000"
		// give "712login1000", and the secret key is appended before hashing.
		String token = HashUtils.hash(taskId + appId + eventKey + timestamp + Constants2.secretKey);
		Event event = new Event();
		event.setTaskId(mTaskId);
		event.setAppId(appId);
		event.setTaskVersion(taskVersion);
		event.setSessionId(sessionId);
		event.setTimestamp(timestamp);
		event.setEventKey(eventKey);
		event.setChannel(channel);
		event.setToken(token);
		event.setBattery("NULL");
		event.setType("1");
		event.setHintHashMap(hintMap);
		// 存储失败时再存一次
		boolean isSavedSuc = DBManager.getInstance(this.context).saveEvent(event);
		if(!isSavedSuc){
			Logger.error("SaveEventTask","DfgaSDK save event error!---"
					+ "-------" + JsonUtil.toJson(event,new TypeToken<Event>(){}.getType()));
			DBManager.getInstance(this.context).saveEvent(event);
		} else{
			Logger.debug("SaveEventTask","DfgaSDK save event success---"
					+ "-------" + JsonUtil.toJson(event,new TypeToken<Event>(){}.getType()));
		}
		return null;
	}
	
}
