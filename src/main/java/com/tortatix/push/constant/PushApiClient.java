package com.tortatix.push.constant;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tortatix.push.bean.PushMessage;
import com.tortatix.push.bean.StandardBaseResult;
import com.tortatix.push.bean.SyncAppInfo;
import com.tortatix.push.util.DeviceUtils2;
import com.tortatix.push.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HTTP client of the push server. Every request carries this device's key, save the token lookup, which
 * carries the key it is asked about. The fetch and query calls
 * answer a network failure with code -1; updateInfo and sendReceipt throw it.
 */
public final class PushApiClient {

    private static final String TAG = "PushApiClient";
    public static final String BASE_URL = "https://push.example/push/";
    public static final String REGISTER_DEVICE_URL = BASE_URL + "device/register";

    private static PushApiClient instance;
    private final Gson gson = new Gson();

    private PushApiClient() {
    }

    public static synchronized PushApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushApiClient();
        }
        return instance;
    }

    /** Reports an app's state (appId, pkName, state). */
    public StandardBaseResult<Object> updateInfo(Map<String, String> params) throws IOException {
        return post("app/state", params, Object.class);
    }

    /** The receipt of a shown notice (msgId, isOffline). */
    public StandardBaseResult<Object> sendReceipt(Map<String, String> params) throws IOException {
        return post("notice/receipt", params, Object.class);
    }

    /** The push token the server holds for a device. */
    public StandardBaseResult<String> fetchWithDeviceKey(String deviceKey) {
        try {
            return request(new URL(BASE_URL + "device?deviceKey=" + encode(deviceKey)), null, String.class);
        } catch (IOException e) {
            return networkError(e);
        }
    }

    public StandardBaseResult<String> fetchStringResult(String baseUrl, String paramsUrl) {
        return safeGet(baseUrl, paramsUrl, String.class);
    }

    public StandardBaseResult<SyncAppInfo> fetchSyncAppInfo() {
        return safeGet(BASE_URL + "apps", null, SyncAppInfo.class);
    }

    /** The device's status on the server: registered, its apps, the notices waiting. */
    public StandardBaseResult<Map<String, Object>> fetchStatus() {
        return safeGet(BASE_URL + "status", null, TypeToken.getParameterized(Map.class, String.class, Object.class).getType());
    }

    /** The ids of the notices waiting for this device. */
    public StandardBaseResult<List<String>> fetchBaseResult() {
        return safeGet(BASE_URL + "notices", null, TypeToken.getParameterized(List.class, String.class).getType());
    }

    /** One notice by its msgId. */
    public StandardBaseResult<PushMessage> queryWithMap(Map<String, String> params) {
        try {
            return post("notice", params, PushMessage.class);
        } catch (IOException e) {
            return networkError(e);
        }
    }

    private <T> StandardBaseResult<T> safeGet(String url, String query, Type dataType) {
        try {
            String params = "deviceKey=" + encode(DeviceUtils2.getDeviceKey());
            return request(new URL(url + "?" + (query == null ? params : query + "&" + params)), null, dataType);
        } catch (IOException e) {
            return networkError(e);
        }
    }

    private <T> StandardBaseResult<T> post(String path, Map<String, String> params, Type dataType) throws IOException {
        Map<String, String> all = new HashMap<>(params);
        all.put("deviceKey", DeviceUtils2.getDeviceKey());
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            body.append(body.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return request(new URL(BASE_URL + path), body.toString(), dataType);
    }

    private <T> StandardBaseResult<T> request(URL url, String body, Type dataType) throws IOException {
        LogUtils.d(TAG, url + (body == null ? "" : " " + body));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try {
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes("UTF-8"));
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("push server answered HTTP " + conn.getResponseCode());
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            return gson.fromJson(bytes.toString("UTF-8"), TypeToken.getParameterized(StandardBaseResult.class, dataType).getType());
        } finally {
            conn.disconnect();
        }
    }

    private <T> StandardBaseResult<T> networkError(IOException e) {
        LogUtils.e(TAG, "push request failed", e);
        StandardBaseResult<T> result = new StandardBaseResult<>();
        result.setCode(-1);
        result.setMessage(String.valueOf(e.getMessage()));
        return result;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
