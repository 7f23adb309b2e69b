/*
 * Confirmation screen for moving the pending purchase into a game account. It shows the player's
 * name, id and server together with the amount held in WalletManager's bean, and its button
 * submits the purchase through WalletManager.buy. initView fills the player fields from the
 * ZenriZaPwrdUserInfo singleton. update later replaces those fields and formats the amount with
 * thousands separators. Both the button handler and update read WalletManager.getInstance().bean,
 * so a bean must be set before either runs. A successful purchase clears the bean and finishes the
 * Activity.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ZenriZaPwrdGameRechargeView extends RelativeLayout {

    public Activity context;
    SdkHeadTitleView head;
    public DisplayImageOptions avatarOptions;


    public ZenriZaPwrdGameRechargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    public ZenriZaPwrdGameRechargeView(Context context) {
        super(context);
        this.context = (Activity) context;
        initView();
    }

    ImageView avatar;
    TextView all_money;
    Button recharge_all;
    TextView tip;
    TextView name;
    TextView playerID;
    TextView serverID;
    /**
     * Shared user-info singleton, read only once, during initView.
     */
    ZenriZaPwrdUserInfo userInfo;

    private void initView() {
        userInfo = ZenriZaPwrdUserInfo.getIntantce();
        avatarOptions = AssistManager.getInstance().getOptions(context);

        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_game_recharge"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_transcash_title"));
        avatar = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "avatar"));
        all_money = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "all_money"));
        tip = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "tip"));
        name = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "name"));
        playerID = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "playerID"));
        serverID = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "serverID"));
        recharge_all = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(context, "recharge_all"));
            // Initial values come from the ZenriZaPwrdUserInfo singleton; update() overwrites all
            // three.
            name.setText(userInfo.username);
            playerID.setText(userInfo.playid);
            serverID.setText(userInfo.serverName);
        all_money.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_transdetail_cash"));
        tip.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_transcash_alltogame_text"));
        // The confirm button's label comes from the alert_ok string resource.
        recharge_all.setText(ZenriZaPwrdResourceUtil.getString(context, "alert_ok"));
        recharge_all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading indicator is shown before the request and hidden in every callback
                // path below.
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_SHOW_LOADING));
                // Activity id, prize id and money come from the shared bean. The current time in
                // milliseconds is passed as a string for the fourth argument.
                WalletManager.getInstance().buy(context, WalletManager.getInstance().bean.getActivityid(),
                        WalletManager.getInstance().bean.getPrizeId(), WalletManager.getInstance().bean.getMoney(),
                        "" + new Date().getTime(),
                        new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                            @Override
                            public void result(Response response) {
                                LogUtil.debugLog(" ---------buy ok---------");
                                // Only code 0 counts as a successful purchase here.
                                if (null != response && Integer.parseInt(response.getCode()) == 0) {
                                    // Records the success on the WalletManager singleton, so the
                                    // flag outlives this view after finish.
                                    WalletManager.getInstance().isBuyOk = true;
                                    AlertDialogUtil.showSingleAlert(context, "" + ZenriZaPwrdResourceUtil.getString(context, "wallet_orderprocess_success"), new AlertDialogUtil.AlertListener() {
                                        @Override
                                        public void onClickOKButton() {
                                            // Clears the shared bean before finishing the
                                            // Activity. Any later read of WalletManager's bean
                                            // sees null until a new one is set.
                                            WalletManager.getInstance().bean = null;
                                            context.finish();
                                            EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                                        }

                                        @Override
                                        public void onClickCancleButton() {
                                            EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                                        }
                                    });
                                }
                                // This post runs right after the dialog is shown, so loading is
                                // hidden even if no dialog button is pressed. The dialog's own
                                // hide posts then repeat it.
                                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                            }
                            @Override
                            public void failByDialog(Response response) {
                                LogUtil.debugLog(" ---------buy 网络层 error---------");
                                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                            }

                        });
            }
        });

    }

    /**
     * Treats the last three characters of getMoney as a fixed suffix. It inserts commas into the
     * rest and then appends the suffix again. For example, "1234567.89" gives all = "1234567",
     * which the length-over-6 branch turns into "1,234,567", and the final text ends in
     * "1,234,567.89".
     */
    public void update(String name,String playerId,String serverName) {
        try {
            LogUtil.debugLog(name+"  "+playerId+"  "+serverName+"  ");
            String all = WalletManager.getInstance().bean.getMoney().substring(0,WalletManager.getInstance().bean.getMoney().length()-3);
            // A whole part of 4 to 6 characters gets one comma: "12345" becomes "12,345". A whole
            // part of 3 characters or fewer is left unchanged.
            if (all.length() > 3 && all.length() < 7){
                all = all.substring(0,all.length()-3)+","+all.substring(all.length()-3);
            }
            // First inserts a comma before the last three digits, then another comma seven
            // characters from the end, which skips over ",567". For example, "1234567" becomes
            // "1234,567" and then "1,234,567".
            if (all.length() > 6) {
                all = all.substring(0,all.length()-3)+","+all.substring(all.length()-3);
                all = all.substring(0,all.length()-7)+","+all.substring(all.length()-7);
            }
            all_money.setText("" + ZenriZaPwrdResourceUtil.getString(context, "wallet_transdetail_cash") + " $ " +
                    all + WalletManager.getInstance().bean.getMoney().substring(WalletManager.getInstance().bean.getMoney().length()-3));
        } catch (Exception e) {
            all_money.setText("" + ZenriZaPwrdResourceUtil.getString(context, "wallet_transdetail_cash") + " $ " +
                    WalletManager.getInstance().bean.getMoney());
        }
        this.name.setText("" + name);
        this.playerID.setText("" + playerId);
        // Unlike initView, update prefixes the server name with a label string.
        serverID.setText("" + ZenriZaPwrdResourceUtil.getString(context, "wallet_transcash_servername_text") + " " + serverName);

    }
}
