package com.zenriza.pwrd.sdk.ui;

import static com.zenriza.pwrd.sdk.SdkScreens.await;
import static com.zenriza.pwrd.sdk.SdkScreens.heard;
import static com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivityTest.click;
import static com.zenriza.pwrd.sdk.ui.ZenriZaPwrdUserManagerActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.facebook.share.widget.GameRequestDialog;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SdkScreens;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

import java.time.LocalDate;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        View send = friends.getAdapter().getView(1, null, friends).findViewById(ZenriZaPwrdResourceUtil.getId(manager, "send_btn"));
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // The friend has one role: the gift goes to it at once, and the test ends once its answer is shown.
        await(() -> PlatformRoutes.RECORDS.contains("gift fb-host fb-amy"));
        await(() -> ZenriZaPwrdResourceUtil.getString(manager, "facebook_send_gift_success").equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theInviteTabInvitesTwoFriendsByTheirFacebookIdsAndCountsThem() throws Exception {
        ZenriZaPwrdLoginActivity login = ZenriZaPwrdLoginActivityTest.openLoginScreen();
        JSONObject picture = new JSONObject("{\"data\":{\"url\":\"http://platform.example/z.png\"}}");
        facebookLogin(login, new JSONObject().put("id", "fb-host").put("name", "Me").put("invitable_friends", new JSONArray()
                .put(new JSONObject().put("id", "fb-zoe").put("name", "Zoe").put("picture", picture))
                .put(new JSONObject().put("id", "fb-bob").put("name", "Bob").put("picture", picture))));

        RITAIPWRDPlatform.getInstance().showFacebookCommunityView(SdkScreens.game, 0);
        Activity manager = next(SdkScreens.game, ZenrizaPwrdFacebookManagerActivity.class);
        AdapterView<?> friends = manager.findViewById(ZenriZaPwrdResourceUtil.getId(manager, "list_view"));
        await(() -> friends.getAdapter() != null && friends.getAdapter().getCount() > 2);
        for (int row = 1; row <= 2; row++) {
            friends.getAdapter().getView(row, null, friends).findViewById(ZenriZaPwrdResourceUtil.getId(manager, "btn")).performClick();
            // Facebook's request screen opens once the server has counted the invites sent today.
            await(() -> shadowOf(manager).peekNextStartedActivityForResult() != null
                    && GameRequestDialog.ACTION_GAME_REQUEST.equals(shadowOf(manager).peekNextStartedActivityForResult().intent.getAction()));
            shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        }
        await(() -> PlatformRoutes.RECORDS.contains("invite fb-host fb-zoe " + LocalDate.now()));
        TextView num = manager.findViewById(ZenriZaPwrdResourceUtil.getId(manager, "num"));
        await(() -> num.getText().toString().equals("今日已邀請 2 人，有效邀請 0 人"));
        // An invited friend is offered again only after the server's one-day cooldown.
        assertEquals("23 小時後可再贈送", ((TextView) friends.getAdapter().getView(1, null, friends)
                .findViewById(ZenriZaPwrdResourceUtil.getId(manager, "btn"))).getText().toString());
    }
}
