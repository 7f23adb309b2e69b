/*
 * Performs blocking HttpURLConnection requests: a GET for config text and a POST for uploads, each
 * returning the UTF-8 body only on HTTP 200 and null otherwise. Uploads carry a "ts" millisecond
 * header and a "key" header, hashed from that timestamp, a secret constant and the body's byte
 * length after optional gzip. On UnknownHostException each method retries once through an HTTP
 * proxy at the server IP that PreferencesManager has cached for the host. A flag passed down to
 * the retry stops it from retrying again.
 */
package com.tortatix.dfga.sdk.net;

import android.content.Context;

import com.tortatix.dfga.sdk.constants.Constants2;
import com.tortatix.dfga.sdk.util.GzipUtil;
import com.tortatix.dfga.sdk.util.HashUtils;
import com.tortatix.dfga.sdk.util.IoUtil;
import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.netcheck.bean.ServerIpBean;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.UnknownHostException;

public final class HttpConnection {

    /**
     * Written at the start of each upload and read by the same call when it computes the key
     * header.
     */
    private String timestamp;

    /**
     * Splits the cached dotted IP into one byte per part. A four-part string ending in 200 gives
     * four bytes, the last stored as -56, which InetAddress reads back as 200. Returns null when
     * nothing is cached for the host or the part count is neither 4 nor 16; the retry then
     * connects directly again.
     */
    private static Proxy getProxy(Context context, String host) {
        ServerIpBean serverIpBean = PreferencesManager.getInstance(context).getServerIpBean(host);
        if (null == serverIpBean) {
            return null;
        }
        Proxy proxy = null;
        String strServerIP = serverIpBean.getServerIp();
        String[] strArray = strServerIP.split("\\.");
        byte[] byteIp = new byte[strArray.length];
        int length = strArray.length;
        for (int i = 0; i < length; i++) {
            byteIp[i] = (byte)Integer.parseInt(strArray[i], 10);
        }
        Logger.debug("AndroidHttpConnection", "getProxy dns exception -------- " + new String(byteIp));
        try {
            // Port 80 with Proxy.Type.HTTP: the request still names the original host but goes to
            // the cached IP.
            InetSocketAddress address = new InetSocketAddress(InetAddress.getByAddress(byteIp), 80);
            proxy = new Proxy(Proxy.Type.HTTP, address);
        } catch (UnknownHostException e) {
            Logger.debug("AndroidHttpConnection", "getProxy dns exception -------- UnknownHostException");
            e.printStackTrace();
        }
        return proxy;
    }

    /**
     * isSingleRequest false permits one proxy retry; the recursive call passes true.
     */
    public final String getConfigContent(Context context, HttpRequest request, Proxy proxy,
            boolean isSingleRequest) {
        HttpURLConnection urlConn = null;
        String content = "";
        String address = request.getUrl();
        try {
            URL url = new URL(address);
            // A null proxy connects directly; a non-null one routes the request through it.
            urlConn = (HttpURLConnection) (proxy == null ? url.openConnection() : url.openConnection(proxy));
            urlConn.setRequestMethod("GET");
            urlConn.setConnectTimeout(request.getTimeout());
            Logger.debug("AndroidHttpConnection",
                    "\n\n-- url:" + urlConn.getRequestMethod() + "\n" + urlConn.getURL());
            // Codes of 400 and above make getInputStream throw, so those end in the generic catch
            // and return null; the 200 check below covers the other non-200 codes.
            InputStream inputStream = urlConn.getInputStream();
            content = IoUtil.readToString(inputStream, "UTF-8");
            Logger.debug("AndroidHttpConnection", "server back---------" + content);
            Logger.debug("AndroidHttpConnection", urlConn.getResponseMessage());
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Logger.debug("AndroidHttpConnection", "succeed");
                Logger.debug("AndroidHttpConnection", urlConn.getResponseMessage());
                return content;
            } else {
                Logger.debug("AndroidHttpConnection",
                        "getConfigContent error code " + urlConn.getResponseCode());
                return null;
            }
        } catch (UnknownHostException e) {
            Logger.error("AndroidHttpConnection", "getConfigContent------------ UnknownHostException");
            if (!isSingleRequest) {
                // retry once through a proxy at the cached server IP of this host
                Proxy proxy1 = getProxy(context, urlConn.getURL().getHost());
                return getConfigContent(context, request, proxy1, true);
            }
            return null;
        } catch (Exception e) {
            Logger.error("AndroidHttpConnection", "error when getConfigContent: " + e);
            return null;
        }
    }

    /**
     * isFirstRequest true permits one proxy retry; the recursive call passes false. Returns the
     * response body on 200, and null on any other code or on an exception.
     */
    public final String getUploadContent(Context context, HttpRequest request, boolean useGzip,
            Proxy proxy, boolean isFirstRequest) {
        URL node = null;
        String responseStr = "";
        String responseId = "";
        HttpURLConnection urlConn = null;
        try {
            String paramsStr = request.getBody();
            String url = request.getUrl();
            URL url1 = new URL(url);
            urlConn = (HttpURLConnection) (proxy == null ? url1.openConnection() : url1.openConnection(proxy));
            urlConn.setDoOutput(true);
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8;json");
            if (useGzip) {
                urlConn.setRequestProperty("Content-Encoding", "gzip");
            }
            long currentTimeMillis = System.currentTimeMillis();
            timestamp = String.valueOf(currentTimeMillis);
            urlConn.setRequestProperty("ts", timestamp);
            urlConn.setConnectTimeout(request.getTimeout());
            // The byte length of the body as sent: raw bytes when plain, the value
            // GzipUtil.getCompressedLength returns when gzip is on, and 0 with no body. It feeds
            // the key hash.
            int requestPropertyLength = 0;
            if (paramsStr != null) {
                if (!useGzip) {
                    requestPropertyLength = paramsStr.getBytes().length;
                } else {
                    requestPropertyLength = GzipUtil.getCompressedLength(paramsStr);
                }
            }
            Logger.debug("AndroidHttpConnection", "after gzip length:" + requestPropertyLength);
            Logger.debug("AndroidHttpConnection", "currentTime+length:" + timestamp + requestPropertyLength);
            // The hash input joins the timestamp, the secret and the length as one string. For
            // example, ts 1000 and length 52 hash "1000", then the secret, then "52".
            responseId = HashUtils.hash(timestamp + Constants2.secretKey + requestPropertyLength);
            Logger.debug("AndroidHttpConnection", "key:" + responseId);
            urlConn.setRequestProperty("key", responseId);
            urlConn.setRequestMethod("POST");
            // node is set only after the connection object is configured, and the retry below
            // needs it non-null.
            node = urlConn.getURL();
            Logger.debug("AndroidHttpConnection",
                    "\n\n-- url:" + urlConn.getRequestMethod() + "\n" + node);
            Logger.debug("AndroidHttpConnection", "\n\n-- url param:" + paramsStr);
            OutputStream outputStream = urlConn.getOutputStream();
            byte[] ret;
            // A null compress result writes no body, but the request still goes out with the
            // computed headers.
            if (useGzip && paramsStr != null) {
                ret = GzipUtil.compress(paramsStr);
                if (ret != null) {
                    outputStream.write(ret);
                }
            } else if (paramsStr != null) {
                ret = paramsStr.getBytes();
                outputStream.write(ret);
            }
            outputStream.flush();
            outputStream.close();
            InputStream inputStream = urlConn.getInputStream();
            responseStr = IoUtil.readToString(inputStream, "UTF-8");
            Logger.debug("AndroidHttpConnection", "server back---------" + responseStr);
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Logger.debug("AndroidHttpConnection", "succeed server give:\n" + urlConn.getResponseMessage());
                return responseStr;
            } else {
                Logger.debug("AndroidHttpConnection", "getUploadContent error code " + urlConn.getResponseCode());
                return null;
            }
        } catch (UnknownHostException e) {
            Logger.error("AndroidHttpConnection", "getUploadContent------------ UnknownHostException");
            // Only the first attempt retries, and only after node was set, so the retry cannot
            // recurse further.
            if (isFirstRequest && node != null) {
                String host = urlConn.getURL().getHost();
                Logger.debug("AndroidHttpConnection", "host------------" + host);
                Proxy proxy1 = getProxy(context, host);
                return getUploadContent(context, request, useGzip, proxy1, false);
            }
            return null;
        } catch (Exception e) {
            Logger.error("AndroidHttpConnection", "error when getUploadContent: " + e.getCause() + "----" + e.getMessage());
            return null;
        }
    }
}
