// Stand-in for the Facebook SDK's result router (com.facebook.CallbackManager): hands a screen's activity result to its callback.
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

import java.util.function.BiConsumer;

public class CallbackManager {

    /** Request codes of the stand-in's screens (login, share, game request), started with startActivityForResult. */
    public static final int LOGIN_REQUEST = 0xFB01;
    public static final int SHARE_REQUEST = 0xFB02;
    public static final int GAME_REQUEST_REQUEST = 0xFB03;

    private final SparseArray<BiConsumer<Integer, Intent>> handlers = new SparseArray<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Sets what handles the result of the screen started with requestCode; a later one replaces it. */
    public void register(int requestCode, BiConsumer<Integer, Intent> handler) {
        handlers.put(requestCode, handler);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.accept(resultCode, data);
        return true;
    }
}
