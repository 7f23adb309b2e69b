/*
 * Shows entries for Google Play achievements and leaderboards and a confirm button, and hands each
 * tap to the GameSdkManager singleton. The confirm button calls googlePlayExit and closes the
 * screen. onActivityResult passes every result to GameSdkManager first, and for two specific
 * request codes closes the screen depending on the result code.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zenriza.pwrd.sdk.GameSdkManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

/**
 * Google Play 成就与排行榜页面
 * 
 */
public class ZenriZaPwrdSdkMyPlayActivity extends ZenrizaPwrdBaseActivity {

	private View achievement,rank;
	
	private SdkHeadTitleView headView;
	
	private Button signout;
	
	/**
	 * Read from the "isDot" extra, defaulting to false when it is absent.
	 */
	private boolean isDot = false;
	
	private TextView facebook_bind_text,playcomb_bind_text;
	@Override
	protected void initData() {
		if(getIntent() != null){
			isDot = getIntent().getBooleanExtra("isDot", false);
		}
	}
	
	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_new_my_play"));
		
		achievement = findViewById(ZenriZaPwrdResourceUtil.getId(this, "achievement_layout"));
		rank = findViewById(ZenriZaPwrdResourceUtil.getId(this, "rank_layout"));
		facebook_bind_text = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "facebook_bind_text"));
		playcomb_bind_text = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "playcomb_bind_text"));
		signout = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "play_sigout"));
		headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "sdk_my_play_head"));
		
		headView.setTitleText(ZenriZaPwrdResourceUtil.getString(this, "center_view_google"));
		headView.setLeftVisibility(View.VISIBLE);
		
		// Despite their ids, these two text views carry the rank and achievement labels.
		facebook_bind_text.setText(ZenriZaPwrdResourceUtil.getString(this, "google_play_rank"));
		playcomb_bind_text.setText(ZenriZaPwrdResourceUtil.getString(this, "google_play_achievement"));
		signout.setText(ZenriZaPwrdResourceUtil.getString(this, "alert_ok"));
		
	}
	
	@Override
	protected void initAction() {
		
		achievement.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				GameSdkManager.getInstance().goAchievement(ZenriZaPwrdSdkMyPlayActivity.this);
			}
		});
		rank.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				GameSdkManager.getInstance().goRank(ZenriZaPwrdSdkMyPlayActivity.this);
			}
		});
		
		signout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Runs the Google Play exit before finish(), so it still has this activity as its
				// context.
				GameSdkManager.getInstance().googlePlayExit(ZenriZaPwrdSdkMyPlayActivity.this);
				ZenriZaPwrdSdkMyPlayActivity.this.finish();
			}
		});
		
		
	}


	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Every result is forwarded before the request code is checked, so GameSdkManager also
		// sees results this screen ignores.
		GameSdkManager.getInstance().resultLoginGooglePlay(requestCode, resultCode, intent);
		
		// The screen closes only when request 9002 or 9003 comes back with result code 10001. Any
		// other combination keeps it open.
		if(requestCode == 9002 ||  requestCode == 9003){
			if(resultCode == 10001 ){
				this.finish();
			}
		}
		
	}
	
	
}
