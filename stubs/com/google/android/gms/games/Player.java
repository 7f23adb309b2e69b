// Stand-in for a Google Play Games player (com.google.android.gms.games.Player).
package com.google.android.gms.games;

public class Player {
    private final String playerId;
    private final String displayName;
    private final String title;

    public Player(String playerId, String displayName, String title) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.title = title;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getTitle() {
        return title;
    }
}
