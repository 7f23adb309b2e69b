package com.brimemex.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adbert.AdbertTrace;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdvertiseTest {
    private Activity activity;

    @Before
    public void setUp() {
        Advertise.manager = null;
        AppsFlyerLib.events.clear();
        AppEventsLogger.events.clear();
        FirebaseAnalytics.events.clear();
        AdbertTrace.sent.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initialisedTrackersReceiveEvents() {
        List<Map<String, String>> conversions = new ArrayList<>();
        AppsFlyerLib.conversionData = Map.of("media_source", "organic");
        Advertise ad = Advertise.getInstance();
        ad.initContext(activity, true);
        ad.initAppsflyer("af-key", conversions::add);
        ad.initFacebook("fb-id");
        ad.initAdbert("apply-id", "apply-key");
        HashMap<String, Object> data = new HashMap<>();
        data.put("amount", 30);
        ad.event(3, "purchase", data);
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(Map.of("media_source", "organic")), conversions);
        assertEquals(List.of("apply-id apply-key"), AdbertTrace.sent);
        assertEquals(List.of("purchase {amount=30}"), AppsFlyerLib.events);
        assertTrue(AppEventsLogger.events.get(0).startsWith("purchase Bundle[{amount=30}"));
        assertEquals(AppEventsLogger.events, FirebaseAnalytics.events);
    }

    @Test
    public void eventsGoOnlyWhereTheyCanAndNamelessOnesNowhere() {
        Advertise ad = Advertise.getInstance();
        ad.initContext(activity, false);
        ad.initFacebook("");
        ad.initAdbert("apply-id", null);
        ad.event(1, "login", null);
        ad.event(0, "login", null);
        ad.event(2, "login", null);
        ad.event(3, "", new HashMap<>());
        ShadowLooper.idleMainLooper();

        assertTrue(AppEventsLogger.events.isEmpty() && AppsFlyerLib.events.isEmpty() && AdbertTrace.sent.isEmpty());
        assertEquals(List.of("login Bundle[{}]"), FirebaseAnalytics.events);
    }
}
