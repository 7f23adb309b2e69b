/*
 * onCreate builds the PermissionManager, the callback, the permission-to-name map and the three
 * message strings. The OK click handler passes all of these to initPermissions, and it only runs
 * after onCreate has filled them. The system permission result and the return to the screen on
 * resume are both forwarded to the manager. The callback acts only when exactly one permission
 * comes back granted.
 */
package com.zenriza.pwrd.sdk.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;
import com.tortatix.permission.PermissionManager;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Shows the player id and recovery code saved by ZenriZaPwrdSdkRecoverActivity. OK asks for storage
 * write permission and, once granted, saves a picture through AssistManager.
 */
@SuppressLint("Override")
public class ZenriZaPwrdSdkRecoverInfoActivity extends ZenrizaPwrdBaseActivity {
    private TextView post;
    private TextView code;
    private TextView uid;
    private TextView recover_code_num;
    private TextView recover_code_uid;

    SdkHeadTitleView headView;

    LinkedHashMap<String, String> map = new LinkedHashMap<>();
    /**
     * The why, retry and warn texts sit at indexes 0, 1 and 2. They are passed together to
     * initPermissions, so their order is positional.
     */
    String permissionMessages[] = new String[3];
    PermissionManager permissionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionManager = new PermissionManager(ZenriZaPwrdSdkRecoverInfoActivity.this);
        callbacks = new PermissionManager.PermissionCallbacks() {
            @Override
            public void onPermissionResult(int requestCode, List<String> granted, List<String> denious, List<String> never) {
                // Only one permission is requested, so a granted list of size 1 means write access
                // was given. A null list, a denial or a never-ask result leaves the picture
                // unsaved.
                if (null != granted && granted.size() == 1) {
                    AssistManager.getInstance().savaRecoverPictrue(ZenriZaPwrdSdkRecoverInfoActivity.this, true);
                }
            }
        };
        // Maps the requested permission to its display name. The LinkedHashMap keeps insertion
        // order, which here holds a single entry.
        map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "" + ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_name"));
        permissionMessages[0] = "" + ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_why");
        permissionMessages[1] = "" + ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_retry");
        permissionMessages[2] = "" + ZenriZaPwrdResourceUtil.getString(this, "perm_sdcard_warn");

    }


    PermissionManager.PermissionCallbacks callbacks;

    @Override
    protected void initData() {
        // requestWindowFeature only works before setContentView, so this must run ahead of the
        // layout call in initView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_recover_info"));

        code = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "code"));
        uid = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "uid"));
        post = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "post"));
        recover_code_num = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "recover_code_num"));
        recover_code_uid = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "recover_code_uid"));

        headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "view_head_recover"));
        LogUtil.debugLog(">>>>>>" + headView);
        headView.setLeftVisibility(View.VISIBLE);
        headView.setRightVisibility(View.GONE);
        headView.setTitleText(ZenriZaPwrdResourceUtil.getString(this, "recover_code_demo_title"));
        // The code a guest login or ZenriZaPwrdSdkRecoverActivity stored; empty before either.
        uid.setText(ZenriZaPwrdUserInfo.getIntantce().playid);
        code.setText(ZenrizaPwrdSharePreferencUtil.getRecoverCode(this));

        recover_code_num.setText(ZenriZaPwrdResourceUtil.getString(this, "recover_code_num"));
        recover_code_uid.setText(ZenriZaPwrdResourceUtil.getString(this, "recover_code_uid"));
        post.setText(ZenriZaPwrdResourceUtil.getString(this, "alert_ok"));

    }


    @Override
    protected void initAction() {


        // Each click starts a request with code 1000, the flag true, the messages and the map. The
        // answer reaches callbacks through the forwarding in onRequestPermissionsResult or
        // onResume.
        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 把照片保存到本地
                 */

                permissionManager.initPermissions(1000, true, permissionMessages, map, callbacks);

            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The manager gets the system's answer only through this call, after the superclass
        // handling.
        permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first, so the manager can check the outcome
        // after the user comes back from the system settings screen.
        permissionManager.onSettingRequestPermissionsResult();
    }
}
