/*
 * Drains stored analytics events from the local database to the network in batches on the
 * IntentService worker thread. onCreate initialises the SDK and builds the uploader that every
 * batch shares. onHandleIntent derives a batch size and a round count and calls uploadEventBatch
 * once per round. Each batch splits events by type into common, network, and login-plus-update
 * groups and sends each group to its own uploader method. handleUploadResult deletes a group from
 * the database only when its upload reports success, so failed groups stay stored.
 */
package com.tortatix.dfga.sdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.tortatix.dfga.sdk.bean.DeviceInfo;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.bean.UploadInfoResult;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.manager.SdkManager;
import com.tortatix.dfga.sdk.net.EventUploader;
import com.tortatix.dfga.sdk.test.TEST;
import com.tortatix.dfga.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class UploadEventService extends IntentService {
    private static final String TAG = "UploadEventService";

    private EventUploader uploader;

    public UploadEventService() {
        super("UploadImgService");
    }

    /**
     * Keeps events whose type is empty, or whose type is "1" with any key except "NetCorrect";
     * filterNetworkEvents takes the "NetCorrect" type "1" events, so the two lists never share an
     * event.
     */
    private static List<Event> filterCommonEvents(List<Event> events) {  //普通打点日志
        List<Event> commonLog = new ArrayList<>();
        for (Event event : events) {
            if (TextUtils.isEmpty(event.getType())) {
                commonLog.add(event);
            }
            if (TextUtils.equals(event.getType(), "1") && !TextUtils.equals(event.getEventKey(), "NetCorrect")) {
                commonLog.add(event);
            }
        }
        return commonLog;
    }

    /**
     * 上传数据通接口
     */
    private void uploadEventBatch(int size) {

        // The batch size is passed as a long to the database query; null and empty results both
        // end this batch without any network call.
        List<Event> events = DBManager.getInstance(this).getUnUploadEvents((long) size);
        if (null == events || events.size() == 0) {
            Logger.debug(TAG, "事件为空");
            return;
        }
        // Without device info the whole batch is skipped below and nothing is deleted.
        DeviceInfo deviceInfo = DBManager.getInstance(this).getUnUploadDeviceInfo();
        boolean isClientLogStop = PreferencesManager.getInstance(this).isClientLogUploadStopped();
        boolean isMonitorLogStop = PreferencesManager.getInstance(this).isMonitorLogUploadStopped();

        Logger.debug(TAG, "isClientLogStop = " + isClientLogStop + "   isMonitorLogStop = " + isMonitorLogStop);

        if (deviceInfo != null && events.size() > 0) {
            //区别普通打点 网络接口，发不同的地址
            List<Event> rcEvents = filterCommonEvents(events);
            //2-网络事件
            List<Event> netEvent = filterNetworkEvents(events);
            //3-登录事件 4-APK更新检测
            List<Event> otherEventList = filterLoginEvents(events);
            // Events whose type is not empty and not "1" to "4" fall into no group and are never
            // sent or deleted here.
            List<Event> otherEvents = filterUpdateCheckEvents(events);
            //普通打点
            if (rcEvents.size() > 0 && !isClientLogStop) {
                for (Event rcEvent : rcEvents) {
                    Logger.debug(TAG, "上传普通打点日志的taskid:appId:channel---------" + rcEvent.getTaskId() + " : " + rcEvent.getAppId() + " : " + rcEvent.getChannel());
                }

                // Stays false when uploader is null, so the failure branch runs and the events
                // remain stored.
                boolean isUpload = false;
                Logger.debug(TAG, "uploadRCEvents events size---------------" + rcEvents.size());
                if (uploader != null) {
                    UploadInfoResult infoResult = uploader.uploadToRcUrl(deviceInfo, rcEvents);
                    isUpload = handleUploadResult(infoResult, rcEvents, "1");
                }
                if (isUpload) {
                    Logger.debug(TAG, "这个上传周期总共的普通打点的接口调用次数为：" + TEST.RC_INTERVAL_COUNT);
                    Logger.debug(TAG, "目前普通打点总共的调用次数为：" + TEST.RC_TOTAL_COUNT);
                    // Only the per-interval counter is reset after a successful upload; the total
                    // counter keeps growing.
                    TEST.RC_INTERVAL_COUNT = 0;
                    Logger.debug(TAG, "上传RC打点统计日志成功");
                } else {
                    Logger.debug(TAG, "上传RC打点统计日志失败");
                }
            }
            //网络事件
            if (netEvent.size() > 0 && !isMonitorLogStop) {
                for (Event event : netEvent) {
                    Logger.debug(TAG, "上传网络监控打点日志的taskid:appId:channel---------" + event.getTaskId() + " : " + event.getAppId() + " : " + event.getChannel());
                }
                boolean isUpload = false;
                if (uploader != null) {
                    UploadInfoResult eventResult = uploader.uploadToRcWarnUrls(deviceInfo, netEvent);
                    isUpload = handleUploadResult(eventResult, netEvent, "2");
                }
                if (isUpload) {
                    Logger.debug(TAG, "这个上传周期总共的网络成功事件的接口调用次数为：" + TEST.NET_CORRECT_INTERVAL);
                    Logger.debug(TAG, "目前网络成功事件总共的调用次数为：" + TEST.NET_CORRECT_TOTAL);
                    TEST.NET_CORRECT_INTERVAL = 0;
                    Logger.debug(TAG, "上传网络事件成功");
                } else {
                    Logger.error(TAG, "上传网络事件fail");
                }
            }
            // Login and update events are merged into one request, and no preference flag can stop
            // them.
            List<Event> eventsList = new ArrayList<Event>();
            //其他事件也混在一起上传
            if (otherEventList.size() > 0) {
                eventsList.addAll(otherEventList);
            }
            if (otherEvents.size() > 0) {
                eventsList.addAll(otherEvents);
            }
            if (eventsList.size() > 0) {
                boolean isUploadSuccess = false;
                if (uploader != null) {
                    UploadInfoResult result = uploader.uploadEvents(deviceInfo, eventsList);
                    // Passing "2" makes handleUploadResult log these under the network label.
                    isUploadSuccess = handleUploadResult(result, eventsList, "2");
                }
                if (isUploadSuccess) {
                    DBManager.getInstance(getApplicationContext()).deleteUploadedEvents(eventsList);
                    Logger.debug(TAG, "-----上传登录、更新检测事件成功");
                } else {
                    Logger.error(TAG, "-----上传登录、更新检测事件fail，等待下次上传");
                }
            }
        }
    }

    /**
     * Success means a non-null result whose getResult() is 0. On success the events are deleted,
     * and the delete is tried once more if the first call returns false. True is returned even if
     * the second delete also fails. A paramUrl of "1" selects the common-event label; any other
     * value selects the network label.
     */
    private boolean handleUploadResult(UploadInfoResult uploadInfoResult, List<Event> events, String paramUrl) {
        String msg;
        if (TextUtils.equals(paramUrl, "1")) {
            msg = "普通打点RC事件";
        } else {
            msg = "网络事件";
        }
        if (null != uploadInfoResult && uploadInfoResult.getResult() == 0) {
            Logger.debug(TAG, "reUpload ----------上传 " + msg + " 日志成功");
            boolean isDeleteSuccess = DBManager.getInstance(UploadEventService.this).deleteUploadedEvents(events);
            if (!isDeleteSuccess) {
                DBManager.getInstance(UploadEventService.this).deleteUploadedEvents(events);
            }
            return true;
        }
        Logger.error(TAG, "reUpload ----------上传 " + msg + " 日志失败");
        return false;
    }

    /**
     * Collects type "2" events plus type "1" events keyed "NetCorrect".
     */
    private static List<Event> filterNetworkEvents(List<Event> events) { // 网络成功事件
        List<Event> netEvents = new ArrayList<>();
        for (Event event : events) {
            if (TextUtils.equals(event.getType(), "2")) {
                netEvents.add(event);
            }
            if (TextUtils.equals(event.getType(), "1") && TextUtils.equals(event.getEventKey(), "NetCorrect")) {
                netEvents.add(event);
            }
        }
        return netEvents;
    }

    private static List<Event> filterLoginEvents(List<Event> events) { // 登录日志
        List<Event> loginLog = new ArrayList<>();
        for (Event event : events) {
            if (TextUtils.equals(event.getType(), "3")) {
                loginLog.add(event);
            }
        }
        return loginLog;
    }

    private static List<Event> filterUpdateCheckEvents(List<Event> events) { // APK更新检测日志
        List<Event> apkUpdate = new ArrayList<>();
        for (Event event : events) {
            if (TextUtils.equals(event.getType(), "4")) {
                apkUpdate.add(event);
            }
        }
        return apkUpdate;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug(TAG, "onCreate");
        // Runs once per service instance before any intent is handled.
        SdkManager.getInstance().init(this);
        uploader = new EventUploader(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(TAG, "onDestroy");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            // All three actions get the same handling; which groups are sent depends on the stored
            // stop flags, not on the action.
            case "ClientAndMonitorLogUploadEventAction":
            case "ClientLogUploadEventAction":
            case "MonitorLogUploadEventAction":
                try {
                    int deviceSize;
                    //每次最多上传条数
                    int size = PreferencesManager.getInstance(this).getClientLogUpdatePiece();
                    // Sizes outside 1 to 500 fall back to 50: a stored 0 or 800 gives 50, while
                    // 200 is used as is.
                    if (size > 0 && size <= 500) {
                        deviceSize = size;
                    } else {
                        deviceSize = 50;
                    }

                    // The round count is the ceiling of the event count over the batch size, and
                    // at least one. For example, 120 events with size 50 give 2 plus 1 for the
                    // remainder, so 3 rounds. Zero events give 1 round, which returns at the empty
                    // check.
                    long num = DBManager.getInstance(this).countEvents();
                    long times = num / deviceSize;
                    if (num % deviceSize != 0) {
                        times++;
                    }
                    if (times == 0) {
                        times++;
                    }
                    Logger.debug(TAG, "times = " + times);
                    // The round count is fixed before uploading and is not recomputed, even when a
                    // batch fails and leaves its events stored.
                    while (times > 0) {
                        uploadEventBatch(deviceSize);
                        times--;
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "DfgaSDK uploadClientAndMonitorEvents error: " + e.getMessage());
                }
        }
    }
}
