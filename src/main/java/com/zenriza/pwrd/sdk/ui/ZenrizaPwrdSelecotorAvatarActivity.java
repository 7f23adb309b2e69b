/*
 * Lets a player pick an avatar from a server-supplied grid and saves the choice. initNet, run at
 * the end of initAction, fetches the avatar list into SelectorAvatarAdapter. Tapping an item sends
 * the chosen avatar string and the play_id extra through ZenriZaPwrdNetWorkRoute.setAvatar. On a
 * zero response code the screen broadcasts type 100018 on the platform action and closes;
 * otherwise it shows the network error text. A receiver on that same action, registered before
 * super.onCreate and removed in onDestroy, dismisses the loading dialog whenever a broadcast
 * arrives.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.SelectorAvatarAdapter;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdHeadTitleView;

public class ZenrizaPwrdSelecotorAvatarActivity extends BaseImageLoaderActivity {
	private GridView gridview;
	ZenrizaPwrdHeadTitleView head;
	SelectorAvatarAdapter adapter;
	private String playid;
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered before super.onCreate, so the receiver is already listening during the base
		// class's own creation work.
		addBroadcastReceiver();
		super.onCreate(savedInstanceState);
	}

	private void addBroadcastReceiver(){
		zenriZaBroadcastReceiver=new ZenriZaBroadcastReceiver();
		registerReceiver(zenriZaBroadcastReceiver,new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
	}
	
	@Override
	protected void initData() {
		// Null when the extra is absent; it is passed to setAvatar unchanged.
		playid = getIntent().getStringExtra("play_id");
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(ZenrizaPwrdSelecotorAvatarActivity.this, "zenriza_pwrd_activity_selector_avatar"));
		head = (ZenrizaPwrdHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdSelecotorAvatarActivity.this, "headView"));
		gridview = (GridView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdSelecotorAvatarActivity.this, "gridview"));
		adapter = new SelectorAvatarAdapter(this);
		gridview.setAdapter(adapter);

	}

	@Override
	protected void initAction() {
		head.setCenterText(ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdSelecotorAvatarActivity.this, "selector_avatar_title"));
		adapter.setLoadingListener(new SelectorAvatarAdapter.LoadingListener() {
			@Override
			public void onClickItem(String avatarstring) {
				LogUtil.debugLog("avatarstring++++==" + avatarstring);
				showLoadingDialog();

				ZenriZaPwrdNetWorkRoute.getInstance().setAvatar(ZenrizaPwrdSelecotorAvatarActivity.this, avatarstring, playid, new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
					@Override
					public void result(Response response) {
						hideLoadingDialog();
						// A zero code means the avatar was saved: the 100018 broadcast tells
						// listeners on the platform action, then the screen closes.
						if (response != null && Integer.valueOf(response.getCode()) == 0) {
							Intent i = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
							i.putExtra("type", 100018);
							sendBroadcast(i);
							ZenrizaPwrdSelecotorAvatarActivity.this.finish();
						} else {
							Toast.makeText(ZenrizaPwrdSelecotorAvatarActivity.this, ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdSelecotorAvatarActivity.this, "error_network"), Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void failByDialog(Response response) {
						hideLoadingDialog();

					}
				});
			}
		});
		initNet();

	}

	/**
	 * onActivityResult, onResume and onStop only call through to the base class.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			int type=intent.getIntExtra("type", 0);
			// Closes the base class's loading dialog on every broadcast of the action, whatever
			// its type.
			if(loadingDialog!=null&&loadingDialog.isShowing()){
				loadingDialog.dismiss();
			}
			// Logs only for type 100018, the value this screen sends after a saved avatar.
			if(type != 10020 && type != 10005 && type == 100018){
				LogUtil.debugLog("---------++++++");
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(zenriZaBroadcastReceiver!=null){
			unregisterReceiver(zenriZaBroadcastReceiver);
		}
	}

	/**
	 * Shows the loading dialog and requests the avatar list; a zero code with a non-empty list
	 * refills the adapter, a zero code with a null or empty list shows a fixed notice, and any
	 * other code shows the network error text.
	 */
	public void initNet() {
		showLoadingDialog();

		ZenriZaPwrdNetWorkRoute.getInstance().getAvatarList(this, new ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceOrderCallBack() {
			@Override
			public void result(Response response) {
				hideLoadingDialog();
				if (response != null && Integer.valueOf(response.getCode()) == 0) {
					if (response.getDefaultPlayerAvatars() != null && response.getDefaultPlayerAvatars().size() != 0) {
						adapter.refresh( response.getDefaultPlayerAvatars());
					} else {
						Toast.makeText(ZenrizaPwrdSelecotorAvatarActivity.this, "服务器暂未配置可选择的头像信息", Toast.LENGTH_SHORT).show();
					}
				} else {

					Toast.makeText(ZenrizaPwrdSelecotorAvatarActivity.this, ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdSelecotorAvatarActivity.this, "error_network"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failByDialog(Response response) {
				hideLoadingDialog();

			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
