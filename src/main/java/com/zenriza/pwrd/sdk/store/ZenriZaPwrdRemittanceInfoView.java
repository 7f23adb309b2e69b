/*
 * Shows the remittance information page with a photo and a button whose destination depends on
 * WalletManager state. getImg fetches the photo URL through WalletManager.getRemittancePhoto and
 * displays it with the shared ImageLoader. The button opens either the submit-info screen or the
 * progress screen for the current order.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

public class ZenriZaPwrdRemittanceInfoView extends RelativeLayout {

    SdkHeadTitleView head;
    public DisplayImageOptions avatarOptions;

    public Activity context;
    Button submit_info;
    ImageView img;
    public ZenriZaPwrdRemittanceInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Requires an Activity, because the button starts activities from it.
        this.context = (Activity) context;
        initView();
    }

    public ZenriZaPwrdRemittanceInfoView(Context context) {
        super(context);
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        avatarOptions = AssistManager.getInstance().getOptions(context);
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_remittance_info"), this, true);
        head=(SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_bankpaymentinfo_title"));
        submit_info=(Button) findViewById(ZenriZaPwrdResourceUtil.getId(context, "submit_info"));
        img=(ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "img"));
        // The label is set in code from a string resource, overriding any text given in the
        // layout.
        submit_info.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_transcash_cancel_btn"));
        submit_info.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // canUploadOrder is read at tap time, so the destination follows the flag's
                // current value, not its value when the view was built.
                if(WalletManager.getInstance().canUploadOrder){
                    Intent intent =new Intent(context,ZenriZaPwrdBigRActivity.class);
                    intent.setType("zenriza_pwrd_sdk_store_submit_info");
                    context.startActivity(intent);
                }else{
                    Intent intent =new Intent(context,ZenriZaPwrdBigRActivity.class);
                    // The progress screen receives WalletManager's current order as the order
                    // extra.
                    intent.putExtra("order", WalletManager.getInstance().order);
                    intent.setType("zenriza_pwrd_sdk_store_remittance_progress");
                    context.startActivity(intent);
                }
            }
        });
    }
    /**
     * The overlay is hidden when a non-empty URL arrives or when the request fails; a null
     * response or an empty URL leaves it as it is.
     */
    public void getImg(){
        WalletManager.getInstance().getRemittancePhoto(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

            @Override
            public void result(Response response) {
                if(response!=null){
                    if(!TextUtils.isEmpty(response.getUrl())){
                        EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                        // Uses the two-argument displayImage, so the loader's default display
                        // options apply.
                        ImageLoader.getInstance().displayImage(response.getUrl(), img);
                    }
                }
            }

            @Override
            public void failByDialog(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));

            }
        });
    }
}
