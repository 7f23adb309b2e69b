/*
 * Wraps the GameSdk Google Play Games and Google sign-in calls behind one lazily created instance,
 * logging each entry and catching most SDK exceptions so they do not reach the caller. Most
 * methods forward straight to GameSdk.getInstance(), while achievement and leaderBoard post their
 * calls onto the UI thread of the Activity passed in. googleLogin checks that Play services are
 * present, signs out any existing plus session, then reports the account or failure through the
 * caller's callback. Activity results are handed to GameSdk.onActivityResult through
 * resultLoginGooglePlay or onActivityResult.
 */
package com.zenriza.pwrd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.brimemex.gamesdk.GameSdk;
import com.brimemex.gamesdk.callback.ConnectCallBack;
import com.brimemex.gamesdk.callback.GoogleInitCallback;
import com.brimemex.gamesdk.callback.GoogleLoginCallBack;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;

public final class GameSdkManager {

	static GameSdkManager manager;
	Context context;

	/**
	 * Creates the instance on first call while holding the lock on SocketManager.class, the same
	 * monitor SignManager.getInstance uses, so the two lazy creations serialize against each
	 * other.
	 */
	public static GameSdkManager getInstance() {
		synchronized (SocketManager.class) {
			if (manager != null) {
				return manager;
			}
			manager = new GameSdkManager();
		}
		return manager;
	}

	//初始化谷歌
	public void initGooglePlay(Context context){
		LogUtil.debugLog("＝＝＝＝＝＝initGooglePlay ＝＝＝＝＝＝＝＝");
		try {
			// The boolean passed to reslut is ignored, so only an exception thrown by init is
			// noticed, and it is only logged.
			GameSdk.getInstance().init(context, new GoogleInitCallback() {
				@Override
				public void reslut(boolean result) {

				}
			});
		}catch (Exception e){
			LogUtil.debugLog("initGooglePlayError");
		}
	}

	//谷歌成就
	public void goAchievement(final Context context) {
		LogUtil.debugLog("＝＝＝＝＝＝goAchievement ＝＝＝＝＝＝＝＝");
		try {
			// The cast requires an Activity; any other Context throws ClassCastException, which
			// the empty catch swallows with no log.
			GameSdk.getInstance().checkAchievement((Activity)context);
		}catch (Exception e){
		}
	}

	//谷歌排行榜
	public void goRank(final Context context) {
		LogUtil.debugLog("＝＝＝＝＝＝goRank ＝＝＝＝＝＝＝＝");
		try {
			GameSdk.getInstance().checkLeaderboards((Activity)context);
		}catch (Exception e){
		}
	}

	//退出谷歌
	public void googlePlayExit(Context context){
		LogUtil.debugLog("＝＝＝＝＝＝googlePlayExit ＝＝＝＝＝＝＝＝");
		try {
			// Logs the connection state before disconnect; googleSingOut below logs the same state
			// but calls signOut instead.
			LogUtil.debugLog("GameSdk.getInstance().isConnect() = " + GameSdk.getInstance().isConnect());
			GameSdk.getInstance().disconnect(context);
		}catch (Exception e){
		}
	}

	//退出谷歌
	public void googleSingOut(Context context){
		LogUtil.debugLog("＝＝＝＝＝＝googleSingout ＝＝＝＝＝＝＝＝");
		try {
			LogUtil.debugLog("GameSdk.getInstance().isConnect() = " + GameSdk.getInstance().isConnect());
			GameSdk.getInstance().signOut();
		}catch (Exception e){

		}
	}

	//登录谷歌Acount
	public void loginGooglePlay(Context context, int requestType, int resultCode){
		LogUtil.debugLog("＝＝＝＝＝＝loginGooglePlay ＝＝＝＝＝＝＝＝");
		try {
			GameSdk.getInstance().sendLoginInfo(context, requestType, resultCode);
		}catch (Exception e){
			LogUtil.debugLog("loginGooglePlayError");
		}
	}

	//消息接口
	public void invitableGooglePlay(Context context, int type){
		LogUtil.debugLog("＝＝＝＝＝＝invitableGooglePlay ＝＝＝＝＝＝＝＝");
		try {
			GameSdk.getInstance().inviteEvent(context, type);
		}catch (Exception e){
			LogUtil.debugLog("invitableGooglePlayError");
		}
	}

	//分享接口
	public void shareGooglePlay(Context context, int type){
		LogUtil.debugLog("＝＝＝＝＝＝shareGooglePlay ＝＝＝＝＝＝＝＝");
		try {
			GameSdk.getInstance().shareEvent(context, type);
		}catch (Exception e){
			LogUtil.debugLog("shareGooglePlayError");
		}
	}

	//上传成就
	public void achievement(final Context context, final String number){

		LogUtil.debugLog("＝＝＝＝＝＝achievement ＝＝＝＝＝＝＝＝");
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					GameSdk.getInstance().otherEvent(context, number);
				}catch (Exception e) {
					LogUtil.debugLog("achievement");
				}
			}
		});
	}

	//上传分数
	public void leaderBoard(final Context context, final long number, final String string){

		LogUtil.debugLog("＝＝＝＝＝＝leaderBoard ＝＝＝＝＝＝＝＝");
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					GameSdk.getInstance().submitScrore(context, number , string);
				}catch (Exception e){
					LogUtil.debugLog("leaderBoard");
				}
			}
		});
	}

	//进入谷歌登录页面
	public void goGooglePlay(Context context, ConnectCallBack conectCallBack ){
		LogUtil.debugLog("＝＝＝＝＝＝goGooglePlay ＝＝＝＝＝＝＝＝");
		try {
				GameSdk.getInstance().connect(context, conectCallBack);
		}catch (Exception e){
			LogUtil.debugLog("goGooglePlayError");
		}
	}

	//谷歌登录返回
	public void resultLoginGooglePlay(int requestCode, int resultCode, Intent data){
		LogUtil.debugLog("＝＝＝＝＝＝resultLoginGooglePlay ＝＝＝＝＝＝＝＝");
		LogUtil.debugLog("44444 " + requestCode + "  " + resultCode +"  "+ data);

		// Request code 9001 only adds an extra log line; every request code, 9001 or not, is still
		// forwarded to GameSdk below.
		if (requestCode == 9001 ) {
			LogUtil.debugLog("onActivityResult with requestCode == RC_SIGN_IN, responseCode="
					+ resultCode + ", intent=" + data);
		}
		try {
			GameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
		}catch (Exception e){
		}
	}

	//谷歌回调返回
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Same forwarding as resultLoginGooglePlay, without logging.
		try {
			GameSdk.getInstance().onActivityResult(requestCode, resultCode, data);
		}catch (Exception e){

		}
	}

	//是否登录谷歌服务
	public boolean isGoogleGameLogin(Context context){
		// The context argument is not used; the answer comes only from GameSdk's connection state.
		return GameSdk.getInstance().isConnect();
	}

	//是否登录谷歌plus
	public boolean isGooglePlusLogin(){
		return GameSdk.getInstance().isPlusConnect();
	}

	//清除登录Google Plus信息
	public void cleanPlusInfo(){
		if (isGooglePlusLogin()){
			LogUtil.debugLog("已连接 清除信息");
			// Reached only while a plus session is connected, so the client returned by
			// getmGooglePlusClient is used without a null check.
			GameSdk.getInstance().getmGooglePlusClient().clearDefaultAccountAndReconnect();
		}

	}

	//标记为已连接
	public void setConnectState(){
		GameSdk.getInstance().setConnectState(true);
	}

	public void setGameLog(boolean flag){
		GameSdk.getInstance().setIs(flag);
	}

	public void googleLogin(final Context context, final ZenriZaPwrdCallBack.ZenriZaPwrdGameSdkLogin callback){

		// Without Play services a dialog is shown, and callback.fail("") runs only when OK is
		// pressed; cancel leaves the callback uncalled.
		if (! RITAIPWRDPlatform.getInstance().haveGooglePlay(context)){
			AlertDialogUtil.showSingleAlert(context, "" + ZenriZaPwrdResourceUtil.getString(context, "google_play_service_not_install"), new AlertDialogUtil.AlertListener() {
				@Override
				public void onClickOKButton() {
					callback.fail("");
				}

				@Override
				public void onClickCancleButton() {

				}
			});
			return;
		}
		// An existing plus session is signed out before googlePlusLogin starts a new one.
		if (isGooglePlusLogin()){
			googleSingOut(context);
		}
		// Success hands the GoogleSignInAccount to callback.result; failure passes the SDK's info
		// string to callback.fail.
		GameSdk.getInstance().googlePlusLogin(context, new GoogleLoginCallBack() {
			@Override
			public void onFail(String info) {
				callback.fail(info);
			}

			@Override
			public void onSuccess(GoogleSignInAccount account) {
				callback.result(account);
			}
		});
	}
}
