/*
 * Shows a grid of game roles taken from a RoleModel in the launching intent, and acts on a tapped
 * role according to the "type" extra. "find" asks the platform to look the role up, posts
 * FacebookFindPlayerEvent and closes. Any other type sends a gift over the network behind a
 * loading dialog, then saves the send time and posts FacebookSendGiftEvent when the gift succeeds.
 * initAction depends on initData having filled role_list and on initView having created the
 * adapter. A receiver registered in initAction and removed in onDestroy hides the loading dialog
 * when a login broadcast arrives.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.SelectorRoleAdapter;
import com.zenriza.pwrd.sdk.ui.event.FacebookFindPlayerEvent;
import com.zenriza.pwrd.sdk.ui.event.FacebookSendGiftEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ZenrizaPwrdSelectorRoleActiity extends ZenrizaPwrdBaseActivity {

    private SelectorRoleAdapter adapter;
    private GridView gridView;
    private String type;
    private String auid;
    private String fbid;
    private String player_id;
    private List<PlayerBean.RoleModel.RoleInfoBean> role_list;
    private TextView tip;
    private PlayerBean.RoleModel roleModel;
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;

    @Override
    protected void initData() {
        // type and model must both be supplied. A missing model throws on the next lines, and a
        // missing type throws later at type.equals inside the click handler.
        type = getIntent().getStringExtra("type");
        auid = getIntent().getStringExtra("auid");
        fbid = getIntent().getStringExtra("fbid");
        player_id = getIntent().getStringExtra("player_id");
        roleModel = (PlayerBean.RoleModel) getIntent().getSerializableExtra("model");
        role_list = roleModel.getRole_list();
    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_activity_selector_role"));
        gridView = (GridView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "gridview"));
        tip = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "tip"));
        tip.setText(ZenriZaPwrdResourceUtil.getString(this, "friend_role_text"));
        findViewById(ZenriZaPwrdResourceUtil.getId(this, "img_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new SelectorRoleAdapter(this);
        gridView.setAdapter(adapter);
        adapter.setLoadingListener(new SelectorRoleAdapter.LoadingListener() {
            @Override
            public void onClickItem(PlayerBean.RoleModel.RoleInfoBean bean) {
                LogUtil.debugLog("type =" + type);
                // Any value other than "find", including an empty string, falls into the gift
                // branch.
                if (type.equals("find")) {
                    //找朋友
                    RITAIPWRDPlatform.getInstance().findPlayerInfo(bean.getServerid(), bean.getRoleid());
                    EventBus.getDefault().post(new FacebookFindPlayerEvent());
                    finish();
                } else {
                    // The dialog shown here is hidden on both the result and the failByDialog
                    // paths, so every callback outcome clears it.
                    showLoadingDialog();
                    //送好友礼物
                    ZenriZaPwrdNetWorkRoute.getInstance().sendGift(ZenrizaPwrdSelectorRoleActiity.this, bean.getPlayerid(), bean.getServerid(), bean.getRoleid(), ZenriZaPwrdUserInfo.getIntantce().fbId, fbid, new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
                        @Override
                        public void result(Response data) {
                            hideLoadingDialog();
                            // The code is parsed as an integer, and only "0" counts as success. A
                            // non-numeric code throws NumberFormatException. A non-zero code
                            // leaves the screen open and shows no message.
                            if (data != null && Integer.valueOf(data.getCode()) == 0) {
                                //记录送礼时间
                                ZenrizaPwrdSharePreferencUtil.savaGiftTime(ZenrizaPwrdSelectorRoleActiity.this, fbid, System.currentTimeMillis());
                                EventBus.getDefault().post(new FacebookSendGiftEvent());
                                Toast.makeText(ZenrizaPwrdSelectorRoleActiity.this, ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdSelectorRoleActiity.this, "facebook_send_gift_success"), Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }

                        @Override
                        public void failByDialog(Response response) {
                            // On failure the dialog is hidden and the activity stays open so the
                            // user can try again.
                            hideLoadingDialog();
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initAction() {
        // Registration happens once per instance here and is balanced by unregisterReceiver in
        // onDestroy.
        addBroadcastReceiver();
        adapter.refresh(role_list);
    }
    /**
     * 登入回调监听
     */
    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        registerReceiver(
                zenriZaBroadcastReceiver,
                new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(zenriZaBroadcastReceiver);
    }


    /**
     * The receiver only hides the loading dialog. Its local int type shadows the activity's String
     * type field.
     */
    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A broadcast without a "type" extra reads as 0 and leaves the dialog showing.
            int type = intent.getIntExtra("type", 0);
            LogUtil.debugLog("------type------" + type);
            if (type != 0) {
                hideLoadingDialog();
            }


        }
    }
}
