/*
 * Password change form, where the launch extra type decides whether the header back action and a
 * successful change bring up ZenriZaPwrdSdkPlayerSelectActivity. initView binds the two fields,
 * and initAction registers a receiver on the platform's login broadcast action and wires the
 * header and confirm button. postError checks both passwords locally before calling
 * AccountManager.setPassword with the new password first and the old one second. The loading
 * dialog raised on submit is hidden by each failed check, by both callbacks and by any login
 * broadcast that carries a non-zero type, and the receiver is released in onDestroy.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

public class ZenriZaPwrdSdkChangePasswordActivity extends ZenrizaPwrdBaseActivity{
    private SdkHeadTitleView headView;
    private TextView post;
    private EditText oldPassword;
    private EditText password;
    /**
     * Launch mode read from the type extra; it stays 0 when the intent has no extras or no such
     * key, and only the value 1 changes behavior.
     */
    int type;
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
    @Override
    protected void initData() {
        Bundle b = getIntent().getExtras();
        if(b != null){
            type = b.getInt("type", 0);
        }
    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,"zenriza_pwrd_new_change_password"));
        post=(TextView)findViewById(ZenriZaPwrdResourceUtil.getId(this,"sdk_ensure"));
        oldPassword=(EditText)findViewById(ZenriZaPwrdResourceUtil.getId(this,"old_password"));
        password=(EditText)findViewById(ZenriZaPwrdResourceUtil.getId(this,"password"));
        headView=(SdkHeadTitleView)findViewById(ZenriZaPwrdResourceUtil.getId(this,"view_head_change_password"));
        headView.setTitleText(ZenriZaPwrdResourceUtil.getString(this,"set_password_title"));
        headView.setLeftVisibility(View.VISIBLE);
        headView.setRightVisibility(View.GONE);
        oldPassword.setHint(ZenriZaPwrdResourceUtil.getString(this,"set_password_text_hint"));
        password.setHint(ZenriZaPwrdResourceUtil.getString(this,"set_password_new_text_hint"));
        post.setText(ZenriZaPwrdResourceUtil.getString(this,"alert_ok"));
    }

    @Override
    protected void initAction() {

        // The receiver stays registered for the life of the activity and is released in onDestroy,
        // since a receiver left registered leaks the activity.
        addBroadcastReceiver();

        headView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickLeft() {
                // Only with type 1 does this handler act; FLAG_ACTIVITY_SINGLE_TOP reuses the
                // player-select screen if it is already on top instead of stacking a second copy.
                if (type == 1) {
                    Intent intent = new Intent(ZenriZaPwrdSdkChangePasswordActivity.this, ZenriZaPwrdSdkPlayerSelectActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            }
        });

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postError();
            }
        });
    }

    private void postError(){
        showLoadingDialog();
        // Both fields must be 6 to 16 characters inclusive: the 5-character "abc12" is rejected,
        // 16 characters pass and 17 fail; only the new password is checked for spaces.
        if(oldPassword.getText().toString().length() > 16 || oldPassword.getText().toString().length() < 6){
            Toast.makeText(this, ZenriZaPwrdResourceUtil.getString(this,"sdk_password_error"), Toast.LENGTH_SHORT).show();
            hideLoadingDialog();
        }else if(password.getText().toString().length() < 6 || password.getText().toString().length() > 16){
            Toast.makeText(this, ZenriZaPwrdResourceUtil.getString(this,"sdk_password_error"), Toast.LENGTH_SHORT).show();
            hideLoadingDialog();
        }else if(password.getText().toString().contains(" ")){
            Toast.makeText(this, ZenriZaPwrdResourceUtil.getString(this,"au_error_new_password_has_space"), Toast.LENGTH_SHORT).show();
            hideLoadingDialog();
        }else{
            //请求
            AccountManager.getInstance().setPassword(this, password.getText().toString(), oldPassword.getText().toString(),new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                @Override
                public void result(Response response) {
                    hideLoadingDialog();
                    // A null response ends the callback after the dialog is hidden, with nothing
                    // shown.
                    if(response == null){
                        return;
                    }

                    // Only code 0 counts as success; any other code leaves the form open for
                    // another try.
                    if(Integer.valueOf(response.getCode()).intValue() == 0){
                        Toast.makeText(ZenriZaPwrdSdkChangePasswordActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkChangePasswordActivity.this,"set_password_success"), Toast.LENGTH_SHORT).show();

                        // With type 1 the player-select screen is brought forward before this one
                        // finishes, as the header back action does.
                        if (type == 1) {
                            Intent intent = new Intent(ZenriZaPwrdSdkChangePasswordActivity.this, ZenriZaPwrdSdkPlayerSelectActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                        }

                        finish();
                    }
                }

                @Override
                public void failByDialog(Response response) {
                    hideLoadingDialog();
                }
            } );
        }
    }

    private void addBroadcastReceiver(){
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        // Filtered on the same action name that the nickname screen broadcasts on.
        registerReceiver(zenriZaBroadcastReceiver,
                new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // The null check covers a destroy that happens before initAction has registered the
        // receiver.
        if(zenriZaBroadcastReceiver != null){
            unregisterReceiver(zenriZaBroadcastReceiver);
        }
    }

    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // This local type is the broadcast's own extra and shadows the launch type field; any
            // non-zero value, such as 100018 from the nickname screen, hides the dialog, while a
            // missing extra reads as 0 and is ignored.
            int type = intent.getIntExtra("type", 0);
            if(type != 0){
                hideLoadingDialog();
            }
        }
    }
}
