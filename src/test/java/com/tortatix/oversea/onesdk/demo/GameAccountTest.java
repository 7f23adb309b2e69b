package com.tortatix.oversea.onesdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentCallbacks2;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;

import android.app.Activity;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import org.json.JSONObject;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.unity3d.player.UnityPlayer;
import com.zenriza.pwrd.sdk.SinglePermissionManager;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.OneSdkRoutes;

/** The engine's account, pay, event, share, permission and exit calls on MainActivity, started as StartApp starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.DeviceActivityManager.class)
public class GameAccountTest {
    private MainActivity game;

    @Before
    public void start() throws Exception {
        game = StartApp.launch().get();
        StartApp.await(0, "OnSDKInit");
    }

    /** The platform's permission helper is one per process: its "tip shown" flag goes back as the run found it. */
    @After
    public void leaveThePermissionTipAsFound() throws InterruptedException {
        SinglePermissionManager.getInstance().isShowOne = false;
        StartApp.settle();
    }

    private String login() throws Exception {
        return StartApp.login(game);
    }

    @Test
    public void initSucceedsAndIsReportedAgainWhenUnityIsReady() {
        assertTrue(game.IsSDKInit());
        game.UnityInitFinished();
        assertEquals("[CGAndroid OnSDKInit success, CGAndroid OnSDKInit success]", UnityPlayer.messages.toString());
    }

    @Test
    public void loginSendsTheDeviceThenTheAccountAndLogoutEndsIt() throws Exception {
        assertFalse(game.IsHasLogin());
        String login = login();
        IOneSDKAPI api = OneSDKManagerAPI.INSTANCE.getOneSDKAPI();
        assertEquals("OneSDKListener SDKCallbackUnity login_result:userId=" + api.onesdkGetUserId() + ",token="
                + api.onesdkGetToken() + ",password=,msg=success,logintype=3", login);
        String device = UnityPlayer.messages.get(UnityPlayer.messages.indexOf(login) - 1);
        assertTrue(device, device.matches("OneSDKListener SDKCallbackUnity userinfo_result:channelId=2,channelName=九游,pushDeviceId=.*,"
                + "DeviceModel=.+,VersionRelease=.+,Ram=\\d+,Mac=[^:]*,deviceType=.*,cpuFreq=.*"));
        assertTrue(game.IsHasLogin());
        assertEquals(1, game.GetLoginCount());

        int n = UnityPlayer.messages.size();
        game.Logout();
        assertEquals("OneSDKListener SDKCallbackUnity logout_result:result=success", StartApp.await(n, "logout_result"));
        assertFalse(game.IsHasLogin());
        assertEquals(0, game.GetLoginCount());
    }

    @Test
    public void roleInfoIsSubmittedWhileLoggedInAndTurnsPushOn() throws Exception {
        game.SyncUserInfo2("3", "7", "1", "劍士", "男", "9000", "1", "會長", "");
        game.SubmitUserInfo_LOGIN();
        assertFalse(ZenrizaPwrdSharePreferencUtil.getPushState(game));
        login();
        game.SyncUserInfo("10001", "勇者", "12", 3, "三服", "公會", "500", "2", "1700000000");
        game.SubmitUserInfo_LOGIN();
        StartApp.awaitLog("OneSDK : SubmitUserInfo_LOGIN() Complete");
        assertTrue(ZenrizaPwrdSharePreferencUtil.getPushState(game));
        game.SubmitUserInfo_CREATE_ROLE();
        StartApp.awaitLog("OneSDK : SubmitUserInfo_CREATE_ROLE() Complete");
    }

    @Test
    public void payWithAServerIdIsAOneSDKOrderAndWithoutOneThePlatformsPay() throws Exception {
        login();
        game.Pay("cp-1001", 30, "60 鑽石", "gem.60", "鑽石", "10001", "勇者", "3", "三服", "");
        StartApp.purchase(game, false);
        game.Pay("cp-1002", 30, "60 鑽石", "gem.60", "鑽石", "10001", "勇者", "", "三服", "");
        StartApp.purchase(game, false);
        // Only the order with a server id is made on OneSDK's order server; the other is the platform's own.
        assertEquals(List.of("cp-1001 3"), OneSdkRoutes.orders().values().stream().filter(o -> o.get("appOrder").getAsString().startsWith("cp-100"))
                .map(o -> o.get("appOrder").getAsString() + " " + o.get("serverId").getAsString()).collect(Collectors.toList()));
    }

    @Test
    public void eventsGoToTheAdSdksWithTheirParameters() {
        game.LogEvent("level_up", "{\"lv\":12}", 2);
        game.LogEventOnlyName("open_shop", 2);
        game.LogEventOnlyName("SDKInitSuccess", 1);
        for (java.util.List<String> sdk : java.util.Arrays.asList(AppsFlyerLib.events, AppEventsLogger.events, FirebaseAnalytics.events)) {
            String events = sdk.toString();
            assertTrue(events, events.contains("level_up {lv=12}") || events.contains("level_up Bundle[{lv=12}]"));
            assertTrue(events, events.contains("open_shop"));
            assertFalse(events, events.contains("SDKInitSuccess"));
        }
    }

    @Test
    public void facebookShareLogsInToFacebookThenPostsThePhoto() throws Exception {
        String photo = new File(game.getCacheDir(), "share.png").getPath();
        StartApp.picture(photo);
        FacebookSdk.user = new JSONObject().put("id", "fb-7").put("name", "Ann");
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(game.getPackageManager()).installPackage(facebook);
        int n = UnityPlayer.messages.size();
        game.ShareImage(photo, 10);
        StartApp.answer(game, LoginManager.ACTION_LOGIN, Activity.RESULT_OK);
        StartApp.answer(game, ShareDialog.ACTION_SHARE, Activity.RESULT_OK);
        assertEquals("ShareSDKMgr ShareResult 0", StartApp.await(n, "ShareResult"));
        FacebookSdk.user = null;
        LoginManager.getInstance().logOut();
    }

    @Test
    public void sharedImagesGoToLineAndInstagram() throws Exception {
        String photo = new File(game.getCacheDir(), "share.png").getPath();
        StartApp.picture(photo);
        int n = UnityPlayer.messages.size();
        game.ShareImage(photo, 42);
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        shadowOf(game.getPackageManager()).installPackage(line);
        game.ShareImage(photo, 42);
        assertEquals("jp.naver.line.android", shadowOf(game).getNextStartedActivity().getComponent().getPackageName());
        assertEquals("[ShareSDKMgr ShareResult 1, ShareSDKMgr ShareResult 0]", UnityPlayer.messages.subList(n, UnityPlayer.messages.size()).toString());

        game.ShareImage(photo, 15);
        Intent chooser = shadowOf(game).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", share.getPackage());
        assertEquals("content", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void permissionsAreAskedOnlyWhileMissing() {
        game.AskCameraPermission();
        StartApp.idle();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartApp.idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(game).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowAlertDialog.reset();
        game.AskLocalPermission();
        StartApp.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backKeyReleasesTheSdkAndAsksUnityForItsExitView() throws Exception {
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("OneSDKListener SDKCallbackUnity keycode_back:", StartApp.await(0, "keycode_back"));
    }

    @Test
    public void exitViewEndsTheGameOnlyWhenConfirmed() {
        game.ShowExitView();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("確定退出遊戲？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(game.isFinishing());
        game.ShowExitView();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("exit 0", StartApp.exitOf(() -> again.getButton(DialogInterface.BUTTON_POSITIVE).performClick()));
        assertTrue(game.isFinishing());
    }

    @Test
    public void memoryWarningsReachUnityOnlyAfterLogin() throws Exception {
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        game.onLowMemory();
        login();
        int n = UnityPlayer.messages.size();
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        game.onLowMemory();
        assertEquals("[OneSDKListener SDKCallbackUnity onTrimMemory:level=10, OneSDKListener SDKCallbackUnity onLowMemory]",
                UnityPlayer.messages.subList(n, UnityPlayer.messages.size()).toString());
        assertEquals(2, UnityPlayer.messages.stream().filter(m -> m.contains("Memory")).count());
    }
}
