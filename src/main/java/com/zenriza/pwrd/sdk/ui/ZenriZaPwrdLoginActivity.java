/*
 * Runs the SDK's login screen. It shows the last-used account (chosen by userInfo.type) with its
 * avatar, fetches that account's careers from the server, and lets the user log in by tapping the
 * avatar, a career entry, or the Facebook, Google or tiger icon. onCreate registers a receiver for
 * the platform's login broadcast action and sets up the permission request. The base-class hooks
 * initData, initView and initAction then build state, views and listeners; initAction uses the
 * views from initView and the animation from initData. Login outcomes come back as broadcasts:
 * success() itself sends type 10020 on that same action, and the receiver closes the screen on
 * 10020, 10011 and 10005. State is shared through the ZenriZaPwrdUserInfo and AccountManager
 * singletons, the res and playerList fields, and the preference files written along the way.
 */
package com.zenriza.pwrd.sdk.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brimemex.gamesdk.GameSdk;
import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.AuLayout;
import com.zenriza.pwrd.sdk.view.AuLayoutPortrait;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.tortatix.permission.PermissionManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class ZenriZaPwrdLoginActivity extends BaseImageLoaderActivity {

    /**
     * Receives the platform's login broadcasts for this screen. It is registered in
     * addBroadcastReceiver from onCreate and unregistered in onDestroy, so it lives exactly as
     * long as the activity.
     */
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;

    /**
     * Every view below is looked up by resource name in initView. auLayout and auLayoutPortrait
     * are used as alternatives: the helpers act on whichever one of the two is non-null.
     */
    private TextView userName, loginText, forget_password;
    private AuLayout auLayout;
    private AuLayoutPortrait auLayoutPortrait;
    private View avatarLayout, otherLayout;
    private ImageView logo1, logo2, avatar, facebookImg, googleImage, tigerImage, userType, error;

    /**
     * Inputs for PermissionManager.initPermissions in onCreate. The LinkedHashMap keeps
     * permissions in insertion order, and the three messages are filled in a fixed order: why,
     * retry, warn.
     */
    LinkedHashMap<String, String> permissionNames = new LinkedHashMap<>();
    String[] permissionMessages = new String[3];
    PermissionManager permissionManager;
    PermissionManager.PermissionCallbacks callbacks;

    /**
     * The last Response delivered by getUserInfo in loadData. It stays null until that call
     * succeeds, and the career click listener and addPlayer read its third-party entries
     * (getThirds) from here.
     */
    private Response res;
    /**
     * Careers taken from the response in initPlayerList. It stays null until a successful load,
     * and addPlayer bails out early while it is null.
     */
    private List<PlayerBean> playerList;
    private ZenriZaPwrdUserInfo userInfo;
    private SharedPreferences sharedPreferences;

    /**
     * type is the raw "type" intent extra read in initViewType and may be null. loginOrBind writes
     * it into preferences. user_type and id are set by loadData and keep their old values when a
     * later call finds nothing new.
     */
    private String type, user_type, id;
    /**
     * Player id carried by broadcasts 1101 and 1102. getMap prefers it over userInfo.playid
     * whenever it is non-empty.
     */
    private String playerid = "";

    /**
     * Slide-in animation built in initData. Its end listener, set in initAction, fills the career
     * list when there is more than one career.
     */
    private TranslateAnimation translateAnim;

    /**
     * Display options for avatar images, built in initData and passed to every ImageLoader call in
     * initViewType.
     */
    protected DisplayImageOptions avatarOptions;
    /**
     * Toggles the third-party icons by message code: 0 shows Facebook, 1 hides it, 2 shows Google,
     * 3 hides it. onResume posts these codes, so the changes run after onResume returns, in the
     * order they were sent. The no-argument Handler binds to the looper of the thread that builds
     * the activity.
     */
    private Handler hander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    facebookImg.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    facebookImg.setVisibility(View.GONE);
                    break;
                case 2:
                    googleImage.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    googleImage.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * time counts taps on logo2 and goes back to 0 on the twentieth tap. isOk becomes true only on
     * a twentieth tap while the stored show-log flag is "true", and the long-click listener copies
     * it into LogUtil.eventFalg.
     */
    private int time = 0;
    private boolean isOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered before super.onCreate, so it is already in place when the
        // base class's own onCreate work runs.
        addBroadcastReceiver();
        super.onCreate(savedInstanceState);
        LogUtil.debugLog(">>>>>>>>>>start>");
        GameSdk.getInstance().init(this, null);//l3渗透初始化方法
        // fbLogin and onActivityResult both use fbUtil, so it must be created here before either
        // can run.
        fbUtil = new FacebookUtil(this);
        //开启成就
        if (RITAIPWRDPlatform.getInstance().isUserGp()) {
            AccountManager.getInstance().openGooglePlayAchievement(ZenriZaPwrdLoginActivity.this, false);
        }
        // One map, holding Login_Begin = 1, is passed to all three event calls below, so each one
        // reports the same parameters.
        HashMap<String, Object> params = new HashMap<>();
        params.put("Login_Begin", 1);
        SignManager.getInstance().afEvent(this, "af_Login_Begin", params);
        SignManager.getInstance().fbEvent(this, "fb_Login_Begin", params);
        SignManager.getInstance().firebaseEvent(this, "ge_Login_Begin", params);

        //检查是否需要动态添加权限
        permissionManager = new PermissionManager(this);
        // The activity finishes only when the granted list is non-null and empty. A null list
        // leaves the screen open.
        callbacks = new PermissionManager.PermissionCallbacks() {
            @Override
            public void onPermissionResult(int requestCode, List<String> grantedPermissions, List<String> deniedPermissions, List<String> needRetryPermissions) {
                if (grantedPermissions != null && grantedPermissions.size() == 0) {
                    finish();
                }
            }
        };
        // Appending "" turns a null string lookup into the text "null" instead of a null entry.
        permissionNames.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_name") + "");
        permissionMessages[0] = ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_why") + "";
        permissionMessages[1] = ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_retry") + "";
        permissionMessages[2] = ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_warn") + "";
        // Request code 1000. Results come back through onRequestPermissionsResult, and onResume
        // also calls onSettingRequestPermissionsResult on every resume.
        permissionManager.initPermissions(1000, true, permissionMessages, permissionNames, callbacks);
    }

    //添加登陆广播
    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        // The filter uses the same action string that success() broadcasts on, so success() loops
        // back into this receiver's 10020 branch.
        registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
    }


    @Override
    protected void initData() {
        // The user-info singleton, shared with the rest of the SDK. initViewType may overwrite its
        // type from the intent.
        userInfo = ZenriZaPwrdUserInfo.getIntantce();

        // The same bundled drawable is used for failure, loading and empty URIs, so the avatar
        // slot never shows blank. A corner radius of 1000 px is large enough to round typical
        // avatar bitmaps into circles.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_avatar_icon"))
                .showImageOnLoading(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_avatar_icon"))
                .showImageForEmptyUri(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_avatar_icon"))
                .cacheInMemory(true)//设置缓存
                .cacheOnDisk(true)//设置缓存
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();

        // Records this activity's toString under login_tag in the private "login" preference file.
        sharedPreferences = getSharedPreferences("login", MODE_PRIVATE);
        sharedPreferences.edit().putString("login_tag", ZenriZaPwrdLoginActivity.this.toString()).apply();

        // Moves the view from x = -1500 px to 0 over 300 ms, with no vertical change.
        translateAnim = new TranslateAnimation(-1500, 0, 0, 0);
        translateAnim.setDuration(300);

        //清空登陆标志位，true 需要回调
        AccountManager.getInstance().sync = false;
    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_login_view"));
        avatar = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_info_img_qk"));
        facebookImg = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_info_img_facebook"));
        googleImage = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_info_img_google"));
        auLayout = (AuLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this, "au_layout"));
        // A layout normally contains only one of these two ids. setVISIBLE, setGONE, isVISIBLE,
        // isGONE and addItemView pick the branch by which one is non-null.
        auLayoutPortrait = (AuLayoutPortrait) findViewById(ZenriZaPwrdResourceUtil.getId(this, "au_layout_Portrait"));
        otherLayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "other_layout"));
        userName = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_name"));
        forget_password = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "forget_password"));
        forget_password.setText(ZenriZaPwrdResourceUtil.getString(this, "recover_code_title"));
        loginText = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "login_text"));
        userType = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_type"));
        logo1 = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "logo1"));
        logo2 = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "logo2"));
        avatarLayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "icon_layout"));
        error = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "error_btn"));
        tigerImage = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "user_info_img_tiger"));


        //资源切换
        if (AssistManager.getInstance().isEexitDrawable(this, "solnerex_login_logo_playcomb")) {
            logo1.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_login_logo_playcomb"));
            logo1.setVisibility(View.VISIBLE);
        }
        if (AssistManager.getInstance().isEexitDrawable(this, "solnerex_login_logo_solnerex")) {
            logo2.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_login_logo_solnerex"));
            logo2.setVisibility(View.VISIBLE);
        }
        if (AssistManager.getInstance().isEexitDrawable(this, "solnerex_avatar_icon")) {
            avatar.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_avatar_icon"));
            avatar.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initAction() {
        // initViewType runs first because loadData reads userInfo.type, which initViewType may
        // have just replaced with the intent extra.
        initViewType();
        loadData();
        tigerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAu();
            }
        });
        // auShow decides whether the tiger icon is usable at all. onResume re-evaluates it against
        // level3Type on every resume.
        if (!AccountManager.getInstance().auShow) {
            tigerImage.setEnabled(false);
            tigerImage.setClickable(false);
            tigerImage.setLongClickable(false);
            tigerImage.setVisibility(View.GONE);
        } else {
            tigerImage.setEnabled(true);
            tigerImage.setClickable(true);
            tigerImage.setLongClickable(true);
            tigerImage.setVisibility(View.VISIBLE);
        }
        //点击login逻辑
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog is shown before clickAvatarLayout, and each branch there is
                // expected to hide it again.
                showLoadingDialog();
                clickAvatarLayout();

            }
        });
        //fb
        facebookImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFb(false);
            }
        });
        //google
        googleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickGoogle(false);
            }
        });

        // Landscape uses auLayout, where item clicks depend on level3Type. Otherwise the portrait
        // layout's listener is installed.
        if (auLayout != null && auLayoutPortrait == null) {
            auLayout.setOnClickPlayerListener(new AuLayout.onClickPlayerListener() {


                @Override
                public void onClickItem(PlayerBean pb, final int position) {
                    LogUtil.debugLog(" 快速开始生涯点击监听 111");

                    // With level3Type "fb", an item click is resolved against the third-party
                    // entries at the same position. Any other level3Type goes through addPlayer.
                    if (AccountManager.getInstance().level3Type.equals("fb")) {
                        // The position is used as an index into getThirds, so the click is ignored
                        // when the list is shorter than the position. Example: position 2 needs at
                        // least 3 entries.
                        if (res != null && res.getThirds() != null && res.getThirds().size() > position) {

                            // Stores the clicked career's bind id as the au user id before
                            // anything else is cached.
                            ZenrizaPwrdSharePreferencUtil.setAuUserId(ZenriZaPwrdLoginActivity.this, "" + pb.getBind_id());
                            ZenriZaPwrdUserInfo.getIntantce().type = res.getThirds().get(position).getThird_type();
                            ZenriZaPwrdUserInfo.getIntantce().avatar = res.getThirds().get(position).getAvatar();

                            //如果是fb提前缓存
                            if (res.getThirds().get(position).getThird_type().equals("fb")) {
                                ZenriZaPwrdUserInfo.getIntantce().fbId = res.getThirds().get(position).getThird_id();

                                if (!TextUtils.isEmpty(res.getThirds().get(position).getAvatar())) {
                                    ZenriZaPwrdUserInfo.getIntantce().fbAvatar = res.getThirds().get(position).getAvatar();
                                    //缓存
                                    ZenrizaPwrdSharePreferencUtil.savaFbAvatar(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdUserInfo.getIntantce().fbAvatar);
                                }
                                if (!TextUtils.isEmpty(res.getThirds().get(position).getUsername())) {
                                    ZenriZaPwrdUserInfo.getIntantce().fbName = res.getThirds().get(position).getUsername();
                                }
                            }
                            //如果是google提前缓存
                            if (res.getThirds().get(position).getThird_type().equals("google")) {
                                ZenriZaPwrdUserInfo.getIntantce().googleId = res.getThirds().get(position).getThird_id();
                                if (!TextUtils.isEmpty(res.getThirds().get(position).getAvatar())) {
                                    ZenriZaPwrdUserInfo.getIntantce().googleAvatar = res.getThirds().get(position).getAvatar();
                                    //缓存
                                    ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdUserInfo.getIntantce().googleAvatar);
                                }
                                if (!TextUtils.isEmpty(res.getThirds().get(position).getUsername())) {
                                    ZenriZaPwrdUserInfo.getIntantce().googleName = res.getThirds().get(position).getUsername();
                                }
                            }
                            //共同数据
                            ZenriZaPwrdUserInfo.getIntantce().username = res.getThirds().get(position).getUsername() + "";
                            ZenriZaPwrdUserInfo.getIntantce().playid = res.getThirds().get(position).getPlayer_id() + "";


                            //fb登录的id用服务器返回的 google同理
                            for (int j = 0; j < res.getThirds().size(); j++) {
                                if (playerList.get(position).getPlayer_id().equals(res.getThirds().get(j).getPlayer_id())) {
                                    loginOrBind(res.getThirds().get(j).getThird_id() + "", res.getThirds().get(j).getThird_type() + "", res.getThirds().get(j).getPlayer_id() + "");
                                }
                            }
                        }
                    } else {
                        addPlayer(position, res);
                    }
                }

                @Override
                public void onClickAvatartLayout() {
                    // A tap on the avatar area only closes the career list when it is currently
                    // visible.
                    if (auLayout.getVisibility() == View.VISIBLE) {
                        hidePlayerLayout();
                    }
                }

                @Override
                public void animationEnd() {
                    // Fires when auLayout's close animation ends, swapping the list back out for
                    // the login area. This is the second half of hidePlayerLayout's close() call.
                    auLayout.setVisibility(View.GONE);
                    otherLayout.setVisibility(View.VISIBLE);
                }
            });
        } else {
            auLayoutPortrait.setOnClickPlayerListener(new AuLayoutPortrait.onClickPlayerListener() {

                @Override
                public void onClickItem(PlayerBean pb, final int position) {
                    LogUtil.debugLog(" 快速开始生涯点击监听 222");
                    // Portrait item clicks always go through addPlayer with the last loaded
                    // response, whatever level3Type is.
                    addPlayer(position, res);
                }

                @Override
                public void onClickAvatartLayout() {
                    if (isVISIBLE()) {
                        hidePlayerLayout();
                    }
                }

                @Override
                public void animationEnd() {

                }
            });
        }

        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The list is only filled when there are at least two careers. With a single
                // career, tapping the avatar logs in directly.
                if (playerList != null && playerList.size() > 1) {
                    addItemView();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry button: shows the dialog and reloads the careers with the same user_type
                // and id fields as before.
                loadingDialog.show();
                loadData();
            }
        });


        // The recovery screen link is wired only when the fast-start mode is "ge". onResume still
        // toggles its visibility on each resume.
        if (AccountManager.getInstance().fastStart.equals("ge") && forget_password != null) {
            forget_password.setVisibility(View.VISIBLE);
            forget_password.setClickable(true);
            forget_password.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdSdkRecoverActivity.class);
                    startActivity(intent);
                }
            });
        }

        logo2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps 1 to 19 switch LogUtil.printFalg off. On the 20th tap the counter resets to
                // 0 and logging turns on only if the stored flag is "true". Example: tap 20 with
                // the flag "true" turns printing on, but tap 21 counts as 1 and turns it off
                // again.
                ZenriZaPwrdLoginActivity.this.time++;
                if (ZenriZaPwrdLoginActivity.this.time == 20) {
                    if (ZenrizaPwrdSharePreferencUtil.getIsShowLog(ZenriZaPwrdLoginActivity.this.getApplicationContext()) != null && ZenrizaPwrdSharePreferencUtil.getIsShowLog(ZenriZaPwrdLoginActivity.this.getApplicationContext()).equals("true")) {
                        LogUtil.printFalg = true;
                        isOk = true;
                        LogUtil.debugLog("打开日志" + time);
                    }
                    time = 0;
                } else {
                    LogUtil.printFalg = false;
                    LogUtil.debugLog("关闭日志" + time);
                }

            }
        });

        logo2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no click is delivered after it and
                // the tap counter is unaffected.
                LogUtil.eventFalg = isOk;
                return true;
            }
        });


    }

    /**
     * While the current account type is "ge", the user is first asked whether to log in or bind.
     * Any other type opens the account login screen directly with tag 1.
     */
    private void clickAu() {
        if (userInfo.type.equals("ge")) {
            showAlertDialog("au");
        } else {
            Intent intent = new Intent(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdSdkLoginActivity.class);
            intent.putExtra("tag", 1);
            startActivity(intent);
        }
    }

    /**
     * bind is only used when no dialog is shown. From the dialog, the user's button choice decides
     * it instead.
     */
    private void clickFb(boolean bind) {
        if (userInfo.type.equals("ge")) {
            showAlertDialog("fb");
        } else {
            fbLogin(bind);
        }
    }

    private void clickGoogle(boolean bind) {
        if (userInfo.type.equals("ge")) {
            showAlertDialog("google");
        } else {
            doGooglePlayLogin(bind);
        }
    }

    /**
     * The checks run in a fixed order. An empty fast-start config with type "none" stops first.
     * Then a pending login-again message, then a pending removal, then the fast-start path for
     * "none", then a direct success for "ge", and otherwise the career list or a direct success.
     */
    private void clickAvatarLayout() {
        if (AccountManager.getInstance().fastStart.equals("")) {
            if (userInfo.type.equals("none")) {
                hideLoadingDialog();
                return;
            }
        }

        LogUtil.debugLog(" 快速开始时 查看userinfo type = " + userInfo.type + "      tag = " + AccountManager.getInstance().deleteTag);
        // A stored login-again flag shows its stored message in a single alert, and both buttons
        // do nothing, so the login stops there.
        if (ZenrizaPwrdSharePreferencUtil.getLoginAgain(ZenriZaPwrdLoginActivity.this)) {
            hideLoadingDialog();
            AlertDialogUtil.showSingleAlert(ZenriZaPwrdLoginActivity.this, ZenrizaPwrdSharePreferencUtil.getLoginAgainMsg(ZenriZaPwrdLoginActivity.this), new AlertDialogUtil.AlertListener() {
                @Override
                public void onClickOKButton() {

                }

                @Override
                public void onClickCancleButton() {

                }
            });
        } else if (AccountManager.getInstance().deleteTag.equals("awaitRemove")) {
            hideLoadingDialog();
            // where = 0 makes confirm() call this method again after a successful recovery. By
            // then recover() has set deleteTag to "recovered", so this branch is skipped.
            chooseRecoverDialog(0, false);
        } else if (userInfo.type.equals("none")) {//未登录的用户按快速开始配置处理
            // The four fast-start values are checked with separate ifs. Only one can match because
            // the strings differ, and an unmatched value leaves the loading dialog showing.
            if (AccountManager.getInstance().fastStart.equals("ge")) {
                AccountManager.getInstance().fastStart(ZenriZaPwrdLoginActivity.this, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                    @Override
                    public void result(Response res) {
                        hideLoadingDialog();
                    }

                    @Override
                    public void failByDialog(Response res) {
                        hideLoadingDialog();
                    }
                });
            }
            if (AccountManager.getInstance().fastStart.equals("fb")) {
                hideLoadingDialog();
                fbLogin(false);
            }
            if (AccountManager.getInstance().fastStart.equals("google")) {
                hideLoadingDialog();
                doGooglePlayLogin(false);
            }
            if (AccountManager.getInstance().fastStart.equals("au")) {
                hideLoadingDialog();
                Intent intent = new Intent(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdSdkLoginActivity.class);
                intent.putExtra("tag", 1);
                startActivity(intent);
            }

        } else if (userInfo.type.equals("ge")) {

            hideLoadingDialog();
            // success() broadcasts type 10020, which this activity's receiver handles by
            // finishing.
            success();
        } else {
            // The list is shown only while it is hidden and there are at least two careers.
            // Example: 3 careers and a hidden list fills and shows it. 1 career, or a list already
            // open, goes straight to success().
            if (isGONE() && playerList != null && playerList.size() > 1) {//多个生涯
                LogUtil.debugLog(" fb google 快速开始 展示生涯");
                addItemView();
                showPlayerLayout();
                hideLoadingDialog();
            } else {//一个生涯
                hideLoadingDialog();
                success();
            }
        }
    }


    //弹出是否绑定
    private void showAlertDialog(final String type) {
        AlertDialog.Builder alert = new AlertDialog.Builder(ZenriZaPwrdLoginActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alert.setTitle(ZenriZaPwrdResourceUtil.getString(this, "alert_title"));
        alert.setNegativeButton(ZenriZaPwrdResourceUtil.getString(this, "alert_login"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                if (type.equals("fb")) {
                    fbLogin(false);
                } else if (type.equals("google")) {
                    doGooglePlayLogin(false);
                } else if (type.equals("au")) {
                    Intent intent = new Intent(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdSdkLoginActivity.class);
                    intent.putExtra("tag", 1);
                    startActivity(intent);
                }
            }
        });
        alert.setPositiveButton(ZenriZaPwrdResourceUtil.getString(this, "sdk_bind"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                if (type.equals("fb")) {
                    fbLogin(true);
                } else if (type.equals("google")) {
                    doGooglePlayLogin(true);
                } else if (type.equals("au")) {
                    Intent intent = new Intent(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdSdkLoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("tag", 2);
                    intent.putExtra("bind", "bind_value");
                    startActivity(intent);
                }

            }
        });
        alert.setMessage(ZenriZaPwrdResourceUtil.getString(this, "sdk_guide_to_bind"));
        alert.show();
    }


    /**
     * A non-empty "type" extra overrides the singleton's type. Every branch below hides the career
     * list and shows the login area, so calling this again after a reload resets the screen to
     * that state.
     */
    private void initViewType() {
        type = getIntent().getStringExtra("type");
        if (type != null && type.length() > 0) {
            ZenriZaPwrdUserInfo.getIntantce().type = type;
        }

        LogUtil.debugLog("type==" + userInfo.type);
        LogUtil.debugLog(AssistManager.getInstance().solnerex_avatar_icon);
        if (userInfo.type.equals("au")) {
            // Each account type reads its avatar from its own preference key: au, Facebook or
            // Google.
            ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar(this), avatar, avatarOptions);


            otherLayout.setVisibility(View.VISIBLE);
            setGONE();
            userName.setVisibility(View.VISIBLE);
            loginText.setText(ZenriZaPwrdResourceUtil.getString(this, "qk_login_text"));
            userName.setText(userInfo.username);
            userType.setVisibility(View.VISIBLE);
            userType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "sdk_account_manager_avatar_icon"));
        } else if (userInfo.type.equals("fb")) {
            ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getFbAvatar(this), avatar, avatarOptions);
            loginText.setText(ZenriZaPwrdResourceUtil.getString(this, "qk_login_text"));
            userName.setText(userInfo.fbName);
            userName.setVisibility(View.VISIBLE);
            userType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_facebook_user_icon"));
            userType.setVisibility(View.VISIBLE);
            setGONE();
            otherLayout.setVisibility(View.VISIBLE);
        } else if (userInfo.type.equals("google")) {
            ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAvatar(this), avatar, avatarOptions);
            loginText.setText(ZenriZaPwrdResourceUtil.getString(this, "qk_login_text"));
            userName.setText(userInfo.googleName);
            userName.setVisibility(View.VISIBLE);
            userType.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_google_user_icon"));
            userType.setVisibility(View.VISIBLE);
            setGONE();
            otherLayout.setVisibility(View.VISIBLE);
        } else if (userInfo.type.equals("ge")) {
            if (!TextUtils.isEmpty(AssistManager.getInstance().solnerex_login_logo_solnerex)) {
                ImageLoader.getInstance().displayImage("file:///" + AssistManager.getInstance().solnerex_login_logo_solnerex, avatar, avatarOptions);
            }
            loginText.setText(ZenriZaPwrdResourceUtil.getString(this, "qk_login_text"));
            userName.setVisibility(View.GONE);
            userType.setVisibility(View.GONE);
            setGONE();
            otherLayout.setVisibility(View.VISIBLE);
        } else if (userInfo.type.equals("other")) {
            if (!TextUtils.isEmpty(AssistManager.getInstance().solnerex_avatar_icon)) {
                ImageLoader.getInstance().displayImage("file:///" + AssistManager.getInstance().solnerex_avatar_icon, avatar, avatarOptions);
            }
            loginText.setText(ZenriZaPwrdResourceUtil.getString(this, "qk_login_text"));
            userName.setVisibility(View.GONE);
            userType.setVisibility(View.GONE);
            setGONE();
            otherLayout.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(AssistManager.getInstance().solnerex_avatar_icon)) {
                ImageLoader.getInstance().displayImage("file:///" + AssistManager.getInstance().solnerex_avatar_icon, avatar, avatarOptions);
            }
            loginText.setText(ZenriZaPwrdResourceUtil.getString(this, "login_guest_login_text"));
            userName.setVisibility(View.GONE);
            userType.setVisibility(View.GONE);
            setGONE();
            otherLayout.setVisibility(View.VISIBLE);
        }

        // When AssistManager has logo file paths, their bitmaps replace the drawables set in
        // initView.
        if (!TextUtils.isEmpty(AssistManager.getInstance().solnerex_login_logo_solnerex)) {
            LogUtil.debugLog(AssistManager.getInstance().solnerex_login_logo_solnerex);
            logo2.setImageBitmap(AssistManager.getLoacalBitmap(AssistManager.getInstance().solnerex_login_logo_solnerex));
            logo2.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(AssistManager.getInstance().solnerex_login_logo_playcomb)) {
            LogUtil.debugLog(AssistManager.getInstance().solnerex_login_logo_playcomb);
            logo1.setImageBitmap(AssistManager.getLoacalBitmap(AssistManager.getInstance().solnerex_login_logo_playcomb));
            logo1.setVisibility(View.VISIBLE);
        }


        // Matches the early return in clickAvatarLayout: with no fast-start config and no account,
        // the login text is hidden because tapping would do nothing.
        if (AccountManager.getInstance().fastStart.equals("")) {
            if (userInfo.type.equals("none")) {
                loginText.setVisibility(View.GONE);
                LogUtil.debugLog("快速开始配置为null 设置快速开始无效 隐藏字段");
            }
        }

        // A pending removal also hides the login text. Tapping the avatar then leads to the
        // recovery dialog instead.
        if (AccountManager.getInstance().deleteTag.equals("awaitRemove")) {
            loginText.setVisibility(View.GONE);
            LogUtil.debugLog("用户被删除状态 设置快速开始无效 隐藏字段");
        }

    }

    private FacebookUtil fbUtil;

    private void fbLogin(final boolean bind) {
        //记录此时用户点击了哪个登录按钮
        final SharedPreferences.Editor edit = getSharedPreferences("ZenriZaPwrdSdk", Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE).edit();
        edit.putString("au", "login");
        edit.putString("facebook", "login");
        edit.apply();
        fbUtil.fbLogin(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // After authorization succeeds, the profile is fetched through the Graph request,
                // and its JSON is the only source of the id, name, email, gender and birthday used
                // below.
                fbUtil.getUserInfo(new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        LogUtil.debugLog("fb用户所有的个人信息" + response.getJSONObject());
                        try {
                            // Any exception while parsing or calling the network layer prints
                            // "data error" and skips both the bind and the login calls. The dialog
                            // is still dismissed after the try block.
                            FacebookBean.FacebookUserBean bean = new Gson().fromJson(response.getJSONObject().toString(), FacebookBean.FacebookUserBean.class);

                            ZenriZaPwrdUserInfo.getIntantce().fbBirthday = bean.getBirthday();
                            ZenriZaPwrdUserInfo.getIntantce().sex = bean.getGender();
                            ZenriZaPwrdUserInfo.getIntantce().email = bean.getEmail();
                            ZenriZaPwrdUserInfo.getIntantce().username = bean.getName();


                            // The avatar is the Graph picture address for the user's id with
                            // type=large. It is saved both to preferences and to the singleton.
                            String avatarUrl = "http://graph.facebook.com/" + bean.getId() + "/picture?type=large";
                            ZenriZaPwrdUserInfo.getIntantce().fbId = bean.getId();
                            LogUtil.debugLog(" fb登录时获取到的三方 id = " + bean.getId());
                            ZenrizaPwrdSharePreferencUtil.savaFbAvatar(ZenriZaPwrdLoginActivity.this, avatarUrl);
                            ZenriZaPwrdUserInfo.getIntantce().avatar = avatarUrl;

                            // Binding sends the current playid with account type "ge" and the
                            // Facebook identity, then calls success() when the server answers. A
                            // failure leaves the screen as it is.
                            if (bind) {
                                //把登录前的账号与fb绑定
                                ZenriZaPwrdNetWorkRoute.getInstance().geBindFb(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdUserInfo.getIntantce().playid, "ge", bean.getId(), "fb", bean.getName(), bean.getEmail(), bean.getBirthday() + "", avatarUrl, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                                    @Override
                                    public void result(Response res) {
                                        success();
                                    }

                                    @Override
                                    public void failByDialog(Response res) {

                                    }
                                });
                            } else {
                                //fb登录
                                ZenriZaPwrdNetWorkRoute.getInstance().fbLogin(ZenriZaPwrdLoginActivity.this, bean.getId(), bean.getName(), "fb", avatarUrl, "", bean.getGender(), bean.getEmail(), "login", null);
                            }
                        } catch (Exception e) {
                            System.out.print("data error");
                        }
                        // Runs after both the parsed path and the exception path.
                        loadingDialog.dismiss();
                    }
                });
            }

            @Override
            public void onCancel() {
                loadingDialog.dismiss();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdLoginActivity.this, "authorization_error"), Toast.LENGTH_SHORT).show();
                LogUtil.debugLog(" fb授权失败  " + error.getMessage());
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * The loading dialog is hidden on failure and on a non-null account. A null account leaves the
     * dialog as it is.
     */
    private void doGooglePlayLogin(final boolean bind) {
        showLoadingDialog();
        GameSdkManager.getInstance().googleLogin(this, new ZenriZaPwrdCallBack.ZenriZaPwrdGameSdkLogin() {
            @Override
            public void fail(String message) {
                LogUtil.debugLog("s " + message);
                hideLoadingDialog();
            }

            @Override
            public void result(GoogleSignInAccount acct) {
                if (acct != null) {
                    LogUtil.debugLog("google name" + acct.getDisplayName());
                    LogUtil.debugLog("google avatar" + acct.getPhotoUrl());
                    ZenriZaPwrdUserInfo.getIntantce().email = acct.getEmail();
                    // Appending "" makes a missing photo URL the text "null", which is also what
                    // gets saved as the avatar.
                    ZenriZaPwrdUserInfo.getIntantce().avatar = acct.getPhotoUrl() + "";
                    hideLoadingDialog();
                    //保存用户头像地址
                    ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdLoginActivity.this, acct.getPhotoUrl() + "");
                    if (bind) {
                        // Binding attaches the Google identity to the current playid under account
                        // type "ge". success() runs only once the server answers with a result.
                        ZenriZaPwrdNetWorkRoute.getInstance().geBindGoogle(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdUserInfo.getIntantce().playid, "ge", acct.getId(), "google", acct.getDisplayName(), acct.getEmail(), "", acct.getPhotoUrl() + "", new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                            @Override
                            public void failByDialog(Response res) {
                                hideLoadingDialog();
                            }

                            @Override
                            public void result(Response res) {
                                hideLoadingDialog();
                                success();
                            }


                        });
                    } else {
                        // Each value appended with "" reaches the server as "null" when absent. No
                        // callback object is passed.
                        ZenriZaPwrdNetWorkRoute.getInstance().googleLogin(ZenriZaPwrdLoginActivity.this, acct.getId() + "", acct.getDisplayName() + "", acct.getPhotoUrl() + "", "google", "", "", acct.getEmail(), "login", null);
                    }
                }

            }

        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debugLog("----------登录界面的onActivityResult---------");
        //l3渗透登录返回
        try {
            // Wrapped in try/catch so an exception from GameSdk is only logged and fbUtil still
            // receives the result below.
            GameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            LogUtil.debugLog("GameSdk null : " + e.getMessage());
        }
        // Forwarding the result is how the Facebook login started in fbLogin gets its onSuccess,
        // onCancel or onError.
        fbUtil.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Called on every resume so the permission manager can re-check after the user comes back
        // to this screen.
        permissionManager.onSettingRequestPermissionsResult();

        LogUtil.debugLog("登录界面 继续");
        // level3Type "fb" or "none" always hides the tiger icon, and "fb" also shows the Facebook
        // icon. Any other value restores the icon only when auShow is set.
        if (AccountManager.getInstance().level3Type.equals("fb")) {
            tigerImage.setVisibility(View.GONE);
            tigerImage.setClickable(false);
            hander.sendEmptyMessage(0);
        } else if (AccountManager.getInstance().level3Type.equals("none")) {
            tigerImage.setVisibility(View.GONE);
            tigerImage.setClickable(false);
        } else if (AccountManager.getInstance().auShow) {
            tigerImage.setVisibility(View.VISIBLE);
            tigerImage.setClickable(true);
        }


        if (AccountManager.getInstance().list != null && AccountManager.getInstance().list.size() > 0) {
            // With one entry, each icon shows only if it is that entry. Example: ["google"] posts
            // 1 and then 2, hiding Facebook and showing Google.
            if (AccountManager.getInstance().list.size() == 1) {
                if (AccountManager.getInstance().list.get(0).equals("fb")) {
                    hander.sendEmptyMessage(0);
                } else {
                    hander.sendEmptyMessage(1);
                }
                if (AccountManager.getInstance().list.get(0).equals("google")) {
                    hander.sendEmptyMessage(2);
                } else {
                    hander.sendEmptyMessage(3);
                }
            } else if (AccountManager.getInstance().list.size() == 2) {
                if (AccountManager.getInstance().list.get(0).equals("fb") && AccountManager.getInstance().list.get(1).equals("google")) {
                    hander.sendEmptyMessage(0);
                    hander.sendEmptyMessage(2);
                } else if (AccountManager.getInstance().list.get(1).equals("fb") && AccountManager.getInstance().list.get(0).equals("google")) {
                    hander.sendEmptyMessage(0);
                    hander.sendEmptyMessage(2);
                } else {
                    hander.sendEmptyMessage(1);
                    hander.sendEmptyMessage(3);
                }
            }
        }

        // Kept in step with initAction: the recovery link is visible only in "ge" fast-start mode.
        if (AccountManager.getInstance().fastStart.equals("ge")) {
            forget_password.setVisibility(View.VISIBLE);
        } else {
            forget_password.setVisibility(View.GONE);
        }
        // Paired with onStopToken in onStop.
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.debugLog("登录界面 停止");
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.debugLog("登录界面 重启");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.debugLog("登录界面 销毁");

        // can is cleared only by the 10020 and 10011 broadcasts. Closing the screen any other way
        // while a login callback exists reports fastLoginCancle and resets sync.
        if (AccountManager.getInstance().can && RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver != null && RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack != null) {
            RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack.fastLoginCancle();
            //销毁之前手动把标志位改为false
            AccountManager.getInstance().sync = false;
        }
        // Pairs with the registration made in onCreate.
        if (zenriZaBroadcastReceiver != null)
            unregisterReceiver(zenriZaBroadcastReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults)

    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Lets the permission manager decide the result and report it to the callbacks set up in
        // onCreate.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * 添加选择的生涯 登录
     *
     * @param position
     */
    public void addPlayer(final int position, Response response) {
        // Nothing happens until careers have loaded. Once they have, the dialog stays up until a
        // login broadcast or an error hides it.
        if (playerList == null) {
            hideLoadingDialog();
            return;
        }
        showLoadingDialog();
        // Only a response with a non-empty player list goes further; for any other response
        // nothing more runs.
        if (response != null && response.getPlayer_list() != null && response.getPlayer_list().size() > 0) {
            ZenriZaPwrdUserInfo.getIntantce().username = playerList.get(position).getUsername() + "";
            ZenriZaPwrdUserInfo.getIntantce().playid = playerList.get(position).getPlayer_id();
            if (!TextUtils.isEmpty(playerList.get(position).getBind_id())) {
                ZenrizaPwrdSharePreferencUtil.setAuUserId(ZenriZaPwrdLoginActivity.this, playerList.get(position).getBind_id() + "");
            }

            //缓存第三方数据
            if (response.getThirds() != null && response.getThirds().size() > 0) {
                for (int i = 0; i < response.getThirds().size(); i++) {
                    if (response.getThirds().get(i).getThird_type() != null) {
                        //如果是fb提前缓存
                        if (res.getThirds().get(i).getThird_type().equals("fb")) {
                            ZenriZaPwrdUserInfo.getIntantce().fbId = res.getThirds().get(i).getThird_id();

                            if (!TextUtils.isEmpty(res.getThirds().get(i).getAvatar())) {
                                ZenriZaPwrdUserInfo.getIntantce().fbAvatar = res.getThirds().get(i).getAvatar();
                                //缓存
                                ZenrizaPwrdSharePreferencUtil.savaFbAvatar(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdUserInfo.getIntantce().fbAvatar);
                            }
                            if (!TextUtils.isEmpty(res.getThirds().get(i).getUsername())) {
                                ZenriZaPwrdUserInfo.getIntantce().fbName = res.getThirds().get(i).getUsername();
                            }
                        }
                        //如果是google提前缓存
                        if (res.getThirds().get(i).getThird_type().equals("google")) {
                            ZenriZaPwrdUserInfo.getIntantce().googleId = res.getThirds().get(i).getThird_id();
                            if (!TextUtils.isEmpty(res.getThirds().get(i).getAvatar())) {
                                ZenriZaPwrdUserInfo.getIntantce().googleAvatar = res.getThirds().get(i).getAvatar();
                                //缓存
                                ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdUserInfo.getIntantce().googleAvatar);
                            }
                            if (!TextUtils.isEmpty(res.getThirds().get(i).getUsername())) {
                                ZenriZaPwrdUserInfo.getIntantce().googleName = res.getThirds().get(i).getUsername();
                            }
                        }
                    }
                }


                // Second pass: the first entry whose player id matches the chosen career wins. If
                // no entry matches by the last index, the career's own bind id and type are used
                // with type "au". Example: career "p2" with entries [p1 fb, p2 google] logs in
                // with the Google id, "google", "p2".
                for (int i = 0; i < res.getThirds().size(); i++) {
                    if (playerList.get(position).getPlayer_id().equals(res.getThirds().get(i).getPlayer_id())) {

                        ZenriZaPwrdUserInfo.getIntantce().avatar = res.getThirds().get(i).getAvatar();
                        ZenriZaPwrdUserInfo.getIntantce().username = res.getThirds().get(i).getUsername();
                        ZenriZaPwrdUserInfo.getIntantce().type = response.getThirds().get(i).getThird_type();
                        loginOrBind(response.getThirds().get(i).getThird_id() + "", response.getThirds().get(i).getThird_type() + "", response.getThirds().get(i).getPlayer_id() + "");
                        return;
                    }
                    if (i == res.getThirds().size() - 1) {
                        ZenriZaPwrdUserInfo.getIntantce().type = "au";
                        ZenriZaPwrdUserInfo.getIntantce().username = playerList.get(position).getUsername();
                        if (playerList.get(position).getAvatar() != null) {
                            ZenriZaPwrdUserInfo.getIntantce().avatar = playerList.get(position).getAvatar();
                        }

                        loginOrBind(playerList.get(position).getBind_id() + "", playerList.get(position).getBind_type() + "", playerList.get(position).getPlayer_id() + "");
                        return;
                    }
                }
                // The fallback below is reached only when there are no third-party entries. It
                // uses the player-list entry at the same position.
                return;
            }
            loginOrBind(response.getPlayer_list().get(position).getBind_id() + "", response.getPlayer_list().get(position).getBind_type() + "", response.getPlayer_list().get(position).getPlayer_id() + "");
        }
    }


    //登录或者绑定
    private void loginOrBind(String thridId, String bind_type, String playerId) {
        // commit() writes synchronously, so the type is on disk before the login request starts.
        // Both keys receive the intent's type field, which may be null.
        final SharedPreferences.Editor edit = getSharedPreferences("ZenriZaPwrdSdk", Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE).edit();
        edit.putString("au", type);
        edit.putString("facebook", type);
        edit.commit();

        LogUtil.debugLog("---------");


        // Logs in as the given player with the given bind id and type. The outcome reaches this
        // screen through the login broadcast.
        ZenriZaPwrdNetWorkRoute.getInstance().childLogin(this, thridId, bind_type, playerId);

    }


    /**
     * Acts only when exactly one of the two layouts exists. If both or neither are present,
     * nothing changes.
     */
    private void setVISIBLE() {
        if (auLayout == null && auLayoutPortrait != null) {
            auLayoutPortrait.setVisibility(View.VISIBLE);
        }
        if (auLayout != null && auLayoutPortrait == null) {
            auLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setGONE() {
        if (auLayout == null && auLayoutPortrait != null) {
            auLayoutPortrait.setVisibility(View.GONE);
        }
        if (auLayout != null && auLayoutPortrait == null) {
            auLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The else branch reads the portrait layout, so that layout must exist whenever the landscape
     * one is absent.
     */
    private boolean isVISIBLE() {
        boolean flag = false;
        if (auLayout != null && auLayoutPortrait == null) {
            flag = auLayout.getVisibility() == View.VISIBLE ? true : false;
        } else {
            flag = auLayoutPortrait.getVisibility() == View.VISIBLE ? true : false;
        }
        return flag;
    }

    private boolean isGONE() {
        boolean flag = false;
        if (auLayout != null && auLayoutPortrait == null) {
            flag = auLayout.getVisibility() == View.GONE ? true : false;
        } else {
            flag = auLayoutPortrait.getVisibility() == View.GONE ? true : false;
        }
        return flag;
    }

    //多个生涯list
    private void addItemView() {
        if (auLayout != null && auLayoutPortrait == null) {
            auLayout.addItemViews(playerList, playerList.size());
            LogUtil.debugLog("playerList.size()=" + playerList.size());
        }
        if (auLayoutPortrait != null && auLayout == null) {
            auLayoutPortrait.addItemViews(playerList, playerList.size());
        }
    }

    //多个生涯list
    private void showPlayerLayout() {
        otherLayout.setVisibility(View.GONE);
        setVISIBLE();
    }

    //多个生涯list
    private void hidePlayerLayout() {
        if (auLayout != null && auLayoutPortrait == null) {
            auLayout.close();
        } else {
            auLayoutPortrait.setVisibility(View.GONE);
        }
    }


    //弹出找回提示框
    private void chooseRecoverDialog(final int where, final boolean bind) {
        AlertDialogUtil.showAlert(this, getString(ZenriZaPwrdResourceUtil.getStringId(this, "login_recover_account_hint")), new AlertDialogUtil.AlertListener() {
            @Override
            public void onClickOKButton() {
                showLoadingDialog();
                recover(where, bind);
            }

            @Override
            public void onClickCancleButton() {
                hideLoadingDialog();
            }
        });
    }


    /**
     * Runs only after a successful recovery. OK replays the interrupted action chosen by where,
     * and cancel just hides the dialog.
     */
    private void confirm(final int where, final boolean bind) {

        AlertDialogUtil.showSingleAlert(this, getString(ZenriZaPwrdResourceUtil.getStringId(this, "recover_account_sccuess")), new AlertDialogUtil.AlertListener() {
            @Override
            public void onClickOKButton() {
                //回调
                if (where == 0) {
                    clickAvatarLayout();
                }
                if (where == 1) {
                    clickGoogle(bind);
                }
                if (where == 2) {
                    clickFb(bind);
                }
                if (where == 3) {
                    clickAu();
                }
            }

            @Override
            public void onClickCancleButton() {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Recovery always uses account type "ge". The id is the broadcast's playerid when non-empty,
     * otherwise the singleton's playid.
     */
    private Map<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(this));
        map.put("account_type", "ge");
        if (playerid != null && playerid.length() > 0) {
            map.put("account_type_id", playerid);
        } else {
            map.put("account_type_id", ZenriZaPwrdUserInfo.getIntantce().playid);
        }
        return map;
    }

    /**
     * Only a response with code "0" counts as recovered. Any other code, or a null response, hides
     * the dialog and does nothing else.
     */
    private void recover(final int where, final boolean bind) {
        ZenriZaPwrdNetWorkRoute.getInstance().recoverUser(this, getMap(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void failByDialog(Response res) {
                hideLoadingDialog();
            }

            @Override
            public void result(Response res) {
                hideLoadingDialog();
                if (res != null && res.getCode() != null && res.getCode().equals("0")) {
                    AccountManager.getInstance().deleteTag = "recovered";
                    confirm(where, bind);
                }
            }
        });
    }

    //获取生涯数据
    private void loadData() {
        if (userInfo.type.equals("au")) {
            if (!TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getAuUserId(this))) {
                user_type = "au";
                id = ZenrizaPwrdSharePreferencUtil.getAuUserId(this);
            }
        }
        if (userInfo.type.equals("fb")) {
            if (!TextUtils.isEmpty(userInfo.fbId)) {
                user_type = "fb";
                id = userInfo.fbId;
            }
        }
        if (userInfo.type.equals("google")) {
            if (!TextUtils.isEmpty(userInfo.googleId)) {
                user_type = "google";
                id = userInfo.googleId;
            }
        }
        loadingDialog.show();
        // The request is skipped for "ge", for "none", and when no id is known. In those cases
        // only the dialog is hidden.
        if (!userInfo.type.equals("ge") && !TextUtils.isEmpty(id) && !userInfo.type.equals("none")) {
            ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(ZenriZaPwrdLoginActivity.this, id, user_type, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                @Override
                public void result(Response res) {
                    // The response is stored for the click handlers, and the views are reset
                    // before the careers are applied.
                    ZenriZaPwrdLoginActivity.this.res = res;
                    initViewType();
                    initPlayerList(res);
                }

                @Override
                public void failByDialog(Response res) {
                    hideLoadingDialog();
                }
            });
        } else {
            hideLoadingDialog();
        }
    }

    /**
     * A null response changes nothing, and the loading dialog is not dismissed in that case.
     */
    private void initPlayerList(Response response) {
        if (response != null) {
            loadingDialog.dismiss();
            // The code string must parse as an integer. "0" means success.
            if (Integer.valueOf(response.getCode()) == 0) {
                playerList = response.getPlayer_list();
                // An empty career list swaps the login area for the error (retry) button.
                if (playerList == null || playerList.size() == 0) {
                    otherLayout.setVisibility(View.GONE);
                    error.setVisibility(View.VISIBLE);
                    setGONE();
                } else if (playerList.size() > 0) {
                    // A non-empty list is built into the layout but kept hidden. clickAvatarLayout
                    // shows it when there are at least two careers.
                    playerList.size();
                    setGONE();
                    error.setVisibility(View.GONE);
                    otherLayout.setVisibility(View.VISIBLE);
                    addItemView();
                }
            } else {
                // Any non-zero code shows the error button. When the account is locked, the career
                // list is hidden as well.
                if (!ZenriZaPwrdUserInfo.getIntantce().lock) {
                    otherLayout.setVisibility(View.GONE);
                    error.setVisibility(View.VISIBLE);
                } else {
                    otherLayout.setVisibility(View.GONE);
                    error.setVisibility(View.VISIBLE);
                    setGONE();
                }
            }
        }
    }

    /**
     * Sends type 10020 on the platform's login action. This activity's own receiver reacts by
     * finishing.
     */
    public void success() {
        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
        intent.putExtra("type", 10020);
        sendBroadcast(intent);
    }

    /**
     * 广播接收 登录结果的返回
     */

    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);

            LogUtil.debugLog("------type------" + type);

            // 10020 and 10011 clear AccountManager.can before finishing, so onDestroy does not
            // report a cancelled login.
            if (type == 10020) {
                hideLoadingDialog();
                LogUtil.debugLog("Constant.LOGIN_SUCCESS");
                AccountManager.getInstance().can = false;
                finish();
            } else if (type == 10011) {

                hideLoadingDialog();
                LogUtil.debugLog("Constant.LOGIN_SUCCESS_RESULT");
                AccountManager.getInstance().can = false;
                finish();
            } else if (type == 10005) {
                hideLoadingDialog();
                finish();
            } else if (type == 10006) {
                hideLoadingDialog();
                if (intent.getStringExtra("errorMessage") != null) {

                    Toast.makeText(ZenriZaPwrdLoginActivity.this, intent.getStringExtra("errorMessage"), Toast.LENGTH_LONG).show();

                }
            } else if (type == 99999999) {
                LogUtil.debugLog(">>>>>showError>>>>>");
                hideLoadingDialog();
            } else if (type == 1101) {
                hideLoadingDialog();
                playerid = intent.getStringExtra("playerid");
                chooseRecoverDialog(2, false);
            } else if (type == 1102) {
                hideLoadingDialog();
                playerid = intent.getStringExtra("playerid");
                chooseRecoverDialog(1, false);
            } else {
                // Every other type hides the dialog. 10003 and unknown types, including the
                // default 0, show nothing; 10002, 10007 and 10008 each show their own error toast.
                hideLoadingDialog();
                if (type != 10003) {
                    if (type == 10002) {
                        Toast.makeText(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdLoginActivity.this, "error_username_or_password_wrong"), Toast.LENGTH_SHORT).show();
                    } else if (type == 10007) {
                        Toast.makeText(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdLoginActivity.this, "error_network"), Toast.LENGTH_SHORT).show();
                    } else if (type == 10008) {
                        Toast.makeText(ZenriZaPwrdLoginActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdLoginActivity.this, "error_code_wrong"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

    }

}
