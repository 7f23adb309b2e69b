/*
 * Posts JSON requests through a Volley queue: post fills the shared app, channel, platform and
 * device fields into the caller's RequestCommon, wraps it in an ApiPostRequest with the response
 * class and listeners, and queues it. Results arrive through those listeners, not as a return
 * value.
 */
package com.brimemex.onesdk.onesdkcore.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.brimemex.framework.utils.DeviceUtils;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

public class VolleyClient {

	private Context appContext;

	private RequestQueue requestQueue;

	public VolleyClient(Context context) {
		appContext = context.getApplicationContext();
		// HurlStack is given no URL rewriter and the platform's default SSL socket factory.
		requestQueue = Volley.newRequestQueue(appContext,
				new HurlStack(null, (SSLSocketFactory) SSLSocketFactory.getDefault()));
	}

	/**
	 * Mutates and returns the same object, so the caller's request bean also carries these fields
	 * afterwards.
	 */
	private RequestCommon fillCommon(RequestCommon net) {
		net.setAppId(OneSDKCore.getInstance().getAppId());
		net.setChannelId(OneSDKCore.getInstance().getAppInfoChannelId());
		net.setPlatformId(1);

		HashMap<String, String> device = new HashMap<String, String>();
		device.put("deviceId", DeviceUtils.getDeviceUUID(appContext));
		net.setDevice(device);
		return net;
	}

	public void stop() {
		requestQueue.stop();
	}

	public <T> void post(String url, RequestCommon requestParams,
			Class<T> classOfResponse, Response.Listener<T> listenerResponse, Response.ErrorListener errorListener) {
		LogUtil.d("Request", "POST: " + url);
		requestParams = fillCommon(requestParams);
		ApiPostRequest<T> request = new ApiPostRequest.Builder<T>()
				.setMethod(Method.POST)
				.setUrl(url)
				.setJsonBody(true)
				.setBody(requestParams)
				.setBodyClass(requestParams.getClass())
				.setListener(listenerResponse)
				.setErrorListener(errorListener)
				.setResponseClass(classOfResponse)
				.build();
		// 5000 ms timeout, zero retries and a backoff multiplier of 1, so each request is tried
		// once.
		request.setRetryPolicy(new DefaultRetryPolicy(5 * 1000, 0, 1f));
		requestQueue.add(request);
	}

}
