/*
 * Sends analytics payloads and fetches configuration over HTTP through one HttpConnection. A
 * config read builds a GET URL with tid and aid and parses the reply into ConfigResult. An upload
 * serializes device info and events to JSON, posts them, and parses the reply into
 * UploadInfoResult through postUpload. The public upload methods pick addresses from ServerUrls;
 * where they have a second choice, they retry once when the first attempt yields null or a nonzero
 * result. Every request runs on the calling thread and blocks until it finishes.
 */
package com.tortatix.dfga.sdk.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.bean.ConfigResult;
import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.SimpleDeviceInfo;
import com.tortatix.dfga.sdk.bean.SimpleUploadInfo;
import com.tortatix.dfga.sdk.bean.UploadInfo;
import com.tortatix.dfga.sdk.bean.UploadInfoResult;
import com.tortatix.dfga.sdk.util.JsonUtil;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class EventUploader {

    private HttpConnection httpConnection;
    private Context context;

    /**
     * A null context leaves both fields null, so every other method here needs a non-null context
     * at construction. The application context is kept so that an Activity passed in is not held.
     */
    public EventUploader(Context context) {
        if (context == null) {
            return;
        }
        httpConnection = new HttpConnection();
        this.context = context.getApplicationContext();
    }

    /**
     * Issues a GET with proxy retry allowed (isSingleRequest false), so an unknown host gets one
     * more attempt through the cached server IP. Returns null on an empty reply or when parsing
     * throws.
     */
    private ConfigResult fetchConfig(Context context, String paramsStr,
            TypeToken<ConfigResult> type) {
        HttpRequest request = new HttpRequest(paramsStr, (short) 1);
        String configStr = httpConnection.getConfigContent(context, request, null, false);
        ConfigResult result;
        if (TextUtils.isEmpty(configStr)) {
            return null;
        }
        try {
            result = GsonHelper.fromJson(configStr, type);
        } catch (Exception e) {
            Logger.error("Downloader", "sendGetConfigRequest " + e.getMessage());
            result = null;
        }
        return result;
    }

    /**
     * Posts the compact SimpleUploadInfo body. A null list becomes an empty one, and the url gets
     * tid and aid appended here before posting.
     */
    private UploadInfoResult uploadNetCheck(SimpleDeviceInfo simpleDeviceInfo, List<Event> eventList,
            String paramsUrl, boolean gzip) {
        Logger.debug("Downloader", "uploadEventNetCheck uploadDeviceInfo--paramsStr----deviceinfo : " + simpleDeviceInfo);
        if (null == eventList) {
            Logger.debug("Downloader", "uploadEventNetCheck uploadDeviceInfo--paramsStr----deviceinfo null");
            eventList = new ArrayList<Event>();

        } else {
            String s = JsonUtil.listToJson(eventList);
            Logger.debug("Downloader", "uploadEventNetCheck uploadDeviceInfo--paramsStr----上传普通的打点事件: " + s);
        }
        paramsUrl = ServerUrls.appendAppParams(paramsUrl, context);
        Logger.debug("Downloader", " url = " + paramsUrl);
        String paramsStr = JsonUtil.toJson(new SimpleUploadInfo(simpleDeviceInfo, eventList),
                new TypeToken<SimpleUploadInfo>(){}.getType());
        Logger.debug("Downloader", "uploadEventNetCheck--paramsStr : " + paramsStr);
        return postUpload(paramsUrl, paramsStr, new TypeToken<UploadInfoResult>(){}, gzip);
    }

    /**
     * Returns null when HttpConnection gives an empty or null reply, which covers non-200 codes,
     * network errors and a failed proxy retry; otherwise it returns the parsed reply. Passing
     * isFirstRequest true allows one proxy retry.
     */
    private UploadInfoResult postUpload(String paramsUrl, String paramsStr, 
            TypeToken<UploadInfoResult> type, boolean gzip) {
        UploadInfoResult uploadInfoResult = new UploadInfoResult();
        Logger.debug("Downloader", "uploadEventNormal paramsStr---------上传网络监控正常事件：" + paramsStr);
        HttpRequest request = new HttpRequest(paramsUrl != null ? paramsUrl : "", (short) 1, paramsStr);
        String uploadResultStr = httpConnection.getUploadContent(context, request, gzip, null, true);
        if (TextUtils.isEmpty(uploadResultStr)) {
            return null;
        }
        try {
            uploadInfoResult = GsonHelper.fromJson(uploadResultStr, type);
            Logger.debug("Downloader", "uploadEventNormal result---------" + uploadInfoResult);
        } catch (Exception e) {
            Logger.error("Downloader", "uploadEventNormal fail---------" + e.getMessage());
        }
        return uploadInfoResult;
    }

    public final ConfigResult getConfig(int tid, int aid) {
        // getConfigUrl ends in "?", so tid 3 and aid 7 give /getconfig?tid=3&aid=7 on the region
        // base address.
        String paramsStr = ServerUrls.getConfigUrl() + "tid=" + tid + "&aid=" + aid;
        return fetchConfig(context, paramsStr, new TypeToken<ConfigResult>(){});
    }

    /**
     * Wraps the single event in a one-element list and posts it uncompressed to the primary
     * /rcwarn address; a null or nonzero first result triggers one more attempt. The device info
     * is reduced to a SimpleDeviceInfo once and reused for both tries.
     */
    public final UploadInfoResult uploadEvent(DeviceInfo deviceInfo, Event event) {
        UploadInfoResult uploadInfoResult = null;
        String paramsUrl = ServerUrls.getRcWarnUrl();
        List<Event> list = new ArrayList<Event>(1);
        list.add(event);
        if (!TextUtils.isEmpty(paramsUrl)) {
            SimpleDeviceInfo deviceInfoCopy = new SimpleDeviceInfo(deviceInfo);
            uploadInfoResult = uploadNetCheck(deviceInfoCopy, list, paramsUrl, false);
            if (uploadInfoResult == null || uploadInfoResult.getResult() != 0) {
                uploadInfoResult = uploadNetCheck(deviceInfoCopy, list, ServerUrls.appendAppParams(paramsUrl, context), false);
            }
        }
        return uploadInfoResult;
    }

    /**
     * Same flow as uploadEvent, but with the caller's list and a gzip body; a null list is sent as
     * an empty one.
     */
    public final UploadInfoResult uploadEvents(DeviceInfo deviceInfo, List<Event> eventList) {
        UploadInfoResult uploadInfoResult = null;
        String paramsUrl = ServerUrls.getRcWarnUrl();
        if (!TextUtils.isEmpty(paramsUrl)) {
            SimpleDeviceInfo deviceInfoCopy = new SimpleDeviceInfo(deviceInfo);
            uploadInfoResult = uploadNetCheck(deviceInfoCopy, eventList, paramsUrl, true);
            if (uploadInfoResult == null || uploadInfoResult.getResult() != 0) {
                uploadInfoResult = uploadNetCheck(deviceInfoCopy, eventList, ServerUrls.appendAppParams(paramsUrl, context), true);
            }
        }
        return uploadInfoResult;
    }

    /**
     * Posts the full UploadInfo body to paramsUrl with tid and aid appended. A null deviceInfo
     * becomes a fresh DeviceInfo and a null list an empty one, so the body always has both parts.
     */
    public final UploadInfoResult uploadEventsTo(DeviceInfo deviceInfo, List<Event> eventList, String paramsUrl, boolean gzip) {

        if (null == deviceInfo) {
            Logger.debug("Downloader", "uploadEventNormal uploadDeviceInfo--paramsStr----deviceinfo null");
            deviceInfo = new DeviceInfo();
        } else {
            Logger.debug("Downloader", "uploadEventNormal uploadDeviceInfo--paramsStr----deviceinfo : " + deviceInfo);
        }

        if (null == eventList) {
            Logger.debug("Downloader", "uploadEventNormal uploadDeviceInfo--paramsStr----deviceinfo null");
            eventList = new ArrayList<Event>();
        } else {
            String s = JsonUtil.listToJson(eventList);
            Logger.debug("Downloader", "uploadEventNormal uploadDeviceInfo--paramsStr----上传普通的打点事件: " + s);
        }
        String url = ServerUrls.appendAppParams(paramsUrl, context);
        Logger.debug("Downloader", " url = " + url);
        String paramsStr = JsonUtil.toJson(new UploadInfo(deviceInfo, eventList), 
                new TypeToken<UploadInfo>(){}.getType());
        Logger.debug("Downloader", "uploadEventNormal--paramsStr : " + paramsStr);
        return postUpload(url, paramsStr, new TypeToken<UploadInfoResult>(){}, gzip);
    }

    public final ConfigResult getBackupConfig(int tid, int aid) {
        // Same query as getConfig, built on the backup host instead of the region base address.
        String urlParams = ServerUrls.getBackupConfigUrl() + "tid=" + tid + "&aid=" + aid;
        return fetchConfig(context, urlParams, new TypeToken<ConfigResult>(){});
    }

    /**
     * Tries the first of the two fixed /rcwarn hosts, then the second if the first yields null or
     * a nonzero result. With any list size other than two, nothing is sent and null is returned.
     */
    public final UploadInfoResult uploadToRcWarnUrls(DeviceInfo deviceInfo, List<Event> events) {
        UploadInfoResult result = null;
        List<String> urls = ServerUrls.getRcWarnUrls();
        if (urls.size() == 2) {
            result = uploadEventsTo(deviceInfo, events, urls.get(0), true);
            if (result == null || result.getResult() != 0) {
                result = uploadEventsTo(deviceInfo, events, urls.get(1), true);
            }
        }
        return result;
    }

    /**
     * A single gzip post with no fallback. ServerUrls.initBaseUrl must have set a base address
     * first, since getRcUrl builds on it.
     */
    public final UploadInfoResult uploadToRcUrl(DeviceInfo deviceInfo, List<Event> events) {
        return uploadEventsTo(deviceInfo, events, ServerUrls.getRcUrl(), true);
    }
}
