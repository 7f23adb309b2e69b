package com.brimemex.onesdk.onesdkcore.net;

import android.content.Context;

import java.util.HashMap;

/**
 * A form request for HttpSender: url, method (Volley's Request.Method numbers), params, cookies and headers.
 */
public class ApiRequest {
    private final Context mContext;
    private final String mUrl;
    private final short mMethod;
    private final HashMap<String, String> mHeaders;
    private final HashMap<String, String> mParams = new HashMap<>();
    private final HashMap<String, String> mCookies = new HashMap<>();

    public ApiRequest(Context context, String url, short method, HashMap<String, String> headers) {
        mContext = context;
        mUrl = url;
        mMethod = method;
        mHeaders = headers;
    }

    public void addParams(HashMap<String, String> params) {
        mParams.putAll(params);
    }

    public void addCookies(HashMap<String, String> cookies) {
        mCookies.putAll(cookies);
    }

    public String getUrl() {
        return mUrl;
    }

    public short getMethod() {
        return mMethod;
    }

    public HashMap<String, String> getHeaders() {
        return mHeaders;
    }

    public HashMap<String, String> getParams() {
        return mParams;
    }

    public HashMap<String, String> getCookies() {
        return mCookies;
    }
}
