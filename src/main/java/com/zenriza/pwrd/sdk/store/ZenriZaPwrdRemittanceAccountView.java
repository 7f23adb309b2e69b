/*
 * Shows the bank account a remittance should be sent to, with an image that opens the confirm-code
 * screen. initData requests the account through WalletManager.getReceiveAccountInfo. On code 200
 * the Response travels as the obj of a handler message, and handleMessage fills the seven text
 * views from response.getInfo() on the looper the view was created on. The hide-loading event is
 * posted on success and on failure.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

public class ZenriZaPwrdRemittanceAccountView extends RelativeLayout {
    SdkHeadTitleView head;
    TextView bank;
    TextView bankAccount;
    TextView bankCode;
    TextView branchCode;

    TextView accountCode;
    public DisplayImageOptions avatarOptions;
    TextView cofirm_code;

    public Activity context;

    public ZenriZaPwrdRemittanceAccountView(Context context) {
        super(context);
        this.context = (Activity) context;
        initView();
    }

    public ZenriZaPwrdRemittanceAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        avatarOptions = AssistManager.getInstance().getOptions(context);
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_remittance_account"), this, true);
        bank=(TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "bank"));
        bankAccount=(TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "bankAccount"));
        bankCode=(TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "bankCode"));
        branchCode=(TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "branchCode"));
        accountCode=(TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "accountCode"));
        // enName and img are declared further down; as instance fields they can be assigned here
        // regardless of where they appear in the class.
        enName=(TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "enName"));
        cofirm_code=(TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "cofirm_code"));
        head=(SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        img=(ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "img"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_bankpayment_paymentaccount"));
        // A tap opens the confirm-code screen and sends no extras.
        img.setOnClickListener(new OnClickListener() {  

            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,ZenriZaPwrdBigRActivity.class);
                intent.setType("zenriza_pwrd_sdk_store_account_confirm_code");
                context.startActivity(intent);
            }
        });
    }
    /**
     * Must be called after construction for the fields to fill, because the constructor makes no
     * request. A code that does not parse as an integer throws, and a reply with any code other
     * than 200 changes nothing.
     */
    public void initData(){
        WalletManager.getInstance().getReceiveAccountInfo(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

            @Override
            public void result(Response response) {
                if(response!=null){
                    if(Integer.parseInt(response.getCode())==200){
                        // obtainMessage takes a pooled Message already targeted at this handler;
                        // the view update is deferred to the handler rather than done inside the
                        // callback.
                        Message message=handler.obtainMessage();
                        message.obj=response;
                        handler.sendMessage(message);
                        EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
                    }
                }
            }

            @Override
            public void failByDialog(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));

            }
        });
    }
    TextView enName;
    ImageView img;
    /**
     * Expects msg.obj to be a Response with a non-null info object; initData sends it nothing
     * else.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Response response=(Response) msg.obj;      
            bank.setText(response.getInfo().getBankName());
            // Note the pairing: the bankAccount view gets getAccountName, and the accountCode view
            // below gets getBankAccount.
            bankAccount.setText(response.getInfo().getAccountName());
            bankCode.setText(response.getInfo().getBankCode());
            branchCode.setText(response.getInfo().getBranchCode());
            accountCode.setText(response.getInfo().getBankAccount());
            enName.setText(response.getInfo().getEnglishName());
            cofirm_code.setText(response.getInfo().getConfirmCode());
        }
    };
}
