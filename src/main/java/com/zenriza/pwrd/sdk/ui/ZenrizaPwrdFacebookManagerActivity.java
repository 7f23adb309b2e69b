/*
 * Hosts a two-tab screen, send gift and invitable friends, that swaps fragments inside a container
 * view. initData reads the requested tab from the intent extra type and clears the stored
 * have-friends flag. initAction picks the opening tab from that extra, the AccountManager tag and
 * the stored show-send preference, then sets which tabs are visible. Each tab switch runs
 * changeTabs, which builds or reuses the fragment keyed by the tab's view id as a string, and then
 * changeTab, which restyles both tabs and closes the loading dialog. Activity results are
 * forwarded to the platform singleton.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookInvatableFragment;
import com.zenriza.pwrd.sdk.ui.fragment.ZenrizaPwrdFacebookSendGiftFragment;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;

public class ZenrizaPwrdFacebookManagerActivity extends  BaseImageLoaderActivity implements View.OnClickListener{
	
	private View send_gift_tab,invatable_friends_tab;
	private TextView send_gift_text,invatable_friends__text,fans_text;
	private String currentFragmentTag = "";
	/**
	 * Fragment now shown in the container; null until changeTabs first commits one, and always set
	 * together with currentTag.
	 */
	private ZenrizaPwrdBaseFragment currentFragment;
	/**
	 * String form of the view id whose fragment is shown; it stays null before the first switch,
	 * and changeTabs relies on testing currentFragment first so it is never dereferenced while
	 * null.
	 */
	private String currentTag;
	private int num = 0;
	private ImageView test_logo;
	//接口传入的参数是 0 进入Invitable，否则优先进入Send
	private int type;
	
	@Override
	protected void initData() {
		// Starts this screen with the have-friends flag false; onDestroy clears it again on the
		// way out.
		ZenrizaPwrdSharePreferencUtil.savaHaveFriends(this, false);
		if(currentFragmentTag == null ){
			currentFragmentTag = "" + ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "send_gift_tab");
		}
		// A missing extra defaults to 1, which never takes the type == 0 path in initAction, so
		// the send tab is preferred.
		type = getIntent().getIntExtra("type", 1); 
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(ZenrizaPwrdFacebookManagerActivity.this, "zenriza_pwrd_facebooke_manager"));
		send_gift_tab = findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "send_gift_tab"));
		invatable_friends_tab = findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends_tab"));	
		
		send_gift_text = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "send_gift_text"));
		
		// setText with an int reads it as a string resource id, while the fans label below is set
		// from an already resolved string.
		send_gift_text.setText(ZenriZaPwrdResourceUtil.getStringId(this,"facebook_tab_send_gift")); 
		invatable_friends__text = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends__text"));
		invatable_friends__text.setText(ZenriZaPwrdResourceUtil.getStringId(this, "au_inviteview_friendslist_invite_btn")); 
		fans_text = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "fans_text"));
		fans_text.setText(ZenriZaPwrdResourceUtil.getString(this, "facebook_tab_fans"));
		
		test_logo = (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "test_logo"));
		
		// Test accounts show the test logo; otherwise it keeps the visibility the layout gives it.
		if(AccountManager.getInstance().isTest){
			test_logo.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	protected void initAction() {
		send_gift_tab.setOnClickListener(this);
		invatable_friends_tab.setOnClickListener(this);

		LogUtil.debugLog("type ＝ "+type);

		// The opening tab is picked here and its visibility is set below by AccountManager tag.
		// Tag 2 always opens invitable and tag 1 always opens send. Otherwise the send tab opens
		// only if the stored preference allows it; otherwise invitable opens.
		if((type == 0 && AccountManager.getInstance().tag != 1) || AccountManager.getInstance().tag == 2){
			LogUtil.debugLog("FACEBOOK_INVATE");
			// changeTabs takes the string id and changeTab the int id of the same tab, so the
			// shown fragment and the highlighted tab agree.
			changeTabs(""+ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends_tab"));
			changeTab(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends_tab"));
		}else{
			if(ZenrizaPwrdSharePreferencUtil.getShowSendTab(ZenrizaPwrdFacebookManagerActivity.this) || AccountManager.getInstance().tag == 1){
				changeTabs(""+ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this,"send_gift_tab"));
				changeTab(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this,"send_gift_tab"));
			}
			else{
				changeTabs(""+ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends_tab"));
				changeTab(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends_tab"));
			}
		}
		
		
		// Tag 0 shows invitable and shows send only when the stored preference allows it; tags
		// other than 0, 1 and 2 leave both tabs as the layout declares them.
		if(AccountManager.getInstance().tag == 0){
			invatable_friends_tab.setVisibility(View.VISIBLE);
			invatable_friends__text.setVisibility(View.VISIBLE);
			if(ZenrizaPwrdSharePreferencUtil.getShowSendTab(ZenrizaPwrdFacebookManagerActivity.this)){
				send_gift_tab.setVisibility(View.VISIBLE);
				send_gift_text.setVisibility(View.VISIBLE);
			}else{
				send_gift_tab.setVisibility(View.GONE);
				send_gift_text.setVisibility(View.GONE);
			}
			
		}
		if(AccountManager.getInstance().tag == 1){
			invatable_friends_tab.setVisibility(View.GONE);
			invatable_friends__text.setVisibility(View.GONE);
			send_gift_tab.setVisibility(View.VISIBLE);
			send_gift_text.setVisibility(View.VISIBLE);
		}
		if(AccountManager.getInstance().tag == 2){
			invatable_friends_tab.setVisibility(View.VISIBLE);
			invatable_friends__text.setVisibility(View.VISIBLE);
			send_gift_tab.setVisibility(View.GONE);
			send_gift_text.setVisibility(View.GONE);
		}
		// The back image only finishes the activity; onDestroy then resets the have-friends flag.
		findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this,"img_back")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this,"fans")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SignManager.getInstance().afEvent(ZenrizaPwrdFacebookManagerActivity.this, "sdkopenfans", null);
				AssistManager.getInstance().showCommunityView(ZenrizaPwrdFacebookManagerActivity.this);
			}
		});
	}
	
	/**
	 * Highlights the tab whose view id matches by swapping the two text colors and the two
	 * background drawables, then dismisses the loading dialog; an id that matches neither tab
	 * changes nothing and leaves a dialog opened by onClick showing.
	 */
	private void changeTab(int id){
		if(id == ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "send_gift_tab")){
			send_gift_text.  setTextColor(getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(this, "facebook_tab_view_color")));
			invatable_friends__text.setTextColor(getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(this, "facebook_tab_text")));
			send_gift_tab.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdFacebookManagerActivity.this, "solnerex_facebook_tab_bg_p"));
			invatable_friends_tab.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdFacebookManagerActivity.this, "solnerex_facebook_tab_bg_n"));
			hideLoadingDialog();
		}else if(id == ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends_tab")){
			send_gift_text.  setTextColor(getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(this, "facebook_tab_text")));
			invatable_friends__text.setTextColor(getResources().getColor(ZenriZaPwrdResourceUtil.getColorId(this, "facebook_tab_view_color")));
			send_gift_tab.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdFacebookManagerActivity.this, "solnerex_facebook_tab_bg_n"));
			invatable_friends_tab.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdFacebookManagerActivity.this, "solnerex_facebook_tab_bg_p"));
			hideLoadingDialog();
		}
	}
	
	/**
	 * Shared by both tab views: the clicked view's id both keys the fragment and selects the
	 * styling, and the loading dialog opened here is closed by changeTab.
	 */
	public void onClick(View view) {	
		showLoadingDialog();
		changeTabs("" + view.getId());	
		changeTab(view.getId());
	}
	
	/**
	 * Keeps at most one fragment per tab in the container; after the first one it only adds, hides
	 * or shows fragments, so returning to a tab shows the same fragment instance it showed before.
	 */
	public void changeTabs(String tag) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The short-circuit matters: with currentFragment null, equals is never called on the
		// still-null currentTag. With a fragment shown and the same tag, nothing happens, so
		// tapping the open tab again is a no-op.
		if (currentFragment == null || currentTag.equals(tag)) {
			if (currentFragment == null && (currentTag == null || !currentTag.equals(tag))) {
				ZenrizaPwrdBaseFragment to = null;
				if (tag.equals("" + ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "send_gift_tab"))) {
					to = new ZenrizaPwrdFacebookSendGiftFragment();
				} else if (tag.equals("" + ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends_tab"))) {
					to = new ZenrizaPwrdFacebookInvatableFragment();
				} 
				if (to != null) {
					// First fragment: replace clears whatever the container held, and a plain
					// commit is used.
					ft.replace(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "container"), to, tag);
					ft.commit();
					currentTag = tag;
					currentFragment = to;
				}
			}

		} else {
			// Say send is open and the user taps invitable for the first time: no fragment has
			// that tag, so the else below adds it while hiding send; tapping send later finds it
			// here and only hides and shows.
			if (fm.findFragmentByTag(tag) != null) {
				ZenrizaPwrdBaseFragment newFragment = (ZenrizaPwrdBaseFragment) fm.findFragmentByTag(tag);
				// commitAllowingStateLoss does not throw when run after the activity state was
				// saved, unlike commit.
				ft.hide(currentFragment).show(newFragment).commitAllowingStateLoss();
				currentTag = tag;
				currentFragment = newFragment;
			} else {
				ZenrizaPwrdBaseFragment to = null;
				if (tag.equals("" + ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "send_gift_tab"))) {
					to = new ZenrizaPwrdFacebookSendGiftFragment();
				} else if (tag.equals("" + ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "invatable_friends_tab"))) {
					to = new ZenrizaPwrdFacebookInvatableFragment();
				} 
				// An unknown tag leaves to null, so nothing is committed and currentTag and
				// currentFragment keep pointing at the shown fragment.
				if (to != null) {
					ft.hide(currentFragment).add(ZenriZaPwrdResourceUtil.getId(ZenrizaPwrdFacebookManagerActivity.this, "container"), to, tag)
							.commitAllowingStateLoss();
					currentTag = tag;
					currentFragment = to;
				}
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debugLog("ZenriZaPwrdFacebookManagerActivity   RITAIPWRDPlatform.getInstance().handleActivityResult");
		// Forwards every result to the platform singleton so its handler sees results of requests
		// launched from this activity.
		RITAIPWRDPlatform.getInstance().handleActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared flag so the next screen that reads it does not see a value left from
		// this one.
		ZenrizaPwrdSharePreferencUtil.savaHaveFriends(this, false);
	}
}
