/*
 * Acts as the single entry point a game calls to initialize a channel SDK, log in, pay, log out
 * and report role events. Each public action is posted to the UI thread of gameActivity and then
 * delegated to channelBase, the channel implementation that loadChannelBase must load before init
 * is called. init resets state and runs startInit, which loads config, sets the network mode,
 * shows a 3 s splash and starts channel init and push. The game is told that init succeeded only
 * when both the splash and the channel have finished. login, pay and logout each pass a 2 s
 * per-action throttle and an init check, and pay and logout also need a successful login first.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.logupload.LoginRequest;
import com.brimemex.onesdk.onesdkcore.logupload.OrderRequest;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKAccount;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKAppInfo;
import com.brimemex.onesdk.onesdkcore.bean.OneSDKOrderInfo;
import com.brimemex.onesdk.onesdkcore.config.ChannelsReader;
import com.brimemex.onesdk.onesdkcore.config.ConfigReader;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.log.manager.LogManager;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannel;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.param.BaseLoginParams;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;
import com.brimemex.onesdk.onesdkcore.param.DefaultOrderParams;
import com.brimemex.onesdk.onesdkcore.param.Param;
import com.brimemex.onesdk.onesdkcore.util.ChannelLoader;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;
import com.brimemex.onesdk.onesdkcore.util.exception.OneSDKArgumentException;
import com.brimemex.onesdk.onesdkcore.util.exception.OneSDKStateException;
import com.brimemex.onesdk.onesdkcore.util.JsonUtil;
import com.brimemex.onesdk.push.IPushCallBack;
import com.brimemex.onesdk.push.OneSDKPushAPI;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * 先调用init进行初始化，
 * 在初始化回调成功后调用login和pay等其他方法
 */
public final class OneSDKCore {

    /**
     * Holds the time of the last call for each action, whether that call was accepted or rejected.
     * checkInterval reads and overwrites it, and nothing else clears it, so the throttle window
     * lasts for the whole process.
     */
    private HashMap<OneSDKAction, Long> lastCallTimes = new HashMap<OneSDKAction, Long>();
    /**
     * Static app info, created on the first updateAppInfo and refilled on every init. Until then,
     * the appInfo getters below return 0 or "".
     */
    private static OneSDKAppInfo appInfo;

    /**
     * Eagerly created singleton, returned by getInstance. The constructor is private, so this is
     * the only instance.
     */
    private static final OneSDKCore instance = new OneSDKCore();
    /**
     * Channel implementation created by loadChannelBase. Almost every method delegates to it, so
     * it must be loaded before init or any other call.
     */
    private static OneSDKChannelBase channelBase;

    private int appId;
    private String appKey;
    private int channelId;
    private String channelName;
    private String channelVersion;
    /**
     * Static config file name, rebuilt on every accepted init from the channel name, channel
     * version and appId. loadConfig then reads it.
     */
    private static String configFileName;

    /**
     * Core-side init status: it becomes SUCCESS when the splash ends. channelInitStatus tracks the
     * channel side. Init counts as done only when both are SUCCESS, and either one being FAIL is
     * reported as a failure.
     */
    private InitStatus initStatus = InitStatus.PROCESS;
    private InitStatus channelInitStatus = InitStatus.PROCESS;
    /**
     * Set only by a OneSDK login success, and cleared by init, logout and logoutLocal. checkLogin
     * reads it to gate pay and logout.
     */
    private boolean loggedIn;
    private IOneSDKAPICallback.IInitCallback initCallback;
    private IOneSDKAPICallback.ILoginCallback loginCallback;
    private IOneSDKAPICallback.ILogoutCallback logoutCallback;
    private IOneSDKAPICallback.IPayCallback payCallback;

    /**
     * Shared account, created lazily by getAccount and set back to null by init and by a
     * successful logout.
     */
    private static OneSDKAccount account;
    /**
     * The activity captured at class load, refreshed on each init. All UI posting uses it.
     */
    private static Activity gameActivity = OneSDKContext.getGameActivity();

    /**
     * Created lazily by getOrderInfo.
     */
    private static OneSDKOrderInfo orderInfo;

    /**
     * Message passed to onInitFailed: "initFail" when startInit throws, otherwise the error string
     * reported by the channel.
     */
    private String initErrorMsg;
    private ConfigReader configReader;

    private com.brimemex.framework.utils.Log log = com.brimemex.framework.utils.Log.getLog("OneSDKCore");


    /**
     * Keys for lastCallTimes, so each action has its own 2 s throttle window.
     */
    private enum OneSDKAction {
        INIT,
        LOGIN,
        PAY,
        LOGOUT
    }

    /**
     * PROCESS is the starting value and is restored at each init. A status reaches SUCCESS or FAIL
     * only through the splash or channel paths.
     */
    private enum InitStatus {
        SUCCESS,
        PROCESS,
        FAIL
    }

    /**
     * 防止构造函数被调用
     * Prevent constructor from being called
     */
    private OneSDKCore() {
    }

    /**
     * Runs on the UI thread from init. Validation and config loading come first, so the later
     * steps can rely on appInfo, the config reader and the net mode. Any exception thrown here
     * marks the channel side FAIL and reports failure. Because the splash timer skips
     * onSplashFinished when the channel side is FAIL, no success report follows a failure.
     */
    private void startInit() {
        try {
            // channelId comes from channelBase.getChannelId in init, so a channel that reports 0
            // fails here just as an invalid appId or appKey does.
            if (appId <= 0 || TextUtils.isEmpty(appKey) || channelId <= 0) {
                throw new OneSDKArgumentException("mAppId <= 0 || TextUtils.isEmpty(mAppKey) || mChannelId <= 0");
            }
            updateAppInfo();
            loadConfig(appKey, channelVersion, configFileName, channelBase.getConfigReader());
            //设置网络模式
            DownloadParams.setNetMode(channelBase.initOneSDKDevEnv().getNetMode());
            // Doesn't block init. If the permission dialog is shown, init keeps going and the log
            // manager starts later in onRequestPermissionsResult.
            checkStoragePermission();
            //显示启动画面
            showSplash();
            //初始化渠道
            initChannel();
            //初始化推送
            initPush();
            //统计
            OneSDKAnalyticsAPI.getInstance(gameActivity).getOneSDKAnalytics().logStartSDK();
        } catch (Exception ex) {
            ex.printStackTrace();
            channelInitStatus = InitStatus.FAIL;
            initErrorMsg = "initFail";
            notifyInitResult();
        }
    }

    /**
     * There are three outcomes. If the channel closes the crash handler, the log manager is never
     * started. Below Android 6.0, storage permissions are granted at install, so it starts at
     * once. Otherwise it starts now only if both read and write are already held; if not, a dialog
     * explains why, and its button requests both permissions.
     */
    private void checkStoragePermission() {

        if (channelBase.closeCrashHandler()) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            initLogManager();
            return;
        }
        if (gameActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || gameActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            AlertDialog permissionDialog = new AlertDialog.Builder(gameActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).create();
            permissionDialog.setMessage(OneSDKLocalConfig.getInstance().CORE_APPLY_ACCESS_EXTERNAL_STORAGE);
            permissionDialog.setButton(DialogInterface.BUTTON_POSITIVE, OneSDKLocalConfig.getInstance().CORE_UNDERSTAND,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                // The request code 65537 must match the value checked in
                                // onRequestPermissionsResult, or the grant never starts the log
                                // manager.
                                gameActivity.requestPermissions(new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                Manifest.permission.READ_EXTERNAL_STORAGE},
                                        65537);
                            }
                        }
                    });
            permissionDialog.show();
            return;
        }
        initLogManager();
    }

    /**
     * Runs either directly from checkStoragePermission or after both storage permissions are
     * granted. It passes the same gameActivity to init and to registerActivity.
     */
    private void initLogManager() {
        LogManager.getInstance().init(gameActivity);
        LogManager.getInstance().registerActivity(gameActivity);
    }

    /**
     * Push runs only in MAINLAND_ONLINE mode and returns early in every other mode. The listener
     * only logs, and exceptions are swallowed, so a push problem never fails init.
     */
    private void initPush() {
        try {
            //如果是海外环境，不开
            if (!DownloadParams.getNetMode().equals(DownloadParams.NetMode.MAINLAND_ONLINE)) {
                return;
            }
            log.d("initOnePush()");
            OneSDKPushAPI oneSDKPushAPI = OneSDKPushAPI.getInstance(gameActivity);
            oneSDKPushAPI.setListener(new IPushCallBack() {

                @Override
                public void onPushReceived(String pushValue) {
                    log.d("onPushReceived: " + pushValue);
                }

                @Override
                public void openSucceed(String responseString) {
                    log.d("openPush openSuccess:" + responseString);
                }

                @Override
                public void openFail(int code, String msg) {
                    log.d("openPush openFail code: " + code + "  msg" + msg);
                }
            });
            oneSDKPushAPI.openPush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reuses one OneSDKAppInfo object and overwrites its ids from the fields that init just set,
     * plus the scheme versions from the channel. The getters below read from it.
     */
    private synchronized void updateAppInfo() {
        if (appInfo == null) {
            appInfo = new OneSDKAppInfo();
        }
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);
        appInfo.setChannelId(channelId);
        appInfo.setLoginSchemeVersion(channelBase.getLoginSchemeVersion());
        appInfo.setPaySchemeVersion(channelBase.getPaySchemeVersion());
    }

    /**
     * Picks a splash asset by screen orientation and shows it as the background of a full-screen,
     * non-cancelable dialog. It closes the dialog after 3000 ms. If anything throws while the
     * splash is built, for example the asset can't be opened, the splash is skipped and
     * onSplashFinished runs at once on the UI thread.
     */
    private void showSplash() {
        try {
            int orientation = gameActivity.getResources().getConfiguration().orientation;
            String fileName = null;
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    fileName = "common_flash_portrait.png";
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    fileName = "common_flash_landscape.png";
                    break;
                default:
                    break;
            }
            InputStream assetIs = gameActivity.getAssets().open(fileName);
            BitmapDrawable bd = new BitmapDrawable(gameActivity.getResources(),
                    BitmapFactory.decodeStream(assetIs));
            final Dialog dialog = new Dialog(gameActivity);
            // 去掉标题栏
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // 设置全屏
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // 设置背景为bd
            LinearLayout ll = new LinearLayout(gameActivity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ll.setBackground(bd);
            } else {
                ll.setBackgroundDrawable(bd);
            }
            dialog.setContentView(ll, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            dialog.setCancelable(false);
            // 背景透明才能看到背景
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // 设置显示大小
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            // 显示启动画面
            dialog.show();
            // 直接3s关闭启动画面
            Timer t = new Timer();
            // The TimerTask runs on the Timer's own thread, so the dismissal and the status change
            // are posted back to the UI thread. All other status reads happen on that thread too.
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    gameActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            if (channelInitStatus != InitStatus.FAIL) {// 只有渠道反馈成功了，在splash结束之后才会onInitSucceed。
                                onSplashFinished();
                            }
                        }
                    });
                }
            }, 3000);
        } catch (Exception ex) {
            ex.printStackTrace();
            // The fallback still completes the core side of init, so a missing splash image
            // doesn't block init.
            gameActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onSplashFinished();
                }
            });
        }
    }

    /**
     * Marks the core side done. The game sees success now only if the channel already succeeded;
     * otherwise the later channel callback triggers the report.
     */
    private void onSplashFinished() {
        initStatus = InitStatus.SUCCESS;
        notifyInitResult();
    }

    /**
     * Called from both the splash end and the channel callbacks, and reports when the last of the
     * two finishes. Example: the channel succeeds at 1 s, giving PROCESS/SUCCESS, so nothing is
     * sent; the splash ends at 3 s, giving SUCCESS/SUCCESS, so onInitSucceed is sent. The statuses
     * are read when the runnable runs, not when notifyInitResult is called.
     */
    private synchronized void notifyInitResult() {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initStatus == InitStatus.SUCCESS && channelInitStatus == InitStatus.SUCCESS) {
                    initCallback.onInitSucceed();
                } else if (initStatus == InitStatus.FAIL || channelInitStatus == InitStatus.FAIL) {
                    initCallback.onInitFailed(initErrorMsg);
                }
            }
        });
    }

    /**
     * Resets the channel status, then gives the channel a callback that records its result and
     * calls notifyInitResult. That method posts to the UI thread, so the channel can report from
     * any thread.
     */
    private void initChannel() {
        channelInitStatus = InitStatus.PROCESS;
        channelBase.onInitImpl(new IChannelInit() {
            @Override
            public void onChannelInitFail(String errorString) {
                channelInitStatus = InitStatus.FAIL;
                initErrorMsg = errorString;
                notifyInitResult();
            }

            @Override
            public void onChannelInitSucceed() {
                channelInitStatus = InitStatus.SUCCESS;
                notifyInitResult();
            }
        });
    }

    /**
     * Uses the same test as isInitialized, and also shows the "not initialized" toast when init
     * isn't complete.
     */
    private boolean checkInit() {
        if (initStatus == InitStatus.SUCCESS && channelInitStatus == InitStatus.SUCCESS) {
            return true;
        } else {
            LogUtil.d("OneSDKCore", "checkInit false");
            ToastUtil.makeToast(gameActivity, OneSDKLocalConfig.getInstance().CORE_NO_INIT);
            return false;
        }
    }

    private void showFloatView() {
        channelBase.showFloatViewImpl();
    }

    /**
     * Shows the "not logged in" toast when loggedIn is false, but still returns the flag either
     * way.
     */
    private boolean checkLogin() {
        if (!loggedIn) {
            LogUtil.d("OneSDKCore", "checkLogin false");
            ToastUtil.makeToast(gameActivity, OneSDKLocalConfig.getInstance().CORE_NO_LOGIN);
        }
        return loggedIn;
    }

    private void dismissFloatView() {
        channelBase.dismissFloatViewImpl();
    }

    /**
     * 返回OneSDKCore唯一实例<br>
     *
     * @return OneSDKCore唯一实例
     */
    public static OneSDKCore getInstance() {

        return instance;
    }

    /**
     * 支付<br>
     *
     * @param orderParams 订单信息<OneSDKOrderParams />
     */
    private void startPay(final OneSDKOrderParams orderParams) {
        if (appInfo == null) {
            throw new OneSDKStateException("appInfo is null");
        }
        if (account == null) {
            throw new OneSDKStateException("account is null");
        }
        if (orderParams == null) {
            throw new OneSDKStateException("orderParams is null");
        }
        orderParams.validate();
        // A non-null result is channel-specific params. A null result falls back to
        // DefaultOrderParams built from the game's params.
        BaseOrderParams channelOrderParams = channelBase.onPayInit(orderParams);
        //如果为common channel，那么channelOrderParams为null，需要自己new 一个
        BaseOrderParams baseOrderParams = channelOrderParams == null ? new DefaultOrderParams(orderParams) : channelOrderParams;
        LogUtil.d("OneSDKCore", "OneSDKOrderParams:" + JsonUtil.formatOrderParams(orderParams));
        // Adapter between the channel's payment results and payCallback. mOrderId stays null until
        // order creation succeeds, so an order failure reports a null order id.
        final ChannelPay channelPay = new ChannelPay() {
            private String mOrderId;

            @Override
            void setOrderId(String orderId) {
                mOrderId = orderId;
            }

            @Override
            public void onOneSDKPayOrderFailed(int errorCode, String msg) {
                LogUtil.d("OneSDKCore", "onOneSDKPayOrderFailed errorCode :" + errorCode
                        + "\tmsg :" + msg);
                ToastUtil.makeToastOneSDK(gameActivity, OneSDKLocalConfig.getInstance().CORE_ORDER,
                        -30);
                payCallback.onPayFailed(mOrderId, "onOneSDKPayOrderFail："
                        + "msg = " + msg
                        + "\terrorCode = " + errorCode);
            }

            @Override
            public void onOneSDKPayOrderSucceed() {
                LogUtil.d("OneSDKCore", "onOneSDKPayOrderSucceed");
            }

            // Each of the channel result methods below posts to the UI thread before calling
            // payCallback. The cancel and success paths also log an analytics event tagged with
            // the order id.
            @Override
            public void onCommonChannelPayFail(final int errorCode, final String msg) {
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("OneSDKCore", "onCommonChannelPayFail errorCode :" + errorCode
                                + "\tmsg :" + msg);
                        ToastUtil.makeToastCommonChannel(gameActivity,
                                channelBase.getChannelName(),
                                OneSDKLocalConfig.getInstance().CORE_PAY_ERROR, -50);
                        payCallback.onPayFailed(mOrderId, "onCommonChannelPayFail："
                                + "msg = " + msg
                                + "\terrorCode = " + errorCode);
                    }
                });
            }

            @Override
            public void onCommonChannelPayCancelled() {
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("OneSDKCore", "onCommonChannelPayCancelled");
                        payCallback.onPayCancelled(mOrderId);

                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("orderId", mOrderId);
                        OneSDKAnalyticsAPI.getInstance(gameActivity).
                                getOneSDKAnalytics().logEvent("cancelPayment", properties);
                    }
                });
            }

            @Override
            public void onCommonChannelPaySucceed() {
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("OneSDKCore", "onCommonChannelPaySucceed");
                        payCallback.onPaySucceed(mOrderId);

                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("orderId", mOrderId);
                        OneSDKAnalyticsAPI.getInstance(gameActivity).
                                getOneSDKAnalytics().logEvent("finishPayment", properties);
                    }
                });
            }

            @Override
            public void onCommonChannelPayUnknow(final String msg) {
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("OneSDKCore", "onCommonChannelPayUnknow msg :" + msg);
                        payCallback.onPayUnkown(mOrderId, msg);
                    }
                });
            }
        };

        // The order result decides the next step. A failure is forwarded to channelPay on the UI
        // thread. A success hands the order id and extraOne to the channel's own payment.
        new OrderRequest(gameActivity, baseOrderParams, new IOneSDKChannelPay() {
            @Override
            public void onOneSDKPayOrderFailed(final int errorCode, final String msg) {
                LogUtil.d("OneSDKCore", "onOneSDKPayOrderFailed errorCode :" + errorCode
                        + "\tmsg :" + msg);
                ToastUtil.makeToastOneSDK(gameActivity, OneSDKLocalConfig.getInstance().CORE_ORDER,
                        -30);
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        channelPay.onOneSDKPayOrderFailed(errorCode, msg);
                    }
                });
            }

            @Override
            public void onOneSDKPayOrderSucceed(final String extraOne, final String orderId) {
                LogUtil.d("OneSDKCore", "onOneSDKPayOrderSucceed orderId :" + orderId
                        + "\textraOne :" + extraOne);
                channelPay.onOneSDKPayOrderSucceed();
                gameActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setOrderId must run before onPayImpl, so that any result the channel
                        // delivers carries the order id.
                        channelPay.setOrderId(orderId);
                        channelBase.onPayImpl(orderParams, extraOne, channelPay);

                        HashMap<String, String> properties = new HashMap<>();
                        properties.put("orderId", orderId);
                        OneSDKAnalyticsAPI.getInstance(gameActivity).
                                getOneSDKAnalytics().logEvent("startPayment", properties);
                    }
                });
            }
        }).start();

    }

    /**
     * 加载配置文件<br>
     *
     * @throws JSONException
     */
    private void loadConfig(String appKey, String channelVersion, String configFileName,
                            ConfigReader configReader) throws JSONException {
        // Keeps the reader that getInitConfig, getLoginConfig and getPayConfig use later. setBasic
        // is called before readConfigFileName.
        this.configReader = configReader;
        this.configReader.setBasic(appKey, channelVersion);
        this.configReader.readConfigFileName(configFileName);
    }

    /**
     * 同一操作两次调用的间隔需超过2秒
     */
    private boolean checkInterval(OneSDKAction action) {
        // Example: the last call was at 10000 ms. A call at 11500 gives 1500, which is not over
        // 2000, so it is rejected. A call at 12100 gives 2100, so it is accepted. On the very
        // first call lastTime is null and counts as 0, so the first call is always accepted.
        long currentTimeMillis = System.currentTimeMillis();
        Long lastTime = lastCallTimes.get(action);
        boolean result = currentTimeMillis - (lastTime == null ? 0L : lastTime.longValue()) > 2000L;
        // The time is stored even when the call is rejected, so each rejected call restarts the
        // window. Example: after an accepted call at 10000, calls at 11500 and 13000 are both
        // rejected, because each is measured from the one before it.
        lastCallTimes.put(action, currentTimeMillis);
        LogUtil.d("OneSDKCore", "checkInterval result = " + result);
        return result;
    }

    /**
     * The activity and the callbacks are checked on the caller's thread, and any failure throws
     * right there. All state changes happen later on the UI thread. loadChannelBase must already
     * have run, because the runnable reads channelBase.
     */
    public final void init(final int appId, final String appKey, final IOneSDKAPICallback.IInitCallback initCallback,
            final IOneSDKAPICallback.ILoginCallback loginCallback, final IOneSDKAPICallback.ILogoutCallback logoutCallback) {
        // Refreshes the static gameActivity, which every UI post in this class uses from now on.
        if ((gameActivity = OneSDKContext.getGameActivity()) == null) {
            throw new OneSDKArgumentException("GameActivity is null");
        }
        if (initCallback == null || loginCallback == null || logoutCallback == null) {
            throw new OneSDKArgumentException("IInitCallBack || ILoginCallBack || ILogoutCallBack is null");
        }

        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The interval check runs before any state is reset. A second init within 2 s is
                // dropped completely, so the callbacks and config from the first call stay in
                // effect.
                if (!checkInterval(OneSDKAction.INIT)) {
                    return;
                }
                // Resets both init sides, the login state and the account, so pay, login and
                // logout are refused until this init completes.
                initStatus = InitStatus.PROCESS;
                channelInitStatus = InitStatus.PROCESS;
                loggedIn = false;
                account = null;

                OneSDKCore.this.appId = appId;
                OneSDKCore.this.appKey = appKey;
                channelId = channelBase.getChannelId();
                channelName = channelBase.getChannelName();
                channelVersion = channelBase.getChannelVersion();
                // Example: channel name "common", channel version "2" and appId 1001 give
                // "Android_common_v2_1001.config".
                OneSDKCore.configFileName = "Android_" + channelName + "_v"
                        + OneSDKCore.this.channelVersion + "_" + String.valueOf(appId) + ".config";

                log.d("channelId = " + channelId + "  channelName = " + channelName + "  channelVersion = "
                        + channelVersion);
                log.d("configFileName = " + configFileName);
                OneSDKCore.this.initCallback = initCallback;
                OneSDKCore.this.loginCallback = loginCallback;
                OneSDKCore.this.logoutCallback = logoutCallback;
                startInit();
            }
        });
    }

    /**
     * 设置权限<br>
     * 该方法用于处理Android平台6.0以及以上版本获取权限结果的回调，读写存储权限均获得后初始化日志管理。
     *
     * @param requestCode  申请权限时传入的参数
     * @param permissions  申请的权限
     * @param grantResults 申请权限的结果
     * @param completeCallback 完成回调，当前未使用
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
            final IOneSDKAPICallback.ICompleteCallback completeCallback) {

        // Responds only to the request code used in checkStoragePermission. The log manager starts
        // only when both write and read are granted; a partial grant leaves it off until a later
        // init asks again.
        if (requestCode == 65537) {
            boolean gotExternalStorage = false;
            boolean gotExternalStorageRead = false;

            for (int i = 0; i < permissions.length; i++) {

                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                        grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    gotExternalStorage = true;
                }

                if (permissions[i].equals(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    gotExternalStorageRead = true;
                }
            }

            if (gotExternalStorage && gotExternalStorageRead) {
                initLogManager();
            }

        }
    }

    /**
     * 登陆<br>
     *
     * @param gameActivity activity,接入OneSDK的游戏Activity
     * @param loginParams 登陆所需参数
     * @param callback 登陆回调
     */
    public void startLogin(final Activity gameActivity, final BaseLoginParams loginParams,
            final IOneSDKChannelLogin callback) {
        // Posts through the static gameActivity but gives LoginRequest the activity passed in.
        // Unlike login, it runs no throttle, init or login check.
        OneSDKCore.gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new LoginRequest(gameActivity, loginParams, callback).start();
            }
        });
    }

    /**
     * * 设置登陆回调。
     */
    @SuppressWarnings("deprecation")
    public void setLoginCallback(final IOneSDKAPICallback.ILoginCallback callback) {
        // Replaces the login callback set by init. Results are read from the field when they are
        // delivered, so results still in flight go to the new callback.
        loginCallback = callback;
    }

    /**
     * * 设置注销回调。
     */
    @SuppressWarnings("deprecation")
    public void setLogoutCallback(final IOneSDKAPICallback.ILogoutCallback callback) {
        logoutCallback = callback;
    }

    /**
     * 支付<br>
     *
     * @param orderParams 订单信息<OneSDKOrderParams>
     * @param callback 支付回调
     */
    @SuppressWarnings("deprecation")
    public void pay(final OneSDKOrderParams orderParams, final IOneSDKAPICallback.IPayCallback callback) {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // payCallback is replaced before the checks, so even a rejected pay call changes
                // where the results of an earlier payment still in flight are sent.
                payCallback = callback;
                // The throttle is checked first, so a call that checkInit later refuses still uses
                // up the 2 s window for PAY.
                if (checkInterval(OneSDKAction.PAY) && checkInit() && checkLogin()) {
                    startPay(orderParams);
                }
            }
        });
    }

    /**
     * 上传创建角色信息<br>
     */
    public void submitCreateRole(final OneSDKUserInfo userInfo, final IOneSDKAPICallback.ICompleteCallback callback) {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("OneSDKCore", "OneSDKUserInfo:" + JsonUtil.formatUserInfo(userInfo));
                channelBase.submitCreateRoleUserinfo(userInfo, callback);
            }
        });
    }

    /**
     * * 注销失败。<br>
     * * 该方法只是通知游戏注销失败了，但并不会真正的close进程。
     */
    public void notifyLogoutFailed(final String errorMsg) {
        // Posts to the UI thread. logout's channel failure path also reports through this method.
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("OneSDKCore", "onChannelLogoutFail msg :" + errorMsg);
                logoutCallback.onLogoutFailed(errorMsg);
            }
        });
    }

    /** 方法回调，待接入<br>
     * 考虑以后其他OneSDK平台，统一分为OneSDKAction和ChannelAction。
     * @param functionName
     * @param param
     * @param listener
     */
    public void callFunction(String methodName, String functionName, Class[] classType, OneSDKParam param, IOneSDKListener ...listener) {
        // Calls only the first listener, and only when isSupportFunction returns true. The
        // listener array must then hold at least one element.
        if (isSupportFunction(methodName, functionName)) {
            listener[0].onOneSDKListenerCallBack(0, functionName + " run");

            LogUtil.d("OneSDKCore", "onesdkIsSupportFunction :" + functionName + ": " + true);
        } else {
            LogUtil.d("OneSDKCore", "onesdkIsSupportFunction :" + functionName + ": " + false);
        }
    }

    /**
     * 开启Log<br>
     *
     * @param enable 是否开启Log
     */
    public void setDebug(boolean enable) {
        com.brimemex.framework.utils.Log.setDebug(enable);
    }

    /** <br>
     * 是否支持方法<br>
     * 待接入
     * @param functionName
     * @return
     */
    public boolean isSupportFunction(String methodName, String functionName) {
        // Returns false for every argument.
        return false;
    }


    /**
     * 上传进入服务器信息<br>
     */
    public void submitEnterServer(final OneSDKUserInfo userInfo, final IOneSDKAPICallback.ICompleteCallback callback) {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("OneSDKCore", "OneSDKUserInfo:" + JsonUtil.formatUserInfo(userInfo));
                channelBase.submitEnterServerUserinfo(userInfo, callback);
            }
        });
    }

    /**
     * 通用方法回调<br>
     * fun 为 通用方法,channelFun 为渠道方法
     */
    public void commonCallFunction(String oneSDKFun, String channelFun, Class[] classType, OneSDKParam param, IOneSDKListener... listener) {
        // Both the support check and the call are delegated to the channel. An unsupported pair is
        // only logged and never reaches the listeners.
        if (channelBase.commonIsSupportFunction(oneSDKFun, channelFun)) {
            LogUtil.d("OneSDKCore", "onesdkCommonCallFunction :" + channelFun + ": " + true);
            channelBase.commonCallFunction(oneSDKFun, channelFun, classType, param, listener);
        } else {
            LogUtil.d("OneSDKCore", "onesdkCommonCallFunction :" + channelFun + ": " + false);
        }
    }

    /**
     * 通用方法是否支持<br>
     * fun 为 通用方法,channelFun 为渠道方法
     */
    public boolean commonIsSupportFunction(String fun, String channelFun) {
        return channelBase.commonIsSupportFunction(fun, channelFun);
    }

    /**
     * 获取通用接入所需key以及其对应的值<br>
     *
     * @return key值以及目标值
     */
    public HashMap<String, Param> getInitConfig() {
        // configReader is set only by loadConfig during startInit. This method and the two other
        // config getters need init to have got that far.
        return configReader.getInitConfig();
    }

    /**
     * 上传角色升级信息<br>
     */
    public void submitLevelUp(final OneSDKUserInfo userInfo, final IOneSDKAPICallback.ICompleteCallback callback) {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("OneSDKCore", "OneSDKUserInfo:" + JsonUtil.formatUserInfo(userInfo));
                channelBase.submitLevelUpUserinfo(userInfo, callback);
            }
        });
    }

    /**
     * 获取通用登陆所需key以及其对应的值<br>
     *
     * @return key值以及目标值
     */
    public HashMap<String, Param> getLoginConfig() {
        return configReader.getLoginConfig();
    }

    /**
     * 上传退出服务器信息<br>
     */
    public void submitExitServer(final OneSDKUserInfo userInfo, final IOneSDKAPICallback.ICompleteCallback callback) {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("OneSDKCore", "OneSDKUserInfo:" + JsonUtil.formatUserInfo(userInfo));
                channelBase.submitExitServerUserinfo(userInfo, callback);
            }
        });
    }

    /**
     * 获取通用支付所需key以及其对应的值<br>
     *
     * @return key值以及目标值
     */
    public HashMap<String, Param> getPayConfig() {
        return configReader.getPayConfig();
    }

    /**
     * 登陆<br>
     */
    public void login() {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Has no login check, so a game that is already logged in can log in again. A call
                // refused by checkInit still uses up the LOGIN window.
                if (!checkInterval(OneSDKAction.LOGIN) || !checkInit()) {
                    return;
                }
                // Only the OneSDK success path marks the user logged in and notifies the game.
                // onCommonChannelLoginSucceed only logs. Each failure or cancel result shows its
                // own toast where needed and reports to loginCallback on the UI thread.
                channelBase.onLoginImpl(new IChannelLogin() {
                    @Override
                    public void onOneSDKLoginFail(final int errorCode, final String msg) {
                        gameActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d("OneSDKCore", "onOneSDKLoginFail errorCode :" + errorCode
                                        + "\tmsg :" + msg);
                                ToastUtil.makeToastOneSDK(gameActivity,
                                        OneSDKLocalConfig.getInstance().CORE_LOGIN, -40);
                                loginCallback.onLoginFailed("OneSDKChannelLoginFail："
                                        + "msg = " + msg
                                        + "\terrorCode = " + errorCode);
                            }
                        });

                    }

                    @Override
                    public void onOneSDKLoginSucceed() {

                        gameActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d("OneSDKCore", "onOneSDKLoginSucceed");
                                OneSDKAnalyticsAPI.getInstance(gameActivity).getOneSDKAnalytics()
                                        .logLoginSDK(getAccount().getUserId());
                                // The flag is set before the callback, so isLoggedIn already
                                // returns true inside onLoginSucceed.
                                OneSDKCore.this.loggedIn = true;
                                loginCallback.onLoginSucceed(getAccount().getUserId(), getAccount().getToken());
                                // The float view is shown only after a OneSDK login success. It is
                                // hidden again by logout or logoutLocal.
                                showFloatView();
                            }
                        });

                    }

                    @Override
                    public void onCommonChannelLoginSucceed() {
                        LogUtil.d("OneSDKCore", "onCommonChannelLoginSucceed");
                    }

                    @Override
                    public void onCommonChannelLoginFail(final int errorCode, final String msg) {
                        gameActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d("OneSDKCore", "onCommonChannelLoginFail errorCode :" + errorCode
                                        + "\tmsg :" + msg);
                                ToastUtil.makeToastCommonChannel(gameActivity,
                                        getChannelName(),
                                        OneSDKLocalConfig.getInstance().CORE_LOGIN, -40);
                                loginCallback.onLoginFailed("CommonChannelLoginFail："
                                        + "msg = " + msg
                                        + "\terrorCode = " + errorCode);
                            }
                        });

                    }

                    @Override
                    public void onCommonChannelLoginCancelled() {
                        gameActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d("OneSDKCore", "onCommonChannelLoginCancelled");
                                loginCallback.onLoginCancelled();
                            }
                        });

                    }

                });
            }
        });

    }

    /**
     * 注销<br>
     */
    public void logout() {
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requires a login, unlike login itself. The order is throttle, then init, then
                // login, and each refused check returns without calling the channel.
                if (!checkInterval(OneSDKAction.LOGOUT) || !checkInit() || !checkLogin()) {
                    return;
                }
                channelBase.onLogoutImpl(new IChannelLogout() {
                    @Override
                    public void onChannelLogoutFail(String errorString) {
                        notifyLogoutFailed(errorString);
                    }

                    @Override
                    public void onChannelLogoutSucceed() {

                        gameActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                OneSDKAnalyticsAPI.getInstance(gameActivity).
                                        getOneSDKAnalytics().logLogoutSDK(getAccount().getUserId());
                                // Dropping the account means the next getAccount call creates a
                                // fresh empty one.
                                loggedIn = false;
                                account = null;
                                logoutCallback.onLogoutSucceed();
                                dismissFloatView();
                            }
                        });

                    }
                });
            }
        });

    }

    /**
     * 本地注销<br>
     */
    public void logoutLocal() {
        // Checks init and login on the caller's thread without any throttle, and never calls the
        // channel. Unlike logout, it leaves the account in place.
        if (!checkInit() || !checkLogin()) {
            return;
        }
        gameActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loggedIn = false;
                logoutCallback.onLogoutSucceed();
                dismissFloatView();
            }
        });

    }

    /**
     * 销毁浮标<br>
     */
    public void destroyFloatView() {
        // Unlike the other public actions, this calls the channel directly on the caller's thread.
        channelBase.destroyFloatViewImpl();
    }

    /**
     * 判断是否已经初始化<br>
     *
     * @return 初始化为true，未初始化为false
     */
    public boolean isInitialized() {
        // Uses the same condition as checkInit, but without the toast.
        if (initStatus == InitStatus.SUCCESS && channelInitStatus == InitStatus.SUCCESS) {
            return true;
        } else {
            LogUtil.d("OneSDKCore", "checkInit false");
            return false;
        }
    }

    /**
     * 判断是否已经登陆
     *
     * @return 已登陆为true，未登陆为false
     */
    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * 判断是否处于开发模式<br>
     *
     * @return 开发模式为true，非开发模式为flase
     */
    public boolean isDebug() {
        return com.brimemex.framework.utils.Log.isDebug();
    }

    /**
     * 获取虚拟账号ID<br>
     *
     * @return 虚拟账号ID，可能为null，也可能为非空String
     */
    public String getUserId() {
        // Goes through getAccount, so the account is never null, but the user id can be null
        // before a login.
        return getAccount().getUserId();
    }

    /**
     * 获取操作凭证<br>
     *
     * @return 操作凭证，可能为null，也可能为非空String
     */
    public String getToken() {
        return getAccount().getToken();
    }

    /**
     * 获取渠道ID<br>
     *
     * @return 渠道ID
     */
    public int getChannelId() {
        return channelBase.getChannelId();
    }

    /**
     * 获取渠道名<br>
     *
     * @return 渠道名
     */
    public String getChannelName() {
        return channelBase.getChannelName();
    }

    /**
     * 获取OneSDKAccount，为空时新建<br>
     */
    public OneSDKAccount getAccount() {
        // Creates an empty account when none exists, so callers always get a non-null account.
        if (account == null) {
            synchronized (OneSDKCore.class) {
                account = new OneSDKAccount();
            }
        }
        return account;
    }

    /**
     * 获取唯一ID
     */
    public String getUniqueId() {

        return OneSDKPushAPI.getInstance(gameActivity).getUniqueId();
    }


    /**
     * 获取渠道信息OneSDKChannel<br>
     */
    public OneSDKChannel getChannel() {
        OneSDKChannel channel = new OneSDKChannel();
        //默认用渠道名称充当BiName、渠道名称和描述
        channel.setBiName(getChannelName());
        channel.setChannelName(getChannelName());
        channel.setChannelDesc(getChannelName());
        //SDK Id >100 直接返回以上内容
        if (getAppInfoChannelId() > 100) {
            return channel;
        }
        //获取渠道信息
        ChannelsReader channelsReader = new ChannelsReader(gameActivity);
        OneSDKChannel tempChannel = channelsReader.getChannel(getAppInfoChannelId());
        //读取到渠道内容，返回读取的渠道信息
        if (tempChannel != null) {
            return tempChannel;
        }
        //否则仍然用渠道名称
        return channel;
    }

    /**
     * 获取登陆Scheme的版本<br>
     */
    public String getLoginSchemeVersion() {
        // Returns "" before the first init, when appInfo is still null. The other appInfo getters
        // use the same pattern.
        if (appInfo == null) {
            return "";
        }
        return appInfo.getLoginSchemeVersion();
    }

    /**
     * 获取相关AppId<br>
     */
    public int getAppId() {
        if (appInfo == null) {
            return 0;
        }
        return appInfo.getAppId();
    }

    /**
     * 获取相关AppKey<br>
     */
    public String getAppKey() {
        if (appInfo == null) {
            return "";
        }
        return appInfo.getAppKey();
    }

    /**
     * 获取appInfo中的渠道ID<br>
     */
    public int getAppInfoChannelId() {
        if (appInfo == null) {
            return 0;
        }
        return appInfo.getChannelId();
    }


    /**
     * 获取支付Scheme的版本<br>
     */
    public String getPaySchemeVersion() {
        if (appInfo == null) {
            return "";
        }
        return appInfo.getPaySchemeVersion();
    }


    /**
     * 获取订单信息
     */
    public OneSDKOrderInfo getOrderInfo() {
        // The second null check inside the lock stops two threads from each creating their own
        // OneSDKOrderInfo.
        if (orderInfo == null) {
            synchronized (OneSDKCore.class) {
                if (orderInfo == null) {
                    orderInfo = new OneSDKOrderInfo();
                }
            }
        }
        return orderInfo;
    }


    /**
     * 加载渠道包<br>
     */
    public static void loadChannelBase() {
        // Loads once and then does nothing on later calls. It must run before init and before any
        // method that uses channelBase.
        if (channelBase == null) {
            // Uses the OneSDKContext activity directly, because the static gameActivity is
            // refreshed only by init, which runs after this method.
            ChannelLoader.getInstance().loadJar(OneSDKContext.getGameActivity(), "common.jar");
            ChannelLoader.getInstance().prepare();
            channelBase = ChannelLoader.getInstance().newInstance(OneSDKChannelBase.class);
        }
    }

    /**
     * 获取渠道包实例<br>
     *
     * @return 渠道包实例
     */
    public OneSDKChannelBase getChannelBase() {
        // Returns null until loadChannelBase has run.
        return channelBase;
    }
}
