/*
 * Android screen that links a Facebook or Google sign-in, or a separate login flow, to the account
 * the player is already using. A button press starts a provider login through FacebookUtil or
 * GameSdkManager. The returned profile is copied into the shared ZenriZaPwrdUserInfo singleton. A
 * ZenriZaPwrdNetWorkRoute bind call is then chosen from ZenriZaPwrdUserInfo.type and
 * AccountManager.level3Type. A successful bind broadcasts type 10005 on LOGN_BROAD_RECEIVER_NAME,
 * and the inner receiver answers it by showing a toast, greying out the linked buttons and
 * finishing. creat must set up GameSdk and fbUtil before onActivityResult forwards results to
 * them, and the receiver registered in initAction is released in onDestroy.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.brimemex.gamesdk.GameSdk;
import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.json.JSONObject;

/**
 * Screen for linking another sign-in provider to the current account. What each button does
 * depends on ZenriZaPwrdUserInfo.type and AccountManager.level3Type. Results come back both through
 * callbacks and through broadcasts on LOGN_BROAD_RECEIVER_NAME.
 */
public class ZenriZaPwrdSdkBindActivity extends ZenrizaPwrdBaseActivity {

    /**
     * The provider buttons. A button that is already linked is made unclickable and given a
     * "pressed" background by changeStatus or by bindThird on success.
     */
    private ImageView fbLayout;
    private ImageView auLayout;
    private ImageView googleLayout;
    private SdkHeadTitleView headView;
    /**
     * Created and registered in initAction and unregistered in onDestroy. It stays null if
     * initAction never ran, which is why onDestroy checks it.
     */
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
    /**
     * Built in creat. It must exist before the Facebook button is pressed and before
     * onActivityResult, which passes every result to it.
     */
    private FacebookUtil fbUtil;
    private String playerid;
    /**
     * Optional banner image and caption. Whether the image shows is decided in initView.
     */
    private ImageView bindImg;
    private TextView bindtext;
    @Override
    protected void creat(Bundle savedInstanceState) {
        super.creat(savedInstanceState);

        // GameSdk is initialised here because onActivityResult later hands every result to
        // GameSdk.getInstance().
        GameSdk.getInstance().init(this, null);

        fbUtil = new FacebookUtil(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Views and strings are looked up by resource name through ZenriZaPwrdResourceUtil, so
        // these names must match those in the "zenriza_pwrd_new_bind" layout and the string
        // resources.
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,
                "zenriza_pwrd_new_bind"));

        fbLayout = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this,
                "fb_layout"));

        googleLayout = (ImageView) findViewById(
                ZenriZaPwrdResourceUtil.getId(this, "bind_google_icon"));

        auLayout = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this,
                "bind_au_icon"));

        headView = (SdkHeadTitleView) findViewById(
                ZenriZaPwrdResourceUtil.getId(this, "bind_head"));
        headView.setTitleText(
                ZenriZaPwrdResourceUtil.getString(this, "sdk_bind_user"));

        bindImg = (ImageView) findViewById(
                ZenriZaPwrdResourceUtil.getId(this, "bindImg"));

        headView.setLeftVisibility(View.VISIBLE);
        bindtext = (TextView) findViewById(
                ZenriZaPwrdResourceUtil.getId(this, "bindtext"));
        bindtext.setText(ZenriZaPwrdResourceUtil.getString(this, "bindtext"));


        // The banner is shown only when the host app ships the "solnerex_bind_bounding_pic"
        // drawable. Otherwise it is set to GONE so it takes no space in the layout.
        if (AssistManager.getInstance().isEexitDrawable(this, "solnerex_bind_bounding_pic")) {
            bindImg.setImageResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "solnerex_bind_bounding_pic"));
            bindImg.setVisibility(View.VISIBLE);
        } else {
            bindImg.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initAction() {
        // The receiver is registered before any button can be pressed, so the result broadcasts
        // sent by the bind flows below are delivered to this screen.
        addBroadcastReceiver();
        fbLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fbChangeAccount();
            }
        });

        auLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the current type is already "au", this button only shows an alert whose OK
                // and cancel handlers do nothing. Any other type opens the login activity in bind
                // mode.
                if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
                    AlertDialogUtil.showSingleAlert(ZenriZaPwrdSdkBindActivity.this, ZenriZaPwrdResourceUtil
                                    .getString(ZenriZaPwrdSdkBindActivity.this, "au_label_bind_fb_bind_au"),
                            new AlertDialogUtil.AlertListener() {
                                @Override
                                public void onClickOKButton() {

                                }

                                @Override
                                public void onClickCancleButton() {

                                }
                            });
                } else {
                    // ZenriZaPwrdSdkLoginActivity receives tag 2 and bind "bind_value".
                    // FLAG_ACTIVITY_SINGLE_TOP reuses that activity if it is already on top of the
                    // task instead of stacking a second copy.
                    Intent intent1 = new Intent(ZenriZaPwrdSdkBindActivity.this,
                            ZenriZaPwrdSdkLoginActivity.class);
                    intent1.putExtra("tag", 2);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent1.putExtra("bind", "bind_value");
                    ZenriZaPwrdSdkBindActivity.this.startActivity(intent1);
                }
            }
        });

        googleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGooglePlayLogin();
            }
        });
    }


    /**
     * Shows the loading dialog and then starts Google sign-in. The bind request is picked from the
     * current type: "ge" uses geBindGoogle with playid, "fb" uses bindThird only when level3Type
     * is also "fb", and "au" uses bindThird with the stored au user id.
     */
    private void doGooglePlayLogin() {
        showLoadingDialog();
        GameSdkManager.getInstance().googleLogin(this, new ZenriZaPwrdCallBack.ZenriZaPwrdGameSdkLogin() {
            @Override
            public void result(GoogleSignInAccount account) {
                if (account != null) {
                    LogUtil.debugLog("google name" + account.getDisplayName());
                    LogUtil.debugLog("google avatar" + account.getPhotoUrl());
                    // The email and avatar are stored before any bind request is made, so they are
                    // kept even if the bind later fails.
                    ZenriZaPwrdUserInfo.getIntantce().email = account.getEmail();
                    ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdSdkBindActivity.this, account.getPhotoUrl() + "");
                    if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")) {
                        ZenriZaPwrdNetWorkRoute.getInstance().geBindGoogle(ZenriZaPwrdSdkBindActivity.this,
                                ZenriZaPwrdUserInfo.getIntantce().playid, "ge",
                                account.getId(), "google", account.getDisplayName(),
                                account.getEmail(), "", account.getPhotoUrl() + "", new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                                    @Override
                                    public void result(Response response) {
                                        hideLoadingDialog();

                                    }

                                    @Override
                                    public void failByDialog(Response response) {
                                        hideLoadingDialog();
                                    }
                                });
                    } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")) {
                        // For an "fb" account the current Facebook id is the account being
                        // extended. When level3Type is not "fb", no request is sent and the dialog
                        // is simply hidden.
                        if (AccountManager.getInstance().level3Type.equals("fb")) {
                            bindThird(ZenriZaPwrdUserInfo.getIntantce().fbId, "fb", account.getId(), "google", account.getDisplayName(),
                                    account.getEmail(), "", account.getPhotoUrl() + "");
                        } else {
                            hideLoadingDialog();
                        }

                    } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
                        // Concatenating with "" turns a null id, name, email or photo URL into the
                        // text "null". For example, a null getPhotoUrl() is sent as "null" and not
                        // as an empty value.
                        bindThird(ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkBindActivity.this), "au", account.getId() + "", "google",
                                account.getDisplayName() + "", account.getEmail() + "", "", account.getPhotoUrl() + "");
                    }

                }
            }

            @Override
            public void fail(String s) {
                LogUtil.debugLog("s " + s);
                hideLoadingDialog();

            }
        });
    }

    /**
     * Runs Facebook login and then requests the user's profile from the Graph API. It fills
     * ZenriZaPwrdUserInfo from the profile, records flags in preferences, broadcasts 100018 and
     * then sends the bind request that matches the account type.
     */
    private void fbChangeAccount() {

        fbUtil.fbLogin(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                fbUtil.getUserInfo(new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        String avatar = "";
                        FacebookBean.FacebookUserBean bean = null;
                        try {
                            Gson gson = new Gson();
                            // Gson maps the raw Graph response into FacebookUserBean. The avatar
                            // URL is built from the Graph id plus the "picture?type=large" path.
                            bean = gson.fromJson(response.getJSONObject().toString(), FacebookBean.FacebookUserBean.class);
                            ZenriZaPwrdUserInfo.getIntantce().fbBirthday = bean.getBirthday();
                            ZenriZaPwrdUserInfo.getIntantce().sex = bean.getGender();
                            ZenriZaPwrdUserInfo.getIntantce().email = bean.getEmail();
                            ZenriZaPwrdUserInfo.getIntantce().username = bean.getName();
                            avatar = "http://graph.facebook.com/" + bean.getId() + "/picture?type=large";
                            // Errors thrown while parsing or storing fields are only printed.
                            // Execution carries on to the preference writes, the broadcast and the
                            // bind choice with whatever fields had been set, and avatar stays
                            // empty if the failure came first.
                            try {
                                ZenriZaPwrdUserInfo.getIntantce().fbId = bean.getId();
                                ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdSdkBindActivity.this, avatar);
                                ZenriZaPwrdUserInfo.getIntantce().avatar = avatar;

                            } catch (Exception e) {
                                System.out.print("data error");
                            }
                        } catch (Exception e) {
                            System.out.print("data error");
                        }

                        if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")) {
                            // MODE_MULTI_PROCESS is asked for on API 9 and above so that other
                            // processes reading "ZenriZaPwrdSdk" see these flags. "ge" marks both
                            // keys "bind" and writes them synchronously with commit().
                            SharedPreferences sp = getSharedPreferences(
                                    "ZenriZaPwrdSdk",
                                    Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? MODE_MULTI_PROCESS
                                            : MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("au", "bind");
                            editor.putString("facebook", "bind");
                            editor.commit();
                        } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
                            // Unlike the "ge" branch, "au" marks both keys "login" and saves them
                            // with apply(), which writes in the background and does not wait for
                            // the disk.
                            SharedPreferences sp = getSharedPreferences(
                                    "ZenriZaPwrdSdk",
                                    Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? MODE_MULTI_PROCESS
                                            : MODE_PRIVATE);
                            SharedPreferences.Editor mEditor = sp.edit();
                            mEditor.putString("au", "login");
                            mEditor.putString("facebook", "login");
                            mEditor.apply();
                        }

                        // Broadcast 100018 is sent for every completed Graph response, before the
                        // bind request and whatever the account type. The receiver in this class
                        // has no branch for 100018.
                        Intent intent = new Intent(
                                RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        intent.putExtra("type", 100018);
                        sendBroadcast(intent);

                        // "ge" is checked before level3Type. geBindFb is given a null callback, so
                        // its outcome is never handled on this screen. With level3Type "fb", a
                        // bind is sent only when the type is "google", using googleId. Every other
                        // case binds against the au user id stored in preferences.
                        if (ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")) {
                            ZenriZaPwrdNetWorkRoute.getInstance().geBindFb(ZenriZaPwrdSdkBindActivity.this,
                                    ZenriZaPwrdUserInfo.getIntantce().playid, "ge",
                                    bean.getId(), "fb", bean.getName(),
                                    bean.getEmail(), bean.getBirthday() + "", avatar, null);
                        } else if (AccountManager.getInstance().level3Type.equals("fb")) {
                            if (ZenriZaPwrdUserInfo.getIntantce().type.equals("google")) {
                                bindThird(ZenriZaPwrdUserInfo.getIntantce().googleId, "google", bean.getId(), "fb", bean.getName(),
                                        bean.getEmail(), bean.getBirthday() + "", avatar);
                            }
                        } else {
                            bindThird(ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkBindActivity.this), "au", bean.getId(), "fb", "" + bean.getName(),
                                    bean.getEmail() + "", "", avatar + "");
                        }

                        // loadingDialog is inherited from the base activity. It is dismissed as
                        // soon as the request has been sent, without waiting for the reply.
                        loadingDialog.dismiss();
                    }
                });

            }

            @Override
            public void onCancel() {
                // Cancelling Facebook login only dismisses the dialog. No request or broadcast is
                // sent.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(FacebookException e) {
                // A Facebook error shows the "authorization_error" string and then dismisses the
                // dialog.
                Toast.makeText(ZenriZaPwrdSdkBindActivity.this,
                        ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkBindActivity.this,
                                "authorization_error"), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * id and type identify the account the player is using now, and thirdId and thirdType identify
     * the provider being linked to it. The remaining fields are profile data passed through to
     * auBindThird.
     */
    private void bindThird(String id, String type, String thirdId, String thirdType, String name,
                           String email, String birthday, String avatar) {

        ZenriZaPwrdNetWorkRoute.getInstance().auBindThird(this, id, type, thirdId, thirdType, name, email,
                birthday, avatar, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                    @Override
                    public void result(Response response) {
                        LogUtil.debugLog("code" + response.getCode());
                        hideLoadingDialog();
                        // The response code is parsed as an integer and 0 means success. A code
                        // that is not numeric makes Integer.valueOf throw NumberFormatException.
                        if (Integer.valueOf(response.getCode()) == 0) {
                            LogUtil.debugLog(">>bind success>>>");
                            // On success this broadcasts 10005. This screen's own receiver also
                            // gets it and shows the success toast and updates the buttons. The
                            // linked provider's button is disabled here as well, and every success
                            // path ends in finish().
                            Intent intent = new Intent(RITAIPWRDPlatform.getInstance()
                                    .LOGN_BROAD_RECEIVER_NAME);
                            intent.putExtra("type", 10005);
                            sendBroadcast(intent);
                            if (thirdType.equals("google")) {
                                googleLayout.setClickable(false);
                                googleLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkBindActivity.this, "btn_google_signin_light_pressed"));
                            } else if (thirdType.equals("fb")) {
                                fbLayout.setClickable(false);
                                fbLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkBindActivity.this, "btn_facebook_signin_light_pressed"));
                            } else if (thirdType.equals("au")) {
                                finish();
                            }
                            finish();

                        } else {
                            // Any non-zero code shows the server's message for a long toast and
                            // leaves the screen open.
                            Toast.makeText(ZenriZaPwrdSdkBindActivity.this, response.getMessage(),
                                    Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void failByDialog(Response response) {
                        // failByDialog only hides the loading dialog. No toast is shown here.
                        hideLoadingDialog();
                    }
                });
    }

    private void addBroadcastReceiver() {

        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        IntentFilter filter = new IntentFilter(RITAIPWRDPlatform.getInstance()
                .LOGN_BROAD_RECEIVER_NAME);
        // From Android 13 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, so
        // only broadcasts from this app reach it. Older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(zenriZaBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(zenriZaBroadcastReceiver, filter);
        }
    }

    /**
     * Disables the button for the provider the player logged in with. When level3Type is "fb", it
     * also disables each provider whose name appears in binded. Nothing is ever re-enabled here.
     * It is called from onResume and after a 10005 broadcast.
     */
    private void changeStatus() {

        if (ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")) {
            fbLayout.setClickable(false);
            fbLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "btn_facebook_signin_light_pressed"));
        } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("google")) {
            googleLayout.setClickable(false);
            googleLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "btn_google_signin_light_pressed"));
        } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
            auLayout.setClickable(false);
            auLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "btn_mobile_signin_light_pressed"));
        }
        if (AccountManager.getInstance().level3Type.equals("fb")) {
            if (ZenriZaPwrdUserInfo.getIntantce().binded != null) {
                if (ZenriZaPwrdUserInfo.getIntantce().binded.contains("google")) {
                    googleLayout.setClickable(false);
                    googleLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "btn_google_signin_light_pressed"));
                }
                if (ZenriZaPwrdUserInfo.getIntantce().binded.contains("fb")) {
                    fbLayout.setClickable(false);
                    fbLayout.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(this, "btn_facebook_signin_light_pressed"));
                }
            }
        }
    }


    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A broadcast with no "type" extra reads as 0 and matches no branch. 10006 shows a
            // toast only when an errorMessage extra is present. 99999999 only hides the loading
            // dialog.
            int type = intent.getIntExtra("type", 0);
            if (type == 10005) { // 绑定成功
                Toast.makeText(ZenriZaPwrdSdkBindActivity.this,
                        ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkBindActivity.this, "bind_success"),
                        Toast.LENGTH_SHORT).show();
                // changeStatus runs before finish() so the buttons reflect the new link while the
                // screen closes.
                changeStatus();
                finish();
            } else if (type == 10006) {
                if (intent.getStringExtra("errorMessage") != null) {
                    Toast.makeText(ZenriZaPwrdSdkBindActivity.this,
                            intent.getStringExtra("errorMessage"), Toast.LENGTH_LONG).show();
                }
            } else if (type == 99999999) {
                hideLoadingDialog();

            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        LogUtil.debugLog("----------绑定界面的onActivityResult---------");

        // Every result is passed to both the Facebook helper and GameSdk whatever the requestCode,
        // and both calls happen before super.
        fbUtil.onActivityResult(requestCode, resultCode, data);

        GameSdk.getInstance().onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // changeStatus runs first, and the visibility rules below decide which buttons show. With
        // level3Type "fb", the au button is hidden and Facebook and Google are shown.
        changeStatus();
        if (AccountManager.getInstance().level3Type.equals("fb")) {
            auLayout.setVisibility(View.GONE);
            fbLayout.setVisibility(View.VISIBLE);
            googleLayout.setVisibility(View.VISIBLE);
        } else {
            // In every other case auShow decides whether the au button appears. The provider list
            // then controls the Facebook and Google buttons.
            if (AccountManager.getInstance().auShow) {
                auLayout.setVisibility(View.VISIBLE);
            } else {
                auLayout.setVisibility(View.GONE);
            }
            if (AccountManager.getInstance().list != null && AccountManager.getInstance().list.size() > 0) {
                // With one entry, only the button named by that entry is shown. For example,
                // ["google"] hides Facebook and shows Google.
                if (AccountManager.getInstance().list.size() == 1) {
                    if (AccountManager.getInstance().list.get(0).equals("fb")) {
                        fbLayout.setVisibility(View.VISIBLE);
                    } else {
                        fbLayout.setVisibility(View.GONE);
                    }

                    if (AccountManager.getInstance().list.get(0).equals("google")) {
                        googleLayout.setVisibility(View.VISIBLE);
                    } else {
                        googleLayout.setVisibility(View.GONE);
                    }
                } else if (AccountManager.getInstance().list.size() == 2) {
                    if (AccountManager.getInstance().list.get(0).equals("fb") &&
                            AccountManager.getInstance().list.get(1).equals("google")) {
                        fbLayout.setVisibility(View.VISIBLE);
                        googleLayout.setVisibility(View.VISIBLE);
                    } else if (AccountManager.getInstance().list.get(1).equals("fb") &&
                            AccountManager.getInstance().list.get(0).equals("google")) {
                        fbLayout.setVisibility(View.VISIBLE);
                        googleLayout.setVisibility(View.VISIBLE);
                    } else {
                        fbLayout.setVisibility(View.GONE);
                        googleLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
        // Paired with onStopToken in onStop, so the platform's token handling follows this
        // screen's resume and stop.
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver runs only if initAction registered the receiver.
        if (zenriZaBroadcastReceiver != null) {
            unregisterReceiver(zenriZaBroadcastReceiver);
        }
    }

    /**
     * Hides the au button when the current type is "au" and shows it for any other type.
     */
    private void showBindStatus() {
        if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
            auLayout.setVisibility(View.GONE);
        } else {
            auLayout.setVisibility(View.VISIBLE);
        }
    }

}
