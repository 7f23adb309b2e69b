/*
 * Lists invitable Facebook friends in a grid or list and lets the user invite from it. initView
 * binds the adapter, hands it the count intent extra and asks AccountManager for friends with
 * start 1 and 200, refilling the adapter on success. initAction registers a receiver on the
 * platform's broadcast action, whose messages with a nonzero type close the loading dialog, and
 * routes the adapter's show and hide loading requests to this activity's dialog. onDestroy
 * unregisters that receiver.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookRequestError;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.FacebookMoreFriendsAdapter;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;

public class ZenrizaPwrdFacebookMoreFriends extends ZenrizaPwrdBaseActivity{

	private GridView gridView;
	private ListView listView;
	private FacebookMoreFriendsAdapter adapter;
	private TextView invatable,moreFriendsTab,moreFriends;
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
	/**
	 * Any broadcast of the platform action with a nonzero type extra closes the loading dialog; a
	 * missing extra reads as 0 and is ignored.
	 */
	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		public void onReceive(Context context,  Intent intent) {
			int type = intent.getIntExtra("type", 0);
			LogUtil.debugLog("------type------"+type);
			if(type != 0){
				hideLoadingDialog();
			}
		}
	}
	
	/**
	 * Taken from the count extra, 0 when absent, and handed to the adapter before friends are
	 * requested.
	 */
	private int count = 0;
	@Override
	protected void initData() {
		count = getIntent().getIntExtra("count", 0);  
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(ZenrizaPwrdFacebookMoreFriends.this, "zenriza_pwrd_activity_facebook_more_friends"));
		gridView = (GridView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookMoreFriends.this, "gridview"));
		listView = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookMoreFriends.this, "listview"));
		invatable = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookMoreFriends.this, "invatable"));
		moreFriendsTab = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookMoreFriends.this, "moreFriendsTab"));
		moreFriends = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookMoreFriends.this, "moreFriends"));
		invatable.setText(ZenriZaPwrdResourceUtil.getString(this, "facebook_invatable_more_btn"));
		moreFriendsTab.setText(ZenriZaPwrdResourceUtil.getString(this, "facebook_can_invatable_more_tab"));
		moreFriends.setText(ZenriZaPwrdResourceUtil.getString(this, "facebook_invatable_more_friends_tab"));
		adapter = new FacebookMoreFriendsAdapter(this);
		
		// The layout supplies either a grid or a list; the grid is used when found, otherwise the
		// list is used and must exist.
		if(gridView != null){
			gridView.setAdapter(adapter);
		}else{
			listView.setAdapter(adapter);
		}
		
		LogUtil.debugLog("=========onCreat========");
		
		adapter.setCount(count);
		// Loads from start 1; every callback path in initFacebookFriends closes the dialog it
		// opens.
		initFacebookFriends(1);
	}

	@Override
	protected void initAction() {
		addBroadcastReceiver();
		
		findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookMoreFriends.this,"img_back")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ZenrizaPwrdFacebookMoreFriends.this.finish();
			}
		});
		invatable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The adapter performs the invite and reports progress through the loading
				// listener set below.
				adapter.invatable();
			}
		});
		adapter.setLoadingListener(new FacebookMoreFriendsAdapter.LoadingListener() {
			
			@Override
			public void success(Response response) {
			}
			
			@Override
			public void showLoading() {
				ZenrizaPwrdFacebookMoreFriends.this.showLoadingDialog();
			}
			
			@Override
			public void hideLoading() {
				ZenrizaPwrdFacebookMoreFriends.this.hideLoadingDialog();
			}
		});
	}
	private void addBroadcastReceiver(){
		zenriZaBroadcastReceiver=new ZenriZaBroadcastReceiver();
		registerReceiver(zenriZaBroadcastReceiver,new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
	}
	/**
	 * Opens the dialog and requests friends from start with 200 as the second argument; success,
	 * failure and parameter error each close the dialog, and only success refills the adapter with
	 * data.getData().
	 */
	private void initFacebookFriends(int start){
		showLoadingDialog();
		AccountManager.getInstance().getInvitableFriendsList(this, start, 200, new RITAIPWRDPlatform.FacebookFriendsListener() {

			@Override
			public void onSuccess(FacebookBean data) {
				
				ZenrizaPwrdFacebookMoreFriends.this.hideLoadingDialog();
				adapter.refresh(data.getData());
			}
			@Override
			public void onFail(FacebookRequestError error) {
				ZenrizaPwrdFacebookMoreFriends.this.hideLoadingDialog();
			}
			
			@Override
			public void onParameterException() {
				ZenrizaPwrdFacebookMoreFriends.this.hideLoadingDialog();
			}
			
			
		});
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debugLog("ZenriZaPwrdFacebookMoreFreinedActivity   RITAIPWRDPlatform.getInstance().handleActivityResult");
		// Passes results on to the platform singleton so its handler sees results of requests
		// started here.
		RITAIPWRDPlatform.getInstance().handleActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with addBroadcastReceiver in initAction; Android reports a leaked receiver if one
		// outlives the activity.
		unregisterReceiver(zenriZaBroadcastReceiver);
	}
}
