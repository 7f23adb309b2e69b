/*
 * Single shared entry point that ties a game to Google Play Games services and Google Sign-In
 * through two GoogleApiClients: one for the Games API (achievements, leaderboards, player info)
 * and one for sign-in. init must run first. It connects the sign-in client, checks the raw
 * game_service_data resource and the manifest APP_ID, parses the JSON into SdkBean with Gson and
 * builds the games client with this object as its listener. Game event methods run only after init
 * has succeeded and while the games client is connected, then pass the configured lists to
 * AchievementsUtil or LeaderBoardsUtil. The host activity must forward onActivityResult here,
 * because sign-in, failure resolution and the achievement and leaderboard screens all report back
 * through request codes 9001 to 9004. connectType decides whether a connection failure is resolved
 * on screen or reported to the login callback.
 */
package com.brimemex.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.request.GameRequest;
import com.brimemex.gamesdk.bean.SdkBean;
import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.brimemex.gamesdk.callback.GoogleInitCallback;
import com.brimemex.gamesdk.callback.GoogleLoginCallBack;
import com.brimemex.gamesdk.util.AlertUtil;
import com.brimemex.gamesdk.util.BaseGameUtils;
import com.brimemex.gamesdk.util.ResourceUtil;
import com.google.gson.Gson;

import java.util.ArrayList;

public class GameSdk implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Holds the most recent Activity passed to init, connect, googlePlusLogin, checkAchievement or
     * checkLeaderboards. It is used for failure resolution, preferences and result dialogs.
     */
    Activity activity;
    String TAG = "zenriza_sdk";
    /**
     * Set to true only at the very end of init. It gates every event method and both viewer
     * methods.
     */
    private boolean isInitSuccess;
    SdkBean sdkBean;
    ConnectCallBack connectCallBack;
    GoogleLoginCallBack loginCallBack;


    /**
     * Created eagerly; the private constructor leaves getInstance as the only way to reach it.
     */
    private static GameSdk ourInstance = new GameSdk();
    private GoogleApiClient mGoogleApiClient;//play game server
    private GoogleApiClient mGooglePlusClient;//google+
    /**
     * Turns on output from log(); it is false by default, and isIs/setIs read and write it.
     */
    private boolean logEnabled = false;
    /**
     * -1 before any call, 0 after connect and 1 after googlePlusLogin; onConnectionFailed branches
     * on it.
     */
    int connectType = -1;
    /**
     * Set by connect. onConnected sends the player to it, and it is also passed to the sign-in
     * error dialog.
     */
    private ConnectCallBack callBack;

    public boolean isInitSuccess() {
        return isInitSuccess;
    }

    public static GameSdk getInstance() {
        return ourInstance;
    }

    private GameSdk() {
    }

    public boolean isIs() {
        return logEnabled;
    }

    public void setIs(boolean is) {
        this.logEnabled = is;
    }

    /**
     * Resource id of the raw game_service_data file; init treats 0 as a missing file and stops.
     */
    int rawId;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException. The
     * sign-in client is built and connected before any check, so googlePlusLogin can still work
     * when the later steps fail. Every early return leaves isInitSuccess false and skips the
     * callback, so the callback is only ever told true.
     */
    public void init(Context context, GoogleInitCallback callback) {
        activity = (Activity) context;
        rawId = ResourceUtil.getInstance(context).getRawId("game_service_data");
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Built only once, so calling init again reuses the existing sign-in client.
        if (mGooglePlusClient == null) {
            mGooglePlusClient = new GoogleApiClient.Builder(context).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
            mGooglePlusClient.connect();
        }
        if (rawId == 0) {
            AlertUtil.showMessage(context, "miss game_service_data.json");
            return;
        }
        if (!isHaveMetaData(context)) {
            return;
        }
        String result = ResourceUtil.getInstance(context).readTextFileFromRawResourceId(context, rawId);
        Gson gson = new Gson();
        this.sdkBean = gson.fromJson(result, SdkBean.class);
        // The games client is built once and not connected here; connect() starts the connection,
        // and this object receives its callbacks.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                    .build();
        }
        isInitSuccess = true;
        if (callback != null) {
            callback.reslut(isInitSuccess);
        }
    }

    /**
     * Needs init to have built mGooglePlusClient first. If the client is already connected, it
     * clears the default account and reconnects so the user can choose an account again. The
     * result comes back through onActivityResult with request code 9004.
     */
    public void googlePlusLogin(Context activity, final GoogleLoginCallBack loginCallBack) {

        log(logEnabled, mGooglePlusClient.isConnected() + "");
        log(logEnabled, mGooglePlusClient.isConnecting() + "");
        if (mGooglePlusClient.isConnected()) {
            log(logEnabled, "");

            mGooglePlusClient.clearDefaultAccountAndReconnect();
        } else {
            log(logEnabled, "" + System.currentTimeMillis());
            mGooglePlusClient.connect();
        }
        this.loginCallBack = loginCallBack;
        // Switching to 1 makes later connection failures go to loginCallBack instead of the
        // resolution dialog.
        connectType = 1;
        this.activity = (Activity) activity;
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGooglePlusClient);
        log(logEnabled, mGooglePlusClient.toString());
        this.activity.startActivityForResult(signInIntent, 9004);
    }

    /**
     * Sign-out runs asynchronously; its result is only logged, and the caller gets no callback.
     */
    public void signOut() {
        log(logEnabled, "");
        Auth.GoogleSignInApi.signOut(mGooglePlusClient).setResultCallback(
                new ResultCallback<Result>() {
                    @Override
                    public void onResult(@NonNull Result result) {
                        if (result != null) {
                            log(logEnabled, result.toString());
                            if (result.getStatus() != null) {
                                log(logEnabled, result.getStatus().getStatusMessage() + "");
                                log(logEnabled, result.getStatus().getStatusCode() + "");
                            }
                        } else {
                            log(logEnabled, "");
                        }
                    }
                });

    }

    /**
     * When Play services is unavailable, GooglePlayServiceUtil shows an error and this returns
     * without calling callBack. Otherwise it runs init if needed, then connects the games client;
     * success arrives in onConnected.
     */
    public void connect(Context context, ConnectCallBack callBack) {
        activity = (Activity) context;
        connectType = 0;
        this.callBack = callBack;
        if (!GooglePlayServiceUtil.isGooglePlayAvailable(context)) {
            log(logEnabled, "google server can not use");
            return;
        }

        if (!isInitSuccess) {
            // Saves the user's choice to connect before init runs. The null check covers an init
            // that stopped before building the games client.
            SharedPreferencesUtil.saveIsConnected(context, true);
            init(context, null);
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        } else if (mGoogleApiClient != null) {
            log(logEnabled, "connect api");
            mGoogleApiClient.connect();
        } else {
            SharedPreferencesUtil.saveIsConnected(context, true);
            log(logEnabled, "not init,go init");
            init(context, null);
            mGoogleApiClient.connect();
        }
    }

    /**
     * Acts only when the games client is connected: it signs out of Games, disconnects and clears
     * the saved connected flag.
     */
    public void disconnect(Context context) {
        if (isConnect()) {
            Games.signOut(mGoogleApiClient);
            mGoogleApiClient.disconnect();
            SharedPreferencesUtil.saveIsConnected(context, false);
        }
    }

    /**
     * Returns true only when the manifest has a non-empty com.google.android.gms.games.APP_ID. The
     * NullPointerException catch covers an app with no meta-data, where metaData is null.
     */
    private boolean isHaveMetaData(Context context) {
        String appId;
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            appId = appInfo.metaData.getString("com.google.android.gms.games.APP_ID");
            if (appId == null || appId.equals("")) {
                AlertUtil.showMessage(context, "");
                return false;
            }
            log(logEnabled, "app_id==" + appId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public boolean isConnect() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the sign-in client exists and is connected; the empty log calls only
     * mark which branch ran.
     */
    public boolean isPlusConnect() {
        if (mGooglePlusClient == null) {
            log(logEnabled, "");
            return false;
        } else {
            if (mGooglePlusClient.isConnected()) {
                log(logEnabled, "");
            } else {
                log(logEnabled, "");
                return false;
            }
        }
        if (mGooglePlusClient != null && mGooglePlusClient.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Moves the sign-in client toward the requested state: it connects or disconnects only when
     * the current state differs, and does nothing if init never built the client.
     */
    public void setConnectState(boolean isConnect) {
        if (mGooglePlusClient == null) return;
        if (mGooglePlusClient.isConnected()) {
            if (isConnect) {
                log(logEnabled, "");
            } else {
                log(logEnabled, "" + System.currentTimeMillis());
                mGooglePlusClient.disconnect();
            }
        } else {
            if (isConnect) {
                log(logEnabled, "" + System.currentTimeMillis());
                mGooglePlusClient.connect();
            } else {
                log(logEnabled, "");
            }
        }
    }

    /**
     * @param context
     * @param level   成就的等级，每次成就在服务器注册的最大值，也就是当前等级，不需要代码计数，变相了。
     * @param vip     成就也是如此，成就的类型是对应的，即使充值啊啥的，直接根据充值的成功、支付结果拿到的等级结果传进来就可以
     */
    public void sendLoginInfo(Context context, int level, int vip) {

        // Example: level 12 with level maxes 10 and 20 unlocks only the first, vip is checked
        // against the vip list, today's date against the special list, and 12 is also posted as
        // the leaderboard score.
        if (isInitSuccess && isCanDoNext(context)) {
            // A missing achievement section only shows an empty message; the leaderboard step
            // below still runs.
            if (sdkBean.getAchievement() != null) {
                if (sdkBean.getAchievement().getLevelList() != null) {
                    AchievementsUtil.timesAchievement(context, mGoogleApiClient, level, sdkBean.getAchievement().getLevelList());
                }
                if (sdkBean.getAchievement().getVipList() != null) {
                    AchievementsUtil.timesAchievement(context, mGoogleApiClient, vip, sdkBean.getAchievement().getVipList());
                }
                if (sdkBean.getAchievement().getSpecialList() != null) {
                    AchievementsUtil.specialAchievement(context, mGoogleApiClient, sdkBean.getAchievement().getSpecialList());
                }
            } else {
                AlertUtil.showMessage(context, "");
            }
            if (sdkBean.getLeaderBoard() != null && !TextUtils.isEmpty(sdkBean.getLeaderBoard().getLeaderBoardId())) {
                LeaderBoardsUtil.submitScrore(mGoogleApiClient, level, sdkBean.getLeaderBoard().getLeaderBoardId());
            } else {
                AlertUtil.showMessage(context, "");
            }
        }

    }

    /**
     * The charge amount is compared as a float against each max in the charge list.
     */
    public void chareEvent(Context context, float nAmount) {
        if (isInitSuccess && isCanDoNext(context)) {

            if (sdkBean.getAchievement() == null) {
                AlertUtil.showMessage(context, "");
            } else {
                if (sdkBean.getAchievement().getChargeList() != null) {
                    AchievementsUtil.floatAchievement(context, mGoogleApiClient, nAmount, sdkBean.getAchievement().getChargeList());
                }
            }
        }
    }

    /**
     * 其它成就，跟计数与时间无关，由游戏靠特定条件解锁的，需要自己给
     *
     * @param context
     * @param other   其它成就对应的ID
     */
    public void otherEvent(Context context, String other) {
        // The id is passed straight to the unlock call, with no lookup in the config.
        if (isInitSuccess && isCanDoNext(context)) {
            AchievementsUtil.submitOtherAchievements(mGoogleApiClient, other);
        }
    }

    /**
     * 提交分数
     *
     * @param context
     * @param scrore
     * @param id
     */
    public void submitScrore(Context context, long scrore, String id) {
        // Both the score and the leaderboard id come from the caller, not from the config.
        if (isInitSuccess && isCanDoNext(context)) {
            Log.e("zenriza_sdk", "Leaderboards  " + scrore + "     " + id);
            LeaderBoardsUtil.submitScrore(mGoogleApiClient, scrore, id);
        }
    }

    /**
     * 分享成就，不加具体说明了
     *
     * @param context
     * @param count
     */
    public void shareEvent(Context context, int count) {
        // Count-based check against the share list.
        if (isInitSuccess && isCanDoNext(context)) {

            if (sdkBean.getAchievement() == null) {
                AlertUtil.showMessage(context, "");
            } else {
                if (sdkBean.getAchievement().getShareList() != null) {
                    AchievementsUtil.timesAchievement(context, mGoogleApiClient, count, sdkBean.getAchievement().getShareList());
                }
            }
        }
    }

    /**
     * 邀请的朋友
     *
     * @param context
     */
    public void inviteEvent(Context context, int count) {
        // Count-based check against the invite list.
        if (isInitSuccess && isCanDoNext(context)) {
            if (sdkBean.getAchievement() == null) {
                AlertUtil.showMessage(context, "");
            } else {
                if (sdkBean.getAchievement().getInviteList() != null) {
                    AchievementsUtil.timesAchievement(context, mGoogleApiClient, count, sdkBean.getAchievement().getInviteList());
                }
            }
        }
    }

    /**
     * Opens the achievements screen with request code 9002; when not connected it does nothing and
     * shows no message.
     */
    public void checkAchievement(Activity activity) {
        if (isInitSuccess) {
            this.activity = activity;
            if (isConnect()) {
                activity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), 9002);
            }
        }
    }

    /**
     * Opens the configured leaderboard with request code 9003, and shows a message when not
     * connected.
     */
    public void checkLeaderboards(Activity activity) {
        if (isInitSuccess) {
            this.activity = activity;
            if (isConnect()) {
                if (sdkBean.getLeaderBoard() != null) {
                    activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient,
                            sdkBean.getLeaderBoard().getLeaderBoardId()), 9003);
                }
            } else {
                AlertUtil.showMessage(activity, "");
            }
        }

    }


    /**
     * Requires a connected games client and a parsed config.
     */
    private boolean isCanDoNext(Context context) {
        if (mGoogleApiClient == null || !mGoogleApiClient.isConnected()) {
            return false;
        }
        if (sdkBean == null) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when init has not built the games client; otherwise returns whatever
     * getCurrentPlayer gives and logs its details when it is non-null.
     */
    public Player getUserInfo() {
        Player p;
        if (mGoogleApiClient == null) {
            return null;
        }
        p = Games.Players.getCurrentPlayer(mGoogleApiClient);

        if (p != null) {
            Log.e("zenriza_sdk", "getDisplayName=" + p.getDisplayName() + "\n" + p.getTitle() + "\n" + p.getPlayerId());
        }

        return p;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        if (activity != null)
            SharedPreferencesUtil.saveIsConnected(activity, true);
        if (callBack != null) {
            callBack.onSuccess(getUserInfo());
        }
        if (connectionHint != null) {
            ArrayList<GameRequest> reqs = Games.Requests.getGameRequestsFromBundle(connectionHint);
            if (!reqs.isEmpty()) {

                Log.d(TAG, "onConnected: " +
                        "connection hint has " + reqs.size() +
                        " request(s)");
            }
            Log.d(TAG, "===========" + "\n" + "Requests count " + reqs.size());
            getUserInfo();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Reconnects straight away after a suspension.
        mGoogleApiClient.connect();
    }

    /**
     * For a games connect, BaseGameUtils tries to resolve the failure with request code 9001, and
     * any exception it throws is swallowed. In the sign-in flow, the error message goes to
     * loginCallBack instead.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (connectType != 1) {

            Log.e("zenriza_sdk", ">>>>>>>>>>>>>>>>fail>>>>>>>>>>" + connectionResult.getErrorCode());
            try {
                BaseGameUtils.resolveConnectionFailure(activity, mGoogleApiClient, connectionResult,
                        9001, "There was an issue with sign in. Please try again later.");
            } catch (Exception e) {
            }
        } else {

            if (loginCallBack != null) {
                loginCallBack.onFail(connectionResult.getErrorMessage());
            }
        }
    }

    /**
     * 9001 handles failure resolution: RESULT_OK reconnects, and any other result shows the
     * sign-in error. For 9002 and 9003, a result of 10001 disconnects the games client, sets it to
     * null and clears the saved flag. The next connect() then finds it null and goes through init
     * to rebuild it.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 9001) {
            Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                    + resultCode + ", intent=" + intent);

            if (resultCode == Activity.RESULT_OK) {
                mGoogleApiClient.connect();
                return;
            }

            try {
                BaseGameUtils.showActivityResultError(activity,
                        requestCode, resultCode, ResourceUtil.getInstance(activity).getStringId("signin_other_error"), callBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 9002 || requestCode == 9003) {
            int result_code_resovle_err = 10001;
            if (resultCode == result_code_resovle_err) {
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.disconnect();
                    mGoogleApiClient = null;
                    SharedPreferencesUtil.saveIsConnected(activity, false);
                }
            }
        } else if (requestCode == 9004) {
            // On success the account goes to loginCallBack and the sign-in client reconnects. On
            // failure the callback gets the status message, or a fixed text when there is no
            // result.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            if (result != null && result.isSuccess()) {
                if (loginCallBack != null) {
                    loginCallBack.onSuccess(result.getSignInAccount());
                    log(logEnabled, "" + System.currentTimeMillis());
                    mGooglePlusClient.connect();
                }
            } else {
                if (loginCallBack != null) {
                    if (result != null) {
                        loginCallBack.onFail(result.getStatus().getStatusMessage());
                    } else {
                        loginCallBack.onFail("google result is null");
                    }
                }
            }

        }

    }

    private void log(boolean logEnabled, String msg) {
        // Writes at error level only when the flag passed in is true; a null message is printed as
        // NULL.
        if (msg == null) {
            if (logEnabled)
                Log.e(TAG, "NULL");

        } else {
            if (logEnabled)
                Log.e(TAG, msg + "");
        }
    }

    /**
     * These setters and getters let the caller swap or read the games client and the sign-in
     * client directly.
     */
    public void setmGoogleApiClient(GoogleApiClient mGoogleApiClient) {
        this.mGoogleApiClient = mGoogleApiClient;
    }

    public void setmGooglePlusClient(GoogleApiClient mGooglePlusClient) {
        this.mGooglePlusClient = mGooglePlusClient;
    }

    public GoogleApiClient getmGoogleApiClient() {
        return mGoogleApiClient;
    }

    public GoogleApiClient getmGooglePlusClient() {
        return mGooglePlusClient;
    }


}
