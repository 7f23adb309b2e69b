/*
 * Shows the details of one recharge order: time, game name, server, role, state and amount, with a
 * header button that opens the customer-service screen. After construction, init(id) fetches the
 * order through WalletManager.getOrderInfo and, on code 200, passes the order's formatted update
 * time, status, money and name to update. update fills the text views and then posts the event
 * that hides the loading overlay. The game and server labels come from AppUtil and the
 * ZenriZaPwrdUserInfo singleton, not from the order.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

public class ZenriZaPwrdRechargeDetailsView extends RelativeLayout {

    SdkHeadTitleView head;
    TextView recharge_time;
    TextView recharge_game;
    TextView server;
    TextView role;
    TextView recharge_state;
    TextView money;
    public DisplayImageOptions avatarOptions;
    public Activity context;


    public ZenriZaPwrdRechargeDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requires an Activity, because the header button starts an activity from it.
        this.context = (Activity) context;
        initView();
    }

    public ZenriZaPwrdRechargeDetailsView(Context context) {
        super(context);
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        avatarOptions = AssistManager.getInstance().getOptions(context);
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_recharge_detail"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        // The header's record slot is made visible and relabelled, and serves here as the
        // customer-service entry.
        head.setActivityRecordVisibility(View.VISIBLE);
        head.setRecordText(ZenriZaPwrdResourceUtil.getString(context, "wallet_master_view_cs_text"));
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_transdetail_title"));
        head.setClickActivityRecordListener(new SdkHeadTitleView.ClickActivityRecordListener() {

            @Override
            public void clickActivityRecord() {
                // Every screen these views open is launched through ZenriZaPwrdBigRActivity; the
                // intent type is the only thing that tells this launch apart from the others.
                Intent intent = new Intent(context, ZenriZaPwrdBigRActivity.class);
                intent.setType("zenriza_pwrd_sdk_store_customer_server");
                context.startActivity(intent);
            }
        });
        recharge_time = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "recharge_time"));
        recharge_game = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "recharge_game"));
        server = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "server"));
        role = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "role"));
        recharge_state = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "recharge_state"));
        money = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "money"));
    }

    /**
     * id is passed unchanged to getOrderInfo. The response code must parse as an integer, and a
     * reply with any code other than 200 leaves the fields untouched.
     */
    public void init(String id) {
        WalletManager.getInstance().getOrderInfo(context, id, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

            @Override
            public void result(Response response) {
                if (response != null) {
                    if (Integer.parseInt(response.getCode()) == 200) {
                        // The update time is formatted with yyyy/MM/dd/HH:mm:ss by
                        // WalletManager.getTime before it reaches update.
                        update(WalletManager.getInstance().getTime(response.getOrder().getUpdateTime(),"yyyy/MM/dd/HH:mm:ss"), response.getOrder().getStatus(), response.getOrder().getMoney(), response.getOrder().getName());
                    }
                }
            }

            @Override
            public void failByDialog(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));

            }
        });
    }

    /**
     * Can also be called directly with preformatted values; state must be non-null, since it is
     * compared with equals.
     */
    public void update(String time, String state, String money, String name) {
        LogUtil.debugLog(time + "   " + state + "   " + money + "   " + name);
        recharge_time.setText(time);
        // The game label always shows the host app's name, whatever the order contains.
        recharge_game.setText(AppUtil.getAppName(context));
        server.setText(ZenriZaPwrdUserInfo.getIntantce().serverName);
        role.setText(name + "");
        this.money.setText(money);
        // Only the exact strings success and failed get their own labels; any other state,
        // including a differently cased one, shows the in-process text.
        if (state.equals("success")) {
            recharge_state.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_cash_trans_state_customer_success"));
        } else if (state.equals("failed")) {
            recharge_state.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_cash_translist_order_fail"));
        } else {
            recharge_state.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_cash_trans_state_customer_process"));
        }
        // Posted last, so the overlay stays until every field has been filled.
        EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
    }
}
