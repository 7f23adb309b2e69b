package com.tortatix.dfga.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tortatix.dfga.sdk.app.util.AppUtils;
import com.tortatix.dfga.sdk.constants.Constants2;
import com.tortatix.dfga.sdk.manager.ConfigManager;
import com.tortatix.dfga.sdk.manager.DeviceInfoCollector;
import com.tortatix.dfga.sdk.manager.InitInfoManager;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.manager.SdkManager;
import com.tortatix.dfga.sdk.netcheck.probe.LoginCheckTask;
import com.tortatix.dfga.sdk.netcheck.probe.UpdateCheckTask;
import com.tortatix.dfga.sdk.net.ServerUrls;
import com.tortatix.dfga.sdk.task.NetFailUploadTask;
import com.tortatix.dfga.sdk.task.SaveEventTask;
import com.tortatix.dfga.sdk.task.SaveNetCorrectEventTask;
import com.tortatix.dfga.sdk.util.CrashHandler;
import com.tortatix.dfga.sdk.util.DeviceInfo2;
import com.tortatix.dfga.sdk.util.Logger;
import com.tortatix.dfga.sdk.util.TaskExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton. The static context is set only by initAppInfo, so scanApp,
 * handlePermissionResult and setGooglePlayAdId depend on initAppInfo having run first.
 */
public class CorePlatform {
    private static final String TAG = "CorePlatform";
    private static CorePlatform INSTANCE = null;
    private static Context mContext;
    private AlertDialog mAlertDialog;

    private CorePlatform() {
    }

    /**
     * Runs as a task. Argument checks are done by uploadEvent, not here.
     */
    private void generateEventAndSave(Context context, int taskId, String eventKey, HashMap params) {
        SaveEventTask saveEventTask = new SaveEventTask(context, taskId, eventKey, params);
        saveEventTask.execute();
    }

    /**
     * Double-checked locking. The lock is taken only while no instance exists yet.
     */
    public static CorePlatform getInstance() {
        if (CorePlatform.INSTANCE == null) {
            synchronized (CorePlatform.class) {
                if (CorePlatform.INSTANCE == null) {
                    CorePlatform.INSTANCE = new CorePlatform();
                }
            }
        }
        return CorePlatform.INSTANCE;
    }

    /**
     * The stored "interval" is the time of the last scan in seconds, not a length. A scan runs
     * when nothing is stored (0), or once more than Constants2.TimeSeconds.day seconds have passed
     * since it. For example, if the last scan was at T, the next one needs currentTime > T + that
     * constant.
     */
    private void scanApp(int taskId) {
        long currentTime = System.currentTimeMillis() / 1000;
        long interval = PreferencesManager.getInstance(mContext).getAppScanInterval();
        Logger.debug(TAG, "currentTime " + currentTime + "----------interval " + interval);
        if (interval == 0 || (currentTime - interval > Constants2.TimeSeconds.day)) {
            Logger.debug(TAG, "interval == 0 || currentTime - interval > INTERVAL_APP_SCAN");
            // The timestamp is written before the scan runs. A scan that throws part-way still
            // waits a full interval before it is retried.
            PreferencesManager.getInstance(mContext).setAppScanInterval(currentTime);
            List<String> gameList;
            if (mContext != null) {
                gameList = PreferencesManager.getInstance(mContext).getAppScanList();
            } else {
                Logger.error("AppUtils", "getFormerInstallApp context is null!!!!!");
                gameList = null;
            }
            // On the first scan, or after an empty saved list, only the baseline is stored and
            // nothing is uploaded. Uploads therefore always describe a change against an earlier
            // scan.
            if (gameList == null || gameList.size() == 0) {
                List<String> userAppsList = AppUtils.getUserInstalledApps(mContext);
                AppUtils.saveAppScanList(mContext, userAppsList);
                return;
            }
            List<String> userAppsList = AppUtils.getUserInstalledApps(mContext);
            List<String> commonList = AppUtils.getCommonItems(gameList, userAppsList);
            List<String> addList = AppUtils.getNewItems(gameList, userAppsList);
            List<String> delList = AppUtils.getMissingItems(gameList, userAppsList);
            Logger.debug(TAG, "scanApp bothList ------- " + commonList);
            if (addList != null) {
                Logger.debug(TAG, "scanApp addList ------- " + addList);
            }

            if (delList != null) {
                Logger.debug(TAG, "scanApp delList ------- " + delList);
            }
            // Keys "both", "add" and "del" form the payload of the "appList" event. Null lists are
            // put in as they are.
            HashMap addAppLists = new HashMap();
            addAppLists.put("both", commonList);
            addAppLists.put("add", addList);
            addAppLists.put("del", delList);
            // The current list becomes the baseline for the next diff before the upload is queued.
            AppUtils.saveAppScanList(mContext, userAppsList);
            uploadEvent(mContext, taskId, "appList", addAppLists);
        } else {
            Logger.debug(TAG, "interval != 0 || currentTime - interval <= INTERVAL_APP_SCAN");
        }
    }

    /**
     * Below API 23, READ_PHONE_STATE is granted at install, so the id is read directly. From 23
     * on, it is read only if the runtime permission is held. Otherwise the user is asked, and the
     * result arrives through handlePermissionResult.
     */
    private void setAdMonitor(final Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            PreferencesManager preferencesManager = PreferencesManager.getInstance(activity);
            DeviceInfo2.getInstance(activity);
            preferencesManager.setAdmonitorId(DeviceInfo2.getImei());
        } else {
            if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                //allow
                PreferencesManager preferencesManager = PreferencesManager.getInstance(activity);
                DeviceInfo2.getInstance(activity);
                preferencesManager.setAdmonitorId(DeviceInfo2.getImei());
            } else {
                //disallows
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The themed Builder constructor needs API 11. This branch is only reached
                        // on API 23 or higher, so the check always passes here.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                        // One dialog per activity is reused across calls, and it is shown only if
                        // not already visible. Repeated init calls therefore never stack dialogs.
                        if(mAlertDialog ==null || mAlertDialog.getOwnerActivity() != activity){
                            mAlertDialog = new AlertDialog.Builder(activity,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
                            mAlertDialog.setOwnerActivity(activity);
                        }
                    }
                    if(mAlertDialog == null){
                        return;
                    }
                    mAlertDialog.setMessage("为不影响在游戏时正常接打电话，请允许游戏了解手机通话状态");
                    mAlertDialog.setButton(Dialog.BUTTON_POSITIVE, "了解", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int which){
                            dialog.dismiss();
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                                // This request code must equal the one checked in
                                // handlePermissionResult, or the grant is ignored.
                                activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},0x010002);
                        }
                    }
                    });
                    if(!mAlertDialog.isShowing()){
                        mAlertDialog.show();
                    }
                }
                });
            }
        }
    }

    public void checkLogin(Context context, int taskId, String gameServerName, String userId, int userLevel) {
        if (context == null) {
            Logger.error(TAG, "checkLogin context is null!");
            throw new RuntimeException("checkLogin context is null!");
        }
        if (taskId == 0) {
            Logger.error(TAG, "taskId cannot be 0!");
            throw new RuntimeException("taskId cannot be 0!");
        }
        if (TextUtils.isEmpty(gameServerName)) {
            Logger.error(TAG, "gameServerName cannot be null!");
            throw new RuntimeException("gameServerName cannot be null!");
        }
        TaskExecutor.ensureStarted(new LoginCheckTask(context, taskId, gameServerName, userId));
    }

    public void checkUpdate(Context context, int taskId, String version, int isForceUpdate) {
        if (context == null) {
            Logger.error(TAG, "checkUpdate context is null!");
            throw new RuntimeException("checkUpdate context is null!");
        }
        if (taskId == 0) {
            Logger.error(TAG, "taskId cannot be 0!");
            throw new RuntimeException("taskId cannot be 0!");
        }
        TaskExecutor.ensureStarted(new UpdateCheckTask(context, taskId, version));
    }

    public void dispose(Context context) {
        if (context == null) {
            Logger.error(TAG, "uploadEvent context is null");
            return;
        }
    }

    /**
     * Only the first permission is looked at. grantResults is assumed to be at least as long as
     * permissions.
     */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 0x010002) {
            return;
        }
        if (permissions == null || permissions.length == 0) {
            return;
        }
        if (TextUtils.equals(permissions[0], Manifest.permission.READ_PHONE_STATE)
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            PreferencesManager preferencesManager = PreferencesManager.getInstance(mContext);
            DeviceInfo2.getInstance(mContext);
            preferencesManager.setAdmonitorId(DeviceInfo2.getImei());
        }
    }

    /**
     * The application context is stored before the id checks, so it is kept even when this method
     * throws on a zero id.
     */
    public void initAppInfo(Activity activity, int taskId, int appId, int channelId, String appVersion, AccessType accessType) {
        if (activity == null) {
            Logger.error(TAG, "DfgaSDK initAppInfo context is null");
            return;
        }
        mContext = activity.getApplicationContext();
        if (taskId == 0 || appId == 0) {
            throw new RuntimeException("taskId and appId cannot be 0!");
        }
        InitInfoManager.getInstance().saveInitInfo(activity, taskId, appId, channelId, appVersion);
        if (Logger.isEnabled()) {
            CrashHandler.getInstance().init(activity);
        }
        // Base URLs must be set before any step below can upload. A null accessType is treated as
        // MAIN_LAND.
        ServerUrls.initBaseUrl(accessType == null ? AccessType.MAIN_LAND : accessType);
        // An explicit MAIN_LAND is required here. A null accessType selects the MAIN_LAND URLs but
        // skips the ad-monitor step.
        if (accessType == AccessType.MAIN_LAND) {
            setAdMonitor(activity);
        }
        scanApp(taskId);
        Logger.debug(TAG, "DfgaSDK initAppInfo : taskId = " + taskId + "  appId = " + appId + "  channelId = " + channelId + "  taskVersion = " + appVersion + " AccessType = " + (accessType == null ? AccessType.MAIN_LAND : accessType));
        ConfigManager.INSTANCE.fetchConfig(activity, taskId);
        DeviceInfoCollector.getInstance();
        DeviceInfoCollector.generateDeviceInfoAndSave(activity);
        // Repeated init calls start the SdkManager at most once per started state.
        if (!SdkManager.getInstance().isStarted()) {
            SdkManager.getInstance().start(activity, SdkManager.Type.DEFAULT);
        }
    }

    public void setGooglePlayAdId(String playAdId) {
        PreferencesManager.getInstance(mContext).setAdmonitorId(playAdId);
    }

    /**
     * A null context, a zero taskId, or an empty eventKey throws a RuntimeException. params may be
     * null.
     */
    public void uploadEvent(Context context, int taskId, String eventKey, HashMap params) {
        if (context == null) {
            Logger.error(TAG, "uploadEvent context is null!");
            throw new RuntimeException("uploadEvent context is null!");
        }
        if (taskId == 0) {
            Logger.error(TAG, "taskId cannot be 0!");
            throw new RuntimeException("taskId cannot be 0!");
        }
        if (TextUtils.isEmpty(eventKey)) {
            Logger.error(TAG, "eventKey cannot be null!");
            throw new RuntimeException("eventKey cannot be null!");
        }
        Logger.debug(TAG, "uploadEvent \t taskId = " + taskId + "  eventKey= " + eventKey);
        generateEventAndSave(context, taskId, eventKey, params);
    }

    /**
     * Unlike uploadEvent, no arguments are checked here before the task is built.
     */
    public void uploadNetCorrect(Context context, int taskId, String zone, String errorCode, int hint, Map params) {
        SaveNetCorrectEventTask saveNetCorrectEventTask = new SaveNetCorrectEventTask(context, taskId, zone, errorCode, hint, params);
        saveNetCorrectEventTask.execute();
    }

    public void uploadNetError(Context context, int taskId, String errorCode, String domainName, String serverIp, String
            taskVersion, String gameRegion, Map params) {
        NetFailUploadTask netFailUploadTask = new NetFailUploadTask(context, taskId, errorCode, domainName, serverIp,
                taskVersion, gameRegion, params);
        netFailUploadTask.execute();
    }
}
