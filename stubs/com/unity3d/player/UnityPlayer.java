// Stand-in for the Unity engine's player view (com.unity3d.player.UnityPlayer): records what the app sends to the game.
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    private static final String TAG = "UnityPlayer";

    /** Each message the app sent to the game, as "object method message", in the order sent. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    /** What the engine side got from the activity and from the soft keyboard, in order. */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** The last text of the soft keyboard handed to the game, and whether the keyboard was closed or cancelled. */
    public String inputString;
    public boolean softInputClosed;
    public boolean softInputCanceled;

    public boolean paused = true;
    public boolean focused;

    public UnityPlayer(Context context) {
        super(context);
    }

    /** The game's side of a message: the game object's method gets the message. */
    public static void UnitySendMessage(String obj, String method, String msg) {
        String line = obj + " " + method + " " + msg;
        messages.add(line);
        System.out.println("UnitySendMessage " + line);
        Log.i(TAG, "UnitySendMessage " + line);
    }

    /** The engine reports the soft keyboard's result (kind 1: the keyboard was closed); the job runs on the UI thread. */
    public void reportSoftInputStr(String text, int kind, boolean canceled) {
        new Handler(Looper.getMainLooper()).post(new UnityPlayer$11(this, canceled, text, kind));
    }

    abstract class d implements Runnable {
        d(byte b) {
        }

        @Override
        public final void run() {
            a();
        }

        abstract void a();
    }

    static void access$7400(UnityPlayer player) {
        player.softInputCanceled = true;
        player.event("softInputCanceled");
    }

    void nativeSetInputString(String text) {
        inputString = text;
        event("inputString " + text);
    }

    void nativeSoftInputClosed() {
        softInputClosed = true;
        event("softInputClosed");
    }

    void resume() {
        paused = false;
        event("resume");
    }

    void pause() {
        paused = true;
        event("pause");
    }

    void quit() {
        event("quit");
    }

    void start() {
        event("start");
    }

    void stop() {
        event("stop");
    }

    void newIntent(Intent intent) {
        event("newIntent " + intent);
    }

    void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
        event("focus " + hasFocus);
    }

    void configurationChanged(Configuration config) {
        event("configuration " + config.orientation);
    }

    void lowMemory() {
        event("lowMemory");
    }

    void trimMemory(int level) {
        event("trimMemory " + level);
    }

    boolean key(KeyEvent keyEvent) {
        event("key " + keyEvent.getAction() + " " + keyEvent.getKeyCode());
        return false;
    }

    private void event(String what) {
        events.add(what);
        Log.d(TAG, what);
    }
}
