package com.zenriza.pwrd.sdk.store;

import static com.zenriza.pwrd.sdk.SdkScreens.await;
import static com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivityTest.click;
import static com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivityTest.type;
import static com.zenriza.pwrd.sdk.ui.ZenriZaPwrdUserManagerActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SdkScreens;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivityTest;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdUserManagerActivity;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import standin.PlatformRoutes;

@RunWith(RobolectricTestRunner.class)
public class ZenriZaPwrdBigRActivityTest {

    /** Answers the request "code" that the screen starts for a result (other starts are passed over). */
    static void answer(Activity screen, int code, Intent data) {
        ShadowActivity.IntentForResult[] asked = {null};
        await(() -> {
            for (ShadowActivity.IntentForResult next; asked[0] == null && (next = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
                asked[0] = next.requestCode == code ? next : null;
            }
            return asked[0] != null;
        });
        shadowOf(screen).receiveResult(asked[0].intent, Activity.RESULT_OK, data);
    }

    /** A view of the store screen that the activity shows (each store screen has its own title bar and lists). */
    static View in(Activity store, String screen, String id) {
        return store.findViewById(ZenriZaPwrdResourceUtil.getId(store, screen)).findViewById(ZenriZaPwrdResourceUtil.getId(store, id));
    }

    @Test
    public void walletOpensCustomerServiceWhichTakesAQuestionWithAPicture() throws Exception {
        // The wallet belongs to phone accounts.
        PlatformRoutes.level3Type = "au";
        try {
            ZenriZaPwrdLoginActivityTest.phoneLogin("0912000444");
        } finally {
            PlatformRoutes.level3Type = "fb";
        }
        RITAIPWRDPlatform.getInstance().showUser(SdkScreens.game);
        ZenriZaPwrdUserManagerActivity centre = next(SdkScreens.game, ZenriZaPwrdUserManagerActivity.class);
        View wallet = centre.findViewById(ZenriZaPwrdResourceUtil.getId(centre, "wallet_btn"));
        await(() -> wallet.getVisibility() == View.VISIBLE && wallet.isEnabled());
        wallet.performClick();
        Activity walletScreen = next(centre, ZenriZaPwrdBigRActivity.class);
        click(walletScreen, "cs_canter");
        Activity service = next(walletScreen, ZenriZaPwrdBigRActivity.class);
        click(service, "cs_head");
        Activity ask = next(service, ZenriZaPwrdBigRActivity.class);

        // A picture from the gallery, then cropped.
        File picture = new File(ask.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        click(ask, "upload_img");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answer(ask, 12, new Intent().setData(Uri.fromFile(picture)));
        answer(ask, 13, new Intent().setData(Uri.fromFile(picture)));
        await(() -> ask.findViewById(ZenriZaPwrdResourceUtil.getId(ask, "bg1")).getVisibility() == View.VISIBLE);

        type(ask, "question_desc", "My gems did not arrive");
        in(ask, "thirhteen", "layout_activity_record").performClick();
        await(() -> !PlatformRoutes.PROBLEMS.isEmpty());
        Map<String, Object> problem = PlatformRoutes.PROBLEMS.get(0);
        assertEquals("My gems did not arrive", problem.get("problem"));
        assertTrue(("" + problem.get("images")).contains("img-"));
    }
}
