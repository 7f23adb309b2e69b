// Stand-in for Google Play Games (com.google.android.gms.games.Games): records unlocked achievements and submitted scores; the player signed in to games.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.request.GameRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Games {
    public static final Api<Void> API = new Api<>("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("games");

    /** The device account signed in to games (by a games connection), or null once signed out. */
    public static GoogleSignInAccount signedIn;

    public static PendingResult<Status> signOut(GoogleApiClient client) {
        checkConnected(client);
        signedIn = null;
        return new PendingResult<>(new Status(0, "Signed out of games"));
    }

    private static void checkConnected(GoogleApiClient client) {
        if (!client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    public static class Achievements {
        /** Ids of the achievements unlocked, each once, in order. */
        public static final List<String> unlocked = Collections.synchronizedList(new ArrayList<String>());

        public static void unlock(GoogleApiClient client, String id) {
            checkConnected(client);
            Log.i("Games", "unlock " + id);
            if (!unlocked.contains(id)) {
                unlocked.add(id);
            }
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            checkConnected(client);
            return new Intent("com.google.android.gms.games.standin.ACHIEVEMENTS")
                    .putStringArrayListExtra("unlocked", new ArrayList<>(unlocked));
        }
    }

    public static class Leaderboards {
        /** Each score submitted, as "leaderboardId score", in order. */
        public static final List<String> submitted = Collections.synchronizedList(new ArrayList<String>());

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            checkConnected(client);
            Log.i("Games", "submitScore " + leaderboardId + " " + score);
            submitted.add(leaderboardId + " " + score);
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            checkConnected(client);
            return new Intent("com.google.android.gms.games.standin.LEADERBOARD").putExtra("leaderboardId", leaderboardId);
        }
    }

    public static class Players {
        /** The player of the device's Google account, which the games connection signed in with. */
        public static Player getCurrentPlayer(GoogleApiClient client) {
            checkConnected(client);
            GoogleSignInAccount account = signedIn;
            return account == null ? null : new Player(account.getId(), account.getDisplayName(), null);
        }
    }

    public static class Requests {
        /** The stand-in's connections carry no requests from other players. */
        public static ArrayList<GameRequest> getGameRequestsFromBundle(Bundle bundle) {
            return new ArrayList<>();
        }
    }
}
