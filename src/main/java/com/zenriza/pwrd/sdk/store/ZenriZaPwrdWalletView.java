/*
 * A wallet screen that shows the player's name, game ID, avatar and balance, with entries for the
 * transaction record, bank remittance, submitting remittance info, game recharge and customer
 * service. The constructors inflate the layout, bind the views, attach click listeners and fill
 * the fields from the cached user-info singleton. The host later calls initDate to fetch fresh
 * data from WalletManager, which is passed to updateDate. WalletManager's order and canUploadOrder
 * fields are shared state: the fetch writes them and the submit entry reads them to choose its
 * target page.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

/**
 * 玩家充值（余额界面清单UI对象）
 */
public class ZenriZaPwrdWalletView extends RelativeLayout {
    /**
     * 用户头象功能参数
     */
    public DisplayImageOptions avatarOptions;
    /**
     * 标题及返回功能
     */
    SdkHeadTitleView head;
    /**
     * 用户名等参数
     */
    ZenriZaPwrdUserInfo userInfo;
    /**
     * 余额提示
     */
    TextView balance;
    /**
     * 余额
     */
    TextView balance_money;
    /**
     * 用户名等参数
     */
    TextView userName;
    /**
     * 玩家Id
     */
    TextView playerId;
    /**
     * 用户头像
     */
    ImageView avatart;
    /**
     * 第一步
     */
    TextView text1;
    /**
     * 第二步
     */
    TextView text2;
    /**
     * 第三步
     */
    TextView text3;
    /**
     * 第四步
     */
    TextView text4;
    /**
     * 客服中心入口
     */
    View center;

    /**
     * 定义Activity基础对象
     */
    public Activity context;
    /**
     * 银行汇款入口
     */
    View bank;
    /**
     * 提交汇款信息入口
     */
    View submit;
    /**
     * 游戏充值入口
     */
    View recharge;

    /**
     * 构造函数
     *
     * @param context
     */
    public ZenriZaPwrdWalletView(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException. Every click
        // listener below uses it to call startActivity.
        this.context = (Activity) context;
        initView();
    }

    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public ZenriZaPwrdWalletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    /**
     * initView初始化函数
     */
    private void initView() {
        // The image options are fetched before click() runs, because changeTypeStatus passes them
        // to ImageLoader when it shows the avatar.
        avatarOptions = AssistManager.getInstance().getOptions(context);
        userInfo = ZenriZaPwrdUserInfo.getIntantce();
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById calls below can find them. The resource utility resolves ids by name at
        // runtime.
        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_wallet"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setActivityRecordVisibility(View.VISIBLE);
        head.setRecordText(ZenriZaPwrdResourceUtil.getString(context, "wallet_master_view_transorderlist"));
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_master_view_title"));
        userName = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "nick_name"));
        playerId = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "player_id"));
        avatart = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "avatar"));
        // 余额
        balance_money = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "balance_money"));
        //余额提示说明
        balance = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "balance"));
        text1 = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "text1"));
        text2 = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "text2"));
        text3 = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "text3"));
        text4 = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "text4"));
        bank = findViewById(ZenriZaPwrdResourceUtil.getId(context, "bank_remittance"));
        submit = findViewById(ZenriZaPwrdResourceUtil.getId(context, "submit_remittance_information"));
        recharge = findViewById(ZenriZaPwrdResourceUtil.getId(context, "game_recharge"));
        center = findViewById(ZenriZaPwrdResourceUtil.getId(context, "cs_canter"));
        // This must run after every findViewById above: it sets listeners on bank, submit,
        // recharge and center, and its final step writes to userName, playerId and avatart.
        // Calling it earlier would act on null fields.
        click();
        balance.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_master_view_surplus"));
        text1.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_master_view_banktrans_text"));
        text2.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_master_view_submitorder_text"));
        text3.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_master_view_transcash_text"));
        text4.setText(ZenriZaPwrdResourceUtil.getString(context, "wallet_master_view_cs_text"));

    }

    /**
     * 点击监听函数
     */
    private void click() {
        head.setClickActivityRecordListener(new SdkHeadTitleView.ClickActivityRecordListener() {

            @Override
            public void clickActivityRecord() {
                Intent intent = new Intent(context, ZenriZaPwrdBigRActivity.class);
                // Each entry opens the same ZenriZaPwrdBigRActivity, and the intent type string
                // tells it which page to show.
                intent.setType("zenriza_pwrd_sdk_store_store_record");
                context.startActivity(intent);
            }

        });

        bank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZenriZaPwrdBigRActivity.class);
                intent.setType("zenriza_pwrd_sdk_store_bank_remittance");
                context.startActivity(intent);

            }
        });

        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // canUploadOrder holds the last value written by initDate or the handler. When it
                // is true the submit form opens. When it is false the progress page opens with the
                // stored order as an extra.
                if (WalletManager.getInstance().canUploadOrder) {
                    Intent intent = new Intent(context, ZenriZaPwrdBigRActivity.class);
                    intent.setType("zenriza_pwrd_sdk_store_submit_info");
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, ZenriZaPwrdBigRActivity.class);
                    intent.putExtra("order", WalletManager.getInstance().order);
                    intent.setType("zenriza_pwrd_sdk_store_remittance_progress");
                    context.startActivity(intent);
                }

            }
        });

        recharge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZenriZaPwrdBigRActivity.class);
                intent.setType("zenriza_pwrd_sdk_store_revised_amount");
                // The extras take the TextViews' current text, so playerId carries the game_id
                // label, two spaces and the ID, exactly as changeTypeStatus or updateDate wrote
                // it.
                intent.putExtra("playerId", "" + playerId.getText().toString());
                intent.putExtra("name", "" + userName.getText().toString());
                // serverName must be non-null here, since toString is called on it directly.
                intent.putExtra("serverId", "" + userInfo.serverName.toString());
                context.startActivity(intent);
            }
        });

        center.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZenriZaPwrdBigRActivity.class);
                intent.setType("zenriza_pwrd_sdk_store_customer_server");
                context.startActivity(intent);
            }
        });

        // Shows the cached user info right away, before initDate's server data arrives and
        // replaces it.
        changeTypeStatus();

    }

    /**
     * 不同登录方式显示用户信息
     */
    private void changeTypeStatus() {
        LogUtil.debugLog("au_userinfo_type =" + ZenriZaPwrdUserInfo.getIntantce().type);
        // Prefixing "" turns the value into a String, so a null username appears as the text
        // "null".
        userName.setText("" + userInfo.username);
        playerId.setText(ZenriZaPwrdResourceUtil.getString(context, "game_id") + "  " + userInfo.playid);
        // The login type picks the avatar source: fb, au and google each read their own stored
        // avatar. Type must be non-null because equals is called on it.
        if (userInfo.type.equals("fb")) {
            ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getFbAvatar(context), avatart, avatarOptions);
        } else if (userInfo.type.equals("au")) {
            // The au avatar is loaded only when the stored value is non-null and non-empty.
            // Otherwise the image view keeps whatever the layout gave it.
            if (ZenrizaPwrdSharePreferencUtil.getAuAvatar(context) != null && ZenrizaPwrdSharePreferencUtil.getAuAvatar(context).length() > 0) {
                ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar(context), avatart, avatarOptions);
            }
        } else if (userInfo.type.equals("google")) {
            // 谷歌头象
            ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAvatar(context), avatart, avatarOptions);
        } else {
            // Any other login type gets a generic string in place of the username, and no avatar
            // is loaded.
            userName.setText(ZenriZaPwrdResourceUtil.getString(context, "ge_text"));
        }

    }

    /**
     * initDate初始化用户信息
     */
    public void initDate() {
        // The host must call this to refresh the screen. The result arrives through the callback,
        // which stores order and canUploadOrder in the WalletManager singleton before updating the
        // fields.
        WalletManager.getInstance().getUserInfo(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

            @Override
            public void result(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_SHOW_LOADING));
                // The code is parsed as an integer: "200" passes, while "404" or a null response
                // returns here, leaving the stored order, flag and shown values unchanged.
                if (response == null || Integer.parseInt(response.getCode()) != 200) {
                    return;
                }
                WalletManager.getInstance().order = response.getOrder();
                WalletManager.getInstance().canUploadOrder = response.isCanUploadOrder();
                updateDate(response.getName(), response.getPlayerId(), response.getMoney());
            }

            @Override
            public void failByDialog(Response response) {
                // On failure only the loading indicator is hidden, and the displayed data stays as
                // it was.
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
            }
        });
    }

    /**
     * 更新余额界面的用户信息
     *
     * @param name
     * @param playId
     * @param money
     */
    public void updateDate(String name, String playId, String money) {
        userName.setText(name);
        // An empty or null playId falls back to the cached playid from the user-info singleton.
        // For example, playId "" with cached playid 5 shows the label, two spaces, then 5.
        if (TextUtils.isEmpty(playId)) {
            playerId.setText(ZenriZaPwrdResourceUtil.getString(context, "game_id") + "  " + ZenriZaPwrdUserInfo.getIntantce().playid);
        } else {
            playerId.setText(ZenriZaPwrdResourceUtil.getString(context, "game_id") + "  " + playId);
        }

        // Prefixing "" shows a null money as the text "null" instead of passing null to setText.
        balance_money.setText("" + money);
        // 设置是否更新状态
        WalletManager.getInstance().isBuyOk = false;
        // The hide-loading event is posted last, so the indicator closes only after the name, ID
        // and balance are filled and isBuyOk is reset.
        EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));

    }

    /**
     * handler赋值函数
     */
    private Handler handler = new Handler() {
        // A Handler built with the no-argument constructor binds to the looper of the thread that
        // constructs this view, so handleMessage runs there and can update the views.
        @Override
        public void handleMessage(final Message msg) {
            // msg.obj must be a Response, or this cast throws ClassCastException.
            Response response = (Response) msg.obj;
            userName.setText(response.getName());

            if (TextUtils.isEmpty(response.getPlayerId())) {
                playerId.setText(ZenriZaPwrdResourceUtil.getString(context, "game_id") + "  " + ZenriZaPwrdUserInfo.getIntantce().playid);
            } else {
                playerId.setText(ZenriZaPwrdResourceUtil.getString(context, "game_id") + "  " + response.getPlayerId());
            }

            // Unlike updateDate, this path sets the money text without a "" prefix and also
            // updates canUploadOrder, but it leaves WalletManager's order unchanged.
            balance_money.setText(response.getMoney());
            WalletManager.getInstance().canUploadOrder = response.isCanUploadOrder();
            // 设置是否更新状态
            WalletManager.getInstance().isBuyOk = false;
            EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));

        }

    };

}
