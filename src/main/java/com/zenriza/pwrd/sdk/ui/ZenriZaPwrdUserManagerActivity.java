/*
 * Builds the account management screen, fills it from the shared ZenriZaPwrdUserInfo state, and
 * keeps it in step with later login and wallet broadcasts. Setup runs in this order: initData
 * builds the player list and avatar options, initView binds views and hides entries, and
 * initAction wires the clicks, paints from cached state with changeTypeStatus, then calls
 * loadUser. loadUser either repaints locally or calls getInfo, which fetches the user's players
 * and third-party bindings and writes ids, names and avatars back into ZenriZaPwrdUserInfo and
 * preferences. getInfo then rebuilds the career cards and repaints. A broadcast receiver and a
 * main-thread Handler react to broadcasts by closing the screen, reloading, or toggling the wallet
 * button.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.store.ZenriZaPwrdBigRActivity;
import com.zenriza.pwrd.sdk.ui.adapter.ItemGameCareerAdapter;
import com.zenriza.pwrd.sdk.ui.adapter.PlayerGridAdapter;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.PhoneUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.ItemGameCareerView;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdAgreementView;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Account management screen. What it shows and which buttons appear depend on two values:
 * AccountManager's level3Type ("fb", "au" or anything else) and the current ZenriZaPwrdUserInfo type
 * ("fb", "google", "au", "ge").
 */
public class ZenriZaPwrdUserManagerActivity extends BaseImageLoaderActivity {
    /**
     * Badge next to the name. It is set to the Facebook, Google, guide or manager icon by
     * changeTypeStatus, and onResume and onRestart can reset it for "au" users.
     */
    private ImageView accountType;
    private TextView userName;
    private TextView bottomHint;
    /**
     * Built once in initData. The same drawable is used for failure, loading and empty URI, and
     * images are cached in memory and on disk with a 1000-pixel corner radius.
     */
    protected DisplayImageOptions avatarOptions;// 用户头像显示配置
    /**
     * The set and wallet buttons switch off their own clicks when tapped. set is switched back on
     * in onResume, but wallet only becomes clickable again when the handler gets message 0.
     */
    private Button set, exit, code, bind, wallet, delete, exit2, user_agreement;
    /**
     * Assigned in initData from ZenriZaPwrdUserInfo.getIntantce(). Nearly every method reads
     * userInfo.type with equals, so that type must be non-null before initView and initAction run.
     */
    ZenriZaPwrdUserInfo userInfo;
    /**
     * Both show the game_id label plus userInfo.playid. changeTypeStatus shows only one of them:
     * the big one for guest-style users and the small one for fb, google and au users.
     */
    private TextView playerId, playerIdbig;
    private TextView fbName;
    private TextView googleName;
    /**
     * Holds the bound-account names. Each changeTypeStatus call hides it first and shows it again
     * only when userInfo.binded is non-empty under level3Type "fb" or "au".
     */
    private View idLayout;
    SdkHeadTitleView head;
    private ImageView googleIcon;
    private ImageView fbIcon;
    private ImageView geIcon;
    private ImageView avatart;
    private ImageView googlePlay;
    /**
     * Which of playerLayout and playerLayout_p the layout contains decides how career cards are
     * drawn. With only the LinearLayout, addListItemLayout adds card views directly. With only the
     * GridView, it feeds itemadapter.
     */
    private LinearLayout playerLayout;
    private GridView playerLayout_p;
    /**
     * Starts empty in initData. Non-null server player lists replace it in getInfo and showPlayer,
     * and for fb and ge users refreshListData clears it down to a single own card.
     */
    private List<PlayerBean> playerList;
    private ListView list_view;
    /**
     * Set first from PhoneUtil in initData, then overwritten in initView with whether the layout
     * lacks list_view. That second value is the one initAction and loadData use.
     */
    private boolean isScreenChange;
    private PlayerGridAdapter adapter;
    private ItemGameCareerAdapter itemadapter;
    private LinearLayout extra;
    /**
     * Last response from getUserInfo. refreshData checks whether its player list has more than one
     * entry before it shows the banner and bottom hint.
     */
    private Response response;
    /**
     * The same request code is used for the settings and bind screens. onActivityResult does not
     * tell them apart and passes every result on to GameSdkManager.
     */
    private int USER_SET_REQUESCODE = 1;
    /**
     * Holds the id sent to getUserInfo: fbId, googleId or the stored au user id, chosen by
     * userInfo.type. It is kept between calls, so a type matching none of the three reuses the
     * previous id, which starts as null.
     */
    private String user_type;
    // 此处为wallet_btn添加拦截是否展示判断
    private Handler handler = new Handler() {
        // Created on the main thread with the default constructor, so messages run there and can
        // touch views. The receiver sends 0 for broadcast 199 and 1 for broadcast 201, and both
        // cases dismiss the loading dialog the receiver opened.
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (wallet != null) {
                        // With message 0 and an empty UIConstant.WHOLE_SALE_SERVER, the wallet is
                        // still hidden. Only a non-empty server value makes it visible and
                        // clickable.
                        if (!TextUtils.isEmpty(UIConstant.WHOLE_SALE_SERVER)) {
                            wallet.setVisibility(View.VISIBLE);
                            wallet.setClickable(true);
                            wallet.setEnabled(true);
                        } else {
                            wallet.setVisibility(View.GONE);
                        }
                    }
                    hideLoadingDialog();
                    break;
                case 1:
                    if (wallet != null) {
                        wallet.setVisibility(View.GONE);
                    }
                    hideLoadingDialog();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The receiver is registered before the base onCreate runs, so broadcasts sent during base
     * setup already reach this screen. The "sdkopenusermanager" event is logged through
     * SignManager after setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        addBroadcastReceiver();
        super.onCreate(savedInstanceState);
        SignManager.getInstance().afEvent(this, "sdkopenusermanager", null);

    }

    /**
     * Kept so onDestroy unregisters the same instance that addBroadcastReceiver registered.
     */
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;


    /**
     * Listens for the platform's login broadcast. The int extra "type" decides the action, as
     * handled in ZenriZaBroadcastReceiver.
     */
    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        registerReceiver(zenriZaBroadcastReceiver,
                new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
    }

    /**
     * Must run before the other setup methods read playerList, userInfo or avatarOptions. Those
     * fields are null until it runs.
     */
    @Override
    protected void initData() {
        playerList = new ArrayList<PlayerBean>();
        // Provisional value that initView replaces once the layout is known.
        isScreenChange = PhoneUtil.isScreenChange(this);
        userInfo = ZenriZaPwrdUserInfo.getIntantce();
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(
                        ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this, "solnerex_avatar_icon"))
                .showImageOnLoading(
                        ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this, "solnerex_avatar_icon"))
                .showImageForEmptyUri(
                        ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this, "solnerex_avatar_icon"))
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1000)).build();
    }

    /**
     * Looks up every view by resource name through ZenriZaPwrdResourceUtil, so each name must exist
     * in the "zenriza_pwrd_sdk_account_new_manager" layout. The exceptions are extra and exit_btn2,
     * which are guarded below.
     */
    @Override
    protected void initView() {

        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_account_new_manager"));

        googlePlay = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "googlePlay"));
        userName = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "nick_name"));
        playerId = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "player_id"));
        playerIdbig = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "player_id_big"));

        fbName = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "fb_name"));
        googleName = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "google_name"));

        bottomHint = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "setup_bottom_hint_text"));

        playerLayout = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this, "player_layout"));
        playerLayout_p = (GridView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "player_layout_p"));
        itemadapter = new ItemGameCareerAdapter(this);

        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "view_head_manager"));

        set = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "set_btn"));
        exit = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "exit_btn"));

        code = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "code_btn"));
        bind = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "bind_btn"));
        wallet = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "wallet_btn"));
        user_agreement = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_agreement"));

        // Shows the bare label for now. changeTypeStatus later appends the player id.
        playerId.setText(ZenriZaPwrdResourceUtil.getString(this, "game_id"));
        code.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_code_user"));
        bind.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_bind_user"));
        set.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_set_user"));
        wallet.setText(ZenriZaPwrdResourceUtil.getString(this, "wallet_master_view_title"));
        user_agreement.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_login_agreement_title"));
        exit.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_exit_user"));
        delete = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "delete"));
        // Visibility comes from a stored preference. The click listener in initAction is wired
        // whether or not the button is visible.
        if (ZenrizaPwrdSharePreferencUtil.getDeleteBtnState(this)) {// 显示
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        // extra and exit2 are looked up only when isScreenChange is false. If exit2 is absent, or
        // userInfo.type is null, the exception is swallowed and any view not yet changed keeps its
        // layout visibility.
        if (!isScreenChange) {
            try {
                extra = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this, "extra"));
                exit2 = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "exit_btn2"));
                exit2.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_exit_user"));
                // Only guest-type ("ge") users see the extra block and the second exit button.
                if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")) {
                    extra.setVisibility(View.VISIBLE);
                    exit2.setVisibility(View.VISIBLE);
                } else {
                    extra.setVisibility(View.GONE);
                    exit2.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }

        }

        // 隐藏钱包入口
        if (!WalletManager.getInstance().walletState) {
            // When WalletManager reports the wallet off, the button is hidden and made
            // unclickable. From then on only handler message 0 can show it again.
            if (wallet != null) {
                wallet.setEnabled(false);
                wallet.setClickable(false);
                wallet.setLongClickable(false);
                wallet.setVisibility(View.GONE);
            }
        }
        // The agreement button is wired only when a privacy URL is set. The "set" extra tells
        // ZenrizaPwrdAgreementView that it was opened from this screen.
        if (user_agreement != null && !TextUtils.isEmpty(AccountManager.getInstance().privacyUrl)) {
            user_agreement.setVisibility(View.VISIBLE);
            user_agreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(ZenriZaPwrdUserManagerActivity.this, ZenrizaPwrdAgreementView.class);
                    intent.putExtra("set",true);
                    startActivity(intent);
                }
            });
        }
        // Screens entered under level3Type "fb" never show the wallet button.
        if (AccountManager.getInstance().level3Type.equals("fb")){
            if (wallet != null){
                wallet.setEnabled(false);
                wallet.setClickable(false);
                wallet.setLongClickable(false);
                wallet.setVisibility(View.GONE);
            }
        }
        // 处理faceboo入口不显示钱包
        if (AccountManager.getInstance().level3Type.equals("fb") && wallet != null) {
            wallet.setEnabled(false);
            wallet.setClickable(false);
            wallet.setLongClickable(false);
            wallet.setVisibility(View.GONE);
        }
        // Plain view used as a hidden tap counter that toggles logging. See the logswitch listener
        // in initAction.
        logswitch = findViewById(ZenriZaPwrdResourceUtil.getId(this, "loginswitch_btn"));
        accountType = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "account_type"));
        avatart = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "avatar"));
        googleIcon = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "google_icon"));
        geIcon = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "ge_icon"));
        fbIcon = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "fb_icon"));
        list_view = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "list_view"));
        idLayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "id_layout"));
        adapter = new PlayerGridAdapter(this);
        // From here on isScreenChange means "no list_view in this layout". initAction then skips
        // the list adapter, and loadData draws cards instead of the list.
        isScreenChange = list_view == null;
        // The header shows only its left control on this screen.
        head.setRightVisibility(View.GONE);
        head.setLeftVisibility(View.VISIBLE);

        // The Google Play Games entry appears only when the stored preference says so. Its click
        // handler is set in initAction.
        googlePlay.setVisibility(ZenrizaPwrdSharePreferencUtil.getUserGooglePlayGameState(this) ? View.VISIBLE : View.GONE);


        // Shows the tourist banner only if that drawable exists. changeTypeStatus may swap it for
        // a local bitmap, and refreshData may hide it again.
        if (AssistManager.getInstance().isEexitDrawable(ZenriZaPwrdUserManagerActivity.this,"solnerex_account_tourist_banner")) {
            geIcon.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdUserManagerActivity.this, "solnerex_account_tourist_banner"));
            geIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The list adapter is attached before loadUser, so refreshListData's adapter updates show at
     * once. changeTypeStatus first paints from cached userInfo, so the screen is filled before any
     * network reply arrives.
     */
    @Override
    protected void initAction() {
        if (!isScreenChange) {
            list_view.setAdapter(adapter);
        }
        changeTypeStatus();
        loadUser();// 加载用户信息
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtil.showAlert(ZenriZaPwrdUserManagerActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(
                        ZenriZaPwrdUserManagerActivity.this, "setup_deleteaccount_hint")), new AlertDialogUtil.AlertListener() {
                    @Override
                    public void onClickOKButton() {
                        showLoadingDialog();
                        // map is a field reused on every confirmation. Each put replaces the same
                        // three keys, so repeated taps send identical parameters.
                        map.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(ZenriZaPwrdUserManagerActivity.this));
                        map.put("account_type_id", ZenriZaPwrdUserInfo.getIntantce().playid);
                        // The account type sent is always "ge", whatever userInfo.type is.
                        map.put("account_type", "ge");
                        ZenriZaPwrdNetWorkRoute.getInstance().deleteUser(ZenriZaPwrdUserManagerActivity.this, map,
                                new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                                    @Override
                                    public void result(Response response) {
                                        hideLoadingDialog();
                                        // Only response code "0" counts as success. A null
                                        // response or any other code is just logged, and the
                                        // screen stays open.
                                        if (response != null && response.getCode().equals("0")) {
                                            AlertDialogUtil.showSingleAlert(ZenriZaPwrdUserManagerActivity.this,
                                                    getString(ZenriZaPwrdResourceUtil.getStringId(
                                                            ZenriZaPwrdUserManagerActivity.this, "delete_account_sccuess")),
                                                    new AlertDialogUtil.AlertListener() {
                                                        @Override
                                                        public void onClickOKButton() {
                                                            // The platform flag is set before loginOut, in the
                                                            // same order as the exit button, and the screen
                                                            // closes afterwards.
                                                            AccountManager.getInstance().isSdkLoginOut = true;
                                                            RITAIPWRDPlatform.getInstance()
                                                                    .loginOut(ZenriZaPwrdUserManagerActivity.this);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onClickCancleButton() {
                                                        }
                                                    });
                                        } else {
                                            LogUtil.debugLog("删除失败");
                                        }
                                    }

                                    @Override
                                    public void failByDialog(Response response) {
                                        hideLoadingDialog();
                                    }
                                });

                    }

                    @Override
                    public void onClickCancleButton() {
                    }
                });

            }
        });

        // If the user is not signed in to Google games, the platform is asked to open achievements
        // (arguments null and true) and this screen closes. Otherwise the my-play screen opens
        // over it.
        googlePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!GameSdkManager.getInstance().isGoogleGameLogin(ZenriZaPwrdUserManagerActivity.this)) {
                    RITAIPWRDPlatform.getInstance().openGooglePlayAchievement(null, true);
                    finish();
                } else {
                    Intent intent = new Intent(ZenriZaPwrdUserManagerActivity.this, ZenriZaPwrdSdkMyPlayActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });

        // Asks for confirmation first. On OK it logs the current type, sets the logout flag, calls
        // the platform's loginOut and closes this screen.
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogUtil.showAlert(ZenriZaPwrdUserManagerActivity.this,
                        ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdUserManagerActivity.this, "alert_loginout"),
                        new AlertDialogUtil.AlertListener() {
                            @Override
                            public void onClickOKButton() {
                                LogUtil.debugLog("see type before loginout= " + ZenriZaPwrdUserInfo.getIntantce().type);
                                AccountManager.getInstance().isSdkLoginOut = true;
                                RITAIPWRDPlatform.getInstance().loginOut(ZenriZaPwrdUserManagerActivity.this);
                                finish();
                            }

                            @Override
                            public void onClickCancleButton() {

                            }
                        });
            }
        });

        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching off clicks until onResume blocks a second launch from quick double
                // taps while the settings screen opens.
                set.setClickable(false);
                set.setLongClickable(false);
                Intent intent = new Intent(ZenriZaPwrdUserManagerActivity.this, ZenriZaPwrdSdkSetActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivityForResult(intent, USER_SET_REQUESCODE);
            }
        });
        // There are three routes. Under level3Type "fb" it opens the bind screen with a "bind"
        // extra. Otherwise, fb and google users get the login screen with tag 2 and the "bind"
        // extra, and everyone else gets the bind screen with no extras. Example: level3Type "au"
        // with type "google" opens the login screen.
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AccountManager.getInstance().level3Type.equals("fb")) {
                    Intent intent = new Intent(ZenriZaPwrdUserManagerActivity.this, ZenriZaPwrdSdkBindActivity.class);
                    intent.putExtra("bind", "bind_value");
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, USER_SET_REQUESCODE);
                } else if (userInfo.type.equals("fb") || userInfo.type.equals("google")) {
                    Intent intent = new Intent(ZenriZaPwrdUserManagerActivity.this, ZenriZaPwrdSdkLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("tag", 2);
                    intent.putExtra("bind", "bind_value");
                    startActivityForResult(intent, USER_SET_REQUESCODE);
                } else {
                    Intent intent = new Intent(ZenriZaPwrdUserManagerActivity.this, ZenriZaPwrdSdkBindActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivityForResult(intent, USER_SET_REQUESCODE);
                }
            }
        });


        // wallet
        if (wallet != null) {
            // The tap switches off the button. It stays unclickable after returning until a
            // handler message 0 turns it back on.
            wallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wallet.setClickable(false);
                    wallet.setLongClickable(false);
                    Intent mIntent = new Intent(ZenriZaPwrdUserManagerActivity.this, ZenriZaPwrdBigRActivity.class);
                    // The intent type string is the only data passed to the store activity.
                    mIntent.setType("zenriza_pwrd_sdk_store_wallet");
                    startActivity(mIntent);
                }
            });
        }

        code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ZenriZaPwrdUserManagerActivity.this, ZenriZaPwrdSdkRecoverInfoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        // Ten taps toggle LogUtil.printFalg and GameSdkManager logging, but only when the stored
        // show-log preference is the string "true". The counter is static, so taps carry over
        // between instances of this screen. Example: nine taps, leave, reopen, one tap toggles.
        logswitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginswitchcount++;
                if (loginswitchcount == 10) {
                    if (ZenrizaPwrdSharePreferencUtil.getIsShowLog(getApplicationContext()) != null && ZenrizaPwrdSharePreferencUtil.getIsShowLog(getApplicationContext()).equals("true")) {
                        // Flips the current print flag, so the same ten taps alternate between
                        // open and close.
                        LogUtil.printFalg = LogUtil.printFalg ? false : true;
                        if (LogUtil.printFalg) {
                            Toast.makeText(getApplicationContext(), "open", Toast.LENGTH_LONG).show();

                            GameSdkManager.getInstance().setGameLog(true);
                            loginswitchcount = 0;
                        } else {
                            Toast.makeText(getApplicationContext(), "close", Toast.LENGTH_LONG).show();

                            GameSdkManager.getInstance().setGameLog(false);
                            loginswitchcount = 0;
                        }

                    }
                    // At the tenth tap the counter always resets, whether or not the preference
                    // allowed the toggle.
                    loginswitchcount = 0;
                }
            }
        });
    }

    /**
     * Request parameters for the delete call, shared across taps and filled only inside the
     * confirm handler.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Static, so the count survives across instances of this activity for the life of the process.
     */
    private static int loginswitchcount = 0;
    private View logswitch;


    /**
     * Every result, whatever the request code, is forwarded to GameSdkManager.onActivityResult after the default
     * handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameSdkManager.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Chooses between a server fetch and a local repaint. Type "au" or a special user fetches
     * through getInfo. Under level3Type "fb", any type except "ge" fetches, while "ge" does
     * nothing more. All other cases repaint locally. Example: level3Type "fb" with type "ge" keeps
     * the first paint from initAction. This runs from initAction and on broadcasts 10005 and
     * 100018.
     */
    private void loadUser() {
        LogUtil.debugLog(" 查看当前usertype " + userInfo.type);
        if (userInfo.type.equals("au") || (ZenriZaPwrdUserInfo.getIntantce().isSpecial())) {
            // 前往au.从服务器拿用户信息。google和facebook。 只拿自己的三方用户avatar和name。
            getInfo();
        } else {
            if (AccountManager.getInstance().level3Type.equals("fb")) {// 如果是GE用户登陆。
                if (!userInfo.type.equals("ge")) {
                    getInfo();
                }
            } else {
                // 刷新基本数据
                refreshData();
                changeTypeStatus();
            }
        }
    }

    /**
     * 获取服务器返回信息
     */
    public void getInfo() {

        // The dialog is shown directly. Every exit path below, including the no-id case, dismisses
        // or hides it.
        loadingDialog.show();
        // Picks the id by type. Types other than fb, google and au leave user_type unchanged, so a
        // first call with such a type sends no request.
        if (ZenriZaPwrdUserInfo.getIntantce().type != null) {
            if (ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")) {
                user_type = ZenriZaPwrdUserInfo.getIntantce().fbId;
            }
            if (ZenriZaPwrdUserInfo.getIntantce().type.equals("google")) {
                user_type = ZenriZaPwrdUserInfo.getIntantce().googleId;
            }
            if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
                user_type = ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdUserManagerActivity.this);
            }


        }
        if (!TextUtils.isEmpty(user_type)) {
            ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(this, user_type, ZenriZaPwrdUserInfo.getIntantce().type,
                    new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                        @Override
                        public void result(Response loading_response) {
                            loadingDialog.dismiss();
                            response = loading_response;
                            // The list is replaced only when the reply carries one. A null reply
                            // or a missing list keeps the earlier players.
                            if (loading_response != null && loading_response.getPlayer_list() != null) {
                                playerList = loading_response.getPlayer_list();
                            }
                            // loadData runs before the third-party data below is applied, so names
                            // and avatars from this reply show only after the changeTypeStatus
                            // call further down.
                            loadData();

                            // Under level3Type "fb", bindings are applied only when there are as
                            // many third-party entries as players. Example: two thirds with two
                            // players are applied, while two thirds with one player leave the ids
                            // untouched.
                            if (AccountManager.getInstance().level3Type.equals("fb")) {
                                if (loading_response != null) {
                                    if (loading_response.getThirds() != null && loading_response.getThirds().size() > 0
                                            && playerList != null && loading_response.getThirds().size() == playerList.size()) {
                                        for (int i = 0; i < loading_response.getThirds().size(); i++) {
                                            if (loading_response.getThirds().get(i).getThird_type().equals("fb")) {
                                                ZenriZaPwrdUserInfo.getIntantce().fbId = loading_response.getThirds().get(i).getThird_id();
                                                // Only a non-empty avatar replaces the cached one,
                                                // and it is saved to preferences as well.
                                                if (!TextUtils.isEmpty(loading_response.getThirds().get(i).getAvatar())) {
                                                    ZenriZaPwrdUserInfo.getIntantce().fbAvatar = loading_response
                                                            .getThirds().get(i).getAvatar();
                                                    ZenrizaPwrdSharePreferencUtil.savaFbAvatar(ZenriZaPwrdUserManagerActivity.this,
                                                            ZenriZaPwrdUserInfo.getIntantce().fbAvatar);
                                                }
                                                // A third-party entry without a username falls back
                                                // to the player with the same player_id, taking that
                                                // player's avatar and name where they are not empty.
                                                if (!TextUtils.isEmpty(loading_response.getThirds().get(i).getUsername())) {
                                                    ZenriZaPwrdUserInfo.getIntantce().fbName = loading_response
                                                            .getThirds().get(i).getUsername();
                                                } else {
                                                    for (int j = 0; j < playerList.size(); j++) {
                                                        if (playerList.get(j).getPlayer_id().equals(loading_response.getThirds().get(i).getPlayer_id())) {
                                                            if (!TextUtils.isEmpty(playerList.get(j).getAvatar())) {
                                                                ZenriZaPwrdUserInfo.getIntantce().fbAvatar = playerList.get(j).getAvatar();
                                                                ZenrizaPwrdSharePreferencUtil.savaFbAvatar(ZenriZaPwrdUserManagerActivity.this,
                                                                        ZenriZaPwrdUserInfo.getIntantce().fbAvatar);
                                                            }
                                                            if (!TextUtils.isEmpty(playerList.get(j).getUsername())) {
                                                                ZenriZaPwrdUserInfo.getIntantce().fbName = playerList.get(j).getUsername();
                                                            }

                                                        }

                                                    }

                                                }

                                            }
                                            // Google bindings follow the same rules as Facebook
                                            // above but are saved with savaAvatar.
                                            if (loading_response.getThirds().get(i).getThird_type().equals("google")) {
                                                ZenriZaPwrdUserInfo.getIntantce().googleId = loading_response.getThirds().get(i).getThird_id();
                                                if (!TextUtils.isEmpty(loading_response.getThirds().get(i).getAvatar())) {
                                                    ZenriZaPwrdUserInfo.getIntantce().googleAvatar = loading_response
                                                            .getThirds().get(i).getAvatar();
                                                    ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdUserManagerActivity.this,
                                                            ZenriZaPwrdUserInfo.getIntantce().googleAvatar);
                                                }
                                                if (!TextUtils.isEmpty(loading_response.getThirds().get(i).getUsername())) {
                                                    ZenriZaPwrdUserInfo.getIntantce().googleName = loading_response
                                                            .getThirds().get(i).getUsername();
                                                } else {
                                                    for (int j = 0; j < playerList.size(); j++) {
                                                        if (playerList.get(j).getPlayer_id().equals(loading_response.getThirds().get(i).getPlayer_id())) {
                                                            if (!TextUtils.isEmpty(playerList.get(j).getAvatar())) {
                                                                ZenriZaPwrdUserInfo.getIntantce().googleAvatar = playerList.get(j).getAvatar();
                                                                ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdUserManagerActivity.this,
                                                                        ZenriZaPwrdUserInfo.getIntantce().googleAvatar);
                                                            }
                                                            if (!TextUtils.isEmpty(playerList.get(j).getUsername())) {
                                                                ZenriZaPwrdUserInfo.getIntantce().googleName = playerList.get(j).getUsername();
                                                            }

                                                        }

                                                    }

                                                }

                                            }
                                        }
                                    }

                                }
                                // Cards are rebuilt after the bindings change, since
                                // addListItemLayout shows nothing under level3Type "fb" while
                                // userInfo.binded is empty.
                                addListItemLayout();
                            } else {
                                // Under other level3Type values, each fb or google entry
                                // overwrites id, avatar and name even when they are empty. No
                                // count check is made.
                                if (loading_response != null) {
                                    if (loading_response.getThirds() != null && loading_response.getThirds().size() > 0) {
                                        for (int i = 0; i < loading_response.getThirds().size(); i++) {
                                            if (loading_response.getThirds().get(i).getThird_type().equals("fb")) {
                                                ZenriZaPwrdUserInfo.getIntantce().fbId = loading_response.getThirds().get(i).getThird_id();
                                                ZenriZaPwrdUserInfo.getIntantce().fbAvatar = loading_response
                                                        .getThirds().get(i).getAvatar();
                                                ZenrizaPwrdSharePreferencUtil.savaFbAvatar(ZenriZaPwrdUserManagerActivity.this,
                                                        ZenriZaPwrdUserInfo.getIntantce().fbAvatar);
                                                ZenriZaPwrdUserInfo.getIntantce().fbName = loading_response
                                                        .getThirds().get(i).getUsername();

                                            }
                                            if (loading_response.getThirds().get(i).getThird_type().equals("google")) {
                                                ZenriZaPwrdUserInfo.getIntantce().googleId = loading_response.getThirds().get(i).getThird_id();
                                                ZenriZaPwrdUserInfo.getIntantce().googleAvatar = loading_response
                                                        .getThirds().get(i).getAvatar();
                                                ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdUserManagerActivity.this,
                                                        ZenriZaPwrdUserInfo.getIntantce().googleAvatar);
                                                ZenriZaPwrdUserInfo.getIntantce().googleName = loading_response
                                                        .getThirds().get(i).getUsername();

                                            }

                                        }
                                    }

                                }

                                addListItemLayout();
                            }

                            // Repaints the header with the ids, names and avatars just stored.
                            changeTypeStatus();
                            // A special user becomes an "au" user after the first fetch, and the
                            // first player's bind_id is stored as the au user id. An empty or null
                            // player list throws here, the catch swallows it and the stored id
                            // stays. This pass already painted with the old type.
                            if (ZenriZaPwrdUserInfo.getIntantce().isSpecial()) {
                                ZenriZaPwrdUserInfo.getIntantce().setSpecial(false);
                                ZenriZaPwrdUserInfo.getIntantce().type = "au";
                                try {
                                    ZenrizaPwrdSharePreferencUtil
                                            .setAuUserId( ZenriZaPwrdUserManagerActivity.this,playerList.get(0).getBind_id());
                                } catch (Exception e) {

                                }

                            }
                        }

                        // On failure only the dialog is closed. playerList, response and the views
                        // keep their previous state.
                        @Override
                        public void failByDialog(Response response) {
                            hideLoadingDialog();
                        }
                    });
        } else {
            // No id was available, so no request is made and only the dialog closes.
            loadingDialog.hide();
        }

    }

    /**
     * 根据当前设备状态和用户登录状态显示选定列表视图或自定义layout
     */
    private void loadData() {
        // Card mode clears the card row and repaints texts. The cards themselves are added later
        // by addListItemLayout.
        if (isScreenChange) {
            removeallViews();
            refreshData();
        } else {
            if (list_view != null) {
                // Taps on list rows open the avatar selector without a play_id extra, unlike taps
                // on career cards.
                list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(ZenriZaPwrdUserManagerActivity.this,
                                ZenrizaPwrdSelecotorAvatarActivity.class);
                        startActivity(intent);
                    }
                });
                // Refreshes the list adapter from playerList, as described on refreshListData.
                refreshListData();
            } else {
                // list_view is missing even though isScreenChange is false, so it falls back to
                // card mode.
                removeallViews();
                refreshData();
            }

        }
    }

    /**
     * Paints the header from level3Type and userInfo.type. It runs at start, after each fetch and
     * on local reloads. Each branch sets only the views it mentions, so a view made visible by an
     * earlier call stays visible unless a later branch changes it.
     */
    private void changeTypeStatus() {
        LogUtil.debugLog("au_userinfo_type =" + ZenriZaPwrdUserInfo.getIntantce().type);
        // A non-empty banner path in AssistManager replaces the tourist banner with the bitmap
        // loaded from that path.
        if (!TextUtils.isEmpty(AssistManager.getInstance().solnerex_account_tourist_banner)) {
            geIcon.setImageBitmap(AssistManager.getLoacalBitmap(AssistManager.getInstance().solnerex_account_tourist_banner));
            geIcon.setVisibility(View.VISIBLE);
        }
        // The player id is appended straight after the game_id string, with no separator added
        // here.
        playerId.setText(ZenriZaPwrdResourceUtil.getString(this, "game_id") + userInfo.playid);
        playerIdbig.setText(ZenriZaPwrdResourceUtil.getString(this, "game_id") + userInfo.playid);
        // Hidden up front. Only the branches with a non-empty binded list show it again.
        idLayout.setVisibility(View.GONE);
        // fb平台，
        if (AccountManager.getInstance().level3Type.equals("fb")) {
            // Names carry their label strings even when hidden. Under level3Type "fb", the set and
            // code buttons are always hidden and bind and exit always shown.
            fbName.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_fb_name") + userInfo.fbName);
            googleName.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_google_name") + userInfo.googleName);

            set.setVisibility(View.GONE);
            bind.setVisibility(View.VISIBLE);
            exit.setVisibility(View.VISIBLE);
            code.setVisibility(View.GONE);
            // Each bound provider shows its own name and icon, and unbound ones are hidden.
            // Example: binded ["fb"] shows the Facebook name and icon and hides Google's.
            if (userInfo.binded != null && userInfo.binded.size() > 0) {
                idLayout.setVisibility(View.VISIBLE);
                fbName.setVisibility(userInfo.binded.contains("fb") ? View.VISIBLE : View.GONE);
                googleName.setVisibility(userInfo.binded.contains("google") ? View.VISIBLE : View.GONE);
                fbIcon.setVisibility(userInfo.binded.contains("fb") ? View.VISIBLE : View.GONE);
                googleIcon.setVisibility(userInfo.binded.contains("google") ? View.VISIBLE : View.GONE);
            }
            if (userInfo.type.equals("fb")) {// FB点击进来
                playerIdbig.setVisibility(View.GONE);
                playerId.setVisibility(View.VISIBLE);
                accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_facebook_user_icon"));
                userName.setText(userInfo.username);
                ImageLoader.getInstance().displayImage(userInfo.fbAvatar, avatart, avatarOptions);
                fbIcon.setVisibility(View.VISIBLE);
            } else if (userInfo.type.equals("google")) {
                playerIdbig.setVisibility(View.GONE);
                playerId.setVisibility(View.VISIBLE);
                accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_google_user_icon"));
                userName.setText(userInfo.username);
                ImageLoader.getInstance().displayImage(userInfo.googleAvatar, avatart, avatarOptions);
                googleIcon.setVisibility(View.VISIBLE);

            } else {// GE点击进来
                // Under level3Type "fb", guest-style users get the code button only when fastStart
                // is "ge".
                if (AccountManager.getInstance().fastStart.equals("ge")) {
                    code.setVisibility(View.VISIBLE);
                }
                playerIdbig.setVisibility(View.VISIBLE);
                playerId.setVisibility(View.GONE);
                userName.setText(ZenriZaPwrdResourceUtil.getString(this, "ge_text"));
                accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "sdk_guide_icon_small"));


            }

        } else if (AccountManager.getInstance().level3Type.equals("au")) {// au平台
            // Under level3Type "au", Facebook and Google users see bind only while auShow is true.
            // set and code stay hidden.
            if (userInfo.type.equals("fb")) {// 账号管理facebook点击进来
                playerIdbig.setVisibility(View.GONE);
                playerId.setVisibility(View.VISIBLE);
                accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_facebook_user_icon"));
                userName.setText(userInfo.fbName);
                ImageLoader.getInstance().displayImage(userInfo.fbAvatar, avatart, avatarOptions);
                set.setVisibility(View.GONE);
                code.setVisibility(View.GONE);
                if (!AccountManager.getInstance().auShow) {
                    bind.setVisibility(View.GONE);
                } else {
                    bind.setVisibility(View.VISIBLE);
                }
                fbIcon.setVisibility(View.VISIBLE);

            } else if (userInfo.type.equals("au")) {// GE 点击进来@
                // An "au" user gets the stored au avatar only when it is non-empty. Otherwise
                // avatart keeps whatever it already shows.
                LogUtil.debugLog(">>>>" + userInfo.uid);
                googleName.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_google_name") + userInfo.googleName);
                fbName.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_fb_name") + userInfo.fbName);
                if (ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdUserManagerActivity.this) != null && ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdUserManagerActivity.this).length() > 0) {
                    ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdUserManagerActivity.this), avatart, avatarOptions);
                }

                userName.setText(userInfo.username);
                accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this,
                        "sdk_account_manager_avatar_icon"));
                set.setVisibility(View.VISIBLE);
                bind.setVisibility(View.GONE);
                code.setVisibility(View.GONE);
                exit.setVisibility(View.VISIBLE);
                playerIdbig.setVisibility(View.GONE);
                playerId.setVisibility(View.VISIBLE);

                if (userInfo.binded != null && userInfo.binded.size() > 0) {
                    idLayout.setVisibility(View.VISIBLE);
                    fbName.setVisibility(userInfo.binded.contains("fb") ? View.VISIBLE : View.GONE);
                    googleName.setVisibility(userInfo.binded.contains("google") ? View.VISIBLE : View.GONE);
                    fbIcon.setVisibility(userInfo.binded.contains("fb") ? View.VISIBLE : View.GONE);
                    googleIcon.setVisibility(userInfo.binded.contains("google") ? View.VISIBLE : View.GONE);
                }

            } else if (userInfo.type.equals("google")) {// GOOGLE点击进来
                playerIdbig.setVisibility(View.GONE);
                playerId.setVisibility(View.VISIBLE);
                accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_google_user_icon"));
                userName.setText(userInfo.googleName);
                ImageLoader.getInstance().displayImage(userInfo.googleAvatar, avatart, avatarOptions);
                set.setVisibility(View.GONE);
                code.setVisibility(View.GONE);
                if (!AccountManager.getInstance().auShow) {
                    bind.setVisibility(View.GONE);
                } else {
                    bind.setVisibility(View.VISIBLE);
                }
                googleIcon.setVisibility(View.VISIBLE);
            } else {
                // Any other type under "au" is treated as a guest: big id, guest text and icon,
                // with code and bind shown.
                playerIdbig.setVisibility(View.VISIBLE);
                playerId.setVisibility(View.GONE);
                userName.setText(ZenriZaPwrdResourceUtil.getString(this, "ge_text"));
                set.setVisibility(View.GONE);
                code.setVisibility(View.VISIBLE);
                bind.setVisibility(View.VISIBLE);
                accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "sdk_guide_icon_small"));

            }
        } else {
            // Under any other level3Type, Facebook and Google users get no set, code or bind
            // buttons, while guest-style users get code and bind.
            if (userInfo.type.equals("fb")) {
                playerIdbig.setVisibility(View.GONE);
                playerId.setVisibility(View.VISIBLE);
                accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_facebook_user_icon"));
                userName.setText(userInfo.fbName);
                ImageLoader.getInstance().displayImage(userInfo.fbAvatar, avatart, avatarOptions);
                set.setVisibility(View.GONE);
                code.setVisibility(View.GONE);
                bind.setVisibility(View.GONE);
                fbIcon.setVisibility(View.VISIBLE);
            } else if (userInfo.type.equals("google")) {
                playerIdbig.setVisibility(View.GONE);
                playerId.setVisibility(View.VISIBLE);
                accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_google_user_icon"));
                userName.setText(userInfo.googleName);
                ImageLoader.getInstance().displayImage(userInfo.googleAvatar, avatart, avatarOptions);
                set.setVisibility(View.GONE);
                code.setVisibility(View.GONE);
                bind.setVisibility(View.GONE);
                googleIcon.setVisibility(View.VISIBLE);
            } else {
                playerIdbig.setVisibility(View.VISIBLE);
                playerId.setVisibility(View.GONE);
                userName.setText(getString(ZenriZaPwrdResourceUtil.getStringId(this, "ge_text")));
                set.setVisibility(View.GONE);
                code.setVisibility(View.VISIBLE);
                bind.setVisibility(View.VISIBLE);
                accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "sdk_guide_icon_small"));
            }

        }

    }

    /**
     * Appends a type-0 card built from the current user's playid and avatars, then pushes the
     * whole list to the list adapter.
     */
    private void addOnePlayerList() {
        LogUtil.debugLog("增加生涯");
        PlayerBean playerBean = new PlayerBean();
        playerBean.setType(0);
        playerBean.setPlayer_id(userInfo.playid);
        playerBean.setAvatars(userInfo.avatars);
        playerList.add(playerBean);
        adapter.refreshList(playerList);
    }

    /**
     * The list is cleared first, except for "au". For fb and ge users the user's own card is added
     * once. For "au", playerList is never null, so the adapter is refreshed with the current list.
     */
    private void refreshListData() {
        // Example: type "au" keeps the list from the server and only refreshes the adapter, while
        // fb and ge rebuild it as one own card. Types outside these three leave the list empty.
        if (!userInfo.type.equals("au")) {
            playerList.clear();
        }

        if (userInfo.type.equals("fb")) {
            addOnePlayerList();
        } else if (userInfo.type.equals("ge")) {
            addOnePlayerList();
        } else if (userInfo.type.equals("au")) {
            if (playerList == null) {
                loadingDialog.show();
                getPlayerList(0);
            } else {
                adapter.refreshList(playerList);
            }
        }
    }

    /**
     * Starts by hiding the banner and hint, then shows them again by rule. Example: level "au",
     * one player, nothing bound and type "google" shows both. Level "fb" shows only the banner,
     * for fb and google users. Any other level leaves both hidden. loadUser calls this before
     * changeTypeStatus, which may show the banner again.
     */
    private void refreshData() {
        geIcon.setVisibility(View.GONE);
        bottomHint.setVisibility(View.GONE);
        setText();
        if (AccountManager.getInstance().level3Type.equals("au")) {
            if (response != null && response.getPlayer_list() != null && response.getPlayer_list().size() > 1) {
                geIcon.setVisibility(View.GONE);
                bottomHint.setVisibility(View.GONE);
            } else {
                if (userInfo.binded != null && userInfo.binded.size() > 0) {
                    geIcon.setVisibility(View.GONE);
                    bottomHint.setVisibility(View.GONE);
                }else {
                    if (userInfo.type.equals("fb") || userInfo.type.equals("google")) {
                        geIcon.setVisibility(View.VISIBLE);
                        bottomHint.setVisibility(View.VISIBLE);
                    }
                    if (userInfo.type.equals("ge")) {
                        geIcon.setVisibility(View.VISIBLE);
                        bottomHint.setVisibility(View.VISIBLE);
                    }
                }

            }

        } else if (AccountManager.getInstance().level3Type.equals("fb")) {
            if (response != null && response.getPlayer_list() != null && response.getPlayer_list().size() > 1) {
                geIcon.setVisibility(View.GONE);
                bottomHint.setVisibility(View.GONE);
            } else {
                if (userInfo.type.equals("fb") || userInfo.type.equals("google")) {
                    geIcon.setVisibility(View.VISIBLE);
                } else {
                    bottomHint.setVisibility(View.GONE);
                    geIcon.setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * Only fb, google and ge pick a hint text. Other types keep the text already set.
     */
    public void setText() {
        if (userInfo.type.equals("fb")) {
            bottomHint.setText(ZenriZaPwrdResourceUtil.getString(this, "setup_bottom_hint_text_fb"));
        }
        if (userInfo.type.equals("google")) {
            bottomHint.setText(ZenriZaPwrdResourceUtil.getString(this, "setup_bottom_hint_text_google"));
        }
        if (userInfo.type.equals("ge")) {
            bottomHint.setText(ZenriZaPwrdResourceUtil.getString(this, "setup_bottom_hint_text_ge"));
        }
    }

    /**
     * Uses the same id choice as getInfo but sends the request even when user_type is empty. type
     * is passed through to showPlayer, where 1 means cards and anything else means the list
     * adapter. The only caller here passes 0.
     */
    private void getPlayerList(final int type) {
        loadingDialog.show();
        if (ZenriZaPwrdUserInfo.getIntantce().type != null) {
            if (ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")) {
                user_type = ZenriZaPwrdUserInfo.getIntantce().fbId;
            }
            if (ZenriZaPwrdUserInfo.getIntantce().type.equals("google")) {
                user_type = ZenriZaPwrdUserInfo.getIntantce().googleId;
            }
            if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
                user_type = ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdUserManagerActivity.this);
            }


        }
        ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(this, user_type, ZenriZaPwrdUserInfo.getIntantce().type,
                new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                    @Override
                    public void result(Response response) {
                        loadingDialog.dismiss();
                        // Stored so refreshData can later count the players in this reply.
                        ZenriZaPwrdUserManagerActivity.this.response = response;
                        showPlayer(type, response);
                    }

                    @Override
                    public void failByDialog(Response response) {
                        hideLoadingDialog();
                    }
                });
    }

    /**
     * The response code is parsed as an integer, and only 0 replaces playerList. A non-zero code
     * changes nothing, and a null response shows the network error toast.
     */
    private void showPlayer(int type, Response response) {
        if (response != null) {
            if (Integer.valueOf(response.getCode()) == 0) {
                playerList = response.getPlayer_list();
                if (type == 1) {
                    addListItemLayout();
                } else {
                    adapter.refreshList(playerList);
                }

            }
        } else {
            Toast.makeText(this, ZenriZaPwrdResourceUtil.getString(this, "error_network"), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Clears the card row first, so repeated calls never duplicate cards. Under level3Type "fb"
     * with no bindings it stops after clearing. Each card gets its list index and opens the avatar
     * selector for that player's id.
     */
    protected void addListItemLayout() {
        removeallViews();
        if (AccountManager.getInstance().level3Type.equals("fb")
                && (userInfo.binded == null || userInfo.binded.size() == 0)) {
            return;
        }
        for (int i = 0; i < playerList.size(); i++) {
            ItemGameCareerView playerCardView = new ItemGameCareerView(this);
            playerCardView.setData(playerList.get(i), i);
            playerCardView.setOnClickItemListener(new ItemGameCareerView.ClickItemListener() {
                @Override
                public void onClickItem(int i) {

                    LogUtil.debugLog("----index = " + i);
                    if (playerList == null) {
                        return;
                    }
                    Intent intent = new Intent(ZenriZaPwrdUserManagerActivity.this,
                            ZenrizaPwrdSelecotorAvatarActivity.class);
                    intent.putExtra("play_id", playerList.get(i).getPlayer_id());
                    startActivity(intent);
                }
                @Override
                public void addPlayer() {

                }
            });

            if (playerLayout != null && playerLayout_p == null) {
                playerLayout.addView(playerCardView);
                // The cast works because addView has already given the card LinearLayout params.
                // Reading the params before addView would return null.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) playerCardView.getLayoutParams();
                // Each card gets a 25 dp left margin, converted to pixels for this device.
                lp.leftMargin = PhoneUtil.dip2px(this, 25);
                playerCardView.setLayoutParams(lp);
            }

        }
        // Grid mode hands the whole list to itemadapter with the same click behaviour. If the
        // layout has both containers or neither, no cards are shown.
        if (playerLayout == null && playerLayout_p != null) {
            itemadapter.refreshList(playerList);
            itemadapter.setOnClickItemListener(new ItemGameCareerAdapter.ClickItemListener() {
                @Override
                public void onClickItem(int i) {
                    LogUtil.debugLog("----index = " + i);
                    if (playerList == null) {
                        return;
                    }
                    Intent intent = new Intent(ZenriZaPwrdUserManagerActivity.this,
                            ZenrizaPwrdSelecotorAvatarActivity.class);
                    intent.putExtra("play_id", playerList.get(i).getPlayer_id());
                    startActivity(intent);
                }
                @Override
                public void addPlayer() {

                }
            });
            playerLayout_p.setAdapter(itemadapter);
        }
    }

    /**
     * Only the LinearLayout holds card views directly. The grid is refreshed through its adapter
     * instead.
     */
    private void removeallViews() {
        if (playerLayout != null && playerLayout_p == null) {
            playerLayout.removeAllViews();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering the receiver registered in onCreate keeps it from outliving the activity
        // and calling finish or loadUser on a destroyed screen.
        super.onDestroy();
        if (zenriZaBroadcastReceiver != null) {
            unregisterReceiver(zenriZaBroadcastReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debugLog("-------onResume---------");
        // Undoes the lock set when the settings button was tapped.
        set.setClickable(true);
        set.setLongClickable(true);
        // 查询钱包状态
        if (AccountManager.getInstance().level3Type.equals("au")) {
            if (AccountManager.getInstance().auShow && !TextUtils.isEmpty(UIConstant.WHOLE_SALE_SERVER)) {
                if (!TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdUserManagerActivity.this))) {
                    showLoadingDialog();
                    WalletManager.getInstance().getWalletState(this);
                }
            }
        }
        // Paired with onStopToken in onStop.
        RITAIPWRDPlatform.getInstance().resumeToken(this);

        // Reloads the stored au avatar each time the screen returns, so a change made in the
        // avatar selector shows up. With no stored avatar, only the badge icon is reset.
        if (userInfo.type.equals("au")) {
            if (ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdUserManagerActivity.this) != null && ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdUserManagerActivity.this).length() > 0) {
                ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdUserManagerActivity.this), avatart, avatarOptions);
            } else {
                accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this,
                        "sdk_account_manager_avatar_icon"));
            }
        }
    }

    /**
     * Dismisses any showing loading dialog first, then acts on the int extra "type". 10020 closes
     * the screen, 10005 and 100018 reload user data, and 199 and 201 show the dialog again and
     * send handler message 0 or 1. Any other value, including a missing extra read as 0, only
     * closes the dialog.
     */
    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int actionCode = intent.getIntExtra("type", 0);
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            if (actionCode == 10020) {// 账号管理点击退出
                finish();

            } else if (actionCode == 10005) {
                loadUser();
            } else if (actionCode == 100018) {// 绑定FB或GOOGLE成功，更新数据
                loadUser();
            } else if (actionCode == 199) {// 查询au钱包展示
                showLoadingDialog();
                // The dialog opened here stays up until the queued handler message runs and hides
                // it.
                handler.sendEmptyMessage(0);

            } else if (actionCode == 201) {// 查询au钱包不展示
                showLoadingDialog();
                handler.sendEmptyMessage(1);

            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the resumeToken call in onResume.
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Same avatar refresh as onResume. Android calls onResume after onRestart, so on return
        // the avatar is loaded twice.
        if (userInfo.type.equals("au")) {
            if (ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdUserManagerActivity.this) != null && ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdUserManagerActivity.this).length() > 0) {
                ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar(ZenriZaPwrdUserManagerActivity.this), avatart, avatarOptions);
            } else {
                accountType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this,
                        "sdk_account_manager_avatar_icon"));
            }
        }
    }

}
