package com.zenriza.pwrd.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;

import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/** The game's activity with the platform SDK started on it, as the screens' tests need it. */
public class SdkScreens {

    public static Activity startGame() throws Exception {
        standin.StandInServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] told = {false};
        RITAIPWRDPlatform.getInstance().init(game, new ZenriZaPwrdCallBack.ZenriZaPwrdInitCallBack() {
            public void success() {
                told[0] = true;
            }

            public void fail(int stateCode) {
                told[0] = true;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return told[0];
            }
        });
        return game;
    }

    /** Runs the main looper until the condition holds (the SDK answers on worker threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                SystemClock.sleep(20);
            }
            assertTrue("timed out", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
