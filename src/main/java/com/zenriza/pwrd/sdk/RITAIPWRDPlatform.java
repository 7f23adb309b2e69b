package com.zenriza.pwrd.sdk;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.facebook.FacebookCallback;
import com.facebook.FacebookRequestError;
import com.facebook.share.Sharer;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.zenriza.pwrd.sdk.update.ResourceUpdateService;
import com.zenriza.pwrd.sdk.update.UpdateOSServiceHelper;
import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPWRDInAppPurchaseManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdBroadcastReceiver;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdHttpNetwork;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.DotView;

import java.io.File;
import java.util.HashMap;

/**
 * The platform SDK's entry for the game and for its own screens: set-up, login and logout, Google
 * Play and third-party pay, events, shares, permissions, notifications. Results reach the game
 * through the callbacks it hands in, which the platform receiver calls for the broadcasts on
 * LOGN_BROAD_RECEIVER_NAME.
 */
public class RITAIPWRDPlatform {
    private static RITAIPWRDPlatform instance;

    public static synchronized RITAIPWRDPlatform getInstance() {
        if (instance == null) {
            instance = new RITAIPWRDPlatform();
        }
        return instance;
    }

    /** The platform server's base URL (string resource base_url), ending in "/". */
    public String URL;
    /** The action of every platform broadcast. */
    public String LOGN_BROAD_RECEIVER_NAME;
    public ZenriZaPwrdBroadcastReceiver zenriZaPwrdBroadcastReceiver;
    /** Set when a login or pay flow has ended. */
    public boolean sync;
    /** The floating assist ball, while it is shown. */
    public DotView dot;
    public ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceLoginOutCallBack loginOutInterfaceCallBack;
    public ZenriZaPwrdCallBack.ZenriZaPwrdInitCallBack zenriZaPwrdInitCallBack;
    /** The screen in front, as the last resumeToken or set-up saw it. */
    Activity activity;
    private ZenriZaPWRDInAppPurchaseManager purchaseManager;

    public interface FBLoginListener {
        void fbLoginCallBack();

        void cancle();
    }

    public interface FacebookFriendsListener {
        void onSuccess(FacebookBean facebookBean);

        void onFail(FacebookRequestError error);

        void onParameterException();
    }

    /** Base URL, broadcast action and the platform receiver, once per process. */
    private synchronized void setUp(Context context) {
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (URL != null) {
            return;
        }
        Context app = context.getApplicationContext();
        URL = app.getString(ZenriZaPwrdResourceUtil.getStringId(app, "base_url"));
        LOGN_BROAD_RECEIVER_NAME = AppUtil.getPackageName(app) + ".zenriza.pwrd.sdk.LOGIN";
        zenriZaPwrdBroadcastReceiver = new ZenriZaPwrdBroadcastReceiver();
        app.registerReceiver(zenriZaPwrdBroadcastReceiver, new IntentFilter(LOGN_BROAD_RECEIVER_NAME), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Starts the SDK on the game's activity: events, Facebook, Google Play games and billing, then
     * the server configuration on a worker thread. initCallBack hears success() or fail(code)
     * once; a newer version is offered and a changed resource package is downloaded.
     */
    public void init(final Activity activity, final ZenriZaPwrdCallBack.ZenriZaPwrdInitCallBack initCallBack) {
        setUp(activity);
        SignManager.getInstance().init(activity);
        SignManager.getInstance().initFacebook(activity);
        AccountManager.getInstance().facebookUtil = new FacebookUtil(activity);
        GameSdkManager.getInstance().initGooglePlay(activity);
        purchaseManager(activity);
        zenriZaPwrdInitCallBack = new ZenriZaPwrdCallBack.ZenriZaPwrdInitCallBack() {
            private boolean told;

            public void success() {
                if (!told) {
                    told = true;
                    initCallBack.success();
                }
            }

            public void fail(int stateCode) {
                if (!told) {
                    told = true;
                    initCallBack.fail(stateCode);
                }
            }
        };
        new Thread() {
            public void run() {
                final boolean reached = ZenriZaPwrdNetWorkRoute.getInstance().hashTokens(activity, false);
                final Response resources = reached ? new ZenriZaPwrdHttpNetwork(activity).getResources(activity, new HashMap<String, String>()) : null;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (!reached) {
                            zenriZaPwrdInitCallBack.fail(-1);
                            return;
                        }
                        zenriZaPwrdInitCallBack.success();
                        SignManager.getInstance().initAdbert(activity);
                        updateResources(activity, resources);
                    }
                });
            }
        }.start();
    }

    /** Downloads the server's resource package when its md5 differs from the one downloaded. */
    private void updateResources(Context context, Response resources) {
        File downloaded = new File(context.getFilesDir(), "zenriza_res.zip");
        if (resources == null || resources.getUrl() == null || resources.getKey() == null
                || resources.getKey().equalsIgnoreCase(AssistManager.getFileMD5(downloaded))) {
            return;
        }
        ZenrizaPwrdSharePreferencUtil.setResourceMD5(context, resources.getKey());
        AssistManager.getInstance().saveFileName = downloaded.getAbsolutePath();
        ResourceUpdateService.showDownloadDialog(context, resources.getUrl());
    }

    private ZenriZaPWRDInAppPurchaseManager purchaseManager(Activity activity) {
        if (purchaseManager == null) {
            purchaseManager = new ZenriZaPWRDInAppPurchaseManager(activity);
        }
        return purchaseManager;
    }

    /** Shows the login screen (after the server check); loginCallBack hears the outcome. */
    public void login(Activity activity, ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack loginCallBack) {
        setUp(activity);
        zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack = loginCallBack;
        AccountManager.getInstance().login(activity, loginCallBack);
    }

    /** The game's player entered a server with a role: presence, push token and the assist ball follow. */
    public void loginSuccess(Activity activity, String roleId, String roleName, String serverId, String serverName, int loginType, int existRoleId) {
        setUp(activity);
        AccountManager.getInstance().loginSuccess(activity, roleId, roleName, serverId, serverName, loginType, existRoleId);
    }

    /** A logout started in the SDK's screens: the game's loginOutInterfaceCallBack is told. */
    public void loginOut(Context context) {
        setUp(context);
        AccountManager.getInstance().isSdkLoginOut = true;
        AccountManager.getInstance().loginOut(context);
    }

    public String getGameId(Context context) {
        return context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "game_app_id"));
    }

    /** Google Play pay: the product's store price is looked up, then the order is made and paid. */
    public void payOrderForm(final Context context, final String orderId, final String productId, final String price, ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack payCallBack) {
        setUp(context);
        sync = false;
        zenriZaPwrdBroadcastReceiver.zenriZaPwrdPayCallBack = payCallBack;
        final ZenriZaPWRDInAppPurchaseManager manager = purchaseManager((Activity) context);
        manager.getPrice(productId, new ZenriZaPWRDInAppPurchaseManager.CheckPriceCallBack() {
            @Override
            public void skuDetail(SkuDetails skuDetails) {
                manager.pay(orderId, productId, price, skuDetails.getPrice(), skuDetails.getPrice_amount_micros(), skuDetails.getPrice_currency_code());
            }
        });
    }

    /** Alipay, WeChat or PayPal pay; payCallBack hears the result. */
    public void aliPay(Context context, String productName, String productDesc, String price, String orderId, ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack payCallBack) {
        setUp(context);
        zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack = payCallBack;
        AccountManager.getInstance().aliPay(context, productName, productDesc, price, orderId, payCallBack);
    }

    public void wxPay(Context context, String productName, String productDesc, String price, String orderId, ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack payCallBack) {
        setUp(context);
        zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack = payCallBack;
        AccountManager.getInstance().wxPay(context, productName, productDesc, price, orderId, payCallBack);
    }

    public void payPal(Context context, String productName, String productDesc, String price, String orderId, ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack payCallBack) {
        setUp(context);
        zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack = payCallBack;
        AccountManager.getInstance().payPal(context, productName, productDesc, price, orderId, payCallBack);
    }

    /** A game event, sent to AppsFlyer, Facebook and Firebase. */
    public void event(Context context, String eventName, HashMap<String, Object> params) {
        setUp(context);
        SignManager.getInstance().afEvent(context, eventName, params);
        SignManager.getInstance().fbEvent(context, eventName, params);
        SignManager.getInstance().firebaseEvent(context, eventName, params);
    }

    /** The activity result of Facebook, Google sign-in and the Play purchase screen. */
    public boolean handleActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        if (AccountManager.getInstance().facebookUtil != null) {
            AccountManager.getInstance().facebookUtil.onActivityResult(requestCode, resultCode, data);
        }
        GameSdkManager.getInstance().resultLoginGooglePlay(requestCode, resultCode, data);
        return purchaseManager != null && purchaseManager.handleActivityResult(requestCode, resultCode, data);
    }

    public void initSinglePermission(Context context, String permission, String tip, String result, ZenriZaPwrdCallBack.ZenriZaPwrdSinglePermissionCallBack callBack) {
        setUp(context);
        SinglePermissionManager.getInstance().initPermission(context, permission, tip, result, callBack);
    }

    public void initSinglePermission(Context context, String permission, String tip, String result, String foreverRefuseTip, ZenriZaPwrdCallBack.ZenriZaPwrdSinglePermissionCallBack callBack) {
        setUp(context);
        SinglePermissionManager.getInstance().initPermission(context, permission, tip, result, foreverRefuseTip, callBack);
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
        SinglePermissionManager.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
        UpdateOSServiceHelper.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public void setPushState(Context context, boolean state) {
        ZenrizaPwrdSharePreferencUtil.setPushState(context, state);
    }

    /** A local notification, while push is on; tapping it opens intent, or else the game. */
    public void showNotification(Context context, String title, String label, Intent intent) {
        if (!ZenrizaPwrdSharePreferencUtil.getPushState(context)) {
            return;
        }
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel("zenriza_sdk", AppUtil.getAppName(context), NotificationManager.IMPORTANCE_DEFAULT));
        Notification notification = new Notification.Builder(context, "zenriza_sdk")
                .setContentTitle(title)
                .setContentText(label)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_dialog_info)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        manager.notify((int) (System.currentTimeMillis() % Integer.MAX_VALUE), notification);
    }

    public void fbSharePhoto(Activity activity, Bitmap bitmap, FacebookCallback<Sharer.Result> callback) {
        setUp(activity);
        AccountManager.getInstance().fbSharePhoto(activity, bitmap, callback);
    }

    public boolean checkLineInstalled(Context context) {
        return AssistManager.getInstance().checkLineInstalled(context);
    }

    public void lineSharePictrue(Context context, Bitmap bitmap) {
        AccountManager.getInstance().lineSharePictrue(context, bitmap);
    }

    public boolean haveGooglePlay(Context context) {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /** True when the game has a Play Games id (string play_id) and the player has not turned it off. */
    public boolean isUserGp() {
        Context context = activity;
        return context != null && AssistManager.getInstance().isEexitSting(context, "play_id")
                && ZenrizaPwrdSharePreferencUtil.getUserGooglePlayGameState(context);
    }

    /** Remembers the SDK screen in front. */
    public void resumeToken(Activity activity) {
        setUp(activity);
    }

    public void onStopToken(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /** Google Play achievements; without a context the screen in front is used. */
    public void openGooglePlayAchievement(Context context, boolean clickMyPlay) {
        AccountManager.getInstance().openGooglePlayAchievement(context != null ? context : activity, clickMyPlay);
    }

    /** The Facebook friends screen: 0 invite, 1 send gifts; Facebook is logged in or bound first. */
    public void showFacebookCommunityView(Context context, int type) {
        AccountManager.getInstance().bindFacebook(context, type, "send");
    }

    public void showUser(Context context) {
        AssistManager.getInstance().showDotUser(context);
    }

    /** A friend's role was picked in the gift screens; the game looks it up. */
    public void findPlayerInfo(String serverId, String roleId) {
        LogUtil.debugLog("findPlayerInfo " + serverId + " " + roleId);
    }
}
