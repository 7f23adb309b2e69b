/*
 * Lets a guest restore an account by typing a numeric player id and a numeric recovery code. A
 * click on the confirm button runs the checks in postError, then recover() sends both values
 * through recoverPlayer. On a zero response code, the name, the id and the type "ge" go into the
 * ZenriZaPwrdUserInfo instance, and the code is saved to preferences. Any status except
 * awaitRemove sends the login broadcast at once and closes the screen. awaitRemove first asks the
 * user, calls recoverUser, and broadcasts only after the success alert is confirmed. Every network
 * call is preceded by showLoadingDialog, and every callback hides it again.
 */
package com.zenriza.pwrd.sdk.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.DateUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.HashMap;
import java.util.Map;

public class ZenriZaPwrdSdkRecoverActivity extends ZenrizaPwrdBaseActivity {
    private static int LOGIN = 1;
    private TextView post;
    private EditText playerid;
    private EditText code;
    SdkHeadTitleView headView;
    private TextView tip;
    private AlertDialog mDialog;

    private ZenriZaPwrdUserInfo userInfo;

    @Override
    protected void initData() {
        // This is the instance from getIntantce that ZenriZaPwrdSdkRecoverInfoActivity also reads
        // its playid from. The click handler reads its type, and a successful recovery writes into
        // it.
        userInfo = ZenriZaPwrdUserInfo.getIntantce();
    }

    @Override
    protected void initView() {
        // Layout, ids and strings are resolved from name strings through ZenriZaPwrdResourceUtil,
        // so each name here must match a packaged resource.
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_new_recover_view"));
        post = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "sdk_ensure"));
        playerid = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(this, "player_id"));
        code = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(this, "code"));
        headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "view_head_recover"));
        headView.setLeftVisibility(View.VISIBLE);
        headView.setRightVisibility(View.GONE);
        headView.setTitleText(ZenriZaPwrdResourceUtil.getString(this, "recover_code_title"));
        tip = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "tip"));
        tip.setText(ZenriZaPwrdResourceUtil.getString(this, "recover_code_content"));


        playerid.setHint(ZenriZaPwrdResourceUtil.getString(this, "recover_code_playerid_hint"));
        code.setHint(ZenriZaPwrdResourceUtil.getString(this, "recover_code_num_hint"));
        post.setText(ZenriZaPwrdResourceUtil.getString(this, "alert_ok"));
    }


    @Override
    protected void initAction() {
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the current type is already "ge" (for example after a successful recovery
                // on this screen), a notice appears first, and its OK button runs the same checks.
                // Any other type goes straight to the checks.
                if (userInfo.type.equals("ge")) {
                    showErrorDialog(ZenriZaPwrdSdkRecoverActivity.this,
                            ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkRecoverActivity.this, "recover_code_ge_mind"), "ge");
                } else {
                    postError();
                }
            }
        });

    }

    private void postError() {
        // The checks run in order and stop at the first failure, each with a short toast: empty
        // id, non-numeric id, empty code, non-numeric code. For example, id "123" with code "ab"
        // passes three checks and stops at the fourth, so no request is sent.
        if (playerid.getText().toString().length() == 0) {
            Toast.makeText(this,
                    ZenriZaPwrdResourceUtil.getString(this, "recover_code_num_hint"),
                    Toast.LENGTH_SHORT).show();
        } else if (!DateUtil.isNumber(playerid.getText().toString())) {
            Toast.makeText(this,
                    ZenriZaPwrdResourceUtil.getString(this, "au_find_guest_error_playerid_not_num"),
                    Toast.LENGTH_SHORT).show();

        } else if (code.getText().toString().length() == 0) {
            Toast.makeText(this,
                    ZenriZaPwrdResourceUtil.getString(this, "recover_code_ge_mind"),
                    Toast.LENGTH_SHORT).show();
        } else if (!DateUtil.isNumber(code.getText().toString())) {
            Toast.makeText(this,
                    ZenriZaPwrdResourceUtil.getString(this, "au_find_guest_error_code_not_num"),
                    Toast.LENGTH_SHORT).show();

        } else {
            // Both callbacks of recover() hide the loading dialog shown here.
            showLoadingDialog();
            recover();

        }
    }


    private void recover() {
        // The id and the code are read from the fields at send time and passed as strings. The
        // callback runs once the request completes.
        ZenriZaPwrdNetWorkRoute.getInstance().recoverPlayer(this, playerid.getText().toString(), code.getText().toString(), new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
            @Override
            public void result(Response response) {
                LogUtil.debugLog("恢复游客出结果了 去隐藏进度条");
                hideLoadingDialog();
                if (null != response) {

                    // Success needs a non-empty code string whose integer value is 0. Any other
                    // code shows the server message. A null response only hides the loading
                    // dialog.
                    if (!TextUtils.isEmpty(response.getCode()) && Integer.valueOf(response.getCode()) == 0) {
                        // The identity and the recovery code are stored before the status branch,
                        // so both paths keep them. ZenriZaPwrdSdkRecoverInfoActivity later displays
                        // this playid and code.
                        userInfo.username = response.getName();//游客 账号还是 昵称
                        userInfo.playid = playerid.getText().toString();
                        userInfo.type = "ge";
                        ZenrizaPwrdSharePreferencUtil.savaRecoverCode(ZenriZaPwrdSdkRecoverActivity.this, code.getText().toString());
                        LogUtil.debugLog("code.getText().toString() saved");
                        // With status awaitRemove, the screen stays open and asks whether to
                        // restore the account. Any other status is treated as a finished login.
                        if (response.getAccountStatus().equals("awaitRemove")) {
                            chooseRecoverDialog();
                        } else {
                            userInfo.playid = playerid.getText().toString();
                            // confirm() sends the same action and the same type 10020 extra, so
                            // the receiver sees both success paths alike.
                            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                            LogUtil.debugLog("登陆成功广播" + RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                            intent.putExtra("type", 10020);
                            sendBroadcast(intent);
                            finish();
                        }
                    } else {
                        // Prefixing with an empty string shows a null message as the text "null".
                        // The empty type means that OK only hides the loading dialog.
                        showErrorDialog(ZenriZaPwrdSdkRecoverActivity.this, "" + response.getMessage(), "");
                    }

                }
            }

            @Override
            public void failByDialog(Response response) {
                // Only the loading indicator is cleared, and both fields keep their text for
                // another try.
                hideLoadingDialog();

            }
        });


    }

    @SuppressLint("NewApi")
    public boolean showErrorDialog(Context mContext, String message, final String type) {

        // Builds a new light-theme dialog on each call, and the result is always true. OK hides
        // the loading dialog and, only for type "ge", reruns postError, which may send the
        // request.
        android.app.AlertDialog.Builder builder = new AlertDialog.Builder(mContext, android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(ZenriZaPwrdResourceUtil.getString(mContext, "alert_title"));
        builder.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext, "alert_ok"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideLoadingDialog();
                if (type.equals("ge")) {
                    postError();
                }
            }
        });
        builder.setMessage(message);
        builder.show();
        return true;
    }

    /**
     * These lifecycle overrides only add a debug log line after the superclass call.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.debugLog("====================================123");

    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.debugLog("==================================456");

    }

    @Override
    protected void onPause() {

        super.onPause();
        LogUtil.debugLog("============================789");

    }


    /**
     * 恢复选择
     */
    private void chooseRecoverDialog() {


        // OK shows the loading dialog and calls recover(0). Cancel only hides it and leaves the
        // user here, with the id, type and code already stored.
        AlertDialogUtil.showAlert(
                this,
                getString(ZenriZaPwrdResourceUtil.getStringId(this, "login_recover_account_hint")),
                new AlertDialogUtil.AlertListener() {
                    @Override
                    public void onClickOKButton() {
                        showLoadingDialog();
                        recover(0);

                    }

                    @Override
                    public void onClickCancleButton() {
                        hideLoadingDialog();

                    }
                }
        );
    }

    /**
     * 恢复账号
     */
    private void recover(final int loadMode) {
        // The request body comes from getMap(). Only the exact code string "0" counts as success.
        // A null response or any other code just hides the loading dialog.
        ZenriZaPwrdNetWorkRoute.getInstance().recoverUser(this, getMap(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {

            @Override
            public void failByDialog(Response response) {
                hideLoadingDialog();

            }


            @Override
            public void result(Response response) {
                hideLoadingDialog();

                if (null == response || null == response.getCode() || !response.getCode().equals("0")) {
                } else {
                    // This is set before the confirmation alert, so the marker stays even if the
                    // user cancels that alert.
                    AccountManager.getInstance().deleteTag = "recovered";
                    confirm();
                }
            }
        });

    }

    private void confirm() {
        // The login broadcast waits for OK. Cancel leaves the activity open with nothing
        // broadcast.
        AlertDialogUtil.showSingleAlert(this, getString(ZenriZaPwrdResourceUtil.getStringId(this, "recover_account_sccuess")), new AlertDialogUtil.AlertListener() {
            @Override
            public void onClickOKButton() {
                showLoadingDialog();
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                LogUtil.debugLog("登陆成功广播" + RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10020);
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onClickCancleButton() {
                hideLoadingDialog();

            }
        });
    }

    /**
     * A new map is built on each call from the player id field as it is at that moment, with the
     * fixed account_type "ge".
     */
    private Map<String, String> getMap() {
        Map<String, String> map = new HashMap<>();
        map.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(this));
        map.put("account_type_id", playerid.getText().toString());
        map.put("account_type", "ge");
        return map;
    }


}
