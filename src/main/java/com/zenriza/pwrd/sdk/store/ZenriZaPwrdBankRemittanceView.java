/*
 * Builds the bank remittance screen shown inside ZenriZaPwrdBigRActivity. initView inflates the
 * layout into this view, sets the three row labels and the header title from string resources, and
 * makes each of the three rows start a new container activity whose intent type selects the next
 * screen. When construction finishes, the view posts a hide-loading event, because it has no data
 * to wait for.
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
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 银行汇款界面
 */
public class ZenriZaPwrdBankRemittanceView extends RelativeLayout {

    /**
     * Held as an Activity so the click handlers can call startActivity on it; the constructors
     * cast the Context, which throws ClassCastException for any Context that is not an Activity.
     */
    public Activity context;
    SdkHeadTitleView head;
    public DisplayImageOptions avatarOptions;
    /**
     * The three clickable rows: discount details, remittance account and remittance information
     * submission.
     */
    View discount_details, remittance_account, submit_remittance_information;

    TextView text1, text2, text3;

    public ZenriZaPwrdBankRemittanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    public ZenriZaPwrdBankRemittanceView(Context context) {
        super(context);
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        avatarOptions = AssistManager.getInstance().getOptions(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_bank_remittance"), this,
                true);

        // All lookups go by resource name. If the inflated layout lacks one of these ids,
        // findViewById returns null and the setText or setOnClickListener call on that view
        // throws.
        discount_details = findViewById(ZenriZaPwrdResourceUtil.getId(context,"discount_details"));
        remittance_account = findViewById(ZenriZaPwrdResourceUtil.getId(context,"remittance_account"));
        submit_remittance_information = findViewById(ZenriZaPwrdResourceUtil.getId(context,"submit_remittance_information"));
        text1 = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context,"text1"));
        text2 = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context,"text2"));
        text3 = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context,"text3"));
        text1.setText(ZenriZaPwrdResourceUtil.getString(context,"wallet_bankpayment_saledetail"));
        text2.setText(ZenriZaPwrdResourceUtil.getString(context,"wallet_bankpayment_paymentaccount"));
        text3.setText(ZenriZaPwrdResourceUtil.getString(context,"wallet_master_view_submitorder_text"));

        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context,"view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context,"wallet_master_view_banktrans_text"));

        // Each click pushes a new ZenriZaPwrdBigRActivity onto the back stack rather than
        // switching views in this one, so pressing back returns to this screen.
        discount_details.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each button opens ZenriZaPwrdBigRActivity again with a different intent type.
                // These type strings must match the case labels in its changeReleativeLayout, or
                // the new activity shows no screen.
                Intent intent0 = new Intent(context, ZenriZaPwrdBigRActivity.class);
                // For this type the container calls discountDetailsView.initData() before showing
                // index 2.
                intent0.setType("zenriza_pwrd_sdk_store_discount_details");
                context.startActivity(intent0);
            }
        });
        remittance_account.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent0 = new Intent(context, ZenriZaPwrdBigRActivity.class);
                // For this type the container calls remittanceAccountView.initData() before
                // showing index 3.
                intent0.setType("zenriza_pwrd_sdk_store_remittance_account");
                context.startActivity(intent0);
            }
        });
        submit_remittance_information.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent0 = new Intent(context, ZenriZaPwrdBigRActivity.class);
                // For this type the container calls remittanceInfoView.getImg() before showing
                // index 5.
                intent0.setType("zenriza_pwrd_sdk_store_remittance_info");
                context.startActivity(intent0);
            }
        });


        // Posts event type 14, which ZenriZaPwrdBigRActivity handles by hiding its loading dialog.
        // This view loads nothing itself, so it signals completion as soon as it is built.
        EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));

    }

}
