package com.brimemex.gamesdk.callback;

import com.google.android.gms.games.Player;

/**
 * Result of connecting to Google Play Games.
 */
public interface ConnectCallBack {
    void onSuccess(Player player);

    void onFail(String message);
}
