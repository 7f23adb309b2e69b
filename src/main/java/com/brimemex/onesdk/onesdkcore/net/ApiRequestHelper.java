/*
 * Sends API calls through one HttpSender, tagging each with the app id as a cookie, and computes
 * request signatures by hashing parameter values joined in key order, optionally followed by the
 * app key.
 */
package com.brimemex.onesdk.onesdkcore.net;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.util.HashUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

public final class ApiRequestHelper {

	private Context appContext;

	private HttpSender httpSender;

	public ApiRequestHelper(Context context) {
		// Keeping the application context rather than the one passed in means a short-lived
		// Activity is not retained by this helper.
		appContext = context.getApplicationContext();
		httpSender = new HttpSender();
	}

	/**
	 * 发送请求
	 */
	public String sendRequest(String apiUrl, HashMap<String, String> params, short method) {

		ApiRequest apiRequest = new ApiRequest(appContext, apiUrl, method, null);
		apiRequest.addParams(params);

		HashMap<String, String> cookies = new HashMap<String, String>();
		// The app id is read from the OneSDKCore singleton on every call, so it reflects the value
		// at send time.
		cookies.put("appId", String.valueOf(OneSDKCore.getInstance().getAppId()));
		apiRequest.addCookies(cookies);

		return httpSender.execute(apiRequest);
	}

	// 按键排序后拼接参数值，可追加appKey，再计算签名
	public String sign(Map<String, String> params, boolean withAppKey) {
		// Only values are joined, never keys; e.g. {b="2", a="1"} without the app key yields "12"
		// before hashing.
		StringBuilder paramsBuffer = new StringBuilder();
		TreeMap<String, String> treeMap = new TreeMap<String, String>();
		Iterator<Entry<String, String>> entryItor = params.entrySet().iterator();
		while (entryItor.hasNext()) {
			Entry<String, String> entry = entryItor.next();
			String key = entry.getKey();
			String v = entry.getValue();
			// Null and empty values both add nothing, so a missing value and an empty one give the
			// same signature.
			if (TextUtils.isEmpty(v)) {
				v = "";
			}
			treeMap.put(key, v);
		}

		Iterator<String> treeKeyItor = treeMap.keySet().iterator();
		while (treeKeyItor.hasNext()) {
			String key = treeKeyItor.next();
			paramsBuffer.append(treeMap.get(key));
		}

		if (withAppKey) {
			paramsBuffer.append(OneSDKCore.getInstance().getAppKey());
		}

		return HashUtil.hash(paramsBuffer.toString());
	}

}
