package com.brimemex.onesdk.onesdkcore.net;

import com.android.volley.Request;
import com.brimemex.onesdk.onesdkcore.util.IOUtils;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends an ApiRequest and waits for the reply (call it off the main thread).
 */
public class HttpSender {
    private static final int TIMEOUT = 10 * 1000;

    /** The reply body, also for an error status; "" when nothing came back. */
    public String execute(ApiRequest request) {
        HttpURLConnection conn = null;
        try {
            String form = join(request.getParams(), "&", true);
            boolean post = request.getMethod() == Request.Method.POST;
            String url = post || form.isEmpty() ? request.getUrl() : request.getUrl() + "?" + form;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod(post ? "POST" : "GET");
            if (!request.getCookies().isEmpty()) {
                conn.setRequestProperty("Cookie", join(request.getCookies(), "; ", false));
            }
            if (request.getHeaders() != null) {
                for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.getBytes("utf-8"));
                out.close();
            }
            InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return in == null ? "" : IOUtils.toStringFromStream(in);
        } catch (IOException e) {
            LogUtil.e("HttpSender", request.getUrl() + " failed", e);
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String join(Map<String, String> values, String separator, boolean encode) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(sb.length() == 0 ? "" : separator).append(entry.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(value, "utf-8") : value);
        }
        return sb.toString();
    }
}
