package com.tortatix.oversea.onesdk.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.android.vending.billing.InAppBillingService;
import com.unity3d.player.UnityPlayer;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivity;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.SdkScreens;
import com.zenriza.pwrd.sdk.SinglePermissionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

/**
 * The app's start here: the stand-in servers up, a host device with 4 GB of RAM, MainActivity built through its
 * lifecycle under Robolectric, then the engine's calls as the engine makes them; prints what the app sends to the
 * engine (UnitySendMessage lines) and its log. Run by `mvn -B test -Dtest=StartApp`; the job tests start the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.DeviceActivityManager.class)
public class StartApp {

    /** The host device's memory accounting of a process, which Robolectric leaves unanswered: this JVM's heap. */
    @Implements(ActivityManager.class)
    public static class DeviceActivityManager extends ShadowActivityManager {
        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            Runtime runtime = Runtime.getRuntime();
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                infos[i].dalvikPrivateDirty = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024);
                infos[i].dalvikPss = infos[i].dalvikPrivateDirty;
            }
            return infos;
        }
    }

    /** The platform's permission helper is one per process: its "tip shown" flag goes back as the run found it. */
    @After
    public void leaveThePermissionTipAsFound() {
        SinglePermissionManager.getInstance().isShowOne = false;
    }

    /** The platform SDK's state lives in singletons, as in one app process; each launch here is a new process. */
    private static final String[] SINGLETONS = {"com.zenriza.pwrd.sdk.RITAIPWRDPlatform:instance",
            "com.zenriza.pwrd.sdk.AccountManager:manager", "com.zenriza.pwrd.sdk.AssistManager:instance",
            "com.zenriza.pwrd.sdk.SignManager:manager", "com.zenriza.pwrd.sdk.SocketManager:manager",
            "com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute:instance", "com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo:userInfo",
            "org.greenrobot.eventbus.EventBus:defaultInstance"};
    /** OneSDK drops an init that comes within 2 s of the last one. */
    private static long lastLaunch;

    static ActivityController<MainActivity> launch() throws Exception {
        StandInServer.start();
        for (String s : SINGLETONS) {
            Field f = Class.forName(s.split(":")[0]).getDeclaredField(s.split(":")[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Thread.sleep(Math.max(0, lastLaunch + 2100 - System.currentTimeMillis()));
        lastLaunch = System.currentTimeMillis();
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4096L * 1024 * 1024;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        InAppBillingService.products.put("gem.60", "NT$30");
        InAppBillingService.owned.clear();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", InAppBillingService.class.getName()),
                Robolectric.buildService(InAppBillingService.class).create().get().onBind(new Intent(InAppBillingService.ACTION_BIND)));
        UnityPlayer.messages.clear();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /** The Play Store's purchase screen the game opened; the player backs out of it, or pays when the run says so. */
    static void purchase(MainActivity game, boolean pay) throws Exception {
        Intent screen = opened(game, InAppBillingService.ACTION_PURCHASE);
        shadowOf(game).receiveResult(screen, pay ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                pay ? InAppBillingService.pay() : InAppBillingService.cancel());
        idle();
    }

    /** The screen with this action that the game opened for a result gets the player's answer. */
    static void answer(MainActivity game, String action, int resultCode) throws Exception {
        shadowOf(game).receiveResult(opened(game, action), resultCode, null);
        idle();
    }

    private static Intent opened(MainActivity game, String action) {
        Intent[] found = new Intent[1];
        SdkScreens.await(() -> {
            ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
            found[0] = started != null && action.equals(started.intent.getAction()) ? started.intent : null;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * The engine's Login(): the platform's login screen opens and the player starts as this device's guest (and
     * answers the reminders that follow); returns the login_result message.
     */
    static String login(MainActivity game) throws Exception {
        int n = UnityPlayer.messages.size();
        // The player agreed to the platform's privacy page on an earlier start.
        ZenrizaPwrdSharePreferencUtil.setIsAccess(game, true);
        game.Login();
        SdkScreens.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Activity screen = Robolectric.buildActivity(ZenriZaPwrdLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        screen.findViewById(ZenriZaPwrdResourceUtil.getId(screen, "icon_layout")).performClick();
        AlertDialog[] answered = new AlertDialog[1];
        SdkScreens.await(() -> {
            AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
            if (asked != null && asked != answered[0] && asked.isShowing()) {
                answered[0] = asked;
                asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            return UnityPlayer.messages.size() > n && UnityPlayer.messages.get(UnityPlayer.messages.size() - 1).contains("login_result");
        });
        return await(n, "login_result");
    }

    /** Lets OneSDK's splash timer (3 s from the launch) end while this launch's window still stands. */
    static void settle() throws InterruptedException {
        Thread.sleep(Math.max(0, lastLaunch + 3200 - System.currentTimeMillis()));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first message to the engine from `from` on that contains text, waiting for background work. */
    static String await(int from, String text) {
        String[] found = new String[1];
        SdkScreens.await(() -> {
            synchronized (UnityPlayer.messages) {
                found[0] = UnityPlayer.messages.subList(Math.min(from, UnityPlayer.messages.size()), UnityPlayer.messages.size())
                        .stream().filter(m -> m.contains(text)).findFirst().orElse(null);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first log line of the game that starts with text, waiting for it. */
    static String awaitLog(String text) {
        String[] found = new String[1];
        SdkScreens.await(() -> (found[0] = ShadowLog.getLogsForTag("game_android_log").stream().map(item -> item.msg)
                .filter(m -> m.startsWith(text)).findFirst().orElse(null)) != null);
        return found[0];
    }

    static UnityPlayer unityPlayer(Activity game) {
        return (UnityPlayer) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Runs a call that ends the process; returns "exit N" for the System.exit it made, or null. */
    public static String exitOf(Runnable call) {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            call.run();
            idle();
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            System.setSecurityManager(null);
        }
    }

    static JSONObject storeCredential() throws Exception {
        try (InputStream in = new URL("https://upload.example/sts").openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    static void picture(String path) throws Exception {
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static List<String> last(List<String> events) {
        return events.subList(Math.max(0, events.size() - 2), events.size());
    }

    private static void engine(String call) {
        System.out.println("[engine] " + call);
    }

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        System.out.println("[start] host device: 4096 MB RAM; stand-in servers on loopback");
        ActivityController<MainActivity> controller = launch();
        MainActivity game = controller.get();
        await(0, "OnSDKInit");

        engine("UnityInitFinished()");
        game.UnityInitFinished();
        engine("IsSDKInit() = " + game.IsSDKInit() + ", GetPacketName() = " + game.GetPacketName()
                + ", GetManufacture() = " + game.GetManufacture() + ", IsSimulator() = " + game.IsSimulator());

        engine("Login(); the platform's login screen opens and the player starts as a guest");
        login(game);
        engine("IsHasLogin() = " + game.IsHasLogin() + ", GetLoginCount() = " + game.GetLoginCount());

        engine("SyncUserInfo(..), SyncUserInfo2(..), SubmitUserInfo_LOGIN/CREATE_ROLE/ROLE_LEVEL_CHANGE/ROLE_EXIT()");
        game.SyncUserInfo("10001", "勇者", "12", 3, "三服", "公會", "500", "2", "1700000000");
        game.SyncUserInfo2("3", "7", "1", "劍士", "男", "9000", "1", "會長", "");
        game.SubmitUserInfo_LOGIN();
        game.SubmitUserInfo_CREATE_ROLE();
        game.SubmitUserInfo_ROLE_LEVEL_CHANGE();
        game.SubmitUserInfo_ROLE_EXIT();
        idle();

        engine("LogEvent(\"level_up\", {\"lv\":12}, 2), LogEventOnlyName(\"open_shop\", 2)");
        game.LogEvent("level_up", "{\"lv\":12}", 2);
        game.LogEventOnlyName("open_shop", 2);
        idle();
        engine("  AppsFlyer got " + last(AppsFlyerLib.events) + ", Facebook " + last(AppEventsLogger.events)
                + ", Firebase " + last(FirebaseAnalytics.events));

        engine("Pay(..) with a server id: OneSDK's order, paid on the Play Store; the player backs out");
        game.Pay("cp-1001", 30, "60 鑽石", "gem.60", "鑽石", "10001", "勇者", "3", "三服", "");
        purchase(game, false);
        awaitLog("OneSDK : onPay");
        engine("Pay(..) without a server id: the platform's pay; the player backs out");
        game.Pay("cp-1002", 30, "60 鑽石", "gem.60", "鑽石", "10001", "勇者", "", "三服", "");
        purchase(game, false);
        awaitLog("OneSDK : pa");

        String photo = new File(game.getCacheDir(), "share.png").getPath();
        picture(photo);
        FacebookSdk.user = new org.json.JSONObject().put("id", "fb-10001").put("name", "勇者");
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(game.getPackageManager()).installPackage(facebook);
        engine("ShareImage(" + photo + ", 10); the player logs in to Facebook and posts");
        game.ShareImage(photo, 10);
        answer(game, LoginManager.ACTION_LOGIN, Activity.RESULT_OK);
        answer(game, ShareDialog.ACTION_SHARE, Activity.RESULT_OK);
        await(UnityPlayer.messages.size() - 1, "ShareResult");
        for (int type : new int[]{42, 15}) {
            engine("ShareImage(" + photo + ", " + type + ")");
            game.ShareImage(photo, type);
            idle();
        }
        engine("  started: " + shadowOf(game).getNextStartedActivity());

        String dir = game.MakePhotoDir() + "/";
        new File(dir).mkdirs();
        engine("MakePhotoDir() = " + dir + "; TakePicture(" + dir + ", \"avatar\", true, 0, 65536, ..)");
        game.TakePicture(dir, "avatar", true, 0, 65536, "OnPhoto", "PhotoScene", "photo_log");
        Intent camera = shadowOf(game).getNextStartedActivityForResult().intent;
        picture(dir + "avatar_temp.jpg");
        engine("  the camera app took the picture: " + camera);
        shadowOf(game).receiveResult(camera, Activity.RESULT_OK, null);
        engine("TakeVideo(" + dir + ", \"clip\", true, ..)");
        game.TakeVideo(dir, "clip", true, "OnVideo", "VideoScene", "video_log", 1, 10 << 20, 15);
        camera = shadowOf(game).getNextStartedActivityForResult().intent;
        new FileOutputStream(dir + "clip.mp4").close();
        engine("  the camera app recorded: " + camera);
        shadowOf(game).receiveResult(camera, Activity.RESULT_OK, null);
        engine("NotifyAlbum(" + dir + "avatar.jpg)");
        game.NotifyAlbum(dir + "avatar.jpg");

        engine("BrightnessSetValue(0.3), BrightnessSetValueForce(0.8), BrightnessRecover()");
        game.BrightnessSetValue(0.3f);
        idle();
        engine("  window brightness " + game.getWindow().getAttributes().screenBrightness);
        game.BrightnessSetValueForce(0.8f);
        idle();
        engine("  window brightness " + game.getWindow().getAttributes().screenBrightness);
        game.BrightnessRecover();
        idle();
        engine("  window brightness " + game.getWindow().getAttributes().screenBrightness);

        engine("StartWebView(\"https://sdk-a.example/notice.html\")");
        game.StartWebView("https://sdk-a.example/notice.html");
        idle();
        Dialog web = ShadowDialog.getLatestDialog();
        engine("  web dialog showing: " + web.isShowing() + "; the player taps close");
        web.findViewById(99).performClick();

        // The game hands the delay to its alarm in int seconds, so the dates are tomorrow's.
        String tomorrow = new SimpleDateFormat("yyyy:MM:dd:").format(new Date(System.currentTimeMillis() + 86400000L));
        engine("PushLocalNotification(7, ..), PushLocalNotificationLoop(8, .., 3 days)");
        game.PushLocalNotification(7, "體力已回滿", "快回來冒險吧", tomorrow + "20:00:00");
        game.PushLocalNotificationLoop(8, "每日簽到", "今天還沒簽到喔", tomorrow + "12:00:00", 3);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        engine("  alarms set: " + alarms.getScheduledAlarms().size() + "; the player leaves the game and one goes off");
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(game.getPackageName(), 1, null);
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        idle();
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        engine("  notifications shown: " + shadowOf(nm).getAllNotifications().size());
        engine("ClearLocalNotification()");
        game.ClearLocalNotification();
        engine("  alarms left: " + alarms.getScheduledAlarms().size());

        engine("RegisterBattery(); the battery reports 57%");
        game.RegisterBattery();
        game.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 57).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();

        int n = UnityPlayer.messages.size();
        engine("DebugMemory(true), then DebugMemory(false); SyncMemory(); onTrimMemory(RUNNING_LOW); onLowMemory()");
        game.DebugMemory(true);
        await(n, "memory:");
        game.DebugMemory(false);
        game.SyncMemory();
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        game.onLowMemory();

        JSONObject c = storeCredential();
        engine("InitAliYunByData(\"https://upload.example\", <temporary credential>), UpLoadFileBucket(\"screens\", \"10001/a.png\", ..), UploadFile(.., \"10001/b.png\")");
        game.InitAliYunByData("https://upload.example", c.getString("AccessKeyId"), c.getString("AccessKeySecret"), c.getString("SecurityToken"));
        game.UpLoadFileBucket("screens", "10001/a.png", photo);
        game.UploadFile(photo, "10001/b.png");
        awaitLog("AliYun upload screens/10001/a.png");
        awaitLog("AliYun upload screens/10001/b.png");

        for (String ask : new String[]{"AskCameraPermission", "AskLocalPermission"}) {
            engine(ask + "(); the player reads the tip and taps OK");
            if (ask.equals("AskCameraPermission")) {
                game.AskCameraPermission();
            } else {
                game.AskLocalPermission();
            }
            idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            // The system's permission screen answers as the framework dispatches it, through the activity's result.
            Intent asked = opened(game, "android.content.pm.action.REQUEST_PERMISSIONS");
            String[] names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            engine("  the system asks for " + names[0] + "; the player allows it");
            shadowOf(game.getApplication()).grantPermissions(names);
            shadowOf(game).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
            idle();
        }

        engine("the soft keyboard closes with \"你好\"");
        UnityPlayer player = unityPlayer(game);
        player.reportSoftInputStr("你好", 1, false);
        idle();
        engine("  engine input: " + player.inputString + ", closed: " + player.softInputClosed);

        n = UnityPlayer.messages.size();
        engine("back key");
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();

        engine("Logout()");
        game.Logout();
        await(n, "logout_result");

        engine("ShowExitView(); the player confirms");
        game.ShowExitView();
        idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        engine("  process: " + exitOf(() -> exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick())
                + ", finishing: " + game.isFinishing());

        engine("ReStart()");
        AlarmManager am = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
        engine("  process: " + exitOf(game::ReStart) + "; restart alarm: " + shadowOf(shadowOf(am).peekNextScheduledAlarm().operation).getSavedIntent());
        controller.pause().stop().destroy();
        assertEquals(true, game.isFinishing());
    }
}
