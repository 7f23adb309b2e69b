// Stand-in for a Google Play Games request from another player (com.google.android.gms.games.request.GameRequest).
package com.google.android.gms.games.request;

public class GameRequest {
}
