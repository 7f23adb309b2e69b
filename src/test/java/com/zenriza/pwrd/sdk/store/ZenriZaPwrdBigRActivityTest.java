package com.zenriza.pwrd.sdk.store;

import static com.zenriza.pwrd.sdk.SdkScreens.await;
import static com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivityTest.click;
import static com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivityTest.type;
import static com.zenriza.pwrd.sdk.ui.ZenriZaPwrdUserManagerActivityTest.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SdkScreens;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivityTest;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdUserManagerActivity;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.QA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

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

    /** A phone player (the wallet belongs to phone accounts) with a role opens the wallet from the account centre. */
    static ZenriZaPwrdBigRActivity wallet(String phone) throws Exception {
        PlatformRoutes.level3Type = "au";
        try {
            ZenriZaPwrdLoginActivityTest.phoneLogin(phone);
        } finally {
            PlatformRoutes.level3Type = "fb";
        }
        RITAIPWRDPlatform.getInstance().loginSuccess(SdkScreens.game, "r1", "Hero", "s1", "Server 1", 1, 1);
        return wallet();
    }

    /** The player opens the wallet from the account centre. */
    static ZenriZaPwrdBigRActivity wallet() {
        RITAIPWRDPlatform.getInstance().showUser(SdkScreens.game);
        ZenriZaPwrdUserManagerActivity centre = next(SdkScreens.game, ZenriZaPwrdUserManagerActivity.class);
        View wallet = centre.findViewById(ZenriZaPwrdResourceUtil.getId(centre, "wallet_btn"));
        await(() -> wallet.getVisibility() == View.VISIBLE && wallet.isEnabled());
        wallet.performClick();
        ZenriZaPwrdBigRActivity walletScreen = next(centre, ZenriZaPwrdBigRActivity.class);
        await(() -> walletScreen.walletView.balance_money.getText().toString().endsWith(".00"));
        return walletScreen;
    }

    /** The player picks a picture from the gallery with the screen's button, and crops it. */
    static void picture(Activity screen, String button) throws Exception {
        File picture = new File(screen.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(PNG);
        }
        click(screen, button);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        answer(screen, 12, new Intent().setData(Uri.fromFile(picture)));
        answer(screen, 13, new Intent().setData(Uri.fromFile(picture)));
    }

    static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G'};

    /** Confirms the one-button dialog showing the text of that string resource. */
    static void confirm(Activity screen, String text) {
        String message = ZenriZaPwrdResourceUtil.getString(screen, text);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals("" + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowAlertDialog.reset();
    }

    /** Reports a bank transfer from the wallet's submit entry, with a picture of the bill; the progress screen follows. */
    static ZenriZaPwrdBigRActivity remit(ZenriZaPwrdBigRActivity wallet, String money) throws Exception {
        in(wallet, "zero", "submit_remittance_information").performClick();
        ZenriZaPwrdBigRActivity form = next(wallet, ZenriZaPwrdBigRActivity.class);
        type(form, "bank_name", "First Bank");
        type(form, "girokonto_amount", money);
        type(form, "account_lats_five", "12345");
        type(form, "phone_num", "0912000999");
        type(form, "email", "player@mail.example");
        picture(form, "choose_upload_photo");
        await(() -> form.submitInfoView.isSetImg);
        // The gallery and crop screens were started too.
        while (shadowOf(form).getNextStartedActivity() != null) {
        }
        click(form, "confirm_submit");
        confirm(form, "wallet_banktrans_view_submit_success");
        await(() -> shadowOf(form).peekNextStartedActivity() != null);
        return next(form, ZenriZaPwrdBigRActivity.class);
    }

    /** A new phone player whose remittance the store received opens the wallet again. */
    static ZenriZaPwrdBigRActivity funded(String phone, String money) throws Exception {
        remit(wallet(phone), money);
        PlatformRoutes.remittanceReceived(remittances(ZenriZaPwrdUserInfo.getIntantce().playid).get(0).get("orderId"));
        return wallet();
    }

    /** The wallet's remittances, newest last. */
    static List<Map<String, String>> remittances(String player) {
        return PlatformRoutes.ORDERS.values().stream().filter(o -> player.equals(o.get("player")) && "wholesale".equals(o.get("channel")))
                .collect(Collectors.toList());
    }

    /** Asks customer service from the wallet (no picture); the screen confirms. */
    static void ask(ZenriZaPwrdBigRActivity wallet, String question) {
        in(wallet, "zero", "cs_canter").performClick();
        Activity service = next(wallet, ZenriZaPwrdBigRActivity.class);
        click(service, "cs_head");
        Activity ask = next(service, ZenriZaPwrdBigRActivity.class);
        type(ask, "question_desc", question);
        in(ask, "thirhteen", "layout_activity_record").performClick();
        confirm(ask, "wallet_customuploadinfo_tip_success");
    }

    @Test
    public void walletOpensCustomerServiceWhichTakesAQuestionWithAPicture() throws Exception {
        ZenriZaPwrdBigRActivity walletScreen = wallet("0912000444");
        click(walletScreen, "cs_canter");
        Activity service = next(walletScreen, ZenriZaPwrdBigRActivity.class);
        click(service, "cs_head");
        Activity ask = next(service, ZenriZaPwrdBigRActivity.class);

        // A picture from the gallery, then cropped.
        picture(ask, "upload_img");
        await(() -> ask.findViewById(ZenriZaPwrdResourceUtil.getId(ask, "bg1")).getVisibility() == View.VISIBLE);

        type(ask, "question_desc", "My gems did not arrive");
        in(ask, "thirhteen", "layout_activity_record").performClick();
        confirm(ask, "wallet_customuploadinfo_tip_success");
        Map<String, Object> problem = PlatformRoutes.PROBLEMS.get(PlatformRoutes.PROBLEMS.size() - 1);
        assertEquals("My gems did not arrive", problem.get("problem"));
        String image = ("" + problem.get("images")).replaceAll(".*(img-\\d+).*", "$1");
        assertArrayEquals(PNG, PlatformRoutes.PICTURES.get(image));
        await(ask::isFinishing);
    }

    @Test
    public void questionRecordsListThePlayersOwnQuestions() throws Exception {
        ZenriZaPwrdBigRActivity walletScreen = wallet("0912000445");
        ask(walletScreen, "Where is my gift?");
        WalletManager.getInstance().submitQuestion(walletScreen, Map.of("playerId", "another", "problem", "Not mine"), null);
        await(() -> PlatformRoutes.PROBLEMS.stream().anyMatch(p -> "Not mine".equals(p.get("problem"))));

        in(walletScreen, "zero", "cs_canter").performClick();
        ZenriZaPwrdBigRActivity service = next(walletScreen, ZenriZaPwrdBigRActivity.class);
        in(service, "twelve", "layout_activity_record").performClick();
        ZenriZaPwrdBigRActivity records = next(service, ZenriZaPwrdBigRActivity.class);
        await(() -> records.questionRecordView.adapter.getCount() > 0);
        assertEquals(1, records.questionRecordView.adapter.getCount());
        assertEquals("Where is my gift?", records.questionRecordView.adapter.list.get(0).getProblem());
    }

    @Test
    public void questionDetailsShowTheAnswerAndTakeAFollowUp() throws Exception {
        ZenriZaPwrdBigRActivity walletScreen = wallet("0912000446");
        ask(walletScreen, "My order is missing");
        String id = "" + PlatformRoutes.PROBLEMS.get(PlatformRoutes.PROBLEMS.size() - 1).get("_id");
        PlatformRoutes.reply(id, "Please send the receipt");

        in(walletScreen, "zero", "cs_canter").performClick();
        ZenriZaPwrdBigRActivity service = next(walletScreen, ZenriZaPwrdBigRActivity.class);
        View newAnswer = in(service, "twelve", "head_label");
        await(() -> newAnswer.getVisibility() == View.VISIBLE);
        in(service, "twelve", "layout_activity_record").performClick();
        ZenriZaPwrdBigRActivity records = next(service, ZenriZaPwrdBigRActivity.class);
        await(() -> records.questionRecordView.adapter.getCount() > 0);
        assertEquals("Please send the receipt", records.questionRecordView.adapter.list.get(0).getLastAnswer());
        records.questionRecordView.lv.performItemClick(null, 1, 0);
        ZenriZaPwrdBigRActivity details = next(records, ZenriZaPwrdBigRActivity.class);
        ListView thread = (ListView) in(details, "fifteen", "lv");
        await(() -> thread.getAdapter().getCount() == 2);
        assertEquals("Please send the receipt", ((QA) thread.getAdapter().getItem(1)).getQuestionAndAnswer());

        details.questionDetailsView.continue_submit.performClick();
        Activity followUp = next(details, ZenriZaPwrdBigRActivity.class);
        type(followUp, "question_desc", "Here it is");
        in(followUp, "thirhteen", "layout_activity_record").performClick();
        confirm(followUp, "wallet_customuploadinfo_tip_success");
        List<?> answers = (List<?>) PlatformRoutes.PROBLEMS.stream().filter(p -> id.equals(p.get("_id"))).findFirst().get().get("answers");
        assertEquals("Here it is", ((Map<?, ?>) answers.get(answers.size() - 1)).get("questionAndAnswer"));
    }

    @Test
    public void walletShowsThePlayerAndTheBalanceOfReceivedRemittances() throws Exception {
        ZenriZaPwrdBigRActivity again = funded("0912000447", "500");
        String player = ZenriZaPwrdUserInfo.getIntantce().playid;
        assertEquals("500.00", again.walletView.balance_money.getText().toString());
        assertTrue(again.walletView.playerId.getText().toString().endsWith("  " + player));
        assertEquals("0912000447", again.walletView.userName.getText().toString());
    }

    @Test
    public void rechargeRecordsAndDetailsShowTheRemittancesAndRefuseAnUnknownOne() throws Exception {
        ZenriZaPwrdBigRActivity walletScreen = wallet("0912000448");
        remit(walletScreen, "800");
        walletScreen.walletView.head.findViewById(ZenriZaPwrdResourceUtil.getId(walletScreen, "layout_activity_record")).performClick();
        ZenriZaPwrdBigRActivity records = next(walletScreen, ZenriZaPwrdBigRActivity.class);
        await(() -> records.storedRecordView.adapter.getCount() == 1);
        assertEquals("800", records.storedRecordView.adapter.list.get(0).getMoney());

        records.storedRecordView.lv.performItemClick(null, 1, 0);
        ZenriZaPwrdBigRActivity details = next(records, ZenriZaPwrdBigRActivity.class);
        await(() -> "800".equals(details.rechargeDetailsView.money.getText().toString()));
        assertEquals(ZenriZaPwrdResourceUtil.getString(details, "wallet_cash_trans_state_customer_process"), details.rechargeDetailsView.recharge_state.getText().toString());

        ShadowAlertDialog.reset();
        details.rechargeDetailsView.init("no-such-order");
        // The error's dialog follows the broadcast on the main thread; the test ends once it is up.
        await(() -> SdkScreens.heard.contains("type 404") && ShadowAlertDialog.getLatestAlertDialog() != null);
    }

    @Test
    public void bankRemittanceShowsTheDiscountPageAndTheReceivingAccount() throws Exception {
        ZenriZaPwrdBigRActivity walletScreen = wallet("0912000451");
        in(walletScreen, "zero", "bank_remittance").performClick();
        ZenriZaPwrdBigRActivity bank = next(walletScreen, ZenriZaPwrdBigRActivity.class);
        in(bank, "one", "discount_details").performClick();
        ZenriZaPwrdBigRActivity discount = next(bank, ZenriZaPwrdBigRActivity.class);
        await(() -> "http://platform.example/page/discount".equals(shadowOf(discount.discountDetailsView.webView).getLastLoadedUrl()));
        in(bank, "one", "remittance_account").performClick();
        ZenriZaPwrdBigRActivity account = next(bank, ZenriZaPwrdBigRActivity.class);
        await(() -> "Stand-in Bank".equals(account.remittanceAccountView.bank.getText().toString()));
    }

    @Test
    public void aRemittanceIsSubmittedWithItsBillAndThenShowsItsProgress() throws Exception {
        ZenriZaPwrdBigRActivity walletScreen = wallet("0912000449");
        String player = ZenriZaPwrdUserInfo.getIntantce().playid;
        ZenriZaPwrdBigRActivity progress = remit(walletScreen, "1200");
        await(() -> "$1200".equals(progress.rechargeProgressView.money.getText().toString()));
        Map<String, String> order = remittances(player).get(0);
        assertEquals("init", order.get("status"));
        assertArrayEquals(PNG, PlatformRoutes.PICTURES.get(order.get("billUrl")));

        // While it is checked, the submit entry shows its progress instead of a new form.
        ZenriZaPwrdBigRActivity again = wallet();
        in(again, "zero", "submit_remittance_information").performClick();
        assertEquals("zenriza_pwrd_sdk_store_remittance_progress", shadowOf(again).getNextStartedActivity().getType());
    }

    @Test
    public void gameRechargeGridOffersTheLevelsTheBalanceCoversAndMovesOneIntoTheGame() throws Exception {
        ZenriZaPwrdBigRActivity again = funded("0912000450", "1500");
        String player = ZenriZaPwrdUserInfo.getIntantce().playid;
        in(again, "zero", "game_recharge").performClick();
        ZenriZaPwrdBigRActivity grid = next(again, ZenriZaPwrdBigRActivity.class);
        await(() -> grid.revisedAmountView.gv.getAdapter().getCount() == 2);
        grid.revisedAmountView.gv.performItemClick(null, 1, 0);
        ZenriZaPwrdBigRActivity buy = next(grid, ZenriZaPwrdBigRActivity.class);
        click(buy, "recharge_all");
        confirm(buy, "wallet_orderprocess_success");
        assertTrue(PlatformRoutes.ORDERS.values().stream().anyMatch(o -> player.equals(o.get("player")) && "wallet".equals(o.get("channel"))
                && "1000".equals(o.get("money")) && "success".equals(o.get("status"))));
        assertEquals("500.00", wallet().walletView.balance_money.getText().toString());
    }
}
