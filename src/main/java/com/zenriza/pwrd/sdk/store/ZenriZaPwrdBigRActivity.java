/*
 * Hosts the store and customer-service screens in one activity and shows the one named by the
 * launching intent's type. The layout holds sixteen custom views; initView binds them into list in
 * a fixed order, and show(index) makes only the view at that index visible. initAction shows the
 * loading dialog and calls changeReleativeLayout, which prepares the chosen view from intent
 * extras or WalletManager state and shows it. The dialog is closed either by a direct call in the
 * switch or by a hide-loading event arriving over EventBus from the child views. onResume
 * refreshes the wallet and question screens, and onActivityResult forwards results to the two
 * screens that need them.
 */
package com.zenriza.pwrd.sdk.store;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 商城各界面的容器，根据intent的type显示对应界面
 *
 */
@SuppressLint("NewApi")
public class ZenriZaPwrdBigRActivity extends BaseImageLoaderActivity {

    /**
     * Screen key taken from the intent's MIME type. onResume and onActivityResult call equals on
     * it, so the activity must be started with a type set.
     */
    private String type;

    ZenriZaPwrdWalletView walletView;// 钱包界面
    ZenriZaPwrdBankRemittanceView bankRemittanceView;// 银行汇款界面
    ZenriZaPwrdDiscountDetailsView discountDetailsView;// 优惠详情界面
    ZenriZaPwrdRemittanceAccountView remittanceAccountView;// 汇款账户界面
    ZenriZaPwrdAccountConfirmCodeView accountConfirmCodeView;// 账号确认码界面
    ZenriZaPwrdRemittanceInfoView remittanceInfoView;// 汇款信息填写界面
    ZenriZaPwrdSubmitInfoView submitInfoView;// 提交汇款信息界面
    ZenriZaPwrdRechargeProgressView rechargeProgressView;// 充值进度条界面
    ZenriZaPwrdGameRechargeView gameRechargeView;// 游戏充值界面
    ZenriZaPwrdRevisedAmountView revisedAmountView;// 改正充值金额界面
    ZenriZaPwrdStoredRecordView storedRecordView;// 充值记录界面
    ZenriZaPwrdRechargeDetailsView rechargeDetailsView;// 充值详情界面
    ZenriZaPwrdCustomerServerView customerServerView;// 客户服务主界面
    ZenriZaPwrdSubmitQuestionView submitQuestionView;// 提交问题界面
    ZenriZaPwrdQuestionRecordView questionRecordView;// 问题记录界面
    ZenriZaPwrdQuestionDetailsView questionDetailsView; // 问题详情界面

    /**
     * The position in this list is the index passed to show. The numbers in the switch comments (0
     * to 15) must keep matching the order of the add calls in initView.
     */
    private List<RelativeLayout> list = new ArrayList<RelativeLayout>();
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debugLog("银行汇款界面打开");
        // EventBus throws if the same subscriber registers twice, so registration is done only
        // when this instance is not registered yet.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        WalletManager.getInstance().add(ZenriZaPwrdBigRActivity.this);
    }


    @Override
    protected void initData() {
        type = getIntent().getType();
    }

    /**
     * 加载各个条目布局
     */
    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(ZenriZaPwrdBigRActivity.this,"zenriza_pwrd_sdk_store"));
        // The ids are looked up by name, so each string must match the layout's id exactly,
        // spelling included.
        walletView = (ZenriZaPwrdWalletView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"zero"));
        bankRemittanceView = (ZenriZaPwrdBankRemittanceView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"one"));
        discountDetailsView = (ZenriZaPwrdDiscountDetailsView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"two"));
        remittanceAccountView = (ZenriZaPwrdRemittanceAccountView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"three"));
        accountConfirmCodeView = (ZenriZaPwrdAccountConfirmCodeView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"four"));
        remittanceInfoView = (ZenriZaPwrdRemittanceInfoView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"five"));
        submitInfoView = (ZenriZaPwrdSubmitInfoView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"six"));
        rechargeProgressView = (ZenriZaPwrdRechargeProgressView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"seven"));
        gameRechargeView = (ZenriZaPwrdGameRechargeView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"enight"));
        revisedAmountView = (ZenriZaPwrdRevisedAmountView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"nine"));
        storedRecordView = (ZenriZaPwrdStoredRecordView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"ten"));
        rechargeDetailsView = (ZenriZaPwrdRechargeDetailsView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"eleven"));
        customerServerView = (ZenriZaPwrdCustomerServerView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"twelve"));
        submitQuestionView = (ZenriZaPwrdSubmitQuestionView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"thirhteen"));
        questionRecordView = (ZenriZaPwrdQuestionRecordView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"fourteen"));
        questionDetailsView = (ZenriZaPwrdQuestionDetailsView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenriZaPwrdBigRActivity.this,"fifteen"));

        // The add order sets each view's index: wallet is 0, bank remittance is 1, and so on up to
        // question details at 15.
        list.add(walletView);
        list.add(bankRemittanceView);
        list.add(discountDetailsView);
        list.add(remittanceAccountView);
        list.add(accountConfirmCodeView);
        list.add(remittanceInfoView);
        list.add(submitInfoView);
        list.add(rechargeProgressView);
        list.add(gameRechargeView);
        list.add(revisedAmountView);
        list.add(storedRecordView);
        list.add(rechargeDetailsView);
        list.add(customerServerView);
        list.add(submitQuestionView);
        list.add(questionRecordView);
        list.add(questionDetailsView);
    }

    /**
     * 内部事件
     */
    @Override
    protected void initAction() {
        // 加载框
        showLoadingDialog();
        changeReleativeLayout();
    }

    /**
     * 显示或关闭加载框事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageReceiverEvent event) {
        // The two checks are independent. A child view can post EVENTBUS_HIDE_LOADING once its
        // data arrives, or EVENTBUS_SHOW_LOADING to put the dialog back.
        if (event.eventType == UIConstant.EVENTBUS_HIDE_LOADING) {
            hideLoadingDialog();
        }
        if (event.eventType == UIConstant.EVENTBUS_SHOW_LOADING) {
            showLoadingDialog();
        }
    }

    /**
     * 根据type显示对应界面
     */
    private void changeReleativeLayout() {
        // The type is read again from the intent so that this method does not depend on initData
        // having run first.
        type = getIntent().getType();
        showLoadingDialog();
        // A switch on a null String throws NullPointerException. An unknown type falls to default,
        // where show is not called and the loading dialog stays up until some hide-loading event
        // arrives.
        switch (type) {
            case "zenriza_pwrd_sdk_store_wallet":// 0--钱包界面
                walletView.initDate();
                show(0);
                break;
            case "zenriza_pwrd_sdk_store_bank_remittance":// 1--银行汇款
                // Cases that call hideLoadingDialog themselves have nothing to load. The other
                // cases leave the dialog open for a later hide-loading event.
                hideLoadingDialog();
                show(1);
                break;
            case "zenriza_pwrd_sdk_store_discount_details":// 2--优惠详情界面
                discountDetailsView.initData();
                show(2);
                break;
            case "zenriza_pwrd_sdk_store_remittance_account":// 3--汇款账户
                remittanceAccountView.initData();
                show(3);
                break;
            case "zenriza_pwrd_sdk_store_account_confirm_code":// 4--账号确认码界面
                hideLoadingDialog();
                show(4);
                break;
            case "zenriza_pwrd_sdk_store_remittance_info":// 5--汇款信息填写界面
                remittanceInfoView.getImg();
                show(5);
                break;
            case "zenriza_pwrd_sdk_store_submit_info":// 6--提交汇款信息界面
                hideLoadingDialog();
                show(6);
                break;
            case "zenriza_pwrd_sdk_store_remittance_progress":// 7--充值进度条界面
                // The stored WalletManager order takes priority. Only when it is null are the
                // "money" and "time" extras read, and a missing extra arrives as null.
                if (WalletManager.getInstance().order == null) {
                    String time = getIntent().getStringExtra("time");
                    String money = getIntent().getStringExtra("money");
                    rechargeProgressView.updateData(money, time);
                } else {
                    rechargeProgressView.updateData(WalletManager.getInstance().order);
                }
                show(7);
                break;
            case "zenriza_pwrd_sdk_store_game_recharge":// 8--充值金额界面
                hideLoadingDialog();
                String name = getIntent().getStringExtra("name");
                String server = getIntent().getStringExtra("server");
                String player = getIntent().getStringExtra("player");
                gameRechargeView.update(name, player, server);
                show(8);
                break;
            case "zenriza_pwrd_sdk_store_revised_amount":// 9--改正充值金额记录
                // The three fields are assigned before initDta so that the call sees this launch's
                // values. Note that the extra keys "serverId" and "playerId" differ from the
                // "server" and "player" keys used by the game recharge case.
                revisedAmountView.name = getIntent().getStringExtra("name");
                revisedAmountView.server = getIntent().getStringExtra("serverId");
                revisedAmountView.player = getIntent().getStringExtra("playerId");
                revisedAmountView.initDta();
                show(9);
                break;
            case "zenriza_pwrd_sdk_store_store_record":// 10--充值记录
                // num is reset before getOrderList, so each opening of the record screen starts
                // from the same state instead of the state a previous load left behind.
                storedRecordView.num = 0;
                storedRecordView.getOrderList();
                show(10);
                break;
            case "zenriza_pwrd_sdk_store_recharge_detail":// 11--充值详情
                String orderId = getIntent().getStringExtra("orderid");
                rechargeDetailsView.init(orderId);
                show(11);
                break;
            case "zenriza_pwrd_sdk_store_customer_server":// 12--客户服务主界面
                hideLoadingDialog();
                customerServerView.isHaveNewAnsewr();
                show(12);
                break;
            case "zenriza_pwrd_sdk_store_submit_question":// 13--提交问题界面
                hideLoadingDialog();
                String problemId = getIntent().getStringExtra("id");
                // With no "id" extra the view keeps its default hint and its existing problemId.
                // With an id, the hint is replaced and the question is tied to that problem.
                if (problemId != null) {
                    submitQuestionView.updateHint("" + ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdBigRActivity.this,"wallet_customuploadinfo_problemisnil"));
                    submitQuestionView.problemId = problemId;
                }
                show(13);
                break;
            case "zenriza_pwrd_sdk_store_question_record":// 14--问题记录
                questionRecordView.getQuestionDetail();
                show(14);
                break;
            case "zenriza_pwrd_sdk_store_question_detail":// 15--问题详情
                hideLoadingDialog();
                String id = getIntent().getStringExtra("id");
                // A missing "time" extra gives defaultTime 0.
                long time = getIntent().getLongExtra("time", 0);
                questionDetailsView.defaultTime = time;
                questionDetailsView.update(id);
                show(15);
                break;

            default:
                break;
        }
    }

    /**
     * 显示需要的界面
     *
     * @param index 界面序号
     */
    private void show(int index) {
        // Hides every other view with GONE rather than INVISIBLE, so the hidden views take no
        // layout space. For example, show(3) leaves only remittanceAccountView visible and hides
        // the other 15.
        for (int i = 0; i < list.size(); i++) {
            if (i == index) {
                list.get(i).setVisibility(View.VISIBLE);
            } else {
                list.get(i).setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.debugLog("  收到回调时的type == " + type);
        // Results are forwarded to submitInfoView or submitQuestionView only when that screen is the one this activity
        // was opened for.
        if (type.equals("zenriza_pwrd_sdk_store_submit_info") && submitInfoView != null) {
            submitInfoView.result(requestCode, resultCode, data);
        }
        if (type.equals("zenriza_pwrd_sdk_store_submit_question") && submitQuestionView != null) {
            submitQuestionView.result(requestCode, resultCode, data);
        }
        // super is called after the forwarding, so the child views handle the result first.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debugLog("------- 大R页面 onDestroy ------");
        if (zenriZaBroadcastReceiver != null) this.unregisterReceiver(zenriZaBroadcastReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only on API levels above LOLLIPOP, that is 22 and up. setVmPolicy installs the
        // policy that build() produced from a fresh builder, which replaces any VM policy set
        // earlier in the process.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        LogUtil.debugLog("------大R页面-onResume---------");
        // Paired with onStopToken in onStop, so token handling follows this activity's visible
        // lifetime.
        RITAIPWRDPlatform.getInstance().resumeToken(ZenriZaPwrdBigRActivity.this);
        // On the wallet screen every resume posts hide-loading. The wallet reloads only when
        // WalletManager reports a completed purchase through isBuyOk.
        if (type.equals("zenriza_pwrd_sdk_store_wallet")) {
            EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
            if (WalletManager.getInstance().isBuyOk) {
                walletView.initDate();
            }
        }
        // All sixteen views are inflated whatever the type, so this check does not depend on which
        // screen is showing. It runs whenever WalletManager flags a new answer.
        if (questionDetailsView != null && WalletManager.getInstance().haveAnsewr) {
            questionDetailsView.resume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(ZenriZaPwrdBigRActivity.this);
    }

    @Override
    protected void onRestart() {
        LogUtil.debugLog("------- 大R页面 onRestart ------");
        super.onRestart();
    }

    private void loadData() {
    }

    /**
     * Closes loadingDialog directly when it is showing, without going through the EventBus path.
     */
    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getIntExtra("type", 0);
            // 关闭加载框
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        }
    }
}
