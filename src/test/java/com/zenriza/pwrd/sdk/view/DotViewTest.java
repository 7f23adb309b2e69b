package com.zenriza.pwrd.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingService;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.PlatformJobsTest;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SdkScreens;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivityTest;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkWebActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdUserManagerActivity;
import com.zenriza.pwrd.sdk.ui.ZenrizaPwrdCustomerServiceActivity;
import com.zenriza.pwrd.sdk.ui.ZenrizaPwrdFacebookManagerActivity;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.Order;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.PlatformRoutes;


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

    /** A Play purchase of gem60 that the user pays or backs out of; returns the platform's order. */
    private static String buy(Activity game, boolean pay) throws Exception {
        RITAIPWRDPlatform.getInstance().payOrderForm(game, pay ? "game-1" : "game-2", "gem60", "30", PlatformJobsTest.payCallBack());
        SdkScreens.await(() -> shadowOf(game).getNextStartedActivityForResult() != null);
        String order = new ArrayList<>(PlatformRoutes.ORDERS.keySet()).get(PlatformRoutes.ORDERS.size() - 1);
        RITAIPWRDPlatform.getInstance().handleActivityResult(10001, pay ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                pay ? InAppBillingService.pay() : InAppBillingService.cancel());
        // A paid purchase is consumed (10009) before the next purchase can start.
        SdkScreens.await(() -> SdkScreens.heard.contains(pay ? "type 10009" : "type 10013"));
        return order;
    }

    /** The orders a list shows. */
    private static List<String> rows(ListView list) {
        List<String> orders = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof Order.OrderBean) {
                orders.add(((Order.OrderBean) row).getOrderId());
            }
        }
        return orders;
    }

    @Test
    public void theOrderEntryListsThePlayersPaidOrderUnderOneTabAndTheUnpaidUnderTheOther() throws Exception {
        Activity game = SdkScreens.startGame();
        PlatformJobsTest.playStore();
        ZenriZaPwrdNetWorkRoute.getInstance().fastLogin(game, true, 10020);
        SdkScreens.await(() -> SdkScreens.heard.contains("type 10020"));
        RITAIPWRDPlatform.getInstance().loginSuccess(game, "r1", "role", "s1", "server", 1, 0);
        String paid = buy(game, true), unpaid = buy(game, false);

        assertEquals(ZenriZaPwrdUserManagerActivity.class.getName(), choose(game, "account"));
        // The first open fetched the menu's pages: the order page is native.
        SdkScreens.await(() -> ZenrizaPwrdSharePreferencUtil.getOrderData(game) != null);
        assertEquals(ZenrizaPwrdOrderListView.class.getName(), choose(game, "order"));
        Activity screen = Robolectric.buildActivity(ZenrizaPwrdOrderListView.class).setup().get();
        ListView list = screen.findViewById(ZenriZaPwrdResourceUtil.getId(screen, "list_view"));
        SdkScreens.await(() -> rows(list).equals(List.of(paid)));
        // Six unpaid orders: a load-more adds the second page of five below the first.
        List<String> doing = new ArrayList<>(List.of(unpaid));
        for (int i = 1; i <= 5; i++) {
            Map<String, String> order = new LinkedHashMap<>(PlatformRoutes.ORDERS.get(unpaid));
            order.put("orderId", unpaid + "-" + i);
            PlatformRoutes.ORDERS.put(order.get("orderId"), order);
            doing.add(order.get("orderId"));
        }
        screen.findViewById(ZenriZaPwrdResourceUtil.getId(screen, "no")).performClick();
        SdkScreens.await(() -> rows(list).equals(doing.subList(0, 5)));
        ((ZenrizaPwrdOrderListView) screen).onLoadMore();
        SdkScreens.await(() -> rows(list).equals(doing));
    }

    /** A phone player of the "au" platform, with a role, sees the ball. */
    private static Activity phonePlayer(String number) throws Exception {
        PlatformRoutes.level3Type = "au";
        try {
            PlatformRoutes.SMS.remove(number);
            ZenriZaPwrdLoginActivityTest.phoneLogin(number);
        } finally {
            PlatformRoutes.level3Type = "fb";
        }
        RITAIPWRDPlatform.getInstance().loginSuccess(SdkScreens.game, "r1", "role", "s1", "server", 1, 0);
        ShadowLooper.idleMainLooper();
        return SdkScreens.game;
    }

    @Test
    public void aPhonePlayersFacebookEntryAsksToBindThenOpensTheFriendsScreen() throws Exception {
        FacebookSdk.user = new JSONObject().put("id", "fb-phone").put("name", "Pat");
        Activity game = phonePlayer("0912000444");
        find(game, "touch_ball").performClick();
        ShadowLooper.idleMainLooper();
        find(game, "fbSocial").performClick();
        ShadowLooper.idleMainLooper();
        // Unbound: the player is asked to bind Facebook, and logs in to it.
        assertEquals(ZenriZaPwrdResourceUtil.getString(game, "facebook_bind_dialog_message"),
                "" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginManager.ACTION_LOGIN, shadowOf(game).getNextStartedActivity().getAction());
        RITAIPWRDPlatform.getInstance().handleActivityResult(CallbackManager.LOGIN_REQUEST, Activity.RESULT_OK, null);
        SdkScreens.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertEquals(ZenrizaPwrdFacebookManagerActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // Bound, in this session, at the next login and on the device's next start, where the player
        // taps its avatar to play on with the device's session: the entry opens the friends screen.
        assertEquals(ZenrizaPwrdFacebookManagerActivity.class.getName(), choose(game, "fbSocial"));
        assertEquals(ZenrizaPwrdFacebookManagerActivity.class.getName(), choose(phonePlayer("0912000444"), "fbSocial"));
        ZenriZaPwrdLoginActivityTest.click(ZenriZaPwrdLoginActivityTest.openLoginScreen(
                Settings.Secure.getString(game.getContentResolver(), Settings.Secure.ANDROID_ID)), "icon_layout");
        SdkScreens.await(() -> SdkScreens.heard.contains("login"));
        RITAIPWRDPlatform.getInstance().loginSuccess(SdkScreens.game, "r1", "role", "s1", "server", 1, 0);
        assertEquals(ZenrizaPwrdFacebookManagerActivity.class.getName(), choose(SdkScreens.game, "fbSocial"));
    }
}
