/*
 * Shows the amount and submission date of a remittance in progress. Either updateData overload
 * stores an amount and a formatted date in fields, then sends an empty message to the handler and
 * posts the hide-loading event. The handler writes the stored values to the text views on the
 * looper the view was created on.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Order;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ZenriZaPwrdRechargeProgressView extends RelativeLayout {
    SdkHeadTitleView head;
    TextView money;
    TextView recharge_time;
    public DisplayImageOptions avatarOptions;

    public Activity context;

    public ZenriZaPwrdRechargeProgressView(Context context) {
        super(context);
        this.context = (Activity) context;
        initView();
    }

    public ZenriZaPwrdRechargeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    private void initView() {
        avatarOptions = AssistManager.getInstance().getOptions(context);
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_remittance_progress"), this, true);
        head=(SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_transcash_title"));
        money=(TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "money"));
        recharge_time=(TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "submit_time"));
    }

    /**
     * Shared between updateData and the handler; the handler reads them only when it runs, so a
     * second updateData before that point replaces both.
     */
    String amount;
    String date;
    /**
     * Created by a field initializer, so it exists before initView runs, and it is bound to the
     * looper of the thread that constructs the view.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // The amount is shown with a dollar-sign prefix, so 25 becomes $25.
            money.setText("$"+amount);
            recharge_time.setText(date);
        }
    };
    /**
     * date is a string of epoch milliseconds, and Long.parseLong throws on anything else. A null
     * date shows the current day instead. Both branches format with yyyy/MM/dd.
     */
    public void updateData(String amount,String date){
        this.amount=amount;
        this.date=date;
        if(date!=null){
            Long formats=Long.parseLong(date);
            Date date2 = new Date(formats);
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd");
            LogUtil.debugLog(formatter.format(date2)+"");
            this.date=formatter.format(date2)+"";
        }else{
            Long formats=new Date().getTime();
            Date date2 = new Date(formats);
            SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd");
            LogUtil.debugLog(formatter.format(date2)+"");
            this.date=formatter.format(date2)+"";
        }
        handler.sendEmptyMessage(0);
        EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
    }


    /**
     * order must be non-null; its update time is formatted by WalletManager.getTime with the same
     * yyyy/MM/dd pattern.
     */
    public void updateData(Order order){
        this.amount=order.getMoney();
        this.date=WalletManager.getInstance().getTime(order.getUpdateTime(), "yyyy/MM/dd");
        handler.sendEmptyMessage(0);
        EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
    }
}
