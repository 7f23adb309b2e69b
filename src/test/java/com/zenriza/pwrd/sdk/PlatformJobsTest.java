package com.zenriza.pwrd.sdk;

import static com.zenriza.pwrd.sdk.SdkScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.graphics.Bitmap;

import com.alipay.sdk.app.PayTask;
import com.android.vending.billing.InAppBillingService;
import com.appsflyer.AppsFlyerLib;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenriza.pwrd.sdk.firebase.ZenriZaPwrdFirebaseInstanceIDService;
import com.zenriza.pwrd.sdk.firebase.ZenriZaPwrdFirebaseMessagingService;
import com.zenriza.pwrd.sdk.update.ResourceUpdateService;
import com.zenriza.pwrd.sdk.update.UpdateOSServiceHelper;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.zfb.ZenriZaPwrdSdkPayOtherActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.PlatformRoutes;
import standin.StandInServer;
import tw.com.solnerex.lhrg.wxapi.WXPayEntryActivity;

@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {
    static final String[] SINGLETONS = {"com.zenriza.pwrd.sdk.RITAIPWRDPlatform:instance", "com.zenriza.pwrd.sdk.AccountManager:manager",
            "com.zenriza.pwrd.sdk.AssistManager:instance", "com.zenriza.pwrd.sdk.SignManager:manager", "com.zenriza.pwrd.sdk.SocketManager:manager",
            "com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute:instance", "com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo:userInfo",
            "org.greenrobot.eventbus.EventBus:defaultInstance"};

    Application app;
    Activity activity;
    final List<String> heard = SdkScreens.heard;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // The SDK keeps its state in singletons, as one app process does; each test is a fresh process.
        for (String s : SINGLETONS) {
            Field f = Class.forName(s.split(":")[0]).getDeclaredField(s.split(":")[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field downloading = ResourceUpdateService.class.getDeclaredField("isAlive");
        downloading.setAccessible(true);
        downloading.set(null, false);
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        heard.clear();
    }

    void init() {
        SdkScreens.init(activity);
    }

    @Test
    public void guestLoginShowsLoginScreenThenQuickStartFindsTheDevicesPlayer() {
        init();
        // The player agreed to the privacy page on an earlier start.
        ZenrizaPwrdSharePreferencUtil.setIsAccess(activity, true);
        RITAIPWRDPlatform.getInstance().login(activity, SdkScreens.login());
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AccountManager.getInstance().fastStart(activity, null);
        // A new guest is told once to bind an account; OK finishes the login.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> heard.contains("login"));
        String player = ZenriZaPwrdUserInfo.getIntantce().playid;
        assertEquals("ge", ZenriZaPwrdUserInfo.getIntantce().type);
        assertEquals("ge", PlatformRoutes.PLAYERS.get(player).get("type"));

        // The next start knows the device's player already.
        ZenriZaPwrdUserInfo.userInfo = null;
        assertTrue(ZenriZaPwrdNetWorkRoute.getInstance().hashTokens(activity, false));
        assertEquals(player, ZenriZaPwrdUserInfo.getIntantce().playid);
    }

    /** A guest logged in with a role, as after the game's enter-server call. */
    String guestWithRole() {
        init();
        ZenriZaPwrdNetWorkRoute.getInstance().fastLogin(activity, true, 10020);
        await(() -> heard.contains("type 10020"));
        RITAIPWRDPlatform.getInstance().loginSuccess(activity, "r1", "Hero", "s1", "Server 1", 1, 1);
        return ZenriZaPwrdUserInfo.getIntantce().playid;
    }

    public static ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack payCallBack() {
        return new ZenriZaPwrdCallBack.ZenriZaPwrdPayCallBack() {
            public void paySuccess() {
                SdkScreens.heard.add("paid");
            }

            public void payCancel() {
                SdkScreens.heard.add("pay cancel");
            }

            public void parError() {
                SdkScreens.heard.add("pay error");
            }
        };
    }

    ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack thirdPayCallBack() {
        return new ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack() {
            public void paySuccess(String orderId) {
                heard.add("paid " + orderId);
            }

            public void payFail(int errorCode) {
                heard.add("pay fail " + errorCode);
            }

            public void failByDialog(Response response) {
                heard.add("pay fail");
            }
        };
    }

    ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack() {
        return new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            public void result(Response response) {
                heard.add("reply " + (response == null ? null : response.getCode()));
            }

            public void failByDialog(Response response) {
                heard.add("fail");
            }
        };
    }

    /** The Play Store's billing service is installed and sells one product. */
    /** The Play Store's billing service, bound, selling gem60. */
    public static void playStore() {
        InAppBillingService.products.put("gem60", "NT$30");
        InAppBillingService.owned.clear();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                Robolectric.buildService(InAppBillingService.class).create().get().onBind(new Intent(InAppBillingService.ACTION_BIND)));
    }

    void payForGem() {
        RITAIPWRDPlatform.getInstance().payOrderForm(activity, "game-1", "gem60", "30", payCallBack());
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        shadowOf(activity).getNextStartedActivityForResult();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void playPurchaseTheUserBacksOutOfIsCancelled() {
        playStore();
        guestWithRole();
        payForGem();
        assertTrue(PlatformRoutes.ORDERS.values().stream().anyMatch(o -> "gem60".equals(o.get("productId")) && "init".equals(o.get("status"))));
        Intent data = InAppBillingService.cancel();
        assertTrue(RITAIPWRDPlatform.getInstance().handleActivityResult(10001, Activity.RESULT_CANCELED, data));
        await(() -> heard.contains("pay cancel"));
        assertTrue(heard.contains("type 10013"));
    }

    @Test
    public void paidPlayPurchaseIsConfirmedOnceAndConsumed() throws Exception {
        playStore();
        guestWithRole();
        payForGem();
        RITAIPWRDPlatform.getInstance().handleActivityResult(10001, Activity.RESULT_OK, InAppBillingService.pay());
        await(() -> heard.contains("paid"));
        assertTrue(heard.contains("type 10015"));
        assertTrue(InAppBillingService.owned.isEmpty());
        assertTrue(PlatformRoutes.ORDERS.values().stream().anyMatch(o -> "gem60".equals(o.get("productId")) && "success".equals(o.get("status"))));
    }

    @Test
    public void playPurchaseWithASignatureNotTheStoresIsNotConfirmed() throws Exception {
        playStore();
        guestWithRole();
        payForGem();
        Intent forged = InAppBillingService.pay().putExtra("INAPP_DATA_SIGNATURE", "forged");
        RITAIPWRDPlatform.getInstance().handleActivityResult(10001, Activity.RESULT_OK, forged);
        await(() -> heard.stream().anyMatch(h -> h.startsWith("pay")));
        assertFalse(heard.contains("paid"));
        assertEquals("init", new ArrayList<>(PlatformRoutes.ORDERS.values()).get(PlatformRoutes.ORDERS.size() - 1).get("status"));
    }

    @Test
    public void installSourceIsTheDevicesAppsFlyerAttribution() {
        AppsFlyerLib.conversionData = Map.of("af_status", "Non-organic", "media_source", "fb_ads", "campaign", "spring");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        try {
            init();
            List<Map<String, String>> sources = new ArrayList<>();
            SignManager.getInstance().getMapSource(activity, sources::add);
            await(() -> !sources.isEmpty());
            assertEquals("fb_ads spring", sources.get(0).get("source") + " " + sources.get(0).get("channel"));
        } finally {
            AppsFlyerLib.conversionData = null;
        }
    }

    @Test
    public void alipayPaysTheServersOrderAndWeChatWithoutTheAppFails() {
        guestWithRole();
        install("com.eg.android.AlipayGphone");
        RITAIPWRDPlatform.getInstance().aliPay(activity, "gem60", "60 gems", "30", "game-2", thirdPayCallBack());
        Intent payScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZenriZaPwrdSdkPayOtherActivity.class.getName(), payScreen.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ZenriZaPwrdSdkPayOtherActivity.class, payScreen).setup().get();
        PayTask.payNextOrder();
        screen.findViewById(ZenriZaPwrdResourceUtil.getId(screen, "zfb")).performClick();
        await(() -> heard.stream().anyMatch(h -> h.startsWith("paid ")));
        String order = heard.stream().filter(h -> h.startsWith("paid ")).findFirst().get().substring(5);
        await(() -> "success".equals(PlatformRoutes.ORDERS.get(order).get("status")));

        RITAIPWRDPlatform.getInstance().wxPay(activity, "gem60", "60 gems", "30", "game-3", thirdPayCallBack());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(heard.contains("pay fail " + AccountManager.PAY_MISS_JAR_OR_APP));
        RITAIPWRDPlatform.getInstance().payPal(activity, "gem60", "60 gems", "30", "game-4", thirdPayCallBack());
        assertTrue(heard.contains("pay fail " + AccountManager.PAY_TYPE_ERROR));
    }

    /** The pay screen that wxPay opens, its "vx" tapped; WeChat answers at the app's pay entry activity. */
    void payWithWeChat(String gameOrder) {
        RITAIPWRDPlatform.getInstance().wxPay(activity, "gem60", "60 gems", "30", gameOrder, thirdPayCallBack());
        Activity screen = Robolectric.buildActivity(ZenriZaPwrdSdkPayOtherActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        screen.findViewById(ZenriZaPwrdResourceUtil.getId(screen, "vx")).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    @Test
    public void weChatPayBackedOutFailsAndLeavesTheOrderUnpaidWhilePaidIsConfirmed() {
        guestWithRole();
        install("com.tencent.mm");
        payWithWeChat("game-6");
        await(() -> heard.contains("pay fail " + BaseResp.ErrCode.ERR_USER_CANCEL));
        Map<String, String> unpaid = PlatformRoutes.ORDERS.values().stream().reduce((a, b) -> b).get();
        assertEquals(List.of("wx", "init"), List.of(unpaid.get("channel"), unpaid.get("status")));

        WXAPIFactory.confirmNextRequest();
        payWithWeChat("game-7");
        await(() -> heard.stream().anyMatch(h -> h.startsWith("paid ")));
        String order = heard.stream().filter(h -> h.startsWith("paid ")).findFirst().get().substring(5);
        assertTrue(((PayReq) WXAPIFactory.sent.get(WXAPIFactory.sent.size() - 1)).prepayId.startsWith("wx" + order));
        await(() -> "success".equals(PlatformRoutes.ORDERS.get(order).get("status")));
        assertEquals("init", unpaid.get("status"));
    }

    @Test
    public void accountRegistersLogsInAndPicksItsPlayer() {
        init();
        AccountManager.getInstance().auLogin(activity, "0912345678", "secret", "register", SdkScreens.login());
        await(() -> heard.contains("login"));
        AccountManager.getInstance().auLogin(activity, "0912345678", "wrong", "login", SdkScreens.login());
        await(() -> heard.contains("login fail"));

        String user = ZenrizaPwrdSharePreferencUtil.getAuUserId(activity);
        ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(activity, user, "au", new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            public void result(Response response) {
                ZenriZaPwrdNetWorkRoute.getInstance().childLogin(activity, user, "au", response.getPlayer_list().get(0).getPlayer_id());
            }

            public void failByDialog(Response response) {
            }
        });
        await(() -> heard.contains("type 10020"));
        assertEquals("au", ZenriZaPwrdUserInfo.getIntantce().type);
        assertEquals("au", PlatformRoutes.PLAYERS.get(ZenriZaPwrdUserInfo.getIntantce().playid).get("type"));
    }

    @Test
    public void guestBindsFacebookThenFacebookAndGoogleLoginsFindTheirPlayers() {
        String guest = guestWithRole();
        ZenriZaPwrdNetWorkRoute.getInstance().geBindFb(activity, guest, "ge", "fb-1", "fb", "Ann", "ann@example.com", "", "", auCallBack());
        await(() -> heard.contains("reply 0"));
        assertEquals("fb", ZenriZaPwrdUserInfo.getIntantce().type);
        ZenriZaPwrdNetWorkRoute.getInstance().geBindFb(activity, guest, "ge", "fb-1", "fb", "Ann", "ann@example.com", "", "", auCallBack());
        await(() -> heard.contains("type 2001"));

        ZenriZaPwrdUserInfo.userInfo = null;
        ZenriZaPwrdNetWorkRoute.getInstance().fbLogin(activity, "fb-1", "Ann", "fb", "", "", "", "", "login", null);
        await(() -> guest.equals(ZenriZaPwrdUserInfo.getIntantce().playid));
        ZenriZaPwrdNetWorkRoute.getInstance().googleLogin(activity, "g-1", "Bob", "", "google", "", "", "bob@example.com", "login", null);
        await(() -> "google".equals(ZenriZaPwrdUserInfo.getIntantce().type) && !guest.equals(ZenriZaPwrdUserInfo.getIntantce().playid));
    }

    @Test
    public void logoutFromTheSdkTellsTheGameAndLeavesPresence() {
        String player = guestWithRole();
        await(() -> "connect".equals(PlatformRoutes.PRESENCE.get(player)));
        RITAIPWRDPlatform.getInstance().loginOutInterfaceCallBack = () -> heard.add("logged out");
        RITAIPWRDPlatform.getInstance().loginOut(activity);
        ShadowLooper.idleMainLooper();
        assertTrue(heard.contains("logged out"));
        assertTrue(heard.contains("type 10014"));
        assertEquals("", ZenriZaPwrdUserInfo.getIntantce().playid);
        await(() -> "disconnect".equals(PlatformRoutes.PRESENCE.get(player)));
    }

    @Test
    public void gameEventsReachAppsFlyerFacebookAndFirebase() {
        init();
        HashMap<String, Object> params = new HashMap<>();
        params.put("lv", "5");
        RITAIPWRDPlatform.getInstance().event(activity, "level_up", params);
        assertTrue(AppsFlyerLib.events.stream().anyMatch(e -> e.contains("level_up")));
        assertTrue(AppEventsLogger.events.stream().anyMatch(e -> e.contains("level_up")));
        assertTrue(FirebaseAnalytics.events.stream().anyMatch(e -> e.contains("level_up")));
    }

    @Test
    public void facebookPhotoShareLogsInPostsAndIsRecordedAndLineShareOpensLine() throws Exception {
        String player = guestWithRole();
        install("com.facebook.katana");
        FacebookSdk.user = new JSONObject().put("id", "fb-9").put("name", "Cid");
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        RITAIPWRDPlatform.getInstance().fbSharePhoto(activity, photo, new FacebookCallback<Sharer.Result>() {
            public void onSuccess(Sharer.Result result) {
                heard.add("shared");
            }

            public void onCancel() {
            }

            public void onError(FacebookException error) {
            }
        });
        RITAIPWRDPlatform.getInstance().handleActivityResult(CallbackManager.LOGIN_REQUEST, Activity.RESULT_OK, null);
        RITAIPWRDPlatform.getInstance().handleActivityResult(CallbackManager.SHARE_REQUEST, Activity.RESULT_OK, null);
        assertTrue(heard.contains("shared"));
        await(() -> PlatformRoutes.RECORDS.contains("share " + player + " thirdInvoke"));

        assertFalse(RITAIPWRDPlatform.getInstance().checkLineInstalled(activity));
        install("jp.naver.line.android");
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the Facebook screens opened above
        }
        assertTrue(RITAIPWRDPlatform.getInstance().checkLineInstalled(activity));
        AccountManager.getInstance().lineShareText(activity, "Join me");
        assertEquals("jp.naver.line.android", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void invitesAreCountedAndAGiftGoesToAFriendOnce() {
        guestWithRole();
        ZenriZaPwrdUserInfo.getIntantce().fbId = "fb-me";
        ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriends(activity, "[{\"fb_name\":\"A\",\"fb_id\":\"fb-a\"},{\"fb_name\":\"B\",\"fb_id\":\"fb-b\"}]", auCallBack());
        await(() -> heard.contains("reply 0"));
        ZenriZaPwrdNetWorkRoute.getInstance().inviteFbFriendsNum(activity, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            public void result(Response response) {
                heard.add("invited " + response.getCount());
            }

            public void failByDialog(Response response) {
            }
        });
        await(() -> heard.contains("invited 2"));

        ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack gift = new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
            public void result(Response response) {
                heard.add("gift " + (response == null ? null : response.getCode()));
            }

            public void failByDialog(Response response) {
            }
        };
        ZenriZaPwrdNetWorkRoute.getInstance().sendGift(activity, "p", "s1", "r1", "fb-me", "fb-a", gift);
        await(() -> heard.contains("gift 0"));
        ZenriZaPwrdNetWorkRoute.getInstance().sendGift(activity, "p", "s1", "r1", "fb-me", "fb-a", gift);
        // Refused: the https client hands over no reply.
        await(() -> heard.contains("gift null"));
    }

    @Test
    public void pushTokenIsUploadedAtRoleLoginAndAMessageClearsNotificationsAndIsAcknowledged() {
        install("tw.com.solnerex.lhrg");
        FirebaseInstanceId.token = "fcm-token-1";
        Robolectric.buildService(ZenriZaPwrdFirebaseInstanceIDService.class, new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH))
                .create().startCommand(0, 1);
        await(() -> "fcm-token-1".equals(ZenrizaPwrdSharePreferencUtil.getFCMToken(app)));
        String player = guestWithRole();
        await(() -> "fcm-token-1".equals(PlatformRoutes.PUSH_TOKENS.get(player)));

        RITAIPWRDPlatform.getInstance().setPushState(activity, true);
        RITAIPWRDPlatform.getInstance().showNotification(activity, "Stamina", "Your stamina is full", null);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        Robolectric.buildService(ZenriZaPwrdFirebaseMessagingService.class, new Intent(FirebaseMessagingService.ACTION_MESSAGE)
                .putExtra("message_id", "m1")).create().startCommand(0, 1);
        assertEquals(0, shadowOf(notifications).size());

        AccountManager.getInstance().messageFeedback(activity, new Intent().putExtra("google.message_id", "0:1")
                .putExtra("from", "sender").putExtra("collapse_key", "app").putExtra("messageId", "m1"));
        await(() -> PlatformRoutes.RECORDS.contains("feedback " + player + " m1"));
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedAndTheResourcePackageIsLoaded() throws Exception {
        PlatformRoutes.version = "2.0";
        PlatformRoutes.resourcesPublished = true;
        try {
            init();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        } finally {
            PlatformRoutes.version = "1.0";
            PlatformRoutes.resourcesPublished = false;
        }
        // The helper fixes its download path (external storage) when first loaded.
        Field path = UpdateOSServiceHelper.class.getDeclaredField("saveFileName");
        path.setAccessible(true);
        File apk = new File((String) path.get(null));
        await(() -> apk.length() == "stand-in update package".length());
        await(() -> "OK!".equals(ZenriZaPwrdResourceUtil.getString(activity, "alert_ok")));
    }

    @Test
    public void aResourcePackageWhoseDownloadFailedIsDownloadedOnTheNextStart() throws Exception {
        File zip = new File(app.getFilesDir(), "zenriza_res.zip");
        Field downloading = ResourceUpdateService.class.getDeclaredField("isAlive");
        downloading.setAccessible(true);
        PlatformRoutes.resourcesPublished = true;
        try {
            // The package can't be written where it goes, so the download fails.
            zip.mkdirs();
            init();
            await(() -> {
                try {
                    return !ZenrizaPwrdSharePreferencUtil.getResourceMD5(app).isEmpty() && !(boolean) downloading.get(null);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
            zip.delete();
            // The next start.
            setUp();
            init();
        } finally {
            PlatformRoutes.resourcesPublished = false;
        }
        await(() -> "OK!".equals(ZenriZaPwrdResourceUtil.getString(activity, "alert_ok")));
    }

    @Test
    public void serverRefusesAWrongSignatureAMissingFieldAndAnUnknownWalletToken() {
        init();
        AccountManager.getInstance().setKey("NOT_THE_KEY");
        ZenriZaPwrdNetWorkRoute.getInstance().fastLogin(activity, true, 10020);
        await(() -> heard.contains("type 30001"));
        AccountManager.getInstance().setKey(null);

        ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(activity, "", "au", auCallBack());
        await(() -> heard.contains("reply null"));
        ShadowAlertDialog.reset();
        ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(activity, "no-such-token", auCallBack());
        // The error's dialog follows the broadcast on the main thread; the test ends once it is up.
        await(() -> heard.contains("type 20001") && ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void walletTokenIsOnlyForThePlayersOwnLoginToken() {
        guestWithRole();
        heard.clear();
        ZenriZaPwrdUserInfo.getIntantce().gameToken = "not-the-players";
        ZenriZaPwrdNetWorkRoute.getInstance().getWalletState(activity, auCallBack());
        await(() -> !heard.isEmpty());
        assertEquals(List.of("reply null"), heard);
    }

    @Test
    public void aPurchasePaidBeforeTheAppStoppedIsConfirmedAtTheNextPayment() throws Exception {
        playStore();
        guestWithRole();
        payForGem();
        InAppBillingService.pay();
        // The app stops before the purchase screen's result arrives; the next start pays again.
        Map<String, String> owned = new HashMap<>(InAppBillingService.owned);
        setUp();
        heard.clear();
        playStore();
        InAppBillingService.owned.putAll(owned);
        guestWithRole();
        RITAIPWRDPlatform.getInstance().payOrderForm(activity, "game-5", "gem60", "30", payCallBack());
        await(() -> heard.contains("paid"));
        assertTrue(InAppBillingService.owned.isEmpty());
    }

    @Test
    public void aPermissionIsAskedAfterTheTipAndItsGrantReachesTheGame() {
        ZenriZaPwrdCallBack.ZenriZaPwrdSinglePermissionCallBack callBack = new ZenriZaPwrdCallBack.ZenriZaPwrdSinglePermissionCallBack() {
            public void success() {
                heard.add("granted");
            }

            public void fail(boolean returnToSdk) {
                heard.add("refused");
            }
        };
        RITAIPWRDPlatform.getInstance().initSinglePermission(activity, Manifest.permission.CAMERA, "Camera, to scan a code", "No camera", callBack);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        RITAIPWRDPlatform.getInstance().onRequestPermissionsResult(activity, 111, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(heard.contains("granted"));
    }
}
