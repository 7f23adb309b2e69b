/*
 * Callback that receives the AppsFlyer install conversion data map.
 */
package com.brimemex.sdk.ad;

import java.util.Map;

/**
 * appsflyer 初始化回调
 */
public interface AdCallback {
	void initSuccess(Map<String, String> map);
}
