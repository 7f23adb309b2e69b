/*
 * Runs the account side of the SDK from one shared instance: login and logout, Facebook binding,
 * sharing and friend lists, LINE sharing, push-message feedback, and the Alipay, WeChat and PayPal
 * entry points. Login starts on a background thread that checks tokens and then opens the
 * agreement or login screen. loginSuccess then copies role and server data into
 * ZenriZaPwrdUserInfo and preferences, starts the socket and shows the floating dot, and loginOut
 * undoes that. Other components read and write the public flags here, such as sync, can,
 * isSdkLoginOut and facebookUtil. Progress is reported by broadcasting LOGN_BROAD_RECEIVER_NAME
 * with an integer "type" extra.
 */
package com.zenriza.pwrd.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.widget.GameRequestDialog;
import com.google.android.gms.games.Player;
import com.ljoy.chatbot.sdk.ELvaChatServiceSdk;
import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform.FBLoginListener;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform.FacebookFriendsListener;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkChangePasswordActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkMyPlayActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkPlayerSelectActivity;
import com.zenriza.pwrd.sdk.ui.ZenrizaPwrdFacebookManagerActivity;
import com.zenriza.pwrd.sdk.util.AppUtil;
import com.zenriza.pwrd.sdk.util.FacebookUtil;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeHelper;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack.ZenriZaPwrdLoginCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.FcmNotifation;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil.AlertListener;
import com.zenriza.pwrd.sdk.view.DotView;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdAgreementView;
import com.zenriza.pwrd.sdk.zfb.ZenriZaPwrdWxAliPay;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountManager {
	/**
	 * The single instance, created on first use by getInstance and kept for the life of the
	 * process.
	 */
	static AccountManager manager;
	private String key;
	/**
	 * Created by the first aliPay, wxPay or payPal call with that call's Context, then reused by
	 * all three.
	 */
	public ZenriZaPwrdWxAliPay zenriZaPwrdWxAliPay;
	public boolean  isNeedLoginAgain=false;
	/**
	 * Every Facebook method here dereferences this without a null check, so it must be assigned
	 * before any of them is called.
	 */
	public FacebookUtil facebookUtil;
	private Bitmap lineSharebmp = null;
	/**
	 * When non-null, bindFbFailed copies it back into facebookUtil, so a bind that fails or is
	 * cancelled returns to this util.
	 */
	public FacebookUtil savedFacebookUtil;
	/**
	 * Set to null by bindFbFailed and after a successful fbShareLinkInner share.
	 */
	public FacebookUtil fbWebUtil;
	public boolean isCanShare=true;
	public String[] loginlist;
	/**
	 * againLogin sets this to true on every call, and getInvitableFriendsList resets it to false.
	 */
	public boolean againFbLogin=false;
	/**
	 * Set to true by fbLogin each time a listener is registered.
	 */
	public boolean isAgainFbLogin;
	/**
	 * loginSuccess resets this to false. When it is true at logout, loginOut also runs the
	 * platform logout callback, broadcasts 10021 and clears playid.
	 */
	public boolean isSdkLoginOut = false;
	public boolean isLock = false;
	public boolean auShow = false;
	/**
	 * Replaced by each fbLogin call. getfriendsList registers one here that repeats the friend
	 * query.
	 */
	public FBLoginListener fbLoginListener;
	/**
	 * Holds the listener from the latest getfriendsList or getInvitableFriendsList call, so each
	 * call overwrites the previous one.
	 */
	public FacebookFriendsListener facebookFriendCallBack;
	public Activity fbActivty;
	public String fastStart ="";
	public String privacyUrl;
	/**
	 * The value "fb", together with user type "google", is one of the cases in which bindFb goes
	 * on to the Facebook login.
	 */
	public String level3Type = "";
	public List<String> list = new ArrayList<String>();
	public long distanceTime = 0L;
	public int tag = 0;

	/**
	 * wxPay reports this code when either the WeChat SDK class or the WeChat app is missing.
	 */
	public static final int PAY_MISS_JAR_OR_APP  = 10000;
	public static final int PAY_TYPE_ERROR = 10001;
	/**
	 * aliPay reports this code for both a missing Alipay SDK class and a missing Alipay app.
	 */
	public static final int PAY_ZFB_DATA_ERROR = 10002;
	public static final int PAY_PAL_RESULT_FAIL = 10003;
	public static final int PAY_PAL_RESULT_CLOSE = 10004;
	public static final int PAY_INIT_ERROR = 20000;

	/**
	 * Both the null check and the creation run while holding a lock on String.class, so two
	 * threads that race on the first call still get the same object. After that, every call
	 * returns the stored instance.
	 */
	public static AccountManager getInstance(){
		synchronized (String.class) {
			if(manager!=null){
				return manager;
			}
			manager = new AccountManager();
		}
		return manager;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Builds the floating DotView only if three conditions hold: the menu-state preference is on,
	 * no dot exists yet, and AssistManager.cycleArray has at least one entry. For example, a null
	 * or empty cycleArray leaves dot null. It builds a View, so it must run on the UI thread,
	 * which is why loginSuccess posts it through runOnUiThread.
	 */
	public   void  initBall(final Context mContext){
		if(ZenrizaPwrdSharePreferencUtil.getMenuState(mContext)){
			if(RITAIPWRDPlatform.getInstance().dot==null){
				if(AssistManager.getInstance().cycleArray!=null&&AssistManager.getInstance().cycleArray.length>0){
					// The update flag is set to true right before the dot is created. hideBall and
					// loginOut set it back to false.
					ZenrizaPwrdSharePreferencUtil.setIsUpdateAndGet(mContext, true);
					RITAIPWRDPlatform.getInstance().dot = new DotView(mContext);
				}
			}

		}
	}
	public static boolean  fbshareThirdflag = true;
	public boolean  isTest = false;

	/**
	 * mContext must be an Activity, because it is cast for runOnUiThread. The method records the
	 * chosen role in memory and in preferences, hands the identity to the chat SDK only when
	 * isAiHelp is set, uploads login data, starts the Google Play login, shows the dot, and opens
	 * the socket if needed.
	 */
	public   void loginSuccess(final Context mContext,String roleId,String roleName,String serverId,String serverName, int loginType,int existRoleId){
		isSdkLoginOut =false;
		deleteTag = "";
		getInstance().sync = false;
		ZenrizaPwrdSharePreferencUtil.setIsAccess(mContext, true);
		// Turns socket reconnection back on, after loginOut turned it off.
		SocketManager.getInstance().isNeedReconnect =true;
		LogUtil.debugLog("==============loginSuccess================");
		LogUtil.debugLog("see userinfo"+ZenriZaPwrdUserInfo.getIntantce().toLogString());
		ZenriZaPwrdUserInfo.getIntantce().roleId=roleId;
		ZenriZaPwrdUserInfo.getIntantce().roleName=roleName;
		ZenriZaPwrdUserInfo.getIntantce().serverId=serverId;
		ZenriZaPwrdUserInfo.getIntantce().serverName=serverName;
		LogUtil.debugLog("+"+roleId+"   "+roleName+"  "+serverId+"   "+serverName);

		// Stores playid, roleId and serverId, so messageFeedback can still find a player and role
		// after the in-memory user info has been cleared.
		ZenrizaPwrdSharePreferencUtil.savePlayerId(mContext, ZenriZaPwrdUserInfo.getIntantce().playid);
		ZenrizaPwrdSharePreferencUtil.setRoleId(mContext,roleId);
		ZenrizaPwrdSharePreferencUtil.setServerId(mContext, serverId);

		if(!getInstance().isAiHelp){
			LogUtil.debugLog("sdk not use aihelp");
		}else{
			ELvaChatServiceSdk.setUserId(ZenriZaPwrdUserInfo.getIntantce().playid);
			ELvaChatServiceSdk.setUserName(roleId);
			ELvaChatServiceSdk.setServerId(serverId);
		}
		// Concatenating with the empty string turns a null FCM token into the text "null" instead
		// of passing null.
		AssistManager.getInstance().uploadInfo(mContext,loginType,existRoleId,""+ZenrizaPwrdSharePreferencUtil.getFCMToken(mContext));
		//google 登录
		GameSdkManager.getInstance().loginGooglePlay(mContext,loginType,existRoleId);
		((Activity)mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// If there is no dot yet, it is built through initBall. If one already exists, it
				// is only shown again.
				if(RITAIPWRDPlatform.getInstance().dot==null){
					initBall(mContext);
				}else{
					RITAIPWRDPlatform.getInstance().dot.showDot();
				}
			}
		});

		// Connects only when SocketManager reports no client, so calling loginSuccess again does
		// not start a second connection.
		if(SocketManager.getInstance().isClientNull()){
			SocketManager.getInstance().connect(mContext);
		}
		can = true;
	}

	/**
	 * Undoes loginSuccess in this order: remove the dot, sign out of Google, stop the socket,
	 * clear role and server fields. It then always broadcasts type 10014. playid survives unless
	 * isSdkLoginOut is set.
	 */
	public void loginOut(Context context){
		LogUtil.debugLog("==========loginout===========");

		hideBall(context);
		GameSdkManager.getInstance().googleSingOut(context);

		// Reconnection is switched off before disconnecting, and loginSuccess switches it back on.
		SocketManager.getInstance().isNeedReconnect =false;
		SocketManager.getInstance().disConnect();
		if(isSdkLoginOut){
			// The 10021 broadcast is sent only when the logout callback exists, but playid is
			// cleared in either case.
			if(RITAIPWRDPlatform.getInstance().loginOutInterfaceCallBack!=null){
				RITAIPWRDPlatform.getInstance().loginOutInterfaceCallBack.loginOut();
				Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
				intent.putExtra("type", 10021);
				context.sendBroadcast(intent);
			}
			ZenriZaPwrdUserInfo.getIntantce().playid ="";
		}

		ZenriZaPwrdUserInfo.getIntantce().roleName = "";
		ZenriZaPwrdUserInfo.getIntantce().serverId  ="";
		ZenriZaPwrdUserInfo.getIntantce().serverName ="";
		ZenriZaPwrdUserInfo.getIntantce().roleId ="";
		ZenriZaPwrdUserInfo.getIntantce().auid = "";
		ZenriZaPwrdUserInfo.getIntantce().auUserId = "";
		ZenrizaPwrdSharePreferencUtil.setIsUpdateAndGet(context, false);

		Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
		intent.putExtra("type", 10014);
		context.sendBroadcast(intent);
		getInstance().sync = false;
	}

	/**
	 * Cleans up any existing dot, then always sets it to null and resets the open and show flags,
	 * so the next initBall builds a new DotView.
	 */
	public void hideBall(Context context){
		if(RITAIPWRDPlatform.getInstance().dot!=null){
			LogUtil.debugLog("init小助手");
			RITAIPWRDPlatform.getInstance().dot. clean();
		}
		RITAIPWRDPlatform.getInstance().dot =null;
		DotView.isDotOpen = false;
		AssistManager.getInstance().isDotShow=false;
		ZenrizaPwrdSharePreferencUtil.setIsUpdateAndGet(context, false);
	}
	public  String allFriends = "/me/friends";
	public String invitedFriends = "/me/invitable_friends";
	/**
	 * Set to true by login and by loginSuccess.
	 */
	public boolean can = true;
	/**
	 * Cleared by loginSuccess.
	 */
	public String deleteTag = "";
	public boolean showVip = false;
	/**
	 * Decides whether loginSuccess passes the player, role and server to ELvaChatServiceSdk.
	 */
	public boolean isAiHelp = false;
	/**
	 * Set to false on login success, on logout, and when the network-error dialog in login is
	 * confirmed.
	 */
	public boolean sync = false;

	/**
	 * Checks the tokens, then shows the login view or a network error dialog.
	 */
	public void login(final Context mContext,final ZenriZaPwrdLoginCallBack zenriZaPwrdLoginCallBack){
		can = true;
		// The token check runs on a new thread, and its UI work is posted back with runOnUiThread,
		// so mContext must be an Activity.
		new Thread(){
			public void run() {
				super.run();
				boolean flag = ZenriZaPwrdNetWorkRoute.getInstance().hashTokens(mContext, false);
				// When an update is pending, the thread stops here without showing a view, a
				// dialog or any callback.
				if(AssistManager.getInstance().isNeedUpdate){
					return;
				}

				LogUtil.debugLog("flag+++++++++"+flag);
				LogUtil.debugLog("see playerid before login   =    "+ZenriZaPwrdUserInfo.getIntantce().playid);
				// A true result opens the login flow. A false result shows a one-button network
				// error alert whose OK reports fastLoginFail, but only when the receiver and its
				// login callback both exist.
				if(flag){
					((Activity)mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showLoginView(mContext);
						}
					});
				}else{
					((Activity)mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AlertDialogUtil.showSingleAlert(mContext, mContext.getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "error_network")), new AlertListener() {

								@Override
								public void onClickOKButton() {
									getInstance().sync = false;
									if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver != null && RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack != null) {
										RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack.fastLoginFail();
									}
								}

								@Override
								public void onClickCancleButton() {

								}
							});
						}
					});

				}


			};
		}.start();
	}
	/**
	 * The "au" and "facebook" preference entries are set to "login" before any screen opens, while
	 * bindFb writes "bind" into the same keys. The agreement screen is shown only when privacyUrl
	 * is non-empty and access has not yet been granted. Otherwise the login activity opens. For
	 * example, an empty privacyUrl always leads straight to login.
	 */
	public void showLoginView(final Context context){

		// MODE_MULTI_PROCESS is chosen on anything newer than API 8, so other processes reading
		// the "ZenriZaPwrdSdk" file see these values. commit writes them synchronously, before the
		// activity starts.
		SharedPreferences sp = context.getSharedPreferences("ZenriZaPwrdSdk",Build.VERSION.SDK_INT>Build.VERSION_CODES.FROYO?Context.MODE_MULTI_PROCESS:Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("au", "login");
		editor.putString("facebook", "login");
		editor.commit();
		LogUtil.debugLog("登录前查看是否同意协议了  = "+ZenrizaPwrdSharePreferencUtil.getIsAccess(context));
		if(!TextUtils.isEmpty(getInstance().privacyUrl)){
			if(!ZenrizaPwrdSharePreferencUtil.getIsAccess(context)){
				Intent intent = new Intent(context, ZenrizaPwrdAgreementView.class);
				intent.putExtra("set",false);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			}else{
				Intent intent = new Intent(context, ZenriZaPwrdLoginActivity.class);
				// The orientation is passed as a String, for example "1" for portrait or "2" for
				// landscape, following Android's Configuration constants.
				intent.putExtra("orientation", ""+context.getResources().getConfiguration().orientation);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startActivity(intent);
			}
		}else{
			Intent intent = new Intent(context, ZenriZaPwrdLoginActivity.class);
			intent.putExtra("orientation", ""+context.getResources().getConfiguration().orientation);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
	}



	/**
	 * Exactly one branch runs. If againLogin shows its dialog, back.failByDialog(null) is called.
	 * If a player is already logged in, the receiver's accessSuccess is called. Otherwise
	 * fastLogin starts with true and 10020.
	 */
	public void fastStart(final Context context,ZenriZaPwrdAuCallBack back){
		if(againLogin(context)){
			LogUtil.debugLog("need login again--");
			back.failByDialog(null);
			return ;
		}
		if(ZenriZaPwrdUserInfo.getIntantce().isLogin()){
			Log.e("zenriza_sdk", "palerId hava login");
			// This dereferences zenriZaPwrdBroadcastReceiver without a check, so the receiver must
			// exist before fastStart is called for a logged-in player.
			RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.accessSuccess(context);
			return ;
		}
		if(!ZenriZaPwrdUserInfo.getIntantce().isLogin()){
			LogUtil.debugLog("---------------plaerId do not login------------------");
			ZenriZaPwrdNetWorkRoute.getInstance().fastLogin(context, true,10020);
			return ;

		}
	}

	/**
	 * Every call sets againFbLogin to true first. When the login-again preference is set, the
	 * method returns true as soon as the two-button alert is requested, and the user's answer is
	 * handled in the listener. OK sets the user type to "none". Cancel broadcasts 10001 and
	 * reports fastLoginFail to whichever of the two receiver callbacks exist.
	 */
	public Boolean againLogin(final Context mContext){
		againFbLogin=true;
		if(ZenrizaPwrdSharePreferencUtil.getLoginAgain(mContext)){
			AlertDialogUtil.showAlert(mContext,ZenriZaPwrdResourceUtil.getString(mContext, "au_error_login_other_device"),new AlertListener() {
				@Override
				public void onClickOKButton() {
					ZenriZaPwrdUserInfo.getIntantce().type ="none";
				}

				@Override
				public void onClickCancleButton() {
					Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
					intent.putExtra("type", 10001);
					mContext.sendBroadcast(intent);
					if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfaceCallBack != null) {
						RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfaceCallBack.fastLoginFail();
					}
					if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack != null) {
						RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack.fastLoginFail();
					}
				}
			});
			return true ;
		}
		return false;
	}


	/********************************************AU功能*********************************************************/
	/**
	 * au 登录
	 */
	public void auLogin(final Context mContext,final String email, final String password, final String actionCode,final ZenriZaPwrdLoginCallBack zenriZaPwrdLoginCallBack){
		LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u255duLogin\u93ba\u30e5\u5f5b=======");
		// The email argument is sent to the route as its mobile parameter.
		final String mobile = email ;

		final Handler mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==1){
					zenriZaPwrdLoginCallBack.fastLoginSuccess();
					ZenrizaPwrdSharePreferencUtil.savaTigerUserName(mContext, email);
					ZenriZaPwrdUserInfo.getIntantce().isShowError = true;
					Response response = (Response) msg.obj;
					response.isFirst();
				}
			}
		};
		// Error display is turned off while the request runs and turned back on only on the
		// success path.
		ZenriZaPwrdUserInfo.getIntantce().isShowError = false;
		ZenriZaPwrdNetWorkRoute.getInstance().auLogin(mContext, actionCode, mobile, password, new ZenriZaPwrdAuCallBack() {
			@Override
			public void result(Response result) {
				// Only code "0" counts as success. A null result, any other code such as "1001",
				// or failByDialog calls fastLoginFail directly on the callback thread instead of
				// going through the handler.
				if(result!=null&&Integer.parseInt(result.getCode())==0){
					Message message = mHandler.obtainMessage();
					message.what = 1;
					message.obj = result;
					mHandler.sendMessage(message);
				}else{
					zenriZaPwrdLoginCallBack.fastLoginFail();
				}
			}
			@Override
			public void failByDialog(Response result) {
				zenriZaPwrdLoginCallBack.fastLoginFail();
			}
		});
	}
	/**
	 * sdklogin显示 是否修改密码
	 */
	private void showChangePasswordDialog(final Context mContext, final String bindType){
		AlertDialogUtil.showAlert(mContext, ZenriZaPwrdResourceUtil.getString(mContext, "change_password_tip"), new AlertListener() {
			@Override
			public void onClickOKButton() {
				Intent intent = new Intent(mContext,ZenriZaPwrdSdkChangePasswordActivity.class);
				intent.putExtra("type", 1);
				mContext.startActivity(intent);
				((Activity)mContext).finish();
			}
			@Override
			public void onClickCancleButton() {
				Intent intent = new Intent(mContext, ZenriZaPwrdSdkPlayerSelectActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("bind", bindType);
				mContext.startActivity(intent);
				((Activity)mContext).finish();
			}
		});
	}

	/**
	 * 获取au 密码
	 */
	public void getTempPassword(Context context,String uid, String token,ZenriZaPwrdAuCallBack back){
		LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2563etTempPassword\u93ba\u30e5\u5f5b=======");
		// Passes the request straight to the network route, and the result arrives on back.
		ZenriZaPwrdNetWorkRoute.getInstance().auGetPassword(context, uid, token, back);
	}
	/**
	 * 设置au 密码
	 */
	public void  setPassword(Context context, String password, String uid, ZenriZaPwrdAuCallBack back ){
		LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u256fetPassword\u93ba\u30e5\u5f5b=======");
		ZenriZaPwrdNetWorkRoute.getInstance().auSetPassword(context, password, uid, back);
	}
	/**
	 * 设置au nickname
	 */
	public void setNickName(Context context, String nickName,ZenriZaPwrdAuCallBack back){
		LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u256fetNickName\u93ba\u30e5\u5f5b=======");
		ZenriZaPwrdNetWorkRoute.getInstance().auSetNickName(context,nickName, back);
	}

	/**
	 * add player
	 */
	public void addPlayer(Context context, String auUserId, String tokenId, ZenriZaPwrdAuCallBack back){
		LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u255dddPlayer\u93ba\u30e5\u5f5b=======");
		// auAddPlayerList receives tokenId before auUserId, the reverse of this method's parameter
		// order.
		ZenriZaPwrdNetWorkRoute.getInstance().auAddPlayerList(context, tokenId, auUserId, back);
	}

	/**
	 * getLocal  au  PlayerList
	 */
	public void getLocalList(Context context, ZenriZaPwrdAuCallBack back){
		LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2563etLocalList\u93ba\u30e5\u5f5b=======");
		// Error display is turned off for this request, and nothing in this method turns it back
		// on.
		ZenriZaPwrdUserInfo.getIntantce().isShowError = false;
		ZenriZaPwrdNetWorkRoute.getInstance().auGetLocalList(context,  back);
	}

	/********************************************FACEBOOK功能*********************************************************/
	/**
	 * facebook  绑定
	 */
	public void bindFacebook(Context context,int type, String action){
		//已经是facebook用户
		if(ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")){
			if(action.equals("send")){
				goFacebookManager(context, type);
			}
			if(action.equals("share")){
				ZENRIZAPwrdNativeHelper.fbShareLink();
			}
		}else{
			LogUtil.debugLog("binded = "+ZenriZaPwrdUserInfo.getIntantce().binded);
			LogUtil.debugLog("ZenriZaPwrdUserInfo.getIntantce().type.equals(Constant.USER_TYPE_AU = "+ZenriZaPwrdUserInfo.getIntantce().type.equals("au"));
			if(ZenriZaPwrdUserInfo.getIntantce().type.equals("au")&&ZenriZaPwrdUserInfo.getIntantce().binded.contains("fb")){
				if(action.equals("send")){
					goFacebookManager(context, type);
				}
				if(action.equals("share")){
					ZENRIZAPwrdNativeHelper.fbShareLink();
				}
			}else{
				bindFb(context,action,type);
			}

		}
	}
	/**
	 * Type 0 opens the Facebook manager for inviting and type 1 for sending gifts, and any other
	 * type opens nothing. Without a Facebook session, it logs in first and then takes the same
	 * branch. A login error or cancel only logs.
	 */
	public void goFacebookManager(final Context mContext,final int type){
		LogUtil.debugLog("facebookUtil.isLogin():"+facebookUtil.isLogin());
		if(facebookUtil.isLogin()){
			ZenriZaPwrdUserInfo.getIntantce().fbId = facebookUtil.getFBId();
			if(type==0){
				LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2035ACEBOOK_INVATE\u93ba\u30e5\u5f5b=======");
				Intent intent = new Intent(mContext, ZenrizaPwrdFacebookManagerActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("type", 0);
				mContext.startActivity(intent);
			}else if(type == 1){
				LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2035ACEBOOK_SEND_GIFT\u93ba\u30e5\u5f5b=======");
				Intent intent = new Intent(mContext, ZenrizaPwrdFacebookManagerActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("type", 1);
				mContext.startActivity(intent);
			}
		}else{
			facebookLogin(mContext, new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult result) {
					LogUtil.debugLog("result = "+result);
					ZenriZaPwrdUserInfo.getIntantce().fbId = result.getAccessToken().getUserId();
					if(type==0){
						LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2035ACEBOOK_INVATE\u93ba\u30e5\u5f5b=======");
						Intent intent = new Intent(mContext, ZenrizaPwrdFacebookManagerActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("type", 0);
						mContext.startActivity(intent);
					}else if(type == 1){
						LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2035ACEBOOK_SEND_GIFT\u93ba\u30e5\u5f5b=======");
						Intent intent = new Intent(mContext, ZenrizaPwrdFacebookManagerActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("type", 1);
						mContext.startActivity(intent);
					}
				}
				@Override
				public void onError(FacebookException error) {
					LogUtil.debugLog("error = "+error);
				}
				@Override
				public void onCancel() {
				}
			});
		}
	}


	/**
	 * Passes the callback straight to facebookUtil.fbLogin.
	 */
	private void facebookLogin(final Context mContext,FacebookCallback<LoginResult> loginResultCallback){
		facebookUtil.fbLogin(loginResultCallback);
	}

	/** Puts the native Facebook util back when a web one stood in, and reports the failed bind (type 99999999). */
	private void bindFbFailed(Context mContext) {
		if (getInstance().savedFacebookUtil != null) {
			getInstance().facebookUtil = getInstance().savedFacebookUtil;
			getInstance().fbWebUtil = null;
		}
		Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
		intent.putExtra("type", 99999999);
		mContext.sendBroadcast(intent);
	}

	/**
	 * facebook  绑定
	 */
	private void bindFb(final Context mContext, final String action,final int type) {
		// Only au, ge, or google users with level3Type "fb" go on to the Facebook login. Every
		// refusal, cancel or error puts facebookUtil back to savedFacebookUtil when that is set,
		// clears fbWebUtil, and sends broadcast type 99999999.
		AlertDialogUtil.showAlert(mContext, ZenriZaPwrdResourceUtil.getString(
				mContext, "facebook_bind_dialog_message"),new AlertListener() {
			@Override
			public void onClickOKButton() {
				if(ZenriZaPwrdUserInfo.getIntantce().type.equals("au")||
						ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")||
						(getInstance().level3Type.equals("fb")&&ZenriZaPwrdUserInfo.getIntantce().type.equals("google"))){
					facebookLogin(mContext, new FacebookCallback<LoginResult>() {
						@Override
						public void onSuccess(LoginResult result) {
							// Type 99999998 is broadcast once right after the login succeeds, and
							// again when the user-info request completes.
							Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
							intent.putExtra("type", 99999998);
							mContext.sendBroadcast(intent);
							AccountManager.this.facebookUtil.getUserInfo(new GraphRequest.GraphJSONObjectCallback() {
								@Override
								public void onCompleted(JSONObject object, GraphResponse response) {
									Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
									intent.putExtra("type", 99999998);
									mContext.sendBroadcast(intent);
									// A response without a JSON body counts as a failed bind.
									if(response.getJSONObject()==null){
										LogUtil.debugLog("fb bind user info error");
										bindFbFailed(mContext);
										return;
									}
									FacebookBean.FacebookUserBean facebookUserBean = new Gson().fromJson(response.getJSONObject().toString(),FacebookBean.FacebookUserBean.class);
									// The avatar is the Graph picture URL for the Facebook id with
									// type=large, and it is stored in the user info before any
									// bind request is sent.
									String fbAvatarUrl  = "http://graph.facebook.com/"+facebookUserBean.getId()+"/picture?type=large";
									ZenriZaPwrdUserInfo.getIntantce().avatar = fbAvatarUrl;
									LogUtil.debugLog("fb\u9422\u3126\u57db\u93b5\ufffd\u93c8\u590c\u6b91\u6d93\ue043\u6c49\u6dc7\u2103\u4f05"+response.getJSONObject().toString());
									//fb登录过后显示  是否绑定游客账号
									if(ZenriZaPwrdUserInfo.getIntantce().type.equals("ge")){
										// A guest user gets "bind" in both preference entries and
										// a 100018 broadcast before the server-side bind.
										SharedPreferences sp = mContext.getSharedPreferences("ZenriZaPwrdSdk", Build.VERSION.SDK_INT>Build.VERSION_CODES.FROYO?Context.MODE_MULTI_PROCESS:Context.MODE_PRIVATE);
										SharedPreferences.Editor editor = sp.edit();
										editor.putString("au", "bind");
										editor.putString("facebook", "bind");
										editor.commit();
										Intent intent2 = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
										intent2.putExtra("type", 100018);
										mContext.sendBroadcast(intent2);
										if(getInstance().level3Type.equals("fb")&&ZenriZaPwrdUserInfo.getIntantce().type.equals("google")){
											bindThird(mContext, ZenriZaPwrdUserInfo.getIntantce().googleId,"au",
													facebookUserBean.getId(), "fb",facebookUserBean.getName(),facebookUserBean.getEmail(),facebookUserBean.getBirthday()+"",
													fbAvatarUrl,  type);
										}else{
											// The guest bind sends the current playid with type
											// "ge". result() does not check the response code:
											// "share" shares the link, and otherwise type 0 or 1
											// opens the manager. failByDialog broadcasts 99999999
											// directly, without the facebookUtil restore that
											// bindFbFailed performs.
											ZenriZaPwrdNetWorkRoute.getInstance().geBindFb(mContext, ZenriZaPwrdUserInfo.getIntantce().playid, "ge", facebookUserBean.getId(), "fb", facebookUserBean.getName(), facebookUserBean.getEmail(), facebookUserBean.getBirthday()+"", fbAvatarUrl, new ZenriZaPwrdAuCallBack() {
												@Override
												public void result(Response result) {
													if(action.equals("share")){
														ZENRIZAPwrdNativeHelper.fbShareLink();
														return;
													}
													if(type==0){
														LogUtil.debugLog("=========bind success to fb invite=======");
														Intent intent = new Intent(mContext, ZenrizaPwrdFacebookManagerActivity.class);
														intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
														intent.putExtra("type", 0);
														mContext.startActivity(intent);
													}else if(type == 1){
														LogUtil.debugLog("=========bind success to fn sned gift=======");
														Intent intent = new Intent(mContext, ZenrizaPwrdFacebookManagerActivity.class);
														intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
														intent.putExtra("type", 1);
														mContext.startActivity(intent);
													}
												}

												@Override
												public void failByDialog(Response result) {
													Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
													intent.putExtra("type", 99999999);
													mContext.sendBroadcast(intent);
												}
											});
										}

									}else if(ZenriZaPwrdUserInfo.getIntantce().type.equals("au")){
										//bind fb
										SharedPreferences sp = mContext.getSharedPreferences("ZenriZaPwrdSdk", Build.VERSION.SDK_INT>Build.VERSION_CODES.FROYO?Context.MODE_MULTI_PROCESS:Context.MODE_PRIVATE);
										// An au user's preference entries are put back to "login",
										// and the bind uses the stored au user id.
										SharedPreferences.Editor editor = sp.edit();
										editor.putString("au", "login");
										editor.putString("facebook", "login");
										editor.commit();
										bindThird(mContext, ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext),"au",facebookUserBean.getId(), "fb",facebookUserBean.getName(),
												facebookUserBean.getEmail(),facebookUserBean.getBirthday()+"", fbAvatarUrl, type);
									}else if(getInstance().level3Type.equals("fb")&&ZenriZaPwrdUserInfo.getIntantce().type.equals("google")){
										// A google user with level3Type "fb" binds through
										// googleId, with play type "au".
										bindThird(mContext, ZenriZaPwrdUserInfo.getIntantce().googleId,"au",
												facebookUserBean.getId(), "fb",facebookUserBean.getName(),facebookUserBean.getEmail(),facebookUserBean.getBirthday()+"",
												fbAvatarUrl,  type);
									}
								}
							});
						}
						@Override
						public void onError(FacebookException error) {
							LogUtil.debugLog("fb bind  error "+error.getMessage());
							bindFbFailed(mContext);
						}
						@Override
						public void onCancel() {
							LogUtil.debugLog("fb bind cancle");
							bindFbFailed(mContext);
						}
					});
				}else{
					LogUtil.debugLog("fb bind user type error ");
					bindFbFailed(mContext);

				}
			}

			@Override
			public void onClickCancleButton() {
				bindFbFailed(mContext);
			}
		});
	}

	/**
	 * bind au and facebook
	 */
	private void bindThird(final Context mContext,String playerid,String playType, String tigerId, String tigerUserType, String tigerUserName, String tigerUserEmail, String tigerUserBirth, String avatarUrl,final int type) {
		// Code 0 broadcasts 10005 and then opens the Facebook manager for type 0 or 1. Any other
		// code shows the server message as a long toast. failByDialog takes no action.
		ZenriZaPwrdNetWorkRoute.getInstance().auBindThird(mContext, playerid,playType, tigerId,  tigerUserType,tigerUserName, tigerUserEmail, tigerUserBirth, avatarUrl, new ZenriZaPwrdAuCallBack() {
			@Override
			public void result(Response result) {
				LogUtil.debugLog("code"+result.getCode());
				if(Integer.valueOf(result.getCode()) == 0){
					LogUtil.debugLog(">>bind success>>>");
					Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
					intent.putExtra("type", 10005);
					mContext.sendBroadcast(intent);
					if(type==0){
						LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2035ACEBOOK_INVATE\u93ba\u30e5\u5f5b=======");
						Intent intent2 = new Intent(mContext, ZenrizaPwrdFacebookManagerActivity.class);
						intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent2.putExtra("type", 0);
						mContext.startActivity(intent2);
					}else if(type == 1){
						LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2035ACEBOOK_SEND_GIFT\u93ba\u30e5\u5f5b=======");
						Intent intent2 = new Intent(mContext, ZenrizaPwrdFacebookManagerActivity.class);
						intent2.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent2.putExtra("type", 1);
						mContext.startActivity(intent2);
					}
				}else{
					Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
			@Override
			public void failByDialog(Response result) {

			}
		});
	}
	/********************************************分享功能*********************************************************/
	public void lineShareText(Context context,String text){
		// When LINE is not installed, the method returns without any message or callback.
		if (!AssistManager.getInstance().checkLineInstalled(context)) {
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_SEND);
				// The chat picker is targeted by explicit class name. If that activity is not
				// found, the same intent is retried with the SelectChatActivityLaunchActivity
				// class name. The exception is matched by its simple class name, and other
				// exceptions are only printed.
				intent.setClassName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat" + ".SelectChatActivity");
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, text);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				String variable = e .getClass().getSimpleName();
				if(variable!=null&&variable.equals("ActivityNotFoundException")){
					try {
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setClassName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat" + ".SelectChatActivityLaunchActivity");
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_TEXT, text);
						context.startActivity(intent);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
			}
		}
	}
	public void lineSharePictrue(Context context,Bitmap bitmap){
		if (!AssistManager.getInstance().checkLineInstalled(context)) {
		} else {
			try {
				// insertImage stores the bitmap in the shared image gallery and returns its
				// content URI. If it returns null, Uri.parse throws, and because that is not an
				// ActivityNotFoundException, nothing is retried.
				Uri uri = Uri.parse((MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null)));
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setClassName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat" + ".SelectChatActivity");
				intent.setType("image/jpeg");
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				context.startActivity(intent);
			} catch (Exception e) {
				String variable = e .getClass().getSimpleName();
				if(variable!=null&&variable.equals("ActivityNotFoundException")){
					try {
						// The fallback inserts the bitmap a second time, so reaching this branch
						// puts two copies in the gallery.
						Uri uri = Uri.parse((MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null)));
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setClassName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat" + ".SelectChatActivityLaunchActivity");
						intent.setType("image/jpeg");
						intent.putExtra(Intent.EXTRA_STREAM, uri);
						context.startActivity(intent);
					} catch (Exception ee) {
						ee.printStackTrace();
					}
				}
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public void lineSharePictrueUrl(final Context context,final String url){
		if (!AssistManager.getInstance().checkLineInstalled(context)) {
		} else {
			// The handler is bound to the calling thread's Looper, so the share runs on that
			// thread after the download thread finishes. The bitmap passes between the threads
			// through the lineSharebmp field, and the handler shares whatever that field holds
			// when it runs.
			final Handler handler = new Handler(){
				public void handleMessage(Message msg) {
					try {
						Uri uri = Uri.parse((MediaStore.Images.Media.insertImage(context.getContentResolver(), lineSharebmp, null, null)));
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setClassName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat" + ".SelectChatActivity");
						intent.setType("image/jpeg");
						intent.putExtra(Intent.EXTRA_STREAM, uri);
						context.startActivity(intent);
					} catch (Exception e) {
						String variable = e .getClass().getSimpleName();
						if(variable!=null&&variable.equals("ActivityNotFoundException")){
							try {
								Uri uri = Uri.parse((MediaStore.Images.Media.insertImage(context.getContentResolver(), lineSharebmp, null, null)));
								Intent intent = new Intent(Intent.ACTION_SEND);
								intent.setClassName("jp.naver.line.android", "jp.naver.line.android.activity.selectchat" + ".SelectChatActivityLaunchActivity");
								intent.setType("image/jpeg");
								intent.putExtra(Intent.EXTRA_STREAM, uri);
								context.startActivity(intent);
							} catch (Exception ee) {
								ee.printStackTrace();
							}
						}
						e.printStackTrace();
					};
				};
			};
			new Thread(){
				public void run() {
					// The download runs on a new thread. If it fails, getImage returns null and
					// the share is silently skipped.
					byte[] b = getImage(url);
					// download failed
					if(b==null){
						return;
					}
					lineSharebmp = BitmapFactory.decodeByteArray(b, 0, b.length);
					handler.sendEmptyMessage(1);
				};
			}.start();
		}
	}

	/**
	 * Sends a GET with a five-second read timeout and returns the full body. Any IOException,
	 * including a failed connection, produces null, and callers treat null as a failed download.
	 */
	public byte[] getImage (String path){
		byte[] data = null;
		InputStream inStream = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setReadTimeout(5000);
			inStream = conn.getInputStream();
			data =readInputStream(inStream);
			inStream.close();
		} catch (IOException e) {
		}
		return data ;
	}
	/**
	 * 将InputStream装换为byte数组
	 */
	public byte[] readInputStream(InputStream inSream){
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		try {
			while((len = inSream.read(buffer )) !=-1 ){
			    outStream.write(buffer , 0, len);
			}
		} catch (IOException e) {
		}
		return outStream.toByteArray();
	}

	//fb  link share
	public void fbShareLink(final Context context, final String link, final FacebookCallback<Sharer.Result> shareLinkCallback){
		if(AssistManager.getInstance().getIsInstallFB(context)==false){
			AssistManager.getInstance().tip(context);
			return;
		}

		LogUtil.debugLog("-----facebookUtil share link --------"+"link="+link+"shareLinkCallback ="+shareLinkCallback);
		if(facebookUtil.isLogin()){
			facebookUtil.fbShareLink(link,new FacebookCallback<Sharer.Result>() {
				@Override
				public void onSuccess(Sharer.Result result) {
					LogUtil.debugLog("-----facebook sahre link success--------");
					ZenriZaPwrdNetWorkRoute.getInstance().fb_Share_success(context,101010);
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SignManager.getInstance().afEvent(context,"sdkshareLinkSuccess", null);
						}
					});
					GameSdkManager.getInstance().shareGooglePlay(context,1);
					shareLinkCallback.onSuccess(result);
				}

				@Override
				public void onError(FacebookException error) {
					LogUtil.debugLog("-----facebook sahre link error--------"+error.getMessage());
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SignManager.getInstance().afEvent(context,"sdkshareLinkFail", null);
						}
					});
					shareLinkCallback.onError(error);
				}

				@Override
				public void onCancel() {
					LogUtil.debugLog("-----facebook sahre link cancle--------");
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SignManager.getInstance().afEvent(context,"sdkshareLinkFail", null);
						}
					});
					shareLinkCallback.onCancel();
				}
			});
		}else{
			LogUtil.debugLog("-----fbUtil login--------");
			facebookUtil.fbLogin(new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult result) {
					LogUtil.debugLog("result = "+result);
					ZenriZaPwrdUserInfo.getIntantce().fbId = result.getAccessToken().getUserId();
					fbShareLink(context, link, shareLinkCallback);
				}
				@Override
				public void onError(FacebookException error) {
					LogUtil.debugLog("error = "+error);
				}
				@Override
				public void onCancel() {
				}
			});
		}
	}
	/**
	 * Follows the same flow as fbShareLink, but reports share code 101009 and clears fbWebUtil
	 * after a successful share.
	 */
	public void fbShareLinkInner(final Context context, final String link, final FacebookCallback<Sharer.Result> shareLinkCallback){
		if(AssistManager.getInstance().getIsInstallFB(context)==false){
			AssistManager.getInstance().tip(context);
			return;
		}
		LogUtil.debugLog("-----fb sdk share--------"+"link="+link+"shareLinkCallback ="+shareLinkCallback);
		if(facebookUtil.isLogin()){
			facebookUtil.fbShareLink(link, new FacebookCallback<Sharer.Result>() {
				@Override
				public void onSuccess(Sharer.Result result) {
					LogUtil.debugLog("-----facebook sahre link success--------");
					ZenriZaPwrdNetWorkRoute.getInstance().fb_Share_success(context,101009);
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SignManager.getInstance().afEvent(context,"sdkshareLinkSuccess", null);
						}
					});
					GameSdkManager.getInstance().shareGooglePlay(context,1);
					shareLinkCallback.onSuccess(result);
					fbWebUtil = null;
				}
				@Override
				public void onError(FacebookException error) {
					LogUtil.debugLog("-----facebook sahre link error--------"+error.getMessage());
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SignManager.getInstance().afEvent(context,"sdkshareLinkFail", null);
						}
					});
					shareLinkCallback.onError(error);
				}
				@Override
				public void onCancel() {
					LogUtil.debugLog("-----facebook sahre link cancle--------");
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SignManager.getInstance().afEvent(context,"sdkshareLinkFail", null);
						}
					});
					shareLinkCallback.onCancel();
				}
			});
		}else{
			LogUtil.debugLog("-----fbUtil login--------");
			facebookUtil.fbLogin(new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult result) {
					LogUtil.debugLog("result = "+result);
					ZenriZaPwrdUserInfo.getIntantce().fbId = result.getAccessToken().getUserId();
					fbShareLinkInner(context, link, shareLinkCallback);
				}
				@Override
				public void onError(FacebookException error) {
					LogUtil.debugLog("error = "+error);
				}
				@Override
				public void onCancel() {
				}
			});
		}
	}

	//fb text: does nothing
	public void  fbShareText(final Activity context,final String titleStr,final String msgStr,final FacebookCallback<Sharer.Result> shareCallback){
	}


	//fb  image
	public void fbSharePhoto(final Activity context, final Bitmap bitmap, final FacebookCallback<Sharer.Result> sharePhotoCallback){
		LogUtil.debugLog("=========fbSharePhoto======="+bitmap);
		if(AssistManager.getInstance().getIsInstallFB(context)==false){
			AssistManager.getInstance().tip(context);
			return;
		}
		if(facebookUtil.isLogin()){
			LogUtil.debugLog("-----facebookUtil has login--------");
			facebookUtil.fbShareImage(bitmap, new FacebookCallback<Sharer.Result>() {
				@Override
				public void onSuccess(Sharer.Result result) {
					LogUtil.debugLog("=========fbSharePhoto  success=======");
					ZenriZaPwrdNetWorkRoute.getInstance().fb_Share_success(context,101010);
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SignManager.getInstance().afEvent(context,"sdkshareImageSuccess", null);
						}
					});
					GameSdkManager.getInstance().shareGooglePlay(context,1);
					sharePhotoCallback.onSuccess(result);
				}
				@Override
				public void onCancel() {
					LogUtil.debugLog("=========fbSharePhoto cancle=======");
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SignManager.getInstance().afEvent(context,"sdkshareImageFail", null);
						}
					});
					sharePhotoCallback.onCancel();
				}

				@Override
				public void onError(FacebookException error) {
					LogUtil.debugLog("=========fbSharePhoto  error=======");
					context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SignManager.getInstance().afEvent(context,"sdkshareImageFail", null);
						}
					});
					sharePhotoCallback.onError(error);
				}
			});
		}else{
			LogUtil.debugLog("----go to login facebookutil-----");
			facebookUtil.fbLogin(new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult result) {
					LogUtil.debugLog("facebookUtil login result = "+result);
					ZenriZaPwrdUserInfo.getIntantce().fbId = result.getAccessToken().getUserId();
					fbSharePhoto(context, bitmap, sharePhotoCallback);
				}
				@Override
				public void onError(FacebookException error) {
					LogUtil.debugLog("facebookUtil login error = "+error.getMessage());
					sharePhotoCallback.onError(error);
				}
				@Override
				public void onCancel() {
					sharePhotoCallback.onCancel();
				}
			});
		}
	}

	// does nothing
	public void facebookShareText(FacebookUtil facebookUtil,final Activity context,final Bitmap bitmap,final FacebookCallback<Sharer.Result> shareCallback){
	}

	/********************************************facebook功能*********************************************************/
	/**
	 * Stores the listener and marks that a facebook login is expected again.
	 */
	public void fbLogin(final Context mContext, final FBLoginListener fbLoginListener){
		// No Facebook login request is made here. The listener and the flag are only stored.
		this.fbLoginListener = fbLoginListener;
		isAgainFbLogin = true;
	}

	/**
	 * get friends list, logging in to facebook first if needed
	 */
	public void   getfriendsList(final Activity context, final int page, final int limit, final FacebookFriendsListener facebookFriendCallBack) {
		this.facebookFriendCallBack = facebookFriendCallBack;
		LogUtil.debugLog("=========\u5bee\ufffd\u6fee\u5b2d\u769f\u9422\u2563etfriendsList\u93ba\u30e5\u5f5b=======");
		LogUtil.debugLog("page = "+page);
		LogUtil.debugLog("limit = "+limit);
		if (facebookUtil.isLogin()) {
			facebookUtil.getfbFriendsList(context,page, limit, facebookFriendCallBack);
		} else {
			getInstance().fbLogin(context, new FBLoginListener() {
				
				@Override
				public void fbLoginCallBack() {
					getfriendsList(context, page, limit, facebookFriendCallBack);
				}

				@Override
				public void cancle() {

				}
			});
		}
	}

	/**
	 * 发送指定好友 游戏礼物
	 */
	public void invitableSingleFriend(Activity activity,String gifts,String friendId,final FacebookCallback<GameRequestDialog.Result> callback){
		Bundle bundle = new Bundle();
		facebookUtil.invitableSingleFriend(activity,gifts,friendId,callback);
	}

	/**
	 * facebook  邀请好友
	 */
	public void    invitableFriend(Activity activity,final String gifts, List<String> recipients,final FacebookCallback<GameRequestDialog.Result> callback){
		Bundle bundle = new Bundle();
		facebookUtil.invitableFriend(activity,gifts,recipients,callback);
	}

	/**
	 * getInvitablefriendsList
	 */
	public void getInvitableFriendsList(final Activity activity,final int page,final int limit,	final FacebookFriendsListener facebookFriendCallBack){
		// Unlike getfriendsList, this does not check for a Facebook session first. It also resets
		// againFbLogin.
		this.facebookFriendCallBack = facebookFriendCallBack;
		LogUtil.debugLog("=========getInvitableFriendsList=======");
		againFbLogin=false;
		facebookUtil.getfbInvitableFriendsList(activity,page,limit,facebookFriendCallBack);
	}


	/**
	 * Returns null for null input and for text Gson cannot parse. Pretty printing only affects
	 * Gson's output, not fromJson.
	 */
	public FacebookBean getFBFriendJsonFromString(String s) {
		if (s == null) {
			return null;
		}
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		try {
			return gson.fromJson(s, FacebookBean.class);
		} catch (Exception e) {
			return null;
		}
	}


	public void openGooglePlayAchievement(final Context context, final boolean clickMyPlay){
		// getIdentifier returns 0 when there is no "play_id" string resource, which becomes "0"
		// here and ends the method.
		String id = context.getResources().getIdentifier( "play_id","string", AppUtil.getPackageName(context)) + "";
		if(id.equals("0")){
			LogUtil.debugLog("不存在google id");
			return ;
		}
		// When the Google game session is missing, the method connects first and opens the My Play
		// screen only after success, if clickMyPlay is set. A failure only logs.
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the screen.
		if(!GameSdkManager.getInstance().isGoogleGameLogin(context)){
			GameSdkManager.getInstance().goGooglePlay(context,new ConnectCallBack() {
				@Override
				public void onSuccess(Player player) {
					LogUtil.debugLog("＝＝＝＝＝＝goGooglePlay onSuccess＝＝＝＝＝＝＝＝");
					if(clickMyPlay){
						Intent intent = new Intent(context, ZenriZaPwrdSdkMyPlayActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("isDot",false);
						context.startActivity(intent);
					}
				}
				@Override
				public void onFail(String string) {
					LogUtil.debugLog("onFail ="+string);
				}
			});
		}else{
			if(clickMyPlay){
				Intent intent = new Intent(context, ZenriZaPwrdSdkMyPlayActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("isDot",false);
				context.startActivity(intent);
			}
		}
	}
	/**
	 * Rebuilds the push payload from the Bundle's text form. For example,
	 * "Bundle[{google.message_id=m1, messageId=5, gameid=7}]" loses "Bundle" and the brackets,
	 * then sub removes the google.message_id entry through its comma, leaving "{ messageId=5,
	 * gameid=7}". Gson's fromJson reads leniently, which accepts unquoted keys and values and "="
	 * between them. Any exception is caught and logged.
	 */
	public  void messageFeedback(Context context ,Intent intent){
		if(intent==null){
			LogUtil.debugLog("不存在推送intent = ");
			return ;
		}
		try {
			Bundle bundle =intent.getExtras();
			if(bundle==null||bundle.isEmpty()||bundle.toString()==null||bundle.toString().length()<=8){
				LogUtil.debugLog("不存在推送bundle数据 = ");
			}else{
				LogUtil.debugLog("可能存在的推送数据 = "+bundle.toString());
				String datas = bundle.toString().replace("Bundle","").replace("[","").replace("]","");
				datas=sub(datas);
				// sub returns null when "google.message_id" is absent, so such notifications get
				// no feedback.
				if(TextUtils.isEmpty(datas)){
					LogUtil.debugLog("bundle数据去皮后不存在推送有效数据 = ");
				}else{
					FcmNotifation fcmNotifation = new Gson().fromJson(datas, FcmNotifation.class);
					if(!TextUtils.isEmpty(fcmNotifation.getMessageId())){
						LogUtil.debugLog("存在的推送数据的消息id = "+fcmNotifation.getMessageId()+"   消息内容 = "+fcmNotifation.getMessage());
						// The player and role ids come from the first available source: the
						// notification when it carries gameid, playerid and roleid, then the
						// in-memory user info when its roleId and playid are set, then the values
						// loginSuccess saved to preferences.
						if(!TextUtils.isEmpty(fcmNotifation.getGameid())
								&&!TextUtils.isEmpty(fcmNotifation.getPlayerid())
								&&!TextUtils.isEmpty(fcmNotifation.getRoleid())){
							LogUtil.debugLog("必然存在的推送数据 = "+fcmNotifation.toString());
							ZenriZaPwrdNetWorkRoute.getInstance().messageFeedback(context, fcmNotifation.getRoleid(), fcmNotifation.getPlayerid(), fcmNotifation.getMessageId());
						}else{
							if(!TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().roleId)
									&&!TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().playid)){
								ZenriZaPwrdNetWorkRoute.getInstance().messageFeedback(context, ZenriZaPwrdUserInfo.getIntantce().roleId, ZenriZaPwrdUserInfo.getIntantce().playid, fcmNotifation.getMessageId());
							}else{
								ZenriZaPwrdNetWorkRoute.getInstance().messageFeedback(context, ZenrizaPwrdSharePreferencUtil.getRoleId(context), ZenrizaPwrdSharePreferencUtil.getPlayerId(context), fcmNotifation.getMessageId());
							}
						}
					}else{
						LogUtil.debugLog("有效数据中不存在messageId字段= ");
					}

				}
			}
		}catch (Exception e){
			e.printStackTrace();
			LogUtil.debugLog("messageFeedback Exception");
		}

	}

	/**
	 * Removes the text from "google.message_id" up to and including the next comma. If no comma
	 * follows, indexOf gives -1, e becomes 0 and substring throws, which messageFeedback catches.
	 * The result keyword is ignored, and the method returns null when the key is absent.
	 */
	public  String sub(String source){
		if(source.contains("google.message_id")){
			int google_message_id = source.indexOf("google.message_id");
			int e= source.indexOf(",",google_message_id)+1;
			LogUtil.debugLog(google_message_id+"   "+e+"    "+source.substring(google_message_id, e));
			String result =source.substring(google_message_id,e);
			String qq = source.substring(0, google_message_id)+source.substring(e);
			LogUtil.debugLog("QQ = "+qq);
			return qq;
		}
		return null;
	}

	/**
	 * Class.forName either returns the class or throws, so this is true exactly when the Alipay
	 * SDK class can be loaded.
	 */
	public boolean isAliPay(){
		Class cls = null;
		try {
			cls = Class.forName("com.alipay.sdk.app.PayTask");
		} catch (Exception e) {
			return false;
		}
		if (cls!=null) {
			return true;
		}else {
			return false;
		}
	}
	/**
	 * Follows the same class-presence test as isAliPay, using the WeChat open SDK interface.
	 */
	public boolean isWX(){
		Class cls = null;
		try {
			cls = Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
		} catch (Exception e) {
			return false;
		}
		if (cls != null) {
			return true;
		}else {
			return false;
		}
	}


	/**
	 * Parses "a=1&b=2" into {a=1, b=2}. Input that is null, empty or has no "=" returns null.
	 * Pairs that do not split into exactly two parts are skipped: "c=" splits to ["c"] and "d=e=f"
	 * to three parts. For a repeated key, the last value is kept.
	 */
	public Map<String, String> getMap(String str) {
		Map<String, String> map = new HashMap<String, String>();
		String ss;
		if (str==null||str.length()<=0||str.contains("=")==false) {
			return null;
		}
		String[] split = str.split("&");
		for (int i = 0; i < split.length; i++) {
			ss = split[i];
			if (ss==null||ss.contains("=")==false) {
				continue;
			}
			String[] split2 = ss.split("=");
			if (split2!=null&&split2.length==2) {
				map.put(split2[0], split2[1]);
			}
		}
		return map;
	}
	/**
	 * Scans every installed package and compares names without regard to case.
	 */
	public boolean isAppExist(Context mContext,String packageName){

		PackageManager packageManager = mContext.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);

		for(int i=0;i<pinfo.size();i++){
			if(pinfo.get(i).packageName.equalsIgnoreCase(packageName))
				return true;
		}
		return false;
	}

	public void aliPay(Context context,final String productName,final String productDec, String price,
					   String orderId, final ZenriZaPwrdInterfacePayCallBack  zenriZaPwrdPayCallBack) {
		// Each precondition failure sets the platform's sync flag to true and shows an alert. Only
		// pressing OK reports the failure code to the caller.
		if(!isAliPay()){
			RITAIPWRDPlatform.getInstance().sync = true ;
			AlertDialogUtil.showSingleAlert(context, "miss aliPay.jar", new AlertListener() {
				@Override
				public void onClickOKButton() {
					zenriZaPwrdPayCallBack.payFail(PAY_ZFB_DATA_ERROR);
				}

				@Override
				public void onClickCancleButton() {
				}
			});
			return ;
		}
		if(!isAppExist(context,"com.eg.android.AlipayGphone")){
			RITAIPWRDPlatform.getInstance().sync = true ;
			AlertDialogUtil.showSingleAlert(context, context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "alipay_no_install")), new AlertListener() {
				@Override
				public void onClickOKButton() {
					zenriZaPwrdPayCallBack.payFail(PAY_ZFB_DATA_ERROR);
				}

				@Override
				public void onClickCancleButton() {
				}
			});
			return ;
		}
		// One ZenriZaPwrdWxAliPay is created with the first Context and reused. The last argument
		// selects the channel: 0 Alipay, 1 WeChat, 2 PayPal.
		if(zenriZaPwrdWxAliPay==null){
			zenriZaPwrdWxAliPay = new ZenriZaPwrdWxAliPay(context);
		}
		zenriZaPwrdWxAliPay.pay(productName,productDec,orderId,price,0);
	}
	/**
	 * Runs the same two checks as aliPay, with the WeChat class and package, and reports
	 * PAY_MISS_JAR_OR_APP.
	 */
	public void wxPay(Context context, String productName, String productDesc, String price, String orderId, final ZenriZaPwrdInterfacePayCallBack zenriZaPwrdPayCallBack){
		if(!isWX()){
			RITAIPWRDPlatform.getInstance().sync = true ;
			AlertDialogUtil.showSingleAlert(context, "miss wx.jar", new AlertListener() {
				@Override
				public void onClickOKButton() {
					zenriZaPwrdPayCallBack.payFail(PAY_MISS_JAR_OR_APP);
				}

				@Override
				public void onClickCancleButton() {
				}
			});
			return ;
		}
		if(!isAppExist(context,"com.tencent.mm")){
			RITAIPWRDPlatform.getInstance().sync = true ;
			AlertDialogUtil.showSingleAlert(context, context.getString(ZenriZaPwrdResourceUtil.getStringId(context, "wx_no_install")), new AlertListener() {
				@Override
				public void onClickOKButton() {
					zenriZaPwrdPayCallBack.payFail(PAY_MISS_JAR_OR_APP);
				}
				@Override
				public void onClickCancleButton() {
				}
			});
			return ;
		}
		if(zenriZaPwrdWxAliPay==null){
			zenriZaPwrdWxAliPay = new ZenriZaPwrdWxAliPay(context);
		}
		zenriZaPwrdWxAliPay.pay(productName, productDesc, orderId, price, 1);
	}


	/**
	 * Runs no SDK or app check before passing the order to the shared pay object.
	 */
	public void payPal(Context context, String productName, String productDesc, String price, String orderSerial, final ZenriZaPwrdInterfacePayCallBack zenriZaPwrdPayCallBack){
		if(zenriZaPwrdWxAliPay==null){
			zenriZaPwrdWxAliPay = new ZenriZaPwrdWxAliPay(context);
		}
		zenriZaPwrdWxAliPay.pay(productName, productDesc, orderSerial, price, 2);

	}


	/**
	 * Returns the user-visible Android release name, not the API level.
	 */
	public static String getVersion() {
		return android.os.Build.VERSION.RELEASE;
	}




	/**
	 * Broadcasts type 101, which a receiver registered for LOGN_BROAD_RECEIVER_NAME handles.
	 * showLoadingDialog sends type 100 the same way.
	 */
	public void hideLoadingDialog(Context mContext) {
		Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
		intent.putExtra("type",101);
		mContext.sendBroadcast(intent);
	}

	public void showLoadingDialog(Context mContext) {
		Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
		intent.putExtra("type",100);
		mContext.sendBroadcast(intent);
	}


}
