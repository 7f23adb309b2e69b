package com.zenriza.pwrd.sdk.ui;

import static com.zenriza.pwrd.sdk.SdkScreens.await;
import static com.zenriza.pwrd.sdk.SdkScreens.heard;
import static com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivityTest.click;
import static com.zenriza.pwrd.sdk.ui.ZenriZaPwrdUserManagerActivityTest.next;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.AdapterView;

import com.facebook.FacebookSdk;
import com.facebook.share.widget.GameRequestDialog;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SdkScreens;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.PlatformRoutes;

@RunWith(RobolectricTestRunner.class)
public class ZenrizaPwrdFacebookManagerActivityTest {

    static void facebookLogin(ZenriZaPwrdLoginActivity login, JSONObject user) {
        FacebookSdk.user = user;
        heard.clear();
        click(login, "user_info_img_facebook");
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        await(() -> heard.contains("login"));
    }

    @Test
    public void theSendGiftTabListsAFriendWhoPlaysAndSendsItAGift() throws Exception {
        ZenriZaPwrdLoginActivity login = ZenriZaPwrdLoginActivityTest.openLoginScreen();
        // A friend who plays, with a role on server s1.
        facebookLogin(login, new JSONObject().put("id", "fb-amy").put("name", "Amy"));
        RITAIPWRDPlatform.getInstance().loginSuccess(SdkScreens.game, "r9", "Amy's hero", "s1", "Server 1", 1, 1);
        facebookLogin(login, new JSONObject().put("id", "fb-host").put("name", "Me")
                .put("friends", new JSONArray().put(new JSONObject().put("id", "fb-amy").put("name", "Amy"))));

        RITAIPWRDPlatform.getInstance().showFacebookCommunityView(SdkScreens.game, 1);
        Activity manager = next(SdkScreens.game, ZenrizaPwrdFacebookManagerActivity.class);
        AdapterView<?> friends = manager.findViewById(ZenriZaPwrdResourceUtil.getId(manager, "list_view"));
        await(() -> friends.getAdapter() != null && friends.getAdapter().getCount() > 1);
        friends.getAdapter().getView(1, null, friends).findViewById(ZenriZaPwrdResourceUtil.getId(manager, "send_btn")).performClick();
        // The friend has one role: the gift goes to it at once.
        await(() -> PlatformRoutes.RECORDS.contains("gift fb-host fb-amy"));
    }

    @Test
    public void theInviteTabInvitesAFriendByItsFacebookId() throws Exception {
        ZenriZaPwrdLoginActivity login = ZenriZaPwrdLoginActivityTest.openLoginScreen();
        facebookLogin(login, new JSONObject().put("id", "fb-host").put("name", "Me").put("invitable_friends", new JSONArray().put(
                new JSONObject().put("id", "fb-zoe").put("name", "Zoe").put("picture", new JSONObject("{\"data\":{\"url\":\"http://platform.example/z.png\"}}")))));

        RITAIPWRDPlatform.getInstance().showFacebookCommunityView(SdkScreens.game, 0);
        Activity manager = next(SdkScreens.game, ZenrizaPwrdFacebookManagerActivity.class);
        AdapterView<?> friends = manager.findViewById(ZenriZaPwrdResourceUtil.getId(manager, "list_view"));
        await(() -> friends.getAdapter() != null && friends.getAdapter().getCount() > 1);
        friends.getAdapter().getView(1, null, friends).findViewById(ZenriZaPwrdResourceUtil.getId(manager, "btn")).performClick();
        // Facebook's request screen opens once the server has counted the invites sent today.
        await(() -> shadowOf(manager).peekNextStartedActivityForResult() != null
                && GameRequestDialog.ACTION_GAME_REQUEST.equals(shadowOf(manager).peekNextStartedActivityForResult().intent.getAction()));
        shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        await(() -> PlatformRoutes.RECORDS.contains("invite fb-host fb-zoe"));
    }
}
