package com.tortatix.dfga.sdk;

import static com.zenriza.pwrd.sdk.SdkScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.table.TableUtils;
import com.tortatix.dfga.sdk.bean.Event;
import com.tortatix.dfga.sdk.constants.Constants2;
import com.tortatix.dfga.sdk.db.DBHelper;
import com.tortatix.dfga.sdk.db.DBManager;
import com.tortatix.dfga.sdk.manager.PreferencesManager;
import com.tortatix.dfga.sdk.manager.SdkManager;
import com.tortatix.dfga.sdk.netcheck.listener.ResultListener;
import com.tortatix.dfga.sdk.netcheck.probe.LoginCheckTask;
import com.tortatix.dfga.sdk.service.UploadEventService;
import com.tortatix.dfga.sdk.util.HashUtils;
import com.tortatix.oversea.onesdk.demo.StartApp;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.UndeclaredThrowableException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.DfgaRoutes;
import standin.StandInServer;

/** The analytics jobs as OneSDK's DfgaAnalytics and the game call them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DfgaPlatformTest {
    // The SDK's state is process-wide (one database, one config fetch, one upload scheduler), so
    // only initTask2FetchesConfig inits task 2, the task that fetches a config; the others use the game's task 3.
    private static final int GAME_TASK = 3;
    private final DfgaPlatform dfga = DfgaPlatform.getInstance();
    private Activity activity;

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    private void init(int taskId) {
        dfga.initAppInfo(activity, taskId, 1001, 7, "1.2.0", AccessType.MAIN_LAND);
    }

    private static JsonObject received(String key, String type) {
        for (JsonObject e : DfgaRoutes.events()) {
            if (key.equals(e.get("k").getAsString()) && type.equals(e.get("typ").getAsString())) {
                return e;
            }
        }
        return null;
    }

    /** The network error code of the login check reported for this user. */
    private static String loginCheckCode(String userId) {
        for (JsonObject e : DfgaRoutes.events()) {
            if ("NetError".equals(e.get("k").getAsString()) && "3".equals(e.get("typ").getAsString())
                    && userId.equals(JsonParser.parseString(e.get("hint").getAsString()).getAsJsonObject().get("uid").getAsString())) {
                return JsonParser.parseString(e.get("netw").getAsString()).getAsJsonObject().get("nec").getAsString();
            }
        }
        return null;
    }

    private boolean stored(String key) {
        List<Event> events = DBManager.getInstance(activity).getUnUploadEvents(null);
        return events.stream().anyMatch(e -> key.equals(e.getEventKey()));
    }

    @Test
    public void initTask2FetchesConfig() throws Exception {
        init(2);
        PreferencesManager prefs = PreferencesManager.getInstance(activity);
        assertEquals(1001, prefs.getAppIdFromSP(2));
        // The stand-in's config for the task: send every 120 s, 20 pieces (stored as 5 x 20).
        await(() -> prefs.getClientLogIntervalTime() == 120);
        assertEquals(100, prefs.getClientLogUpdatePiece());
        assertTrue(SdkManager.getInstance().isStarted());
    }

    @Test
    public void deviceInfoHasTheKeysTheGameReads() throws Exception {
        init(GAME_TASK);
        List<HashMap<String, String>> found = new ArrayList<>();
        await(() -> found.add(dfga.getDeviceInfo(activity)) && found.get(found.size() - 1) != null);
        HashMap<String, String> info = found.get(found.size() - 1);
        assertNotNull(info.get("mmr"));
        assertNotNull(info.get("mac"));
    }

    @Test
    public void eventsAreSavedThenUploadedToTheirServerAndDeletedOnceAccepted() throws Exception {
        init(GAME_TASK);
        assertThrows(UndeclaredThrowableException.class, () -> dfga.uploadEvent(activity, GAME_TASK, "", null));
        HashMap<String, String> hint = new HashMap<>();
        hint.put("level", "12");
        dfga.uploadEvent(activity, GAME_TASK, "levelUp", hint);
        dfga.uploadNetCorrect(activity, GAME_TASK, "https://clientlog.eventlog.example/getconfig", "200", 1, hint);
        await(() -> stored("levelUp") && stored("NetCorrect"));

        SdkManager.getInstance().start(activity, SdkManager.Type.DEFAULT);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        Intent upload = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(UploadEventService.class.getName(), upload.getComponent().getClassName());

        // A key signed with another secret is refused, and the events stay for the next pass.
        Constants2.secretKey = "another";
        try {
            UploadEventService refused = Robolectric.buildService(UploadEventService.class, upload).create().startCommand(0, 1).get();
            await(() -> shadowOf(refused).isStoppedBySelf());
        } finally {
            Constants2.secretKey = "YOUR_SECRET_KEY";
        }
        assertTrue(stored("levelUp") && stored("NetCorrect"));

        Robolectric.buildService(UploadEventService.class, upload).create().startCommand(0, 2);
        await(() -> !stored("levelUp") && !stored("NetCorrect"));
        JsonObject event = received("levelUp", "1");
        assertEquals("clientlog.eventlog.example/rc", event.get("path").getAsString());
        assertEquals("12", JsonParser.parseString(event.get("hint").getAsString()).getAsJsonObject().get("level").getAsString());
        JsonObject net = received("NetCorrect", "2");
        assertEquals("log1.eventlog.example/rcwarn", net.get("path").getAsString());
        JsonObject netw = JsonParser.parseString(net.get("netw").getAsString()).getAsJsonObject();
        assertEquals("[\"127.0.0.1\"]", netw.get("ipl").getAsString());
    }

    @Test
    public void netErrorIsSentAtOnce() throws Exception {
        init(GAME_TASK);
        dfga.uploadNetError(activity, GAME_TASK, "http://netops.eventlog.example/ops/game", "500", "timeout", "Volley-OneSdk",
                "1.0.0", new HashMap<String, String>());
        await(() -> received("NetError", "2") != null);
        JsonObject netw = JsonParser.parseString(received("NetError", "2").get("netw").getAsString()).getAsJsonObject();
        assertEquals("500", netw.get("rcd").getAsString());
        assertEquals("[\"127.0.0.1\"]", netw.get("ipl").getAsString());
    }

    @Test
    public void loginCheckReportsTheFailedPingOfTheGameServer() throws Exception {
        init(GAME_TASK);
        dfga.checkLogin(activity, GAME_TASK, "server-1", "user-9", 30);
        // No ICMP here: the ping fails, so the check ends with 9000006, which is sent at once.
        await(() -> received("NetError", "3") != null);
        JsonObject event = received("NetError", "3");
        assertEquals("9000006", JsonParser.parseString(event.get("netw").getAsString()).getAsJsonObject().get("nec").getAsString());
        JsonObject hint = JsonParser.parseString(event.get("hint").getAsString()).getAsJsonObject();
        assertEquals("user-9", hint.get("uid").getAsString());
        JsonObject det = hint.getAsJsonObject("det");
        assertTrue(det.get("dpar").getAsString().startsWith("127.0.0.1"));
        assertTrue(det.get("gtel").getAsString().startsWith("connected 3 times"));
        assertEquals("http://netops.eventlog.example", det.get("sck").getAsString());
        await(() -> !stored("NetError"));
    }

    @Test
    public void loginCheckReportsAGameServerAddressWithoutAPort() throws Exception {
        init(GAME_TASK);
        try {
            DfgaRoutes.gameServerAddress = "gameserver.eventlog.example";
            dfga.checkLogin(activity, GAME_TASK, "server-2", "user-7", 30);
            await(() -> "9000005".equals(loginCheckCode("user-7")));
        } finally {
            DfgaRoutes.gameServerAddress = "gameserver.eventlog.example:80";
        }
    }

    @Test
    public void aNetworkDropDuringTheCheckIsToldOnTheMainThread() throws Exception {
        Field field = LoginCheckTask.class.getDeclaredField("callback");
        field.setAccessible(true);
        ResultListener callback = (ResultListener) field.get(new LoginCheckTask(activity, GAME_TASK, "server-1", "user-9"));
        List<Throwable> thrown = new ArrayList<>();
        // The check's own threads have no looper.
        Thread check = new Thread(callback::onFinish);
        check.setUncaughtExceptionHandler((t, e) -> thrown.add(e));
        check.start();
        check.join(5000);
        assertFalse(check.isAlive());
        assertEquals(List.of(), thrown);
        ShadowLooper.idleMainLooper();
        assertEquals("网络已断开！！！！！请重连", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePhoneStateNoticeIsShownByTheActivityThatAsks() {
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        dfga.initAppInfo(first.get(), GAME_TASK, 1001, 7, "1.2.0", AccessType.MAIN_LAND);
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        notice.dismiss();
        first.pause().stop().destroy();
        dfga.initAppInfo(activity, GAME_TASK, 1001, 7, "1.2.0", AccessType.MAIN_LAND);
        assertNotSame(notice, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aFailingDatabaseAnswersMinusOneOrFalse() throws Exception {
        DBManager db = DBManager.getInstance(activity);
        db.countEvents();
        Field field = DBManager.class.getDeclaredField("helperRef");
        field.setAccessible(true);
        DBHelper helper = ((WeakReference<DBHelper>) field.get(db)).get();
        helper.getWritableDatabase().execSQL("DROP TABLE event");
        try {
            assertEquals(-1, db.countEvents());
            assertFalse(db.saveEvent(new Event()));
            assertNull(db.getUnUploadEvents(10L));
            assertFalse(db.deleteUploadedEvents(List.of(new Event())));
        } finally {
            TableUtils.createTable(helper.getConnectionSource(), Event.class);
        }
    }

    @Test
    public void updateCheckReportsEachDownloadAddress() throws Exception {
        init(GAME_TASK);
        dfga.checkUpdate(activity, GAME_TASK, "1.2.0", 0);
        await(() -> received("NetError", "4") != null);
        JsonObject event = received("NetError", "4");
        // The second address doesn't resolve.
        assertEquals("9000001", JsonParser.parseString(event.get("netw").getAsString()).getAsJsonObject().get("nec").getAsString());
        JsonObject hint = JsonParser.parseString(event.get("hint").getAsString()).getAsJsonObject();
        JsonObject first = hint.getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("127.0.0.1", first.get("ip").getAsString());
        assertEquals(HashUtils.hash("client package"), first.get("md5").getAsString());
        assertEquals("", hint.getAsJsonArray("data").get(1).getAsJsonObject().get("ip").getAsString());
    }

    @Test
    public void crashHandlerWritesItsRecord() throws Exception {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        dfga.setDebugMode(true);
        init(GAME_TASK);
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The handler ends the process after writing; this JVM must outlive it.
        try {
            StartApp.exitOf(() -> handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in game")));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
            dfga.setDebugMode(false);
        }
        File[] crashes = new File(Environment.getExternalStorageDirectory(), activity.getPackageName()).listFiles();
        assertEquals(1, crashes.length);
        String record = new String(Files.readAllBytes(crashes[0].toPath()));
        assertTrue(record.contains("STACK_TRACE=java.lang.IllegalStateException: boom in game"));
    }
}
