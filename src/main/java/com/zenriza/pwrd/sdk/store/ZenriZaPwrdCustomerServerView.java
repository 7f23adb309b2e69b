/*
 * Builds the customer-service screen by inflating a layout and configuring the shared title bar.
 * It wires two entry points that both launch ZenriZaPwrdBigRActivity and differ only in the intent
 * type. isHaveNewAnsewr asks WalletManager whether an unread answer exists, toggles the title
 * bar's label to match, and stores the returned limit on the WalletManager singleton. Tapping the
 * record button clears that label again, so it only reappears after a later isHaveNewAnsewr call
 * sees a new answer. The host must be an Activity, because both constructors cast the context to
 * one.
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
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZenriZaPwrdCustomerServerView extends RelativeLayout {

    /**
     * Holds the constructor's Context cast to Activity. Passing a non-Activity context throws
     * ClassCastException during construction, before initView runs.
     */
    public Activity context;
    SdkHeadTitleView head;
    public DisplayImageOptions avatarOptions;


    public ZenriZaPwrdCustomerServerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    public ZenriZaPwrdCustomerServerView(Context context) {
        super(context);
        this.context = (Activity) context;
        initView();
    }

    TextView tip;
    View cs;

    private void initView() {
        avatarOptions = AssistManager.getInstance().getOptions(context);

        // Inflating with attachToRoot set to true makes the layout's views children of this
        // RelativeLayout, which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_customer_server"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        tip = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "tip"));
        tip.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_customindex_uploadinfo"));
        head.setLeftVisibility(View.VISIBLE);
        head.setActivityRecordVisibility(View.VISIBLE);
        head.setRecordText(ZenriZaPwrdResourceUtil.getString(context, "wallet_customindex_questionlistbtn"));
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "center_view_community"));
        // The record button opens the question-record screen and first clears the new-answer
        // label.
        head.setClickActivityRecordListener(new SdkHeadTitleView.ClickActivityRecordListener() {
            @Override
            public void clickActivityRecord() {
                // The label is hidden as soon as the record list is opened. Only a later
                // isHaveNewAnsewr call that sees isHaveNewAnswer true turns it back on.
                head.setLabelShow(false);
                Intent intent = new Intent(context, ZenriZaPwrdBigRActivity.class);
                // Both buttons open the same activity and differ only by this type string, so it
                // must match what ZenriZaPwrdBigRActivity expects.
                intent.setType("zenriza_pwrd_sdk_store_question_record");
                context.startActivity(intent);
            }
        });
        // The cs_head view opens the submit-question form without an "id" extra. The continue
        // button in ZenriZaPwrdQuestionDetailsView opens the same form with one.
        cs = findViewById(ZenriZaPwrdResourceUtil.getId(context, "cs_head"));
        cs.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZenriZaPwrdBigRActivity.class);
                intent.setType("zenriza_pwrd_sdk_store_submit_question");
                context.startActivity(intent);
            }
        });

    }

    /**
     * Posts event 15 before the request. Event 14 is posted after any response is handled and in
     * failByDialog.
     */
    public void isHaveNewAnsewr() {
        EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_SHOW_LOADING));
        Map<String,String> map = new HashMap<>();
        // The stored user id is turned into text by concatenation before it goes into the request
        // map.
        map.put("userId",""+ ZenrizaPwrdSharePreferencUtil.getAuUserId(context));
        WalletManager.getInstance().getNewAnswerState(context, map, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                // A response code of either 200 or 0 counts as success. A null response or any
                // other code leaves both the label and WalletManager's limit unchanged.
                if (null != response &&
                        (Integer.parseInt(response.getCode()) == 200
                                || Integer.parseInt(response.getCode()) == 0)) {
                    if (response.isHaveNewAnswer())
                        head.setLabelShow(true);
                    else
                        head.setLabelShow(false);

                    // Copies the server's limit onto the WalletManager singleton, where it
                    // outlives this view.
                    WalletManager.getInstance().limit = response.getLimit();
                }
                // This hide event is posted whether or not the response passed the success check.
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
            }

            @Override
            public void failByDialog(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));

            }
        });
    }
}
