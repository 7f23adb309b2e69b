package com.tortatix.dfga.sdk.netcheck.download;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.netcheck.bean.GamePingCfgBean;
import com.tortatix.dfga.sdk.netcheck.bean.GameServerBean;
import com.tortatix.dfga.sdk.netcheck.bean.GameUpdateCfgBean;
import com.tortatix.dfga.sdk.netcheck.bean.NewCfgGameBean;
import com.tortatix.dfga.sdk.netcheck.bean.ResponseBean;
import com.tortatix.dfga.sdk.netcheck.bean.SdkCfgBean;
import com.tortatix.dfga.sdk.netcheck.bean.ServerIpBean;
import com.tortatix.dfga.sdk.util.JsonUtil;
import com.tortatix.dfga.sdk.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Client of the net-ops config server: server IPs, the SDK server to check, the game, its servers,
 * ping thresholds and download addresses. Replies are {"code":0,"message":..,"result":..}.
 */
public final class NetOpsDownloader {
    private static final String TAG = "NetOpsDownloader";
    private static final String BASE_URL = "http://netops.eventlog.example/ops/";
    private static final int TIMEOUT_MS = 10 * 1000;

    public ResponseBean<List<ServerIpBean>> getServerIps() {
        return get("serverIps", new TypeToken<ResponseBean<List<ServerIpBean>>>(){});
    }

    public ResponseBean<SdkCfgBean> getSdkCfg(int taskId) {
        return get("sdkCfg?taskId=" + taskId, new TypeToken<ResponseBean<SdkCfgBean>>(){});
    }

    public ResponseBean<NewCfgGameBean> getGame(int appId, int taskId) {
        return get("game?appId=" + appId + "&taskId=" + taskId, new TypeToken<ResponseBean<NewCfgGameBean>>(){});
    }

    public ResponseBean<List<GameServerBean>> queryGameServer(String gameKey, int gameId, String status) {
        return get("gameServer?gameKey=" + encode(gameKey) + "&gameId=" + gameId + "&status=" + status,
                new TypeToken<ResponseBean<List<GameServerBean>>>(){});
    }

    public ResponseBean<GamePingCfgBean> getGamePing(int gameId) {
        return get("gamePing?gameId=" + gameId, new TypeToken<ResponseBean<GamePingCfgBean>>(){});
    }

    public ResponseBean<GameUpdateCfgBean> getGameUpdate(int gameId) {
        return get("gameUpdate?gameId=" + gameId, new TypeToken<ResponseBean<GameUpdateCfgBean>>(){});
    }

    /** POSTs the body (none when null); the reply's bytes, the HTTP status as text when it isn't 2xx, null when unreachable. */
    public byte[] post(String url, byte[] body) {
        return request(url, "POST", body, true);
    }

    /** GETs a URL: the reply's bytes, or null when it isn't 2xx or unreachable. */
    public byte[] download(String url) {
        return request(url, "GET", null, false);
    }

    private <T> ResponseBean<T> get(String path, TypeToken<ResponseBean<T>> type) {
        byte[] reply = request(BASE_URL + path, "GET", null, false);
        return reply == null ? null : JsonUtil.fromJson(new String(reply), type);
    }

    private static byte[] request(String url, String method, byte[] body, boolean statusAsText) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                return statusAsText ? String.valueOf(code).getBytes() : null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            Logger.error(TAG, method + " " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
