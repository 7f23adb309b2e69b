package com.tortatix.push;

import static com.zenriza.pwrd.sdk.SdkScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tortatix.push.db.PushDatabase;
import com.tortatix.push.manager.ApiManager;
import com.tortatix.push.manager.PushManager;
import com.tortatix.push.service.PushService;
import com.tortatix.push.util.DeviceUtils2;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PushTest.PostedNotifications.class)
public class PushTest {
    /** The system keeps a copy of each posted notification (a device parcels it), not the app's object. */
    @Implements(NotificationManager.class)
    public static class PostedNotifications extends ShadowNotificationManager {
        @Implementation
        protected void notify(String tag, int id, Notification notification) {
            super.notify(tag, id, notification.clone());
        }
    }

    private Application app;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void openPushStartsServiceRegistersAppAndCallsBack() throws Exception {
        List<String> results = Collections.synchronizedList(new ArrayList<>());
        PushAgent.OnPushOpenCallBack callBack = new PushAgent.OnPushOpenCallBack() {
            public void openSuccess() {
                results.add("ok");
            }

            public void openFail(int code) {
                results.add("fail " + code);
            }
        };
        AppConfigManager.getInstance().saveAppConfig(app, "1010", "key");
        PushManager.getInstance(app).openPush(callBack);
        assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // The system creates the started service; it is then running and binds like any service.
        ServiceController<PushService> controller = Robolectric.buildService(PushService.class);
        ComponentName component = new ComponentName(app, PushService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(component, controller.get().onBind(new Intent()));
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = component;
        running.process = app.getPackageName();
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
        controller.create();
        await(() -> !results.isEmpty());
        assertEquals(List.of("ok"), results);
        assertTrue(ApiManager.getInstance().fetchSyncAppInfo(app).getData().toString().contains("pkName=" + app.getPackageName()));

        // Without a client id the server refuses the app; the app hears the open failure.
        AppConfigManager.getInstance().saveAppConfig(app, "", "");
        PushManager.getInstance(app).openPush(callBack);
        await(() -> results.size() == 2);
        assertEquals("fail 101", results.get(1));
    }

    @Test
    public void syncedNoticeIsShownAndItsTapReachesTheListener() throws Exception {
        String key = DeviceUtils2.getDeviceKey();
        String msgId = send("deviceKey=" + key + "&title=Gift&content=" + URLEncoder.encode("A gift waits", StandardCharsets.UTF_8)
                + "&extra=" + URLEncoder.encode("{\"userExtra\":{\"page\":\"mail\"}}", StandardCharsets.UTF_8));
        List<Map> clicks = new ArrayList<>();
        PushAgent.getInstance(app).setPushSDKNotificationClickListener((context, extra) -> clicks.add(extra));
        ApiManager.getInstance().startTaskWithArgs(app, key, "1.0");
        ApiManager.getInstance().startFetchTask(app);

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        await(() -> shadowOf(nm).size() == 1);
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Gift", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("A gift waits", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(notification.getChannelId(), nm.getNotificationChannels().get(0).getId());
        // The receipt is sent and leaves the outbox; nothing waits on the server any more.
        await(() -> PushDatabase.from(app).getNotices().stream().noneMatch(n -> n.getMsgId().equals(msgId)));
        assertTrue(ApiManager.getInstance().fetchBaseResult(app).getData().toString().equals("[]"));

        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(Map.of("page", "mail")), clicks);
    }

    @Test
    public void aNoticeSentWhileTheServiceRunsIsShownAtItsNextSync() throws Exception {
        Robolectric.buildService(PushService.class).create();
        await(() -> ShadowLog.getLogsForTag("AppConfigManager").stream().anyMatch(l -> l.msg.startsWith("config sync")));
        send("deviceKey=" + DeviceUtils2.getDeviceKey() + "&title=News&content=Later");
        ShadowLooper.idleMainLooper(Constants.RE_NOTICE_TIME, TimeUnit.MILLISECONDS);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        await(() -> shadowOf(nm).size() == 1);
    }

    @Test
    public void reportsKeptWhileOfflineAreSentByClearAndRefusedOnesStay() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ApiManager.getInstance().startReceiptTask(app, Map.of("appId", "2020", "pkName", "game.two", "state", "close"));
        await(() -> PushDatabase.from(app).getAppStates().size() == 1);

        shadowOf(cm).setActiveNetworkInfo(online);
        ApiManager.getInstance().startClearTask(app);
        await(() -> PushDatabase.from(app).getAppStates().isEmpty());
        assertTrue(ApiManager.getInstance().fetchSyncAppInfo(app).getData().toString().contains("state=close"));

        ApiManager.getInstance().startSubmitTask(app, Map.of("msgId", "no-such-notice"));
        await(() -> ShadowLog.getLogsForTag("AppConfigManager").stream().anyMatch(l -> l.msg.startsWith("notice result: 1004")));
        assertEquals("no-such-notice", PushDatabase.from(app).getNotices().get(0).getMsgId());
    }

    private static String send(String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL("https://push.example/push/notice/send").openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, conn.getResponseCode());
        return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8).replaceAll(".*\"data\":\"([^\"]+)\".*", "$1");
    }
}
