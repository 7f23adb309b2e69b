package com.tortatix.oversea.onesdk.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.unity3d.player.UnityPlayer;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/** The engine's device calls on MainActivity, started as StartApp starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.DeviceActivityManager.class)
public class GameDeviceTest {
    private MainActivity game;
    private int from;

    @Before
    public void start() throws Exception {
        game = StartApp.launch().get();
        from = UnityPlayer.messages.size();
    }

    @After
    public void settle() throws InterruptedException {
        StartApp.settle();
    }

    private String sent() {
        return UnityPlayer.messages.subList(from, UnityPlayer.messages.size()).toString();
    }

    @Test
    public void takePictureSavesThePhotoAndItsThumbnailThenTellsTheScene() throws Exception {
        String dir = game.MakePhotoDir() + "/";
        new File(dir).mkdirs();
        game.TakePicture(dir, "face", true, 0, 10000, "OnPhoto", "Scene", "log");
        Intent camera = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        StartApp.picture(dir + "face_temp.jpg");
        shadowOf(game).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(new File(dir + "face.jpg").length() > 0);
        assertTrue(new File(dir + "face_mini.jpg").length() > 0);
        assertFalse(new File(dir + "face_temp.jpg").exists());
        assertEquals("[Scene OnPhoto face]", sent());
    }

    @Test
    public void takeVideoKeepsTheRecordingThenTellsTheScene() throws Exception {
        String dir = game.MakePhotoDir() + "/";
        new File(dir).mkdirs();
        game.TakeVideo(dir, "clip", true, "OnVideo", "Scene", "log", 1, 1 << 20, 15);
        Intent camera = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        assertEquals(15, camera.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        new FileOutputStream(dir + "clip.mp4").close();
        shadowOf(game).receiveResult(camera, Activity.RESULT_CANCELED, null);
        shadowOf(game).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals("[Scene OnVideo 1clip.mp4]", sent());
    }

    @Test
    public void pickVideoCopiesTheChosenVideoWithItsExtensionThenTellsTheScene() throws Exception {
        String dir = game.MakePhotoDir() + "/";
        new File(dir).mkdirs();
        File chosen = new File(game.getCacheDir(), "trip.3gp");
        Files.write(chosen.toPath(), new byte[]{1, 2, 3});
        game.TakeVideo(dir, "clip", false, "OnVideo", "Scene", "log", 1, 1 << 20, 15);
        Intent gallery = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        shadowOf(game).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        assertEquals(3, new File(dir + "clip.3gp").length());
        assertEquals("[Scene OnVideo 1clip.3gp]", sent());
    }

    @Test
    public void notifyAlbumAsksTheMediaScannerForTheFile() {
        game.NotifyAlbum("/sdcard/DCIM/a.jpg");
        Intent scan = shadowOf(game.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.parse("file:///sdcard/DCIM/a.jpg"), scan.getData());
    }

    @Test
    public void brightnessLastsUntilFocusUnlessForcedAndRecovers() {
        game.BrightnessSetValue(0.2f);
        StartApp.idle();
        assertEquals(0.2f, brightness(), 0f);
        game.onWindowFocusChanged(true);
        StartApp.idle();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(), 0f);
        game.BrightnessSetValueForce(0.7f);
        game.onWindowFocusChanged(true);
        StartApp.idle();
        assertEquals(0.7f, brightness(), 0f);
        game.BrightnessRecover();
        StartApp.idle();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, brightness(), 0f);
    }

    private float brightness() {
        return game.getWindow().getAttributes().screenBrightness;
    }

    @Test
    public void webViewOpensTheUrlAndCloses() {
        game.StartWebView("https://sdk-a.example/notice.html");
        StartApp.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = (WebView) ((ViewGroup) dialog.findViewById(99).getParent()).getChildAt(0);
        assertEquals("https://sdk-a.example/notice.html", shadowOf(web).getLastLoadedUrl());
        dialog.findViewById(99).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void localNotificationsAreScheduledShownOnlyInBackgroundAndCleared() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE));
        NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        RITAIPWRDPlatform.getInstance().setPushState(game, true);
        game.PushLocalNotification(7, "體力已滿", "快回來", "2099:01:01:10:00:00");
        game.PushLocalNotification(9, "過期", "不排程", "2000:01:01:10:00:00");
        game.PushLocalNotificationLoop(8, "簽到", "每日簽到", "2099:01:02:12:00:00", 3);
        assertEquals(4, alarms.getScheduledAlarms().size());

        process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        StartApp.idle();
        assertEquals(0, shadowOf(nm).size());
        process(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        StartApp.idle();
        assertEquals(1, shadowOf(nm).size());

        assertEquals(2, alarms.getScheduledAlarms().size());
        game.ClearLocalNotification();
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(0, shadowOf(nm).size());
    }

    private void process(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(game.getPackageName(), 1, null);
        info.importance = importance;
        shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void batteryChangesOfThreePointsReachUnity() {
        game.RegisterBattery();
        for (int level : new int[]{57, 58, 54}) {
            game.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
            StartApp.idle();
        }
        assertEquals("[OneSDKListener SDKCallbackUnity battery_receiver:battery=57, "
                + "OneSDKListener SDKCallbackUnity battery_receiver:battery=54]", sent());
    }

    @Test
    public void memoryIsReportedOnceAndEverySecondUntilStopped() throws Exception {
        game.SyncMemory();
        assertTrue(sent(), sent().matches("\\[OneSDKListener SDKCallbackUnity memory:USS=\\d+,RSS=\\d+,PSS=\\d+]"));
        game.DebugMemory(true);
        Thread.sleep(1500);
        game.DebugMemory(false);
        int reports = UnityPlayer.messages.size() - from;
        assertTrue(reports >= 3);
        Thread.sleep(1200);
        assertEquals(reports, UnityPlayer.messages.size() - from);
    }

    @Test
    public void uploadsGoToTheGivenStoreSignedWithTheGivenCredential() throws Exception {
        JSONObject c = StartApp.storeCredential();
        File file = File.createTempFile("shot", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        game.UploadFile(file.getPath(), "early.png");
        game.InitAliYunByData("https://upload.example", c.getString("AccessKeyId"), c.getString("AccessKeySecret"), c.getString("SecurityToken"));
        game.UpLoadFileBucket("shots", "a/1.png", file.getPath());
        game.UploadFile(file.getPath(), "a/2.png");
        assertEquals("AliYun upload shots/a/1.png success", StartApp.awaitLog("AliYun upload shots/a/1.png"));
        assertEquals("AliYun upload shots/a/2.png success", StartApp.awaitLog("AliYun upload shots/a/2.png"));
        assertArrayEquals(new byte[]{1, 2, 3}, stored("shots", "a/2.png"));
        assertEquals("AliYun upload early.png failed: not initialised or no bucket", StartApp.awaitLog("AliYun upload early.png"));

        game.InitAliYunByData("https://upload.example", c.getString("AccessKeyId"), "wrong", c.getString("SecurityToken"));
        game.UploadFile(file.getPath(), "a/3.png");
        assertEquals("AliYun upload shots/a/3.png failed: HTTP 403", StartApp.awaitLog("AliYun upload shots/a/3.png"));
        assertNull(stored("shots", "a/3.png"));
    }

    private static byte[] stored(String bucket, String key) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://upload.example/object?bucket=" + bucket + "&key=" + key).openConnection();
        return c.getResponseCode() == 200 ? c.getInputStream().readAllBytes() : null;
    }

    @Test
    public void softKeyboardResultReachesTheEngine() {
        UnityPlayer player = StartApp.unityPlayer(game);
        player.reportSoftInputStr("你好", 0, false);
        StartApp.idle();
        assertEquals("你好", player.inputString);
        assertFalse(player.softInputClosed);
        player.reportSoftInputStr("ignored", 1, true);
        StartApp.idle();
        assertEquals("你好", player.inputString);
        assertTrue(player.softInputCanceled);
        assertTrue(player.softInputClosed);
    }

    @Test
    public void deviceQueries() {
        assertEquals(game.getPackageName(), game.GetPacketName());
        assertTrue(game.IsSimulator());
        SensorManager sm = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertFalse(game.IsSimulator());
    }

    @Test
    public void restartSetsAnAlarmForTheGameThenEndsTheProcess() {
        assertEquals("exit 0", StartApp.exitOf(game::ReStart));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }
}
