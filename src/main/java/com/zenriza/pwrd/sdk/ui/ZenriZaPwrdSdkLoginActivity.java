/*
 * Drives a phone-number sign-in screen that either logs in or binds an account, depending on the
 * "bind" extra, and then finishes. A shared static countdown in the handler asks the server for a
 * temporary password and locks the request button for 60 seconds. The login result and a later
 * recovery prompt arrive through a broadcast receiver that is registered in initAction and
 * unregistered in onDestroy. After a successful login, clickAu uses the "tag" extra to pick the
 * next step: load players, or send a broadcast. A successful recovery loops back into loginOrBind.
 */
package com.zenriza.pwrd.sdk.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.util.DateUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil.AlertListener;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdSelectLocationView;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.HashMap;
import java.util.Map;

/**
 * phone login page, include login, bind, recover
 * 
 */
public class ZenriZaPwrdSdkLoginActivity extends ZenrizaPwrdBaseActivity {

	private EditText phoneNum, password;
	private Button post, getPassword;
	private View localLayout;
	private TextView local,top_login_text;
	private SdkHeadTitleView headView;
	/**
	 * Request code for the location picker, matched again in onActivityResult to refresh the
	 * country prefix.
	 */
	private int LOCAL_CALLBACK = 0;
	public static final int AGREMENT_RESULT_CODE = 1;
	public static final int RECOVER_RESULT_CODE = 2;
	/**
	 * Holds the "bind" intent extra and may be null; "bind_value" switches the screen texts in
	 * initView and is passed along to the password, login and player-select steps.
	 */
	private String bindType = "";
	/** 1: load players, then log in or go to player select, 2 : broadcast and close **/
	private int tag = 0;
	
	protected static final int TIME_LIMIT = 0;
	protected static final int TIME_REENTER_LIMIT = 3;
	/**
	 * Static, so a countdown that is still running survives a new instance of this activity; 60
	 * means idle, and anything lower means a countdown is in progress.
	 */
	private static int time = 60;
	/**
	 * Copy of time used only by the re-entry tick, which re-enables the button once it reaches 0.
	 */
	private static int remaintime;
	/**
	 * Prefix for the countdown label, read in initData with "Loading " as the fallback.
	 */
	private String wait ; 
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() { 
        @Override 
        public void handleMessage(Message msg) { 
                // With time == 60 the first tick requests the password, and the countdown starts
                // only if the server returns code "0". Trace: success shows wait+"60s" and sets
                // time to 59; each later tick shows the current value and decrements it, down to
                // "1s" and time 0. The next tick then resets time to 60 and restores the button.
                if (msg.what == TIME_LIMIT) { 
                    if (time == 0) { 
                        time = 60; 
                        getPassword.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkLoginActivity.this, "sdk_login_get_password")); 
                        getPassword.setClickable(true);
                    } else if (time == 60){ 
                    	AccountManager.getInstance().getTempPassword(ZenriZaPwrdSdkLoginActivity.this, bindType,phoneNum.getText().toString(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
				 			@Override
							public void result(Response response) {
				 				LogUtil.debugLog("---获取密码结束----");
				 				hideLoadingDialog();
				 				if (response.getCode() != null) {
									if (response.getCode().equals("0")) {
										// The button stays unclickable for the whole countdown, so
										// the request cannot be sent twice.
										getPassword.setClickable(false);
										getPassword.setText(wait + time + "s");
										time--; 
					                    sendEmptyMessageDelayed(TIME_LIMIT, 1000); 
									}
								}
				 			}
							
							@Override
							public void failByDialog(Response response) {
								hideLoadingDialog();
								// On failure time stays 60 and no tick is scheduled, so the next
								// click sends a new request.
								getPassword.setText(ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkLoginActivity.this, "sdk_login_get_password")); 
							}
						});
                    } else {
						getPassword.setText(wait + time + "s"); 
						getPassword.setBackgroundResource(ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkLoginActivity.this, "zenriza_pwrd_sdk_login_red_btn_normal"));
						time--; 
	                    this.sendEmptyMessageDelayed(TIME_LIMIT, 1000); 
					}
                }
                // Runs after the activity is reopened mid-countdown. It only waits out the
                // remaining seconds and does not update the label.
                if(msg.what == TIME_REENTER_LIMIT){
                	if(remaintime == 0){
                		getPassword.setClickable(true);
                	} else {
                		remaintime --;
                		LogUtil.debugLog("remaintime====="+remaintime);
                		this.sendEmptyMessageDelayed(TIME_REENTER_LIMIT, 1000); 
                	}
                }
        } 

	}; 
	
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			getPassword.setClickable(true);
		}
	};
	
	@Override
	protected void initData() {
		// A window feature has to be requested before any content is set, and initView is where
		// setContentView happens.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		bindType = getIntent().getStringExtra("bind");
		tag = getIntent().getIntExtra("tag", 0);
		try {
			wait = ZenriZaPwrdResourceUtil.getString(this, "wait");
		} catch  (Exception e){
			wait = "Loading "; 
			
		}
		LogUtil.debugLog("要绑定的fb 的 三方id = "+ZenriZaPwrdUserInfo.getIntantce().fbId);
	}
	
	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_login"));
		headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "registered_title_view"));
		phoneNum = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(this, "phone_num"));
		phoneNum.setHint(""+ZenriZaPwrdResourceUtil.getString(this, "sdk_input_phone_number"));
		password = (EditText) findViewById(ZenriZaPwrdResourceUtil.getId(this, "password"));
		password.setHint(""+ZenriZaPwrdResourceUtil.getString(this, "input_password"));
		getPassword = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "get_password"));
		getPassword.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_login_get_password"));
		localLayout = findViewById(ZenriZaPwrdResourceUtil.getId(this, "get_phone_layout"));
		local = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "get_phone_code"));
		top_login_text = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "top_login_text"));
		post = (Button) findViewById(ZenriZaPwrdResourceUtil.getId(this, "post"));
		headView.setTitleText(ZenriZaPwrdResourceUtil.getString(this, "sdk_login_title"));
		headView.setLeftVisibility(View.VISIBLE);
		headView.setRightVisibility(View.GONE);
		// Pre-fills the stored user name and location code so that a returning user only needs to
		// enter the password.
		phoneNum.setText(ZenrizaPwrdSharePreferencUtil.getTigerUserName(this));
		local.setText("+"+ZenrizaPwrdSharePreferencUtil.getLocation(this));
		if(bindType != null && bindType.equals("bind_value")){
			top_login_text.setText(ZenriZaPwrdResourceUtil.getString(this, "top_bind_text"));
			headView.setTitleText(ZenriZaPwrdResourceUtil.getString(this, "sdk_bind_phone_account"));
		} else {
			top_login_text.setText(ZenriZaPwrdResourceUtil.getString(this, "top_login_text"));
		}
	}

	@Override
	protected void initAction() {
		// Registered here so that login results and the recovery prompt reach the receiver before
		// any request is sent.
		addBroadcastReceiver();
		post.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The event is logged on every tap, even when validation then rejects the input.
				SignManager.getInstance().fbEvent(ZenriZaPwrdSdkLoginActivity.this, "Login", null);
				// postError returns true when the input passes, so the loading dialog and the
				// request start only for valid input.
				if (postError()) {
					showLoadingDialog();
					LogUtil.debugLog("手机登录前查看绑定类型 = " + bindType);
					loginOrBind();
				}
			}
		});
		getPassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepts 5 to 16 characters. A 4-digit number shows the phone error, and a
				// 5-digit one starts the handler tick.
				if (!(phoneNum.getText().toString().equals("")) && (phoneNum.getText().toString().length() >= 5 && phoneNum.getText().toString().length() <= 16)) {
					handler.sendEmptyMessage(TIME_LIMIT);
					showLoadingDialog();

				} else {
					Toast.makeText(ZenriZaPwrdSdkLoginActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkLoginActivity.this, "sdk_phone_error"),Toast.LENGTH_SHORT).show();
				}
			}
		});
		localLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showLoadingDialog();
				AccountManager.getInstance().getLocalList(ZenriZaPwrdSdkLoginActivity.this, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
					
					@Override
					public void result(Response response) {
						// The response code is parsed as an integer, and only 0 opens the location
						// picker. In that case the loading dialog stays up until onActivityResult
						// hides it.
						int cod = Integer.valueOf(response.getCode()).intValue();
						if(cod == 0){
							Intent intent = new Intent(ZenriZaPwrdSdkLoginActivity.this, ZenrizaPwrdSelectLocationView.class);
							intent.putExtra("data_result", response);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							ZenriZaPwrdSdkLoginActivity.this.startActivityForResult(intent, LOCAL_CALLBACK);
						} else {
							hideLoadingDialog();
						}
					}
					
					@Override
					public void failByDialog(Response response) {
						hideLoadingDialog();
					}
				});
			}
		});
		
		// Seeing time below 60 means an earlier instance left a countdown running, so the button
		// stays locked for the seconds that remain.
		if(time < 60){
			LogUtil.debugLog("time====="+time);
			getPassword.setClickable(false);
			remaintime = time;
        	handler.sendEmptyMessage(TIME_REENTER_LIMIT);
		}
	}

	/**
	 * Checks that the phone is non-empty and numeric and that the password has at least one
	 * character. Unlike the password request, it has no length range.
	 */
	private boolean postError() {
		if (phoneNum.getText().toString().equals("")) {
			Toast.makeText(this, ZenriZaPwrdResourceUtil.getString(this, "sdk_phone_error"), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (!DateUtil.isNumber(phoneNum.getText().toString())) {
			Toast.makeText(this, ZenriZaPwrdResourceUtil.getString(this, "sdk_phone_error"), Toast.LENGTH_SHORT).show();
			return false;
		}
		// 密码不能为空
		if (password.getText().toString().length() < 1) {
			Toast.makeText(this, ZenriZaPwrdResourceUtil.getString(this, "sdk_password_error"), Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if(requestCode == LOCAL_CALLBACK){
			hideLoadingDialog();
			local.setText("+"+ZenrizaPwrdSharePreferencUtil.getLocation(this));
		} else if(requestCode == RECOVER_RESULT_CODE){
			if(intent != null){
				finish();
			}
		}
		
	}

	private void addBroadcastReceiver() {
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
	}

	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The "type" extra defaults to 0, which leaves the dialog untouched. Any other code
			// hides it, 10000 also clears the password field, and 1105 stores the player id and
			// offers recovery.
			int code = intent.getIntExtra("type", 0);
			if(code != 0){
				hideLoadingDialog();
			}
			if (code == 10000) {
				password.getText().clear();
			}
			if (code == 10001) {
				hideLoadingDialog();
			}
			if(code == 1105){
				hideLoadingDialog();
				// Kept for getMap, where a non-empty value takes precedence over the id in the
				// user info.
				playerid  = intent.getStringExtra("playerid");
				chooseRecoverDialog();
			}
		}
	}

	/**
	 * login or bind
	 */
	private void loginOrBind() {
		// Sends the phone, password and bindType together, so the same call handles both login and
		// binding. Only success continues into clickAu.
		AccountManager.getInstance().auLogin(this, phoneNum.getText().toString(), password.getText().toString(), bindType,
				new ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack() {
					@Override
					public void fastLoginSuccess() {
						hideLoadingDialog();
						clickAu();
					}

					@Override
					public void fastLoginFail() {
						hideLoadingDialog();
					}

					@Override
					public void fastLoginCancle() {

					}
				});
	}
	
	/**
	 * 这个账户无效，让用户是否需要重新找回
	 */
	private void chooseRecoverDialog() {
		// Cancelling just hides the dialog and leaves the user on this screen.
		AlertDialogUtil.showAlert(ZenriZaPwrdSdkLoginActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(this, "login_recover_account_hint")),
				new AlertListener() {
					@Override
					public void onClickOKButton() {
						showLoadingDialog();
						recover();
					}

					@Override
					public void onClickCancleButton() {
						hideLoadingDialog();
					}
				});
	}
	
	/**
	 * 找回成功的提示框
	 */
	private void confirm(){
		AlertDialogUtil.showSingleAlert(ZenriZaPwrdSdkLoginActivity.this, getString(ZenriZaPwrdResourceUtil.getStringId(this, "recover_account_sccuess")),
				new AlertListener() {
					@Override
					public void onClickOKButton() {
						showLoadingDialog();
						// After a successful recovery the same credentials are submitted again,
						// which closes the loop back to clickAu.
						loginOrBind();
					}

					@Override
					public void onClickCancleButton() {
						hideLoadingDialog();
					}
				});
	}
	
	private String playerid = ""; 
	
	/**
	 * 开始找回
	 */
	private void recover(){
		ZenriZaPwrdNetWorkRoute.getInstance().recoverUser(this, getMap(), new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			@Override
			public void result(Response response) {
				
				hideLoadingDialog();
				// Only code "0" marks the account as recovered and shows the confirmation. Other
				// codes only close the loading dialog.
				if(response != null && response.getCode() != null){
					// 0 成功
					if(response.getCode().equals("0")){
						AccountManager.getInstance().deleteTag = "recovered";
						confirm();
					}
				}
			}

			@Override
			public void failByDialog(Response response) {
				hideLoadingDialog();
			}
		});
	}
	
	private void clickAu() {
		// Marks the session type as "au" before branching on tag, which was read from the intent
		// in initData.
		ZenriZaPwrdUserInfo.getIntantce().type = "au";
		showLoadingDialog();
		if(tag == 1){
			ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(this, ZenrizaPwrdSharePreferencUtil.getAuUserId(this), "au", new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
				@Override
				public void result(Response response) {
					hideLoadingDialog();
					// With exactly one player, that player is logged in directly. Zero or several
					// players both lead to the player-select screen, which gets the same bind
					// extra.
					if(response.getPlayer_list().size() == 1){
						ZenriZaPwrdNetWorkRoute.getInstance().childLogin(ZenriZaPwrdSdkLoginActivity.this,
								ZenrizaPwrdSharePreferencUtil.getAuUserId(ZenriZaPwrdSdkLoginActivity.this),
								"au", response.getPlayer_list().get(0).getPlayer_id()+"");
					} else {
						Intent intent = new Intent(ZenriZaPwrdSdkLoginActivity.this, ZenriZaPwrdSdkPlayerSelectActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("bind", bindType);
						// Reset before the player-select screen opens.
						AccountManager.getInstance().can = false;
						ZenriZaPwrdSdkLoginActivity.this.startActivity(intent);
						ZenriZaPwrdSdkLoginActivity.this.finish();
					}
				}
				
				@Override
				public void failByDialog(Response response) {
					hideLoadingDialog();
				}
			});
		}else if (tag == 2){
			hideLoadingDialog();
			Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
			intent.putExtra("type", 100018);
			sendBroadcast(intent);
		}
		// finish() runs for every tag, and for tag 1 it runs right after the user-info request is
		// issued, without waiting for its callback.
		finish();
		
	}
	
	/**
	 * 获取找回请求参数
	 */
	private Map<String,String> getMap(){
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(this));
		// The account type is fixed as "ge", and the id comes from the 1105 broadcast or otherwise
		// from the stored user info.
		map.put("account_type", "ge");
		if(playerid != null && playerid.length() >0 ){
			map.put("account_type_id", playerid);
		} else {
			map.put("account_type_id", ZenriZaPwrdUserInfo.getIntantce().playid);
		}
		return map;
	}
	
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver ;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check covers a destroy that happens before initAction registered the receiver.
		if (zenriZaBroadcastReceiver != null) {
			unregisterReceiver(zenriZaBroadcastReceiver);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onStopToken in onStop, so the token handling follows the screen's visible
		// lifetime.
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}
}
