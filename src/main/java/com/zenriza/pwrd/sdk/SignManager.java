/*
 * Resolves install attribution (ad id, source, platform, channel, area, os) and routes analytics
 * events through Advertise. init sets up Advertise and, when AppsFlyer is enabled, waits for its
 * conversion data, copies it into ad_string and then queries the server through getSource.
 * getMapSource answers the one stored callBack from in-memory fields, from the SharedPreferences
 * cache or from a fresh server query, and margin builds the answer map for each of those three
 * cases. Server replies may be persisted together with an expiry timestamp, which clean wipes once
 * it has passed. Events go to Advertise.event with type 0 from afEvent, 1 from fbEvent and 2 from
 * firebaseEvent.
 */
package com.zenriza.pwrd.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.brimemex.sdk.ad.AdCallback;
import com.brimemex.sdk.ad.Advertise;
import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class SignManager {

	static SignManager manager;

	public String platform;
	public String area;
	public String expire;
	public boolean shouldCache;
	public String channel;
	public int os;
	public String afid;
	/**
	 * Defaults to "none" and is overwritten by a stored referrer in getCacheSource or by the
	 * server reply in getSource.
	 */
	public String source = "none";
	public boolean isCache;

	public String adbert_apply_id;
	public String adbert_apply_key;
	public String ad_id;
	public String ad_word_id;
	public String begin;
	public String login_key;
	public String install_key;
	public String pay_key;
	/**
	 * Error code sent in the fallback answer; stays "10000" when a failure arrives without a
	 * response object.
	 */
	public String errCode = "10000";
	public long starTime;
	public long endTime;
	public boolean isSuccess;

	/**
	 * Receives every AppsFlyer conversion entry as a string property; a repeated callback
	 * overwrites the same keys.
	 */
	public JsonObject ad_string = new JsonObject();
	/**
	 * When non-empty, getSource parses it as a JSON object of string to string and delivers that
	 * map instead of the server fields.
	 */
	public String result;
	private Advertise advertise;

	/**
	 * Output map that margin clears and refills; getSource may replace it with the parsed result
	 * map.
	 */
	private Map<String, String> map = new HashMap<>();
	/**
	 * Single pending consumer; each delivery sets it to null, so a given callBack gets at most one
	 * answer.
	 */
	private ZenriZaPwrdCallBack.ZenriZaPwrdSourceCallBack callBack;

	public static SignManager getInstance() {
		synchronized (SocketManager.class) {
			if (manager != null) {
				return manager;
			}
			manager = new SignManager();
		}
		return manager;
	}

	/**
	 * Runs under a lock on String.class, prefers the stored referrer over the current source, and
	 * sends afid, the stored ad id and the state string to the network route.
	 */
	public void getCacheSource(final Context context, String state, final ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack callback){

		synchronized (String.class)
		{
			if (!TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getReferrer(context))){
				source = ZenrizaPwrdSharePreferencUtil.getReferrer(context);
			}

			ZenriZaPwrdNetWorkRoute.getInstance().getCacheSource(context, afid,
					ZenrizaPwrdSharePreferencUtil.getSourceAdId(context), source, state, callback);
		}

	}

	/**
	 * Advertise is obtained once, but ge_open is sent to Firebase on every call.
	 */
	public void init(final Context context) {
		if (advertise == null){
			advertise = Advertise.getInstance();
		}
		advertise.initContext(context, LogUtil.eventFalg);
		HashMap<String, Object> map = new HashMap<>();
		map.put("open", "1");
		firebaseEvent(context, "ge_open", map);
		if (AssistManager.getInstance().isDoAppflyer(context)){
			// initSuccess sets isSuccess, so the getSource query it starts sends state "YES"
			// instead of "NO".
			advertise.initAppsflyer(context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "appsflyer_key")), new AdCallback() {
				@Override
				public void initSuccess(Map<String, String> map) {
					LogUtil.debugLog("" + ad_string.toString().length() + "  " + System.currentTimeMillis() + "   af数据    " + map.toString());
					for (String key : map.keySet()){
						ad_string.addProperty(key, ""+ map.get(key));
						LogUtil.debugLog("af安装归因数据: key = " + key + "   value = " + map.get(key));
					}
					LogUtil.debugLog("af归因JSON数据: " + ad_string.toString());
					LogUtil.debugLog("调source接口时查看此时的时间 = " + System.currentTimeMillis());
					isSuccess = true;
					getSource(context);
				}
			});

			// Reuses the same {open: "1"} map that was sent with ge_open.
			afEvent(context, "af_open", map);
		}
	}

	public void initAdbert(String apply_key, String key, HashMap<String, Object> map){

		if (null == map){
			map = new HashMap<>();
		}

		// Does nothing until init has created advertise.
		if (advertise != null){
			advertise.initAdbert(apply_key, key);
		}
	}

	/**
	 * A non-empty fbActivityId wins; otherwise, if the package defines a string resource named
	 * app_id, the string resource appsflyer_key is passed on.
	 */
	public void initFacebook(Context context){
		int appId = context.getResources().getIdentifier("app_id", "string", AppUtil.getPackageName(context));
		if (ZenriZaPwrdUserInfo.getIntantce().fbActivityId != null && !ZenriZaPwrdUserInfo.getIntantce().fbActivityId.equals("") ){
			if (advertise != null){
				advertise.initFacebook(ZenriZaPwrdUserInfo.getIntantce().fbActivityId);
			}
		}
		else if (appId != 0){
			if (advertise != null){
				advertise.initFacebook(context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "appsflyer_key")));
			}
		}
	}

	/**
	 * Silently dropped until init has created advertise.
	 */
	public void event(int type, String eventName, HashMap<String, Object> map){

		if (advertise != null){
			advertise.event(type, eventName, map);
		}
	}

	//归因接口 触发事件
	public void afEvent(Context context, String eventName, HashMap<String, Object> map){
		LogUtil.debugLog("appsflyer :  eventName = " + eventName );
		if (AssistManager.getInstance().isDoAppflyer(context)){
			event(0, eventName, map );
		}
	}

	//facebook 触发事件
	public void fbEvent(Context context, String eventName, HashMap<String, Object> map){
		LogUtil.debugLog("facebook :  eventName = " + eventName);
		int appId = context.getResources().getIdentifier("app_id", "string", AppUtil.getPackageName(context));
		if (ZenriZaPwrdUserInfo.getIntantce().fbActivityId != null && !ZenriZaPwrdUserInfo.getIntantce().fbActivityId.equals("") ){
			event(1, eventName, map );
		}
		else if (appId != 0){
			event(1, eventName, map );
		}

	}

	public void firebaseEvent(Context context, String eventName, HashMap<String, Object> map){
		  event(2, eventName, map);
	}

	/**
	 * Example: with platform and channel empty in memory but present in preferences, the cached
	 * values are delivered at once; if the stored expiry is "1000" and the current time is 2000,
	 * clean then wipes the cache, so only a later call reaches the server.
	 */
	public void getMapSource(final Context context, ZenriZaPwrdCallBack.ZenriZaPwrdSourceCallBack callBack){

		this.callBack = callBack;
		if (null == map){
			map = new HashMap<>();
		}
		map.clear();
		LogUtil.debugLog(AssistManager.getInstance().isMainLooper() + "");
		if (!TextUtils.isEmpty(platform) && !TextUtils.isEmpty(channel)){
			margin(context, map, 1);
		}
		else {
			if (!TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getSourcePlatfrom(context)) && ! TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getSourceChannel(context))){

				margin(context, map, 2);

				if (ZenrizaPwrdSharePreferencUtil.getSourceCanUseTime(context) != null && ZenrizaPwrdSharePreferencUtil.getSourceCanUseTime(context).length()>0){
					LogUtil.debugLog("调接口时查看此时的时间 = " + System.currentTimeMillis());
					LogUtil.debugLog("上一次记录的时间 = " +ZenrizaPwrdSharePreferencUtil.getSourceCanUseTime(context) );
					// A stored expiry that is not a number is ignored, and the cache stays in
					// place.
					try {
						Long canUseTime = Long.parseLong(ZenrizaPwrdSharePreferencUtil.getSourceCanUseTime(context));
						Long timeMax = System.currentTimeMillis();
						if (timeMax>canUseTime){
							clean(context);
						}
					}catch (Exception e){
					}
				}

			}
			else {
				// With nothing usable in memory or in preferences, the answer comes only later,
				// from the getSource callbacks.
				clean(context);
				getSource(context);
			}

		}
	}


	public void getSource(final Context context){

		// A failure answers with the fallback map (code 3), carrying the response's code or
		// "10000".
		getCacheSource(context, isSuccess ? "YES" : "NO", new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			@Override
			public void failByDialog(Response r) {
				if (r != null){
					errCode = r.getCode();
				}
				else {
					errCode = "10000";
				}
				margin(context, map, 3);
			}

			@Override
			public void result(Response r) {
				if (r!=null){
					platform = r.getPlatform();
					source = r.getSource();
					area = r.getArea();
					expire = r.getExpire();
					shouldCache = r.isShouldCache();
					channel = r.getChannel();
					os = r.getOs();
					// The reply is persisted only when the server sets shouldCache, but expire is
					// stored either way, so a later getMapSource can still expire older cached
					// values.
					if (shouldCache){
						ZenrizaPwrdSharePreferencUtil.setSource(context, r.getSource());
						ZenrizaPwrdSharePreferencUtil.setSourceArea(context, r.getArea());
						ZenrizaPwrdSharePreferencUtil.setSourceChannel(context, r.getChannel());
						ZenrizaPwrdSharePreferencUtil.setSourcePlatfrom(context, r.getPlatform());
						ZenrizaPwrdSharePreferencUtil.setOS(context, os);
						LogUtil.debugLog("允许缓存 服务器平台渠道等信息");
					}
					LogUtil.debugLog("接口结束时服务器返回数据要求销毁数据的时间戳 = "+ expire);
					ZenrizaPwrdSharePreferencUtil.setSourceCanUseTime(context, expire);
				}

				if (!TextUtils.isEmpty(result)){
					if (null == map){
						map = new HashMap<>();
					}
					else {
						map.clear();
					}
					LogUtil.debugLog("" + result.toString());
					// The parsed map replaces the field, so a later margin call clears and refills
					// this new object.
					map = new GsonBuilder().create().fromJson(result, new TypeToken<Map<String, String>>(){}.getType());
					for (String key : map.keySet()){
						LogUtil.debugLog("归因数据: "+ key +" = " + map.get(key));
					}

					if (callBack != null){
						callBack.result(map);
						callBack = null;
					}
				}
				else {
					// With no result string, the fields just copied from the reply are delivered
					// as case 1; a null reply delivers whatever the fields already held.
					margin(context, map, 1);
				}
			}
		});
	}


	/**
	 * Each case fills seven keys (ad_id, source, platform, channel, area, code, os) and hands them
	 * to callBack; any other code only clears the map.
	 */
	public void margin(final Context context,  Map<String, String> map, int code){
		LogUtil.debugLog("" + code);
		if (null == map){
			map = new HashMap<>();
		}
		else {
			map.clear();
		}
		switch (code){
			case 1:
				map.put("ad_id", ad_id);
				map.put("source", source);
				map.put("platform", platform);
				map.put("channel", channel);
				map.put("area", area);
				map.put("code", "0");
				map.put("os", "" + os);
				if (callBack != null){
					callBack.result(map);
					callBack = null;
				}
				break;
			case 2:
				map.put("ad_id", ZenrizaPwrdSharePreferencUtil.getSourceAdId(context));
				map.put("source", ZenrizaPwrdSharePreferencUtil.getSource(context));
				map.put("platform", ZenrizaPwrdSharePreferencUtil.getSourcePlatfrom(context));
				map.put("channel", ZenrizaPwrdSharePreferencUtil.getSourceChannel(context));
				map.put("area", ZenrizaPwrdSharePreferencUtil.getSourceArea(context));
				map.put("code", "0");
				map.put("os", "" + ZenrizaPwrdSharePreferencUtil.getOS(context));
				if (callBack != null){
					callBack.result(map);
					callBack = null;
				}
				break;
			case 3:
				map.put("ad_id", ZenriZaPwrdNetWorkRoute.deviceid(context));
				map.put("source", "Organic");
				// When getPayType is true the answer is "androidiwplay" with os "3", otherwise
				// "androidgoogle" with os "2".
				map.put("platform", ZenrizaPwrdSharePreferencUtil.getPayType(context) ? "androidiwplay" : "androidgoogle");
				map.put("channel", "android");
				// Area falls back to "none" when no currency code is stored.
				if (ZenrizaPwrdSharePreferencUtil.getCurrencyCode(context) != null && ZenrizaPwrdSharePreferencUtil.getCurrencyCode(context).length() !=0){
					map.put("area", "" + ZenrizaPwrdSharePreferencUtil.getCurrencyCode(context));
				}
				else {
					map.put("area", "none");
				}
				map.put("code", errCode);
				map.put("os", ZenrizaPwrdSharePreferencUtil.getPayType(context) ? "3" : "2");
				if (callBack != null){
					callBack.result(map);
					callBack = null;
				}
				break;
		}
	}

	//清除有过期时间的数据
	public void clean(Context context){
		platform = null;
		area = null;
		expire = null;
		shouldCache = false;
		channel = null;
		os = 0;
		ZenrizaPwrdSharePreferencUtil.setSourceArea(context, "");
		ZenrizaPwrdSharePreferencUtil.setSourceChannel(context, "");
		ZenrizaPwrdSharePreferencUtil.setSourcePlatfrom(context, "");
		ZenrizaPwrdSharePreferencUtil.setOS(context, 0);
	}

	/**
	 * Uses the stored adbert id and key, then runs the version check on the UI thread, so context
	 * must be an Activity.
	 */
	public void initAdbert(final Context context){
		HashMap<String, Object> map  = new HashMap<>();
		initAdbert(adbert_apply_id, adbert_apply_key, map);

		((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LogUtil.debugLog("此时是否在线程  = " + AssistManager.getInstance().isMainLooper());
				showVersion(context);
			}
		});

	}

	public void showVersion(Context context){
		// All four version values must be non-empty to show the dialog. Otherwise the stored
		// download and apk sizes reset to 0 and any leftover metalk/solnerex.apk on external storage
		// is deleted.
		if (!TextUtils.isEmpty(AssistManager.getInstance().version) && !TextUtils.isEmpty(AssistManager.getInstance().lowest_version) && !TextUtils.isEmpty(AssistManager.getInstance().msg) && !TextUtils.isEmpty(AssistManager.updateUrl)){
			LogUtil.debugLog("打印版本信息 = " + AssistManager.getInstance().version + "  "
					+ AssistManager.getInstance().lowest_version  + "  "
					+ AssistManager.getInstance().msg
					+ " " + AssistManager.updateUrl );
			AssistManager.getInstance().showVersion(context);
		}
		else {
			LogUtil.debugLog("打印版本信息2 = " + AssistManager.getInstance().version + "  "
					+ AssistManager.getInstance().lowest_version  + "  "
					+ AssistManager.getInstance().msg
					+ " " + AssistManager.updateUrl );
			ZenrizaPwrdSharePreferencUtil.setDownSize(context, 0L);
			ZenrizaPwrdSharePreferencUtil.setApkSize(context, 0L);
			try {
				File localFile = new File(Environment.getExternalStorageDirectory() + "/metalk/solnerex.apk");
				if ((localFile.isFile()) && (localFile.exists())) {
					LogUtil.debugLog("" + localFile.getAbsolutePath());
					localFile.delete();
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the same event name, with empty parameters, to Facebook and to AppsFlyer, each subject
	 * to its own gate.
	 */
	public void signPermission(Context context, String  eventName){
		fbEvent(context, eventName, new HashMap<String, Object>());
		afEvent(context, eventName, new HashMap<String, Object>());
	}

}
