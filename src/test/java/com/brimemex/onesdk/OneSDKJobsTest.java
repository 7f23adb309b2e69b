package com.brimemex.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;

import com.brimemex.framework.utils.DeviceUtils;
import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI;
import com.brimemex.framework.utils.Log;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKDevFacade;
import com.brimemex.onesdk.onesdkcore.log.manager.LogManager;
import com.brimemex.onesdk.onesdkcore.log.util.LogFileUtil;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPIAdvanced;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKAPIType;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.push.IPushCallBack;
import com.brimemex.onesdk.push.OneSDKPushAPI;
import com.brimemex.onesdk.share.OneSDKShareAPI;
import com.brimemex.onesdk.share.ShareParams;
import com.brimemex.onesdk.share.SharePlatform;
import com.android.vending.billing.InAppBillingService;
import com.google.gson.JsonObject;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.push.service.PushService;
import com.tortatix.push.util.DeviceUtils2;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SdkScreens;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.OneSdkRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OneSDKJobsTest {
    private static final int APP_ID = 2001;
    private static final String APP_KEY = "key-of-the-test-app-0123456789ab";
    /** OneSDKCore drops a repeat of the same action within 2 s. */
    private static long lastInit;

    private final List<String> events = new CopyOnWriteArrayList<>();
    private Activity activity;
    private IOneSDKAPIAdvanced api;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        OneSdkRoutes.registerApp(APP_ID, APP_KEY);
        // The platform SDK keeps its state (receiver, player) in singletons of one app process; each test is a new one.
        reset(RITAIPWRDPlatform.class, "instance");
        reset(AccountManager.class, "manager");
        reset(ZenriZaPwrdUserInfo.class, "userInfo");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        api = (IOneSDKAPIAdvanced) OneSDKManagerAPI.INSTANCE.getOneSDKAPI(OneSDKAPIType.AdvancedAPI);
    }

    @After
    public void tearDown() {
        Log.setDebug(false);
    }

    @Test
    public void initSucceedsAfterTheSplashAndTheChannel() throws Exception {
        init();
        assertFalse(events.toString(), events.toString().contains("initFailed"));
        assertFalse(api.onesdkIsHasLogin());
    }

    @Test
    public void loginGivesTheServersAccountAgainForTheSameChannelUser() throws Exception {
        init();
        String[] first = login();
        assertEquals(first[0], api.onesdkGetUserId());
        assertEquals(first[1], api.onesdkGetToken());
        assertTrue(api.onesdkIsHasLogin());
        assertEquals(101, api.onesdkGetChannelId());
        assertEquals("ritaipwrd", api.onesdkGetChannelName());
        assertEquals("ritaipwrd", api.onesdkGetBIName());

        // The same device is the same platform player, and that channel account the same OneSDK account.
        Thread.sleep(2100);
        String[] again = login();
        assertEquals(first[0], again[0]);
        assertNotEquals(first[1], again[1]);
    }

    @Test
    public void loginOfAnAppTheServerDoesNotKnowIsRefused() throws Exception {
        init(2999);
        api.onesdkLogin();
        platformLogin();
        assertTrue(await("loginFailed").contains("errorCode = 1001"));
        assertFalse(api.onesdkIsHasLogin());
    }

    @Test
    public void logoutEndsTheLogin() throws Exception {
        init();
        login();
        api.onesdkLogout();
        await("logout");
        assertFalse(api.onesdkIsHasLogin());
        assertEquals("0", api.onesdkGetUserId());

        // A logout from the platform's own screens ends the login too, and keeps the account (a local logout).
        Thread.sleep(2100);
        String uid = login()[0];
        events.clear();
        RITAIPWRDPlatform.getInstance().loginOut(activity);
        await("logout");
        assertFalse(api.onesdkIsHasLogin());
        assertEquals(uid, api.onesdkGetUserId());
    }

    @Test
    public void payMakesTheOrderOnTheServerThenPaysThroughTheChannel() throws Exception {
        init();
        String uid = login()[0];
        enterServer();
        InAppBillingService.products.put("gem60", "NT$30");
        InAppBillingService.owned.clear();
        shadowOf(activity.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                Robolectric.buildService(InAppBillingService.class).create().get().onBind(new Intent(InAppBillingService.ACTION_BIND)));
        api.onesdkPay(order(), payCallback());
        // The platform opens the store's purchase screen; the player pays, and the store's result comes back.
        SdkScreens.await(() -> {
            ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
            return started != null && started.requestCode == 10001;
        });
        api.onActivityResult(10001, Activity.RESULT_OK, InAppBillingService.pay(), () -> { });
        String orderId = await("paid ").substring(5);
        JsonObject onServer = OneSdkRoutes.orders().get(orderId);
        assertEquals(uid, onServer.get("uid").getAsString());
        assertEquals(30, onServer.get("amount").getAsInt());
        assertEquals("game-order-1", onServer.get("appOrder").getAsString());
    }

    @Test
    public void payWithATokenTheServerDoesNotKnowFailsBeforeTheChannel() throws Exception {
        init();
        login();
        OneSDKDevFacade.INSTANCE.getAccount().setToken("forged");
        api.onesdkPay(order(), payCallback());
        int orders = OneSdkRoutes.orders().size();
        assertTrue(await("payFailed").contains("errorCode = 1002"));
        assertEquals(orders, OneSdkRoutes.orders().size());
    }

    @Test
    public void roleInfoGoesToTheChannelAndCompletes() throws Exception {
        init();
        login();
        OneSDKUserInfo info = userInfo();
        IOneSDKAPICallback.ICompleteCallback done = () -> events.add("done");
        api.onesdkSubmitEnterServerUserinfo(info, done);
        api.onesdkSubmitCreateRoleUserinfo(info, done);
        api.onesdkSubmitLevelUpUserinfo(info, done);
        api.onesdkSubmitExitServerUserinfo(info, done);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, events.stream().filter("done"::equals).count());
        assertEquals("r1", ZenriZaPwrdUserInfo.getIntantce().roleId);
    }

    @Test
    public void backKeyAsksTheGameForItsExitView() {
        IOneSDKAPICallback.IExitCallback exit = new IOneSDKAPICallback.IExitCallback() {
            @Override
            public void onChannelHasExitView() {
                events.add("channel exit view");
            }

            @Override
            public void onGameHasExitView() {
                events.add("game exit view");
            }
        };
        // The game's own form: the default API.
        IOneSDKAPI game = OneSDKManagerAPI.INSTANCE.getOneSDKAPI();
        assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK), exit));
        assertFalse(game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(0, KeyEvent.KEYCODE_MENU), exit));
        game.onResume(() -> events.add("resumed"));
        assertEquals("[game exit view, resumed]", events.toString());
    }

    @Test
    public void shareGoesThroughTheHandedInImplementation() {
        OneSDKShareAPI share = OneSDKShareAPI.getInstance(activity);
        share.init("1", "key");
        share.setShareListener(new OneSDKShareAPI.IShareCallback() {
            @Override
            public void onShareSucceed(String type, String responseInfo) {
                events.add(type + " " + responseInfo);
            }

            @Override
            public void onShareCancelled() {
                events.add("cancelled");
            }

            @Override
            public void onSharefailed(String errorMsg) {
                events.add("failed " + errorMsg);
            }
        });
        share.share(new ShareParams.Builder(SharePlatform.WechatFriend, "New record", "https://game.example/")
                .shareTextBuilder("I won").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[WechatFriend New record]", events.toString());
    }

    @Test
    public void debugSwitchFromTheLogServerTurnsOnFileLogsAndTheirUpload() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        init();
        // The log server's debug switch and the uploads are the mainland servers' jobs.
        DownloadParams.setNetMode(DownloadParams.NetMode.MAINLAND_SERVERTEST);
        OneSdkRoutes.setDebugDevice(APP_ID, DeviceUtils.getDeviceUUID(activity));
        File crash = new File(LogFileUtil.getCrashLogDir(activity), "crash-1.txt");
        Files.write(crash.toPath(), "java.lang.IllegalStateException: boom".getBytes(StandardCharsets.UTF_8));
        int before = OneSdkRoutes.logs().size();

        // The game hands on the storage permission result; the log manager then asks the log server.
        api.onRequestPermissionsResult(65537,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED}, () -> { });
        Map<String, String> crashLog = awaitLog(before, "1");
        assertEquals("java.lang.IllegalStateException: boom\n", URLDecoder.decode(crashLog.get("logs"), "UTF-8"));
        SdkScreens.await(() -> !crash.exists());
        assertTrue(Log.isDebug());

        LogUtil.d("GameTag", "hello log server");
        File today = new File(LogFileUtil.getLogFilePath(activity));
        SdkScreens.await(() -> today.length() > 0);
        LogManager.getInstance().upLoadLog();
        String record = URLDecoder.decode(awaitLog(before, "2").get("logs"), "UTF-8");
        // The writer keeps each record as Base64 of its cipher; the uploader ciphers the Base64 of that line.
        String line = new String(Base64.getDecoder().decode(decipher(record)), StandardCharsets.UTF_8);
        assertTrue(decipher(new String(Base64.getDecoder().decode(line), StandardCharsets.UTF_8)).endsWith("[GameTag]hello log server"));
    }

    @Test
    public void analyticsEventsGoToDfgaInMainlandMode() throws Exception {
        init();
        // DFGA is for the mainland servers; the analytics singleton binds it when it is made, in the mode of that time.
        DownloadParams.setNetMode(DownloadParams.NetMode.MAINLAND_SERVERTEST);
        reset(OneSDKAnalyticsAPI.class, "INSTANCE");
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "12");
        OneSDKAnalyticsAPI.getInstance(activity).logEvent("levelUp", params);
        SdkScreens.await(() -> DBManager.getInstance(activity).getUnUploadEvents(null).stream()
                .anyMatch(e -> "levelUp".equals(e.getEventKey())));
    }

    @Test
    public void openPushRegistersThroughThePushSdk() throws Exception {
        reset(OneSDKPushAPI.class, "INSTANCE");
        OneSDKPushAPI push = OneSDKPushAPI.getInstance(activity);
        push.setListener(new IPushCallBack() {
            @Override
            public void onPushReceived(String pushValue) {
                events.add("received " + pushValue);
            }

            @Override
            public void openSucceed(String responseString) {
                events.add("opened " + responseString);
            }

            @Override
            public void openFail(int code, String msg) {
                events.add("openFail " + code);
            }
        });
        push.openPush();
        // The system starts the push service; once it runs, the SDK binds it and registers the app.
        Application app = activity.getApplication();
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        ServiceController<PushService> service = Robolectric.buildService(PushService.class);
        ComponentName component = new ComponentName(app, PushService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.get().onBind(new Intent()));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = component;
        running.process = app.getPackageName();
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        service.create();
        assertEquals("opened " + DeviceUtils2.getDeviceKey(), await("open"));
        assertEquals(DeviceUtils2.getDeviceKey(), push.getUniqueId());
    }

    /** Drops a singleton that an earlier test made with its own application. */
    private static void reset(Class<?> singleton, String field) throws Exception {
        Field instance = singleton.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private void init() throws Exception {
        init(APP_ID);
    }

    private void init(int appId) throws Exception {
        long wait = lastInit + 2100 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastInit = System.currentTimeMillis();
        api.onesdkInit(appId, APP_KEY, new IOneSDKAPICallback.IInitCallback() {
            @Override
            public void onInitSucceed() {
                events.add("init");
            }

            @Override
            public void onInitFailed(String error) {
                events.add("initFailed " + error);
            }
        }, new IOneSDKAPICallback.ILoginCallback() {
            @Override
            public void onLoginSucceed(String userId, String token) {
                events.add("login " + userId + " " + token);
            }

            @Override
            public void onLoginFailed(String error) {
                events.add("loginFailed " + error);
            }

            @Override
            public void onLoginCancelled() {
                events.add("loginCancelled");
            }
        }, new IOneSDKAPICallback.ILogoutCallback() {
            @Override
            public void onLogoutSucceed() {
                events.add("logout");
            }

            @Override
            public void onLogoutFailed(String error) {
                events.add("logoutFailed " + error);
            }
        });
        await("init");
    }

    private String[] login() {
        events.removeIf(e -> e.startsWith("login"));
        api.onesdkLogin();
        platformLogin();
        return await("login ").substring(6).split(" ");
    }

    /** On the platform's login screen the player starts as this device's guest (a new guest is asked once to bind). */
    private void platformLogin() {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        SdkScreens.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        shadowOf(activity).getNextStartedActivity();
        AccountManager.getInstance().fastStart(activity, null);
        SdkScreens.await(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                || events.stream().anyMatch(e -> e.startsWith("login")));
        if (ShadowAlertDialog.getLatestAlertDialog() != before) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
    }

    private void enterServer() {
        api.onesdkSubmitEnterServerUserinfo(userInfo(), () -> events.add("entered"));
        await("entered");
    }

    private OneSDKUserInfo userInfo() {
        OneSDKUserInfo info = new OneSDKUserInfo();
        info.setRoleId("r1");
        info.setRoleName("Hero");
        info.setZoneId(3);
        info.setZoneName("Server 3");
        info.setLv("12");
        info.setVip("1");
        return info;
    }

    private OneSDKOrderParams order() {
        OneSDKOrderParams order = new OneSDKOrderParams();
        order.setOrderNum("game-order-1");
        order.setPrice(30);
        order.setServerId(3);
        order.setProductId("gem60");
        order.setProductName("gems");
        return order;
    }

    private IOneSDKAPICallback.IPayCallback payCallback() {
        return new IOneSDKAPICallback.IPayCallback() {
            @Override
            public void onPaySucceed(String orderId) {
                events.add("paid " + orderId);
            }

            @Override
            public void onPayFailed(String orderId, String error) {
                events.add("payFailed " + orderId + " " + error);
            }

            @Override
            public void onPayCancelled(String orderId) {
                events.add("payCancelled " + orderId);
            }

            @Override
            public void onPayUnkown(String orderId, String error) {
                events.add("payUnknown " + orderId + " " + error);
            }
        };
    }

    private String await(String prefix) {
        String[] found = new String[1];
        SdkScreens.await(() -> {
            for (String e : events) {
                if (e.startsWith(prefix)) {
                    found[0] = e;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private Map<String, String> awaitLog(int from, String logType) {
        List<Map<String, String>> logs = OneSdkRoutes.logs();
        SdkScreens.await(() -> logs.subList(from, logs.size()).stream().anyMatch(l -> logType.equals(l.get("logType"))));
        return logs.subList(from, logs.size()).stream().filter(l -> logType.equals(l.get("logType"))).findFirst().get();
    }

    private static String decipher(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        byte[] key = APP_KEY.substring(APP_KEY.length() - 16).getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
    }
}
