/*
 * Reports a failed network request. On a background thread it builds a type 2 Event with key
 * NetError, carrying app, channel and task data and a hashed token. Its JSON network section holds
 * the failed URL, the response and error codes, the resolved addresses and the DNS servers. On the
 * main thread it hands that event to UploadNetErrorEventTask with a primary and a backup server.
 * The build must stay off the main thread because it performs a DNS lookup.
 */
package com.tortatix.dfga.sdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.constants.Constants2;
import com.tortatix.dfga.sdk.manager.InitInfoManager;
import com.tortatix.dfga.sdk.util.DeviceInfo2;
import com.tortatix.dfga.sdk.util.HashUtils;
import com.tortatix.dfga.sdk.util.JsonUtil;
import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.util.UrlUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class NetFailUploadTask extends AsyncTask<Void, Void,Event>
{

	private final String eventKey = "NetError";
	
	private final String primaryUrl= "http://log1.sdk-logs.example/rcwarn";
	
	private final String backupUrl = "http://log2.sdk-logs.example/rcwarn";
	
	private final String tag = "NetFailUploadTask";
	
	private Context context;
	
	private int taskId;
	
	private String url;
	
	private String responseCode;
	
	private String errorCode;
	
	private String networkBandwidth;
	
	private String networkVersion;
	
	private String timestamp;
	
	private Map hint;

	public NetFailUploadTask(Context context, int taskId, String url,
			String responseCode, String errorCode, String networkBandwidth,
			String networkVersion, Map hint)
	{
		if(context!=null)
		{
			this.context = context.getApplicationContext();
		}
		this.taskId = taskId;
		this.url = url;
		this.responseCode = responseCode;
		this.errorCode = errorCode;
		this.networkBandwidth = networkBandwidth;
		this.networkVersion = networkVersion;
		this.hint = hint;
		// The timestamp is fixed at construction, so the token and event time reflect when the
		// failure was reported, not when the task ran.
		this.timestamp = String.valueOf(System.currentTimeMillis());	
	}
	
	@Override
	protected Event doInBackground(Void... params) 
	{
		return buildEvent();
	}

	@Override
	protected void onPostExecute(Event result) 
	{
		super.onPostExecute(result);
		Logger.error("NetFailUploadTask", "net fail upload:----------"+" event over");
		List<String> eventServerList = new ArrayList<String>();
		// Primary first, backup second; the upload task receives the servers in that order.
		eventServerList.add(primaryUrl);
		eventServerList.add(backupUrl);
		UploadNetErrorEventTask uploadTask = new UploadNetErrorEventTask(context, eventServerList);
		uploadTask.execute(new Event[]{result});
	}
	
	
	private Event buildEvent()
	{
		// Reads the stored init info for this task id; its aid, channel and task version fill the
		// event.
		InitInfo initInfo = InitInfoManager.getInstance().getInitInfo(context,taskId);
		Event event = new Event();
		String appId = String.valueOf(initInfo.getAid());
		event.setAppId(appId);
		event.setBattery("NULL");
		event.setChannel(String.valueOf(initInfo.getChannelId()));
		String jsonString = JsonUtil.mapToJsonObject(hint).toString();
		event.setHint(jsonString);
		event.setTaskId(String.valueOf(taskId));
		event.setTimestamp(timestamp);
		event.setTaskVersion(initInfo.getTaskVersion());
		event.setSessionId(DeviceInfo2.getInstance(context).generateId());
		// The token hashes taskId, appId, the event key, the timestamp and a constant secret key
		// concatenated as strings; for example, task 7 and app 12 give a string starting
		// "712NetError".
		event.setToken(HashUtils.hash(taskId+appId+eventKey+timestamp+Constants2.secretKey));
		event.setType("2");
		event.setEventKey(eventKey);
		
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("url", url);
		jsonObject.addProperty("rcd", responseCode);
		jsonObject.addProperty("nec", errorCode);
		jsonObject.addProperty("nlb", networkBandwidth);
		jsonObject.addProperty("nlv", networkVersion);
		
		//读取DNS向DNS服务器解析URL的域名获取IP地址
		Long dnsTimeStart = System.currentTimeMillis();
		// A failed lookup leaves inetAddress null, so hoa and ipl both become "[]" instead of
		// aborting the event.
		InetAddress[] inetAddress = null;
		try {
			inetAddress = InetAddress.getAllByName(UrlUtils.getHostFromUrl(url));
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		List<String> hostnames = null;
		List<String> ips = null;
		if (inetAddress != null && inetAddress.length > 0)
		{
			hostnames = new ArrayList<String>();
			ips = new ArrayList<String>();
			for (InetAddress address : inetAddress)
			{
				// Each address adds its host name and its textual IP at the same index in the two
				// lists.
				hostnames.add(address.getHostName());
				ips.add(address.getHostAddress());
			}
		}
		JSONArray hostnameArray = null;
		if (hostnames != null && hostnames.size() > 0)
		{
			hostnameArray = new JSONArray(hostnames);
		}
		// Both hoa and ipl are stored as JSON array strings inside string properties, not as
		// nested arrays, so they arrive quoted.
		jsonObject.addProperty("hoa",hostnameArray == null ? "[]":hostnameArray.toString());
		JSONArray ipsArray = ips != null && ips.size() > 0 ? new JSONArray(ips) : new JSONArray();
		jsonObject.addProperty("ipl",ipsArray.toString());
		Long dnsTimeEnd = System.currentTimeMillis();
		
		// Only non-empty DNS server values are listed; with none, dnl is "[]".
		List<String> dnsServers = new ArrayList<String>();
		if (!TextUtils.isEmpty(UrlUtils.getDnsServer1()))
		{
			dnsServers.add(UrlUtils.getDnsServer1());
		}
		if (!TextUtils.isEmpty(UrlUtils.getDnsServer2()))
		{
			dnsServers.add(UrlUtils.getDnsServer2());
		}
		
		JSONArray dns = new JSONArray(dnsServers);
		jsonObject.addProperty("dnl",dns.length() == 0 ?"[]":dns.toString());
		
		// The whole network section is serialized into the event's single netw field.
		event.setNetw(jsonObject.toString());
		return event;
	}

}
