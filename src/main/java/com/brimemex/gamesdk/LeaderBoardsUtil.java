/*
 * Posts a score to the given leaderboard through a connected GoogleApiClient.
 */
package com.brimemex.gamesdk;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

class LeaderBoardsUtil {


    public static void submitScrore(GoogleApiClient mGoogleApiClient, long score, String id) {
        Games.Leaderboards.submitScore(mGoogleApiClient, id, score);
    }
}
