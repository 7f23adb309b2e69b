/*
 * Stores a NetCorrect event for a network request, together with the IP addresses its host
 * resolves to. The constructor keeps the url, result code, network type and hint map, and stamps
 * the time. saveEvent, called from doInBackground, builds the signed event and turns the hint map
 * into JSON. It then resolves the url's host and writes the url, result code, network type and
 * address list into the network field before saving the event with type "2".
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.JsonObject;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.constants.Constants2;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.InitInfoManager;
import com.tortatix.dfga.sdk.util.HashUtils;
import com.tortatix.dfga.sdk.util.JsonUtil;
import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.utils.SessionHelper;
import com.tortatix.dfga.sdk.util.UrlUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 存储网络正常日志
 * 
 */
public final class SaveNetCorrectEventTask extends AsyncTask{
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
	 * 失败返回错误码
	 */
	private String resultCode = null;
	
	/**
	 * 网络类型
	 */
	private int netType = -1;
	
	/**
	 * 事件时间戳
	 */
	private String timestamp;
	
	private Map hintMap;
	
	/**
	 * 
	 * @param ctx
	 * @param taskId
	 * @param url
	 * @param resultCode
	 * @param netType
	 * @param hintMap
	 */
	public SaveNetCorrectEventTask(Context ctx, int taskId, 
			String url, String resultCode, int netType, Map hintMap){
		if(ctx != null){
			this.context = ctx.getApplicationContext();
		}
		this.taskId = taskId;
		this.hintMap = hintMap;
		this.url = url;
		this.resultCode = resultCode;
		this.netType = netType;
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
		InitInfo initInfo = InitInfoManager.getInstance().getInitInfo(this.context, this.taskId);
		
		/**
		 * taskId
		 */
		String mTaskId = String.valueOf(this.taskId);
		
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
		final String channel = String.valueOf(initInfo.getChannelId());
		
		/**
		 * token
		 */
		String eventKey = "NetCorrect";
		String token = HashUtils.hash(mTaskId + appId + eventKey + timestamp + Constants2.secretKey);
		Event event = new Event();
		event.setAppId(appId);
		event.setBattery("NULL");
		event.setChannel(channel);
		event.setTaskId(mTaskId);
		event.setTaskVersion(taskVersion);
		String hint = JsonUtil.mapToJsonObject(hintMap).toString();
		event.setHint(hint);
		event.setTimestamp(timestamp);
		event.setSessionId(sessionId);
		event.setToken(token);
		event.setEventKey("NetCorrect");
		
		/**
		 * 构建网络请求的json
		 */
		JsonObject param = new JsonObject();
		param.addProperty("url", this.url);
		param.addProperty("rcd", this.resultCode);
		param.addProperty("ndl", this.netType);
		// Start time for measuring how long host resolution takes; the difference is only logged.
		long dcsStart = System.currentTimeMillis();
		InetAddress[] addresses = null;
		try {
			String host = UrlUtils.getHostFromUrl(url);
			// InetAddress.getAllByName blocks on a DNS lookup, so this has to run off the main
			// thread in doInBackground; an unknown host is printed and leaves addresses null.
			addresses = InetAddress.getAllByName(host);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		List<String> ipOfHost = null;
		if(addresses != null && addresses.length>0) {
			ipOfHost = new ArrayList<String>();
			for(int index = 0; index < addresses.length; index++) {
				ipOfHost.add(addresses[index].getHostAddress());
			}
		}
		
		// With no resolved addresses the list is an empty JSON array, so ipl becomes "[]" rather
		// than being absent.
		JSONArray ipArr = null;
		if(ipOfHost != null && ipOfHost.size()>0) {
			ipArr = new JSONArray(ipOfHost);
		} else {
			ipArr = new JSONArray();
		}
		// addProperty stores the array's text as a string, so in the serialized netw value ipl
		// appears as a quoted string such as "[\"a\",\"b\"]", not as a nested array.
		param.addProperty("ipl", ipArr.toString());
		
		long dcsEnd = System.currentTimeMillis();
		Logger.debug("SaveEventTask", "ipl:" + ipArr.toString() + "----------dcs:" +(dcsEnd-dcsStart));
		
		event.setNetw(param.toString());
		
		/**
		 * type
		 */
		event.setType("2");
		
		
		/**
		 * 网络正常上报日志
		 */
		boolean isSavedSuc = DBManager.getInstance(this.context).saveEvent(event);
		if(!isSavedSuc){
			Logger.error("SaveEventTask","DfgaSDK save event error!---"
					+ "-------" + event);
			// Repeated once after a reported failure; the result of the second attempt is not
			// checked.
			DBManager.getInstance(this.context).saveEvent(event);
		} else{
			Logger.debug("SaveEventTask","DfgaSDK save event success---"
					+ "-------" + event);
		}
		
		return null;
	}

	@Override
	protected Object doInBackground(Object... params) {
		return saveEvent();
	}
	
}
