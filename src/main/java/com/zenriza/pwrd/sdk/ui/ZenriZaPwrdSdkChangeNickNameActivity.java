/*
 * Full-screen form that lets the user set a nickname. initData strips the title and status bars,
 * initView binds the layout and its localized texts, and initAction wires the confirm button to
 * postError, which checks the input and submits it through AccountManager. On a success code it
 * stores the name in the shared ZenriZaPwrdUserInfo, broadcasts the change on the platform's login
 * action and closes. The loading dialog raised at the start of postError is hidden by each
 * rejected input and in both callbacks.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

public class ZenriZaPwrdSdkChangeNickNameActivity extends ZenrizaPwrdBaseActivity{
    private SdkHeadTitleView head;
    private Button ensure;
    private EditText nickName;
    private TextView sdk_nick_name_change_tip;
    /**
     * requestWindowFeature only takes effect before content is set, and setContentView is called
     * in initView, so this step has to run before it.
     */
    @Override
    protected void initData() {
        //去除状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        // The layout, view ids and texts are looked up by name through ZenriZaPwrdResourceUtil, so
        // renaming a resource means changing these strings too.
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,"zenriza_pwrd_new_change_nick_name"));
        head=(SdkHeadTitleView)findViewById(ZenriZaPwrdResourceUtil.getId(this,"view_head_change_nick_name"));
        ensure=(Button)findViewById(ZenriZaPwrdResourceUtil.getId(this,"sdk_ensure"));
        nickName=(EditText)findViewById(ZenriZaPwrdResourceUtil.getId(this,"nick_name"));
        sdk_nick_name_change_tip=(TextView)findViewById(ZenriZaPwrdResourceUtil.getId(this,"sdk_nick_name_change_tip"));
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(this,"user_set_nick_name"));
        // The back arrow is shown and the right action hidden; no header click listener is set in
        // this activity.
        head.setLeftVisibility(View.VISIBLE);
        head.setRightVisibility(View.GONE);
        nickName.setHint(ZenriZaPwrdResourceUtil.getString(this,"user_set_nick_name_hint"));
        sdk_nick_name_change_tip.setText(ZenriZaPwrdResourceUtil.getString(this,"sdk_nick_name_change_tip"));
        ensure.setText(ZenriZaPwrdResourceUtil.getString(this,"alert_ok"));
    }

    @Override
    protected void initAction() {
        ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postError();
            }
        });
    }
    /**
     * 设置
     */
    private void postError(){

        // The dialog is shown before any check, so each rejecting branch below must hide it again
        // or it stays on screen.
        showLoadingDialog();
        // This test passes only when the raw text is empty, since any non-empty value has a length
        // above 0; a value of two spaces fails it and is rejected by the space check instead.
        if(nickName.getText().toString().trim().equals("")&&nickName.getText().toString().length()==0){
            Toast.makeText(this, ZenriZaPwrdResourceUtil.getString(this,"au_error_nickname_is_nil"), Toast.LENGTH_SHORT).show();
            hideLoadingDialog();
        }else if(nickName.getText().toString().contains(" ")){
            Toast.makeText(this, ZenriZaPwrdResourceUtil.getString(this,"user_set_nick_name_error"), Toast.LENGTH_SHORT).show();
            hideLoadingDialog();
        }else {
            //请求
            AccountManager.getInstance().setNickName(this, nickName.getText().toString(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                @Override
                public void result(Response response) {
                    // The dialog is hidden first, whatever the code; a non-zero code leaves the
                    // screen open with the typed name.
                    hideLoadingDialog();
                    if(Integer.valueOf(response.getCode()).intValue() == 0){
                        // The shared user info takes the name from the field, not from the
                        // response, so other readers of username see the new value as soon as the
                        // server accepts it.
                        ZenriZaPwrdUserInfo.getIntantce().username=nickName.getText().toString();
                        // Receivers on the platform's login action get type 100018; the password
                        // screen's receiver, for one, hides its loading dialog for any non-zero
                        // type.
                        Intent intent=new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        intent.putExtra("type",100018);
                        sendBroadcast(intent);
                        Toast.makeText(ZenriZaPwrdSdkChangeNickNameActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkChangeNickNameActivity.this,"user_set_nick_name_success"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void failByDialog(Response response) {
                    hideLoadingDialog();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onStopToken in onStop, so the platform singleton is told each time this
        // screen resumes and stops.
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }
}
