package com.zenriza.pwrd.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SdkScreens;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkWebActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdUserManagerActivity;
import com.zenriza.pwrd.sdk.ui.ZenrizaPwrdCustomerServiceActivity;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;


@RunWith(RobolectricTestRunner.class)
public class DotViewTest {

    private static View find(Context context, String tagOrId) {
        ShadowWindowManagerImpl wm = Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE));
        for (View window : wm.getViews()) {
            View v = window.findViewById(ZenriZaPwrdResourceUtil.getId(context, tagOrId));
            if (v == null) {
                v = window.findViewWithTag(tagOrId);
            }
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Opens the menu, taps an entry and answers the screen it starts. */
    private static String choose(Activity game, String entry) {
        find(game, "touch_ball").performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, find(game, "center_view").getVisibility());
        find(game, entry).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return shadowOf(game).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theBallShowsAfterLoginAndItsMenuOpensAccountWebPagesAndCustomerService() throws Exception {
        Activity game = SdkScreens.startGame();
        AccountManager.getInstance().loginSuccess(game, "r1", "role", "s1", "server", 1, 0);
        ShadowLooper.idleMainLooper();
        assertNotNull(RITAIPWRDPlatform.getInstance().dot);

        assertEquals(ZenriZaPwrdUserManagerActivity.class.getName(), choose(game, "account"));
        // The first open fetched the menu's pages: activities and customer service.
        SdkScreens.await(() -> !ZenrizaPwrdSharePreferencUtil.getCustomerUrl(game).isEmpty());
        assertEquals(ZenriZaPwrdSdkWebActivity.class.getName(), choose(game, "activity"));
        assertEquals(ZenrizaPwrdCustomerServiceActivity.class.getName(), choose(game, "qa"));
    }
}
