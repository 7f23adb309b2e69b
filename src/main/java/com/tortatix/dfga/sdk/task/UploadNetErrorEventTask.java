/*
 * Uploads a single event to a primary target and falls back to a second one if the first upload
 * fails. The two keys come from the constructor and the event from execute's parameters.
 * onPostExecute only logs the outcome, and nothing is deleted.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.UploadInfoResult;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.net.EventUploader;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传网络错误事件
 * 
 */
public final class UploadNetErrorEventTask extends AsyncTask{
	private Context context;
	private EventUploader uploader;
	private List<String> keys;
	
	public UploadNetErrorEventTask(Context ctx, List<String> keys){
		if(ctx != null){
			this.context = ctx.getApplicationContext();
		}
		this.uploader = new EventUploader(this.context);
		this.keys = keys;
	}
	
	/**
	 * 上传事件
	 * @param sysinfo
	 * @param event
	 * @param key
	 * @return
	 */
	private boolean uploadEvent(DeviceInfo sysinfo, Event event, String key){
		// A null event is sent as an empty list rather than skipped; success needs a non-null
		// result whose code is 0.
		List<Event> events = new ArrayList<Event>();
		if(event != null){
			events.add(event);
		}
		UploadInfoResult mUploadInfoResult = uploader.uploadEventsTo(sysinfo, events,key, false);	
		boolean isResultSuc = false;
		if (mUploadInfoResult != null) {
			if (mUploadInfoResult.getResult() == 0) {
				isResultSuc = true;
			}
		}
		
		return isResultSuc;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Event[] events = (Event[])params;
		boolean isResultSuc = false;
		// Requires exactly one event and exactly two keys; with anything else no upload is tried
		// and false is returned.
		if(events != null && events.length == 1){
			Event event = events[0];
			DeviceInfo deviceInfo = DBManager.getInstance(context).getUnUploadDeviceInfo();
			if(keys != null && keys.size() == 2){
				//首先使用主url上传
				isResultSuc = uploadEvent(deviceInfo, event, keys.get(0));
				// keys.get(1) is tried only when the upload with keys.get(0) did not return code
				// 0.
				if(!isResultSuc){
					//上传次url
					isResultSuc = uploadEvent(deviceInfo, event, keys.get(1));
				}
			}
		}
		
		return isResultSuc;
	}

	@Override
	protected void onPostExecute(Object result) {
		Boolean isResultSuc = (Boolean)result;
		super.onPostExecute(isResultSuc);		
		if(isResultSuc){
			Logger.debug("UploadNetErrorEventTask","-----------上传网络错误日志成功");
		} else{
			Logger.debug("UploadNetErrorEventTask","-----------上传网络错误日志fail");
		}
	}
	

}
