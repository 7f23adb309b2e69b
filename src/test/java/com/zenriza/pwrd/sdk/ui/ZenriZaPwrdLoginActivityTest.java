package com.zenriza.pwrd.sdk.ui;

import static com.zenriza.pwrd.sdk.SdkScreens.await;
import static com.zenriza.pwrd.sdk.SdkScreens.heard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SdkScreens;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.PlatformRoutes;

@RunWith(RobolectricTestRunner.class)
public class ZenriZaPwrdLoginActivityTest {

    public static ZenriZaPwrdLoginActivity openLoginScreen() throws Exception {
        return openLoginScreen(null);
    }

    /** The login screen on a new start of the game, on that device (null: a new one). */
    public static ZenriZaPwrdLoginActivity openLoginScreen(String device) throws Exception {
        Activity game = SdkScreens.startGame();
        if (device != null) {
            Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        }
        // The player agreed to the privacy page on an earlier start (ZenrizaPwrdAgreementViewTest shows the first).
        ZenrizaPwrdSharePreferencUtil.setIsAccess(game, true);
        RITAIPWRDPlatform.getInstance().login(game, SdkScreens.login());
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ZenriZaPwrdLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    public static void click(Activity screen, String id) {
        screen.findViewById(ZenriZaPwrdResourceUtil.getId(screen, id)).performClick();
    }

    public static void type(Activity screen, String id, String text) {
        ((TextView) screen.findViewById(ZenriZaPwrdResourceUtil.getId(screen, id))).setText(text);
    }

    /** Quick start from the login screen's avatar: a new guest, told once to bind (OK finishes the login). */
    public static void guestStart(ZenriZaPwrdLoginActivity login) {
        String toldToBind = ZenriZaPwrdResourceUtil.getString(login, "gesture_waring");
        click(login, "icon_layout");
        // The login screen's own storage notice may be the latest dialog until the reminder is up.
        await(() -> heard.contains("login") || ShadowAlertDialog.getLatestAlertDialog() != null
                && toldToBind.equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        if (!heard.contains("login")) {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        await(() -> heard.contains("login"));
    }

    /** A guest is reminded first that it switches player; OK sends the request. */
    static void submitRecover(Activity recover) {
        click(recover, "sdk_ensure");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void guestStartsFromTheAvatarAndIsRecoveredWithItsCode() throws Exception {
        ZenriZaPwrdLoginActivity login = openLoginScreen();
        guestStart(login);
        String guest = ZenriZaPwrdUserInfo.getIntantce().playid;
        assertEquals("ge", PlatformRoutes.PLAYERS.get(guest).get("type"));

        // On another start, "recover account" with the player id and its code.
        click(login, "forget_password");
        Activity recover = Robolectric.buildActivity(ZenriZaPwrdSdkRecoverActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(recover, "player_id", guest);
        type(recover, "code", "000000");
        submitRecover(recover);
        await(() -> heard.contains("type 4000"));
        type(recover, "code", PlatformRoutes.PLAYERS.get(guest).get("code"));
        submitRecover(recover);
        await(recover::isFinishing);
        assertTrue(heard.contains("type 10020"));
    }

    @Test
    public void aRecoveredGuestPlaysWithTheDevicesSessionAsItself() throws Exception {
        guestStart(openLoginScreen());
        String other = ZenriZaPwrdUserInfo.getIntantce().playid;
        ZenriZaPwrdLoginActivity login = openLoginScreen();
        guestStart(login);
        click(login, "forget_password");
        Activity recover = Robolectric.buildActivity(ZenriZaPwrdSdkRecoverActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(recover, "player_id", other);
        type(recover, "code", PlatformRoutes.PLAYERS.get(other).get("code"));
        submitRecover(recover);
        await(recover::isFinishing);
        assertEquals(other, ZenriZaPwrdUserInfo.getIntantce().playid);
        assertEquals(PlatformRoutes.PLAYERS.get(other).get("token"), ZenriZaPwrdUserInfo.getIntantce().gameToken);
    }

    @Test
    public void aNewGuestsCodeScreenShowsItsRecoverCode() throws Exception {
        guestStart(openLoginScreen());
        Activity info = Robolectric.buildActivity(ZenriZaPwrdSdkRecoverInfoActivity.class).setup().get();
        TextView code = info.findViewById(ZenriZaPwrdResourceUtil.getId(info, "code"));
        assertEquals(PlatformRoutes.PLAYERS.get(ZenriZaPwrdUserInfo.getIntantce().playid).get("code"), code.getText().toString());
    }

    @Test
    public void facebookAndGoogleButtonsLogInWithThoseAccounts() throws Exception {
        FacebookSdk.user = new JSONObject().put("id", "fb-7").put("name", "Ann").put("email", "ann@example.com");
        GoogleSignInApi.deviceAccount = new GoogleSignInAccount("g-7", "Bob", "bob@example.com", null);
        ZenriZaPwrdLoginActivity login = openLoginScreen();
        click(login, "user_info_img_facebook");
        Intent facebook = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(facebook, Activity.RESULT_OK, null);
        await(() -> heard.contains("login"));
        assertEquals("fb", PlatformRoutes.PLAYERS.get(ZenriZaPwrdUserInfo.getIntantce().playid).get("type"));

        heard.clear();
        SdkScreens.install("com.google.android.gms");
        click(login, "user_info_img_google");
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(google, Activity.RESULT_OK, GoogleSignInApi.pick());
        await(() -> heard.contains("login"));
        assertEquals("google", PlatformRoutes.PLAYERS.get(ZenriZaPwrdUserInfo.getIntantce().playid).get("type"));
    }

    /** A phone number's player logged in through the login screen, with its SMS code; returns the code. */
    public static String phoneLogin(String number) throws Exception {
        ZenriZaPwrdLoginActivity login = openLoginScreen();
        click(login, "user_info_img_tiger");
        Activity phone = Robolectric.buildActivity(ZenriZaPwrdSdkLoginActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        type(phone, "phone_num", number);
        click(phone, "get_password");
        await(() -> PlatformRoutes.SMS.containsKey(number));
        type(phone, "password", "1");
        click(phone, "post");
        await(() -> heard.contains("type 10002"));
        type(phone, "password", PlatformRoutes.SMS.get(number));
        click(phone, "post");
        await(() -> heard.contains("login"));
        return PlatformRoutes.SMS.get(number);
    }

    @Test
    public void phoneNumberLogsInWithTheSmsCode() throws Exception {
        phoneLogin("0912000111");
        assertEquals("au", ZenriZaPwrdUserInfo.getIntantce().type);
    }
}
