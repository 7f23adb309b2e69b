package com.zenriza.pwrd.sdk;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;

import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkLoginActivity;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The game's activity with the platform SDK started on it (a fresh process), as the screens' tests need it. */
public class SdkScreens {
    /** What the game heard: "init", "login", "login fail", and "type N" for each platform broadcast. */
    public static final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

    /** The game's activity of the current test. */
    public static Activity game;

    public static Activity startGame() throws Exception {
        standin.StandInServer.start();
        for (String s : PlatformJobsTest.SINGLETONS) {
            Field f = Class.forName(s.split(":")[0]).getDeclaredField(s.split(":")[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // The phone login screen's SMS countdown lives in the process too.
        Field countdown = ZenriZaPwrdSdkLoginActivity.class.getDeclaredField("time");
        countdown.setAccessible(true);
        countdown.set(null, 60);
        heard.clear();
        // A new device each time: the stand-in server remembers each device's last player.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-" + System.nanoTime());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        init(game);
        return game;
    }

    /** Starts the SDK as the game does and records the platform broadcasts in heard. */
    public static void init(Activity activity) {
        RITAIPWRDPlatform.getInstance().init(activity, new ZenriZaPwrdCallBack.ZenriZaPwrdInitCallBack() {
            public void success() {
                heard.add("init");
            }

            public void fail(int stateCode) {
                heard.add("init fail " + stateCode);
            }
        });
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                heard.add("type " + intent.getIntExtra("type", 0));
            }
        }, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME), Context.RECEIVER_NOT_EXPORTED);
        await(() -> heard.contains("init"));
    }

    /** The game's login call: the login screen's result reaches these words in heard. */
    public static ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack login() {
        return new ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack() {
            public void fastLoginSuccess() {
                heard.add("login");
            }

            public void fastLoginFail() {
                heard.add("login fail");
            }

            public void fastLoginCancle() {
                heard.add("login cancel");
            }
        };
    }

    public static void install(String packageName) {
        PlatformJobsTest.install(packageName);
    }

    /** The one polling wait of the tests: runs the main looper until done holds (asked once each turn), up to 30 s. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 1200; i++) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out; heard " + heard);
    }
}
