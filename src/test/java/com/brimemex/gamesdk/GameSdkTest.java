package com.brimemex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.brimemex.gamesdk.callback.GoogleLoginCallBack;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameSdkTest {
    private final GoogleSignInAccount account = new GoogleSignInAccount("g-1", "Player One", "one@mail.example", null);
    private final List<String> results = new ArrayList<>();
    private final ConnectCallBack connectCallBack = new ConnectCallBack() {
        public void onSuccess(Player player) {
            results.add("connected " + player.getDisplayName());
        }

        public void onFail(String message) {
            results.add("failed " + message);
        }
    };
    private Activity activity;
    private GameSdk sdk;

    @Before
    public void setUp() {
        GoogleSignInApi.deviceAccount = null;
        GoogleSignInApi.signedIn = null;
        GooglePlayServicesUtil.availability = ConnectionResult.SUCCESS;
        Games.Achievements.unlocked.clear();
        Games.Leaderboards.submitted.clear();
        sdk = GameSdk.getInstance();
        sdk.setmGoogleApiClient(null);
        sdk.setmGooglePlusClient(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.init(activity, result -> results.add("init " + result));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void connectedPlayerUnlocksAchievementsAndSubmitsScores() {
        GoogleSignInApi.deviceAccount = account;
        sdk.connect(activity, connectCallBack);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("init true", "connected Player One"), results);

        sdk.sendLoginInfo(activity, 30, 0);
        sdk.chareEvent(activity, 99.5f);
        sdk.inviteEvent(activity, 5);
        assertEquals(List.of("achievement_level_10", "achievement_level_30", "achievement_invite_5"), Games.Achievements.unlocked);
        assertEquals(List.of("leaderboard_level 30"), Games.Leaderboards.submitted);

        sdk.checkLeaderboards(activity);
        assertEquals("leaderboard_level", shadowOf(activity).getNextStartedActivity().getStringExtra("leaderboardId"));
        // The leaderboard answers that the client must reconnect: the next connect builds a new one and connects it.
        sdk.onActivityResult(9003, 10001, null);
        sdk.connect(activity, connectCallBack);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("init true", "connected Player One", "connected Player One"), results);
        sdk.disconnect(activity);
        assertNull(Games.signedIn);
    }

    @Test
    public void failedConnectionAsksForSignInAndReportsACancel() {
        sdk.connect(activity, connectCallBack);
        ShadowLooper.idleMainLooper();
        assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        sdk.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals("failed " + activity.getString(activity.getResources().getIdentifier("signin_other_error", "string",
                activity.getPackageName())), results.get(1));

        GooglePlayServicesUtil.availability = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        sdk.connect(activity, connectCallBack);
        assertEquals(activity.getString(activity.getResources().getIdentifier("google_play_service_need_update", "string",
                activity.getPackageName())), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(2, results.size());
    }

    @Test
    public void googleLoginAnswersWithTheAccountOrTheReason() {
        List<String> logins = new ArrayList<>();
        GoogleLoginCallBack callBack = new GoogleLoginCallBack() {
            public void onSuccess(GoogleSignInAccount signedIn) {
                logins.add("ok " + signedIn.getEmail());
            }

            public void onFail(String message) {
                logins.add("fail " + message);
            }
        };
        GoogleSignInApi.deviceAccount = account;
        sdk.googlePlusLogin(activity, callBack);
        assertEquals(9004, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        sdk.onActivityResult(9004, Activity.RESULT_OK, GoogleSignInApi.pick());
        sdk.googlePlusLogin(activity, callBack);
        sdk.onActivityResult(9004, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("ok one@mail.example", "fail Sign-in cancelled"), logins);
    }
}
