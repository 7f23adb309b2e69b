/*
 * Fetches the player list for the current account, lets the user pick a player to log in as, or
 * asks the server to add a new player. initData registers a broadcast receiver and reads the
 * orientation flag. initView binds the views. initAction works out the lookup id from the shared
 * user-info singleton and starts loadData. loadData picks a path: refreshData builds career item
 * views and a grid adapter, while refreshListData fills the list view through PlayerGridAdapter.
 * Picking a player copies its fields into the user-info singleton and preferences, then
 * loginOrBind starts the child login. The activity finishes when a broadcast with one of two type
 * codes arrives.
 */
package com.zenriza.pwrd.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.ItemGameCareerAdapter;
import com.zenriza.pwrd.sdk.ui.adapter.PlayerGridAdapter;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.PhoneUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.BaseImageLoaderActivity;
import com.zenriza.pwrd.sdk.view.ItemGameCareerView;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import java.util.List;

public class ZenriZaPwrdSdkPlayerSelectActivity extends BaseImageLoaderActivity {
	private SdkHeadTitleView headView;
	private ListView list_view;
	private TextView tip;//提示语
	private PlayerGridAdapter adapter;
	private ItemGameCareerAdapter itemadapter;
	private List<PlayerBean> playerList;
	/**
	 * Lookup key passed to getUserInfo and written to preferences by loginOrBind. It stays null if
	 * the user-info type is null or is none of "fb", "google" or "au".
	 */
	private String type;	
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
	/**
	 * Last Response from either fetch, possibly null. Click handlers pass it to addPlayer so that
	 * the thirds data comes from the same response that filled playerList.
	 */
	private Response res;
	/**
	 * Read once in initData and used only by loadData. addPlayerNet asks PhoneUtil again instead
	 * of reading this field.
	 */
	private boolean isScreenChange;
	private LinearLayout player_layout;
	private GridView player_layout_p;
	/**
	 * error and main are switched by changeStatus so that one of them is visible after a fetch.
	 * loadData hides both while a request is pending.
	 */
	private View error;
	private View main;

	@Override
	protected void initData() {
		// Registered before the views are built, so a login broadcast that arrives during loading
		// can still finish the activity. It is unregistered in onDestroy.
		addBroadcastReceiver();
		isScreenChange = PhoneUtil.isScreenChange(this);
	}

	@Override
	protected void initView() {
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_sdk_player_select"));
		headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "view_head_select"));
		player_layout = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this, "player_layout"));
		player_layout_p = (GridView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "player_layout_p"));
		list_view = (ListView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "list_view"));
		error = findViewById(ZenriZaPwrdResourceUtil.getId(this, "error_layout"));
		main = findViewById(ZenriZaPwrdResourceUtil.getId(this, "content_layout"));
		adapter = new PlayerGridAdapter(this);
		adapter.setIsAu();
		// The callbacks of the first fetch, started from initAction, hide this dialog.
		showLoadingDialog();
		headView.setTitleText(ZenriZaPwrdResourceUtil.getString(this, "add_player_title"));
		headView.setRightVisibility(View.VISIBLE);
		
		tip = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "tip"));
		itemadapter = new ItemGameCareerAdapter(this);
		tip.setText(ZenriZaPwrdResourceUtil.getString(this, "add_player_text"));
	}
	@Override
	protected void initAction() {
		// These checks are separate ifs, but only one can match because the strings differ.
		if(ZenriZaPwrdUserInfo.getIntantce().type != null){
			if(ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")){
				type=ZenriZaPwrdUserInfo.getIntantce().fbId;
			}
			if(ZenriZaPwrdUserInfo.getIntantce().type.equals("google")){
				type=ZenriZaPwrdUserInfo.getIntantce().googleId;
			}
			if(ZenriZaPwrdUserInfo.getIntantce().type.equals("au")){
				type= ZenrizaPwrdSharePreferencUtil.getAuUserId(this);
			}
		}
		loadData();
		// Tapping the error view runs the whole load again, including hiding both views.
		error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData();
			}
		});
	}

	private void loadData(){
		error.setVisibility(View.GONE);
		main.setVisibility(View.GONE);
		// Grid/career mode goes straight to refreshData. Otherwise the list view is used when it
		// exists in the layout, and refreshData is the fallback when it does not.
		if(isScreenChange){
			refreshData();
		} else {
			if(list_view!=null){
				list_view.setAdapter(adapter);
				list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// The bean comes from the row's view tag, not from playerList by position.
						// An entry of type PLAYER_ADD requests a new player. Any other entry uses
						// the bean's own getPosition as the index into playerList.
						PlayerBean data = ((PlayerGridAdapter.ViewHolder)(view.getTag())).data;
						showLoadingDialog();
						if(data.getType() == PlayerGridAdapter.PLAYER_ADD){
							//新增player
							addPlayerNet();
						} else {
							addPlayer(data.getPosition(),res);
						}
					}
				});
				// The adapter and listener are set before the fetch, so refreshList only has to
				// supply the data.
				refreshListData();
			} else {
				refreshData();
			}
		}
	}
	
	private void refreshData(){
		ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(this,type, ZenriZaPwrdUserInfo.getIntantce().type, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			
			@Override
			public void result(final Response response) {
				hideLoadingDialog();
				res = response;
				if(response != null){					
					// The code must parse as an integer. 0 means success, and any other value
					// shows the error view.
					if(Integer.valueOf(response.getCode())==0){			
						changeStatus(true);
						playerList = response.getPlayer_list();
						// The linear layout is cleared only when there is no grid. This makes each
						// refresh replace the career views instead of appending to them.
						if(player_layout!=null && player_layout_p==null){
							player_layout.removeAllViews();
						}
						for(int i=0; i<playerList.size(); i++) {
							ItemGameCareerView mView = new ItemGameCareerView(ZenriZaPwrdSdkPlayerSelectActivity.this);
							mView.setIsAu();
							// The loop index is passed along so that the view reports this
							// player's position in playerList when clicked.
							mView.setData(playerList.get(i), i);
							mView.setOnClickItemListener(new ItemGameCareerView.ClickItemListener() {
								
								@Override
								public void onClickItem(int index) {
									LogUtil.debugLog(" 生涯点击事件 111");
									if(playerList == null)
										return;
									showLoadingDialog();
									// This branch applies only when level3Type is "fb". It copies
									// the chosen player's name, third type and player id into the
									// singleton, and stores the bind id when it is not empty.
									if(AccountManager.getInstance().level3Type.equals("fb")){
										LogUtil.debugLog(""+playerList.get(index).toString());
										ZenriZaPwrdUserInfo.getIntantce().username = playerList.get(index).getUsername()+"";
										ZenriZaPwrdUserInfo.getIntantce().type= playerList.get(index).getThird_type()+"";
										ZenriZaPwrdUserInfo.getIntantce().playid = playerList.get(index).getPlayer_id();
										if(!TextUtils.isEmpty(playerList.get(index).getBind_id())){
											ZenrizaPwrdSharePreferencUtil.setAuUserId(ZenriZaPwrdSdkPlayerSelectActivity.this, playerList.get(index).getBind_id()+"");//设置值
										}
										if(response.getThirds()!=null && response.getThirds().size() > 0){
											// thirds is read at the player's own index, so this
											// step runs only when thirds has that many entries.
											// For example, with 3 players and 2 thirds, tapping
											// the third player skips straight to the matching loop
											// below.
											if(index < response.getThirds().size() && response.getThirds().get(index).getThird_type() != null){
												ZenriZaPwrdUserInfo.getIntantce().type= response.getThirds().get(index).getThird_type();	
												ZenriZaPwrdUserInfo.getIntantce().avatar = response.getThirds().get(index).getAvatar();
												if(response.getThirds().get(index).getThird_type().equals("fb")){
													ZenriZaPwrdUserInfo.getIntantce().fbId= response.getThirds().get(index).getThird_id();
													if(!TextUtils.isEmpty(response.getThirds().get(index).getAvatar())){
														ZenriZaPwrdUserInfo.getIntantce().fbAvatar = response.getThirds().get(index).getAvatar();//保存头像
													}
													if(!TextUtils.isEmpty(response.getThirds().get(index).getUsername())){
														ZenriZaPwrdUserInfo.getIntantce().fbName = response.getThirds().get(index).getUsername();//保存用户名
													}
													//保存头像
													ZenrizaPwrdSharePreferencUtil.savaFbAvatar(ZenriZaPwrdSdkPlayerSelectActivity.this, ZenriZaPwrdUserInfo.getIntantce().fbAvatar);
												}
												if(response.getThirds().get(index).getThird_type().equals("google")){
													ZenriZaPwrdUserInfo.getIntantce().googleId= response.getThirds().get(index).getThird_id();	
													if(!TextUtils.isEmpty(response.getThirds().get(index).getAvatar())){
														ZenriZaPwrdUserInfo.getIntantce().googleAvatar = response.getThirds().get(index).getAvatar();//保存头像
														ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdSdkPlayerSelectActivity.this, ZenriZaPwrdUserInfo.getIntantce().googleAvatar);//保存头像
													}
													if(!TextUtils.isEmpty(response.getThirds().get(index).getUsername())){
														ZenriZaPwrdUserInfo.getIntantce().googleName = response.getThirds().get(index).getUsername();//保存用户名
													}									
												}	
											}
											// Logs in with the first third whose player id equals
											// the chosen player's id.
											for(int i=0;i<response.getThirds().size();i++){								
												if(playerList.get(index).getPlayer_id().equals(response.getThirds().get(i).getPlayer_id())){
													loginOrBind(response.getThirds().get(i).getThird_id()+"", response.getThirds().get(i).getThird_type()+"", response.getThirds().get(i).getPlayer_id()+"");
													break;
												}
											}
										}
									} else {
										// Any other level3Type hands the selection to addPlayer
										// with the stored response.
										ZenriZaPwrdSdkPlayerSelectActivity.this.addPlayer(index,res);
									}								
								}
								
								@Override
								public void addPlayer() {
									LogUtil.debugLog(" 生涯点击事件 222");
									showLoadingDialog();
									addPlayerNet();
								}
							});
							// Career views are attached only in linear-layout mode. Each one gets
							// a left margin of 70 pixels.
							if(player_layout!=null && player_layout_p==null){
								player_layout.addView(mView);
								LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mView.getLayoutParams();
								mParams.leftMargin = 70;
								mView.setLayoutParams(mParams);
							}
						}
						// Grid mode hands the whole list to the career adapter. Both of its
						// callbacks go through addPlayer or addPlayerNet.
						if(player_layout_p!=null){
							itemadapter.refreshList(playerList);
							itemadapter.setOnClickItemListener(new ItemGameCareerAdapter.ClickItemListener() {
								
								@Override
								public void onClickItem(int index) {
									LogUtil.debugLog("----index = " + index);
									if(playerList == null){
										return;
									}
									showLoadingDialog();
									ZenriZaPwrdSdkPlayerSelectActivity.this.addPlayer(index,res);
								}

								@Override
								public void addPlayer() {
									LogUtil.debugLog("----index =  null");
									showLoadingDialog();
									addPlayerNet();
								}
							});
							player_layout_p.setAdapter(itemadapter);
						}
					} else {						
						changeStatus(false);
					}
				}else {		
					// A null response is treated as a network failure: the error view is shown
					// along with a toast.
					changeStatus(false);
					Toast.makeText(ZenriZaPwrdSdkPlayerSelectActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkPlayerSelectActivity.this, "error_network"), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void failByDialog(Response response) {
				// Only the dialog is hidden here, and the visibility of error and main is left
				// unchanged.
				hideLoadingDialog();
			}
		});
	}

	//点击自动登录的界面，委托进行处理
	public void addPlayer(int index, Response response){
		// A null playerList means no fetch has succeeded yet, so there is nothing to select.
		if(playerList == null){
			hideLoadingDialog();
			return;
		}
		showLoadingDialog();
		// String concatenation turns a null bind id into the text "null", and that text is what
		// gets stored.
		ZenrizaPwrdSharePreferencUtil.setAuUserId(ZenriZaPwrdSdkPlayerSelectActivity.this, "" + playerList.get(index).getBind_id());//设置值
		if(response !=null && response.getPlayer_list() !=null && response.getPlayer_list().size() > 0){
			ZenriZaPwrdUserInfo.getIntantce().username = "" + playerList.get(index).getUsername();
			ZenriZaPwrdUserInfo.getIntantce().playid= playerList.get(index).getPlayer_id();
			if(response.getThirds()!=null && response.getThirds().size() > 0){
				// Walks every third and copies fb and google ids, avatars and names. A later entry
				// of the same type overwrites an earlier one.
				for(int i=0;i<response.getThirds().size();i++){	
					if(response.getThirds().get(i).getThird_type() != null){
						if(response.getThirds().get(i).getThird_type().equals("fb")){
							ZenriZaPwrdUserInfo.getIntantce().fbId= response.getThirds().get(i).getThird_id();
							if(!TextUtils.isEmpty(response.getThirds().get(i).getAvatar())){
								ZenriZaPwrdUserInfo.getIntantce().fbAvatar = response.getThirds().get(i).getAvatar();//保存头像
								ZenrizaPwrdSharePreferencUtil.savaFbAvatar(ZenriZaPwrdSdkPlayerSelectActivity.this, ZenriZaPwrdUserInfo.getIntantce().fbAvatar);
							}
							if(!TextUtils.isEmpty(response.getThirds().get(i).getUsername())){
								ZenriZaPwrdUserInfo.getIntantce().fbName = response.getThirds().get(i).getUsername();//保存用户名
							}
						}
						if(response.getThirds().get(i).getThird_type().equals("google")){
							ZenriZaPwrdUserInfo.getIntantce().googleId= response.getThirds().get(i).getThird_id();
							if(!TextUtils.isEmpty(response.getThirds().get(i).getAvatar())){
								ZenriZaPwrdUserInfo.getIntantce().googleAvatar = response.getThirds().get(i).getAvatar();//保存头像
								ZenrizaPwrdSharePreferencUtil.savaAvatar(ZenriZaPwrdSdkPlayerSelectActivity.this, ZenriZaPwrdUserInfo.getIntantce().googleAvatar);//保存头像
							}
							if(!TextUtils.isEmpty(response.getThirds().get(i).getUsername())){
								ZenriZaPwrdUserInfo.getIntantce().googleName = response.getThirds().get(i).getUsername();//保存用户名
							}									
						}									
					}
				}
				// The match test runs before the last-index test. Example with 2 thirds: a match
				// at i=0 or i=1 logs in with that third and breaks. With no match, i=1 takes the
				// fallback branch, switches the type to "au" and logs in with the player's bind id
				// and bind type.
				for(int i=0;i<response.getThirds().size();i++){								
					if(playerList.get(index).getPlayer_id().equals(response.getThirds().get(i).getPlayer_id())){
						ZenriZaPwrdUserInfo.getIntantce().avatar = response.getThirds().get(i).getAvatar();
						ZenriZaPwrdUserInfo.getIntantce().username = response.getThirds().get(i).getUsername();
						ZenriZaPwrdUserInfo.getIntantce().type= response.getThirds().get(i).getThird_type();
						loginOrBind(response.getThirds().get(i).getThird_id()+"", response.getThirds().get(i).getThird_type()+"", response.getThirds().get(i).getPlayer_id()+"");
						break;
					}
					if(i==response.getThirds().size()-1){
						ZenriZaPwrdUserInfo.getIntantce().type="au";
						ZenriZaPwrdUserInfo.getIntantce().username= playerList.get(index).getUsername();
						if(playerList.get(index).getAvatar()!=null){
							ZenriZaPwrdUserInfo.getIntantce().avatar= playerList.get(index).getAvatar();
						}
						loginOrBind(playerList.get(index).getBind_id()+"", playerList.get(index).getBind_type()+"", playerList.get(index).getPlayer_id()+"");
					}
				}
			} else {//没有绑定自动登录au用户
				// With no thirds, login uses the player's bind data from the response. When the
				// caller passes res, this is the same list as playerList.
				loginOrBind(response.getPlayer_list().get(index).getBind_id()+"", response.getPlayer_list().get(index).getBind_type()+"", response.getPlayer_list().get(index).getPlayer_id()+"");
			}
		} else {
			addPlayerNet();
		}
	}
	
	/**
	 * Same request as refreshData, but the result only feeds the list view adapter.
	 */
	private void refreshListData() {
		ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(this,type, ZenriZaPwrdUserInfo.getIntantce().type, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			
			@Override
			public void result(final Response response) {
				hideLoadingDialog();
				res = response;
				if(response != null){					
					if(Integer.valueOf(response.getCode())==0){			
						changeStatus(true);
						playerList = response.getPlayer_list();
						adapter.refreshList(playerList);
					} else {						
						changeStatus(false);
					}
				}else {		
					changeStatus(false);
					Toast.makeText(ZenriZaPwrdSdkPlayerSelectActivity.this, ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdSdkPlayerSelectActivity.this, "error_network"), Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void failByDialog(Response response) {
				hideLoadingDialog();
			}
		});
	}
	
	private void addPlayerNet() {
		// Requests a new player using the singleton's auUserId and mobile. On code 0, it reloads
		// through the path that matches the current orientation. Other codes only hide the dialog.
		AccountManager.getInstance().addPlayer(this, ZenriZaPwrdUserInfo.getIntantce().auUserId, ZenriZaPwrdUserInfo.getIntantce().mobile, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
			
			@Override
			public void result(Response response) {
				hideLoadingDialog();
				if(Integer.parseInt(response.getCode())==0){
					if(PhoneUtil.isScreenChange(ZenriZaPwrdSdkPlayerSelectActivity.this)){
						refreshData();
					} else {
						refreshListData();
					}
				}
			}
			
			@Override
			public void failByDialog(Response response) {
				hideLoadingDialog();
			}
		});
	}
	
	private void loginOrBind(String user,String type, String id) {
		// MODE_MULTI_PROCESS is used above FROYO, and MODE_PRIVATE otherwise.
		SharedPreferences.Editor editor = ZenriZaPwrdSdkPlayerSelectActivity.this.getSharedPreferences("ZenriZaPwrdSdk", (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE)).edit();
        // The parameter named type shadows the field, so the qualified this.type writes the lookup
        // id, not the login type. The same id is stored under both keys.
        editor.putString("au", ZenriZaPwrdSdkPlayerSelectActivity.this.type);
        editor.putString("facebook", ZenriZaPwrdSdkPlayerSelectActivity.this.type);
        // commit writes synchronously, so the values are saved before childLogin runs.
        editor.commit();
		LogUtil.debugLog("---------");
		ZenriZaPwrdNetWorkRoute.getInstance().childLogin(this,user,type, id);
	}
	
	private class ZenriZaBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra reads as 0. Any broadcast with this action hides the dialog, but
			// only the two listed codes finish the activity.
			int type = intent.getIntExtra("type", 0);
			hideLoadingDialog();
			if(type == 10020){
				finish();
			} else if(type == 10005){
				finish();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guards the unregister call in case registration never ran.
		if(zenriZaBroadcastReceiver != null) {
			unregisterReceiver(zenriZaBroadcastReceiver);
		}
	}
	
	private void addBroadcastReceiver(){
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		// The action name comes from the platform singleton, so the senders and this filter must
		// use the same value.
		registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onStopToken in onStop.
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}

	/**
	 * Shows exactly one of the error and content views. It is called by both fetch callbacks.
	 */
	private void changeStatus(boolean isSuccess){
		if(isSuccess){
			error.setVisibility(View.GONE);
			main.setVisibility(View.VISIBLE);
		} else {
			error.setVisibility(View.VISIBLE);
			main.setVisibility(View.GONE);
		}
	}
}
