/*
 * Uploads one already stored network-check event right away and deletes its stored copy when the
 * server accepts it. doInBackground sends the event together with the device info not yet
 * uploaded, and onPostExecute reads the returned UploadInfoResult on the main thread.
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
import com.tortatix.dfga.sdk.util.TaskExecutor;

/**
 * 上传网络检测fail事件
 * 
 */
public final class UploadNetCheckErrorEventTask extends AsyncTask{
	private Context context;
	private EventUploader uploader;
	private Event event;
	
	public UploadNetCheckErrorEventTask(Context ctx, Event event){
		if(ctx != null){
			this.context = ctx.getApplicationContext();
		}
		// Built with the application context, which is null if ctx was null.
		this.uploader = new EventUploader(this.context);
		this.event = event;
	}

	@Override
	protected Object doInBackground(Object... params) {
		DeviceInfo deviceInfo = DBManager.getInstance(context).getUnUploadDeviceInfo();
		return uploader.uploadEvent(deviceInfo,event);
	}

	@Override
	protected void onPostExecute(Object result) {
		UploadInfoResult mUploadInfoResult = (UploadInfoResult)result;
		super.onPostExecute(mUploadInfoResult);		
		if(mUploadInfoResult != null){
			// Only result code 0 counts as success; any other code or a null result leaves the
			// stored event in the database.
			if(mUploadInfoResult.getResult() == 0){
				Logger.debug("UploadNetCheckErrorEventTask","-----------上传网络更新or登录检fail日志成功！！！");
				TaskExecutor.execute(new DeleteEventTask(context,event));
			} else{
				Logger.debug("UploadNetCheckErrorEventTask","-----------上传网络更新or登录检fail日志失败！！！");
			}
		} else{
			Logger.debug("UploadNetCheckErrorEventTask","-----------上传网络更新or登录检fail日志失败！！！");
		}
	}
	

}
