package com.zenriza.pwrd.sdk.ui;

import static com.zenriza.pwrd.sdk.SdkScreens.await;
import static com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivityTest.click;
import static com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.facebook.FacebookSdk;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SdkScreens;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import standin.PlatformRoutes;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ZenriZaPwrdUserManagerActivityTest {

    /** Starts the screen that "from" just started. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void phoneAccountRenamesItselfAndChangesItsPassword() throws Exception {
        String code = ZenriZaPwrdLoginActivityTest.phoneLogin("0912000333");
        Map<String, String> player = PlatformRoutes.PLAYERS.get(ZenriZaPwrdUserInfo.getIntantce().playid);
        RITAIPWRDPlatform.getInstance().showUser(SdkScreens.game);
        ZenriZaPwrdUserManagerActivity centre = next(SdkScreens.game, ZenriZaPwrdUserManagerActivity.class);
        // The account's player, fetched from the server, shows as its card.
        AdapterView<?> cards = centre.findViewById(ZenriZaPwrdResourceUtil.getId(centre, "list_view"));
        await(() -> cards.getAdapter().getCount() == 1);

        click(centre, "set_btn");
        ZenriZaPwrdSdkSetActivity settings = next(centre, ZenriZaPwrdSdkSetActivity.class);
        click(settings, "set_nick_nameLayout");
        Activity nick = next(settings, ZenriZaPwrdSdkChangeNickNameActivity.class);
        type(nick, "nick_name", "Hero2");
        click(nick, "sdk_ensure");
        await(() -> "Hero2".equals(player.get("username")));

        click(settings, "set_password_layout");
        Activity password = next(settings, ZenriZaPwrdSdkChangePasswordActivity.class);
        type(password, "old_password", code);
        type(password, "password", "secret99");
        click(password, "sdk_ensure");
        await(() -> StandInServer.md5("secret99".getBytes()).equals(PlatformRoutes.PHONES.get("0912000333")[1]));
    }

    @Test
    public void guestChoosesAnAvatarAndBindsFacebook() throws Exception {
        FacebookSdk.user = new JSONObject().put("id", "fb-9").put("name", "Cid");
        ZenriZaPwrdLoginActivity login = ZenriZaPwrdLoginActivityTest.openLoginScreen();
        ZenriZaPwrdLoginActivityTest.guestStart(login);
        Map<String, String> player = PlatformRoutes.PLAYERS.get(ZenriZaPwrdUserInfo.getIntantce().playid);
        RITAIPWRDPlatform.getInstance().showUser(SdkScreens.game);
        ZenriZaPwrdUserManagerActivity centre = next(SdkScreens.game, ZenriZaPwrdUserManagerActivity.class);

        // The player card's avatar opens the selector for that player.
        ZenrizaPwrdSelecotorAvatarActivity avatars = Robolectric.buildActivity(ZenrizaPwrdSelecotorAvatarActivity.class,
                new Intent(centre, ZenrizaPwrdSelecotorAvatarActivity.class).putExtra("play_id", ZenriZaPwrdUserInfo.getIntantce().playid)).setup().get();
        AdapterView<?> grid = avatars.findViewById(ZenriZaPwrdResourceUtil.getId(avatars, "gridview"));
        await(() -> grid.getAdapter().getCount() == 2);
        grid.getAdapter().getView(1, null, grid).performClick();
        await(() -> player.get("avatar").endsWith("/avatar/2.png"));

        click(centre, "bind_btn");
        Activity bind = next(centre, ZenriZaPwrdSdkBindActivity.class);
        click(bind, "fb_layout");
        shadowOf(bind).receiveResult(shadowOf(bind).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        await(() -> "fb-9".equals(player.get("fb_id")));
        assertEquals("fb", player.get("type"));
    }
}
