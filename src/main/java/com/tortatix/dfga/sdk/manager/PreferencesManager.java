/*
 * Wraps one private SharedPreferences file as a lazily created singleton that keeps the first
 * Context it was given. Stores client and monitor upload settings behind range filters, per-tid
 * init info under keys suffixed with the tid, an ad monitor id, and the scanned app list and
 * server IP list as JSON. Every write is committed synchronously. Most accessors are synchronized
 * on the instance; the ad monitor, app scan and server IP accessors are not, though all share the
 * one static editor.
 */
package com.tortatix.dfga.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.tortatix.dfga.sdk.bean.InitInfo;
import com.tortatix.dfga.sdk.constants.Constants2;
import com.tortatix.dfga.sdk.netcheck.bean.ServerIpBean;
import com.tortatix.dfga.sdk.util.JsonUtil;
import com.tortatix.dfga.sdk.util.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PreferencesManager {
    private static final String TAG = "PreferenceManager";
    /**
     * Created once; the Context passed on later calls is ignored.
     */
    private static PreferencesManager mInstance;
    private static final int MODE = Context.MODE_PRIVATE;
    private Context mContext;

    /**
     * Static but assigned in the constructor, so they are valid only after the first getInstance
     * call.
     */
    private static SharedPreferences mSharePreference; // SharedPreference实例
    private static SharedPreferences.Editor mEditor; // SharedPreferences.Editor实例

    //客户端数据
    private final String PREFERENCE_CLIENT_LOG_INTERVAL_TIME = "preference_interval_time"; // 客户端上传时间
    private final String PREFERENCE_CLIENT_LOG_PIECE = "preference_piece"; // 客户端上传数据条数
    private final String PREFERENCE_CLIENT_LOG_UPLOAD_STOPPED = "preference_upload_stopped"; // 客户端数据上传是否停止

    //监听数据
    private final String PREFERENCE_MONITOR_LOG_INTERVAL_TIME = "preference_monitor_interval_time"; // 监听上传时间
    private final String PREFERENCE_MONITOR_LOG_PIECE = "preference_monitor_piece"; // 监听上传数据条数
    private final String PREFERENCE_MONITOR_LOG_UPLOAD_STOPPED = "preference_monitor_upload_stopped"; // 监听数据上传是否停止

    private final String PREFERENCE_TASK_ID = "preference_task_id"; // 任务ID
    private final String PREFERENCE_ADMONITOR_ID = "preference_ad_monitor_id"; // 广告监测ID

    private final String PREFERENCE_SERVER_IP_LIST = "preference_server_ip_list";

    private final String PREFERENCE_SCAN_APP_LIST_INTERVAL = "preference_scan_app_list_interval";
    private final String PREFERENCE_SCAN_APP_LIST = "preference_scan_app_list";


    private PreferencesManager(Context context) {
        this.mContext = context;
        // TAG doubles as the preferences file name.
        mSharePreference = this.mContext.getSharedPreferences(TAG, MODE);
        mEditor = mSharePreference.edit();
    }

    public static PreferencesManager getInstance(Context context){
        if(mInstance == null) {
            synchronized (PreferencesManager.class) {
                if(mInstance == null){
                    mInstance = new PreferencesManager(context);
                }
            }
        }
        return mInstance;
    }
    
    private String generateVersion(int tid) {
        // Per-tid keys: for tid 2 this gives "task_task_version_2", and the app and channel
        // helpers follow the same pattern.
        return "task_task_version_" + tid;
    }

    private String generateAppId(int tid) {
        return "task_app_id_" + tid;
    }

    private String generateChannelId(int tid) {
        return "task_channel_id_" + tid;
    }
    
    /**
     *  设置监听上传时间
     */
    public synchronized void setMonitorLogIntervalTime(int time) {
        // Accepts the two result codes or any value from one minute to one hour inclusive;
        // anything else is dropped silently and the old value stays.
        if (time == Constants2.ResultCodes.failure || time == Constants2.ResultCodes.noNetwork
            || (time <= Constants2.TimeSeconds.hour && time >= Constants2.TimeSeconds.minute)) {
            mEditor.putInt(PREFERENCE_MONITOR_LOG_INTERVAL_TIME, time).commit();
        }
    }
    
    /**
     * 获取监听上传时间
     *
     * @return 返回时间
     */
    public synchronized int getMonitorLogIntervalTime() {
        return mSharePreference.getInt(PREFERENCE_MONITOR_LOG_INTERVAL_TIME , Constants2.TimeSeconds.defaultInterval);
    }
    
    /**
     * 设置监听上传数据条数
     *
     * @param piece 上传条数（保存时乘以5）
     */
    public synchronized void setMonitorLogUpdatePiece(int piece) {
        // Multiplies before the bounds check, so 20 is stored as 100 only if 100 lies within the
        // count limits; the getter returns the multiplied value, while its default is not
        // multiplied.
        piece *= 5;
        if (piece <= Constants2.Limits.maxCount && piece >= Constants2.Limits.minCount) {
            mEditor.putInt(PREFERENCE_MONITOR_LOG_PIECE, piece).commit();
        }
    }
    
    /**
     * 获取监听上传数据条数
     *
     * @return 获取条数
     */
    public synchronized int getMonitorLogUpdatePiece() {
        return mSharePreference.getInt(PREFERENCE_MONITOR_LOG_PIECE, Constants2.Limits.defaultCount);
    }
    
    /**
     * 设置监听数据上次是否停止上传
     *
     * @param isStopped 停止状态
     */
    public synchronized void setMonitorLogUploadStopped(boolean isStopped) {
        mEditor.putBoolean(PREFERENCE_MONITOR_LOG_UPLOAD_STOPPED, isStopped).commit();
    }
    
    /**
     * 获取监听数据上次是否停止上传
     *
     * @return 停止状态
     */
    public synchronized boolean isMonitorLogUploadStopped() {
        return mSharePreference.getBoolean(PREFERENCE_MONITOR_LOG_UPLOAD_STOPPED, false);
    }

    /**
     *  设置客户端上传时间
     */
    public synchronized void setClientLogIntervalTime(int time) {
        // Same filter as the monitor interval, but for the client key.
        if (time == Constants2.ResultCodes.failure || time == Constants2.ResultCodes.noNetwork
            || (time <= Constants2.TimeSeconds.hour && time >= Constants2.TimeSeconds.minute)) {
            mEditor.putInt(PREFERENCE_CLIENT_LOG_INTERVAL_TIME, time).commit();
        }
    }

    /**
     * 获取客户端上传时间
     *
     * @return 返回时间
     */
    public synchronized int getClientLogIntervalTime() {
        return mSharePreference.getInt(PREFERENCE_CLIENT_LOG_INTERVAL_TIME , Constants2.TimeSeconds.defaultInterval);
    }

    /**
     * 设置客户端上传数据条数
     *
     * @param piece 上传条数（保存时乘以5）
     */
    public synchronized void setClientLogUpdatePiece(int piece) {
        // Same multiply-then-check rule as the monitor piece count.
        piece *= 5;
        if (piece <= Constants2.Limits.maxCount && piece >= Constants2.Limits.minCount) {
            mEditor.putInt(PREFERENCE_CLIENT_LOG_PIECE, piece).commit();
        }
    }

    /**
     * 获取客户端上传数据条数
     *
     * @return 获取条数
     */
    public synchronized int getClientLogUpdatePiece() {
        return mSharePreference.getInt(PREFERENCE_CLIENT_LOG_PIECE, Constants2.Limits.defaultCount);
    }
    
    /**
     * 设置客户端数据上次是否停止上传
     *
     * @param isStopped 停止状态
     */
    public synchronized void setClientLogUploadStopped(boolean isStopped) {
        mEditor.putBoolean(PREFERENCE_CLIENT_LOG_UPLOAD_STOPPED, isStopped).commit();
    }

    /**
     * 获取客户端数据上次是否停止上传
     *
     * @return 停止状态
     */
    public synchronized boolean isClientLogUploadStopped() {
        return mSharePreference.getBoolean(PREFERENCE_CLIENT_LOG_UPLOAD_STOPPED, false);
    }

    /**
     * 存储初始化信息
     */
    public synchronized void putInitInfo(InitInfo initInfo){
        // The task id key holds only the last saved tid, while the other three keys are kept per
        // tid; one commit writes all four.
        mEditor.putInt(PREFERENCE_TASK_ID, initInfo.getTid());
        mEditor.putInt(generateAppId(initInfo.getTid()), initInfo.getAid());
        mEditor.putInt(generateChannelId(initInfo.getTid()), initInfo.getChannelId());
        mEditor.putString(generateVersion(initInfo.getTid()), initInfo.getTaskVersion());
        mEditor.commit();
    }
    /**
     * 获取初始化信息
     */
    public synchronized InitInfo getInitInfo(int tid){
        // Never returns null: missing ids read as 0 and a missing version as an empty string,
        // which InitInfoManager treats as an invalid aid.
        InitInfo initInfo = new InitInfo();
        initInfo.setTid(tid);
        initInfo.setAid(getAppIdFromSP(tid));
        initInfo.setChannelId(getChannelIdFromSP(tid));
        initInfo.setTaskVersion(getTaskVersionFromSP(tid));
        return initInfo;
    }

    public synchronized int getAppIdFromSP(int tid) {
        return mSharePreference.getInt(generateAppId(tid), 0);
    }


    public synchronized int getChannelIdFromSP(int tid) {
        return mSharePreference.getInt(generateChannelId(tid), 0);
    }


    public synchronized String getTaskVersionFromSP(int tid) {
        return mSharePreference.getString(generateVersion(tid), "");
    }



    /**
     * 获取请求的tid id
     */
    public synchronized int getTid() {
        // Returns 0 when putInitInfo has never run.
        return mSharePreference.getInt(PREFERENCE_TASK_ID, 0);
    }
    
    public void setAdmonitorId(String id) {
        mEditor.putString(PREFERENCE_ADMONITOR_ID, id).commit();
    }
    
    public String getAdmonitorId() {
        // Defaults to the literal string "NULL" when no id was saved.
        return mSharePreference.getString(PREFERENCE_ADMONITOR_ID, "NULL");
    }

    /**
     * 设置扫描到的应用包名列表
     * @param pkgNameHasGame List包名列表
     */
    public boolean setAppScanList(List<String> pkgNameHasGame) {

        // A null list leaves the stored list untouched and returns false; an empty list is still
        // written.
        if (!(pkgNameHasGame == null)) {
            return mEditor.putString(PREFERENCE_SCAN_APP_LIST, JsonUtil.listToJson(pkgNameHasGame)).commit();
        } else {
            Logger.debug(TAG, "setAppScanList list ------- is empty!!!!");
            return false;
        }

    }

    /**
     * 获取扫描到的应用包名列表
     * @return List包名列表
     */
    public List<String> getAppScanList() {
        List<String> list = new ArrayList<>();
        String json = mSharePreference.getString(PREFERENCE_SCAN_APP_LIST, "");

        // A missing or empty value gives a new empty list; otherwise the result of
        // JsonUtil.fromJson is returned as is.
        if (!TextUtils.isEmpty(json)) {
            return JsonUtil.fromJson(json, new TypeToken<List<String>>() {
            });
        }

        return list;
    }

    public void setAppScanInterval(long time) {
        mEditor.putLong(PREFERENCE_SCAN_APP_LIST_INTERVAL, time).commit();
    }

    public long getAppScanInterval() {
        return mSharePreference.getLong(PREFERENCE_SCAN_APP_LIST_INTERVAL, 0);
    }


    public boolean setServerIpList(List<ServerIpBean> ipList){
        // A null or empty list is not stored, so the previous server list is kept.
        if (!(ipList == null) && ipList.size() > 0) {

            String jsonStr = JsonUtil.toJson(ipList
                    , new TypeToken<List<ServerIpBean>>() {
                    }.getType());
            return mEditor.putString(PREFERENCE_SERVER_IP_LIST, jsonStr).commit();
        } else {
            return false;
        }
    }

    private List<ServerIpBean> getServerIpList(){

        String ipListJsonStr = mSharePreference.getString(PREFERENCE_SERVER_IP_LIST, "");
        return JsonUtil.fromJson(ipListJsonStr, new TypeToken<List<ServerIpBean>>() {
        });
    }


    /**
     * Returns the first entry whose trimmed server name equals the URL's host, or null for a
     * malformed URL, no stored list, or no match.
     */
    public ServerIpBean getServerIpBean(String urlStr){

        List<ServerIpBean> ipList = getServerIpList();
        URL u = null;
        try {
            u = new URL(urlStr);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if(u != null) {
            String host = u.getHost();

            if (ipList != null && ipList.size() > 0) {
                for (ServerIpBean ipBean : ipList) {
                    if (TextUtils.equals(ipBean.getServerName().trim(), host.trim())) {

                        return ipBean;
                    }
                }
            }

        }
        return null;
    }

}
