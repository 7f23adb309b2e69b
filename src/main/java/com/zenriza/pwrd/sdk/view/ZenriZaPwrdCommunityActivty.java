/*
 * Shows a full-screen community web page in a WebView, with a header of back, forward, reload and
 * close buttons that slides away on swipes. onCreate builds the layout and header animations,
 * registers a broadcast receiver, configures the WebView, wires the listeners and then fetches the
 * page URL on a background thread. Every load requested through loadurl is posted as message 0 to
 * the main-thread handler. A loading view is shown when a load or navigation starts, and while it
 * is up the WebView is made non-clickable. It is dismissed, and clicks restored, at progress 100,
 * on the back key, on message 2 or when the broadcast arrives.
 */
package com.zenriza.pwrd.sdk.view;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdHttpNetwork;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ZenriZaPwrdCommunityActivty extends Activity {
	private ImageButton back;
	private ImageButton forward;
	private ImageButton reload;
	private ImageButton delete;
	/**
	 * Set to null in onDestroy, which is why every show and dismiss first checks it for null.
	 */
	private LoadingView loadingDialog;
	private WebView rootWebView;
	private RelativeLayout headView;
	/**
	 * The header slides between translationY -200 (off the top) and 0, taking 300 ms each way.
	 */
	private ObjectAnimator animaShow;
	private ObjectAnimator animaHide;
	/**
	 * startY is the raw screen Y at ACTION_DOWN, and y is the latest raw Y. Their difference
	 * decides the swipe direction.
	 */
	private float startY;
	private float y;
	private boolean isMoving;
	/**
	 * Allows one header animation per gesture: ACTION_DOWN sets it, and starting either animation
	 * clears it.
	 */
	private boolean isStartAnima;
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android rejects it.
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Layout and view ids are resolved by name at runtime through ZenriZaPwrdResourceUtil, not
		// through generated R constants.
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_community"));
		back = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "back"));
		forward = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "forward"));
		reload = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "reload"));
		delete = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "delete"));
		loadingDialog = (LoadingView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "loading_view"));
		rootWebView = (WebView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "zenrizaPwrdWebVew"));
		headView = (RelativeLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this, "headView"));
		animaShow = ObjectAnimator.ofFloat(headView, "translationY", -200,
				0);
		animaHide = ObjectAnimator.ofFloat(headView, "translationY", 0,
				-200);
		animaHide.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Marking the header GONE once it has slid away lets the swipe-down branch, which
				// checks for GONE, show it again.
				headView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animaShow.addListener(new AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
		animaShow.setDuration(300);
		animaHide.setDuration(300);
		addBroadcastReceiver();
		// initData installs the WebView settings and clients before getUrl starts the first load.
		initData();
		initAction();
		getUrl();
	}

	/**
	 * 初始化view监听
	 */
	private void initAction(){
		rootWebView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Example: with startY 500, a move to 540 gives -40, below -30, so a downward
				// swipe shows a hidden header. A move to 460 gives 40 and hides a visible one.
				// Moves within 30 pixels do nothing.
				y = event.getRawY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isMoving = false;
					isStartAnima = true;
					startY = event.getRawY();
					break;
				case MotionEvent.ACTION_MOVE:
					if (isStartAnima) {
						if (startY - y < -30) {
							// 向下滑动
							if (headView.getVisibility() == View.GONE) {
								headView.setVisibility(View.VISIBLE);
								animaShow.start();
								isStartAnima = false;
								isMoving = true;
							}

						} else if (startY - y > 30) {
							// 向上滑动
							if (headView.getVisibility() == View.VISIBLE) {
								animaHide.start();
								isStartAnima = false;
								isMoving = true;
							}

						}

					}
					break;
				}
				// Returning false leaves the event to the WebView, so the page still scrolls and
				// takes taps.
				return false;
			}
		});
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shows the loading view before going back; onProgressChanged dismisses it when
				// the page reaches 100.
				if(rootWebView.canGoBack()){
					if(loadingDialog != null && !loadingDialog.isShowing()){
						rootWebView.setClickable(false);
						loadingDialog.show();//弹窗
					}
					rootWebView.goBack();//返回上一页面
				}
			}
		});
		forward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(rootWebView.canGoForward()){
					if(loadingDialog != null && !loadingDialog.isShowing()){
						rootWebView.setClickable(false);
						loadingDialog.show();//弹窗
					}
					rootWebView.goForward();//前进到下一页面
				}
			}
		});
		reload.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				LogUtil.debugLog("reload"+"方法里的消息");
				// Shows the loading view through message 1 on the handler rather than calling show
				// directly.
				handler.sendEmptyMessage(1);//显示
				rootWebView.reload();//刷新当前页面
			}
		});
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ZenriZaPwrdCommunityActivty.this.finish();
			}
		});
		rootWebView.setOnKeyListener(new View.OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// On the back key, the first press while loading only dismisses the loading view.
				// Otherwise it steps back in web history. With no history it returns false, so the
				// activity's default back handling runs.
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
					if(loadingDialog != null && loadingDialog.isShowing()){
						rootWebView.setClickable(true);
						loadingDialog.dismiss();//关闭弹窗
						return true;
					}
					if(rootWebView.canGoBack()){
						if(loadingDialog != null && !loadingDialog.isShowing()){
							rootWebView.setClickable(false);
							loadingDialog.show();//弹窗
						}
						rootWebView.goBack();//返回上一页面
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in addBroadcastReceiver.
		unregisterReceiver(zenriZaBroadcastReceiver);
		loadingDialog = null;
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there. Messages: 0 loads the URL in msg.obj, 1 shows the loading view, 2 dismisses it. This
	 * is how the background thread in getUrl reaches the WebView.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				LogUtil.debugLog("handler收到消息");
				rootWebView.loadUrl(msg.obj.toString());
				break;
			case 1:
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					rootWebView.setClickable(false);
					loadingDialog.show();//弹窗
				}
				break;
			case 2:
				// 关闭dialog
				if (loadingDialog != null && loadingDialog.isShowing()) {
					rootWebView.setClickable(true);
					loadingDialog.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};

	private void addBroadcastReceiver() {

		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		// Listens only for the action named by RITAIPWRDPlatform's LOGN_BROAD_RECEIVER_NAME.
		registerReceiver(zenriZaBroadcastReceiver,
				new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
	}

	/**
	 * Any matching broadcast closes the loading view and re-enables clicks on the WebView.
	 */
	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {
		public ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceCallBack zenriZaPwrdInterfaceCallBack;

		@Override
		public void onReceive(Context context, Intent intent) {
			// 关闭dialog
			if (loadingDialog != null && loadingDialog.isShowing()) {
				rootWebView.setClickable(true);
				loadingDialog.dismiss();
			}
		}
	}

	private void getUrl(){
		// The loading view goes up before the request so the user sees progress while the URL is
		// fetched.
		if(loadingDialog != null && !loadingDialog.isShowing()){
			rootWebView.setClickable(false);
			loadingDialog.show();//弹窗
		}
		new Thread(){
			@Override
			public void run() {
				// The network request runs off the main thread, and its result reaches the WebView
				// only through loadurl's message.
				ZenriZaPwrdHttpNetwork network = new ZenriZaPwrdHttpNetwork(ZenriZaPwrdCommunityActivty.this);
				Response response = network.getCommunityUrl(getString(ZenriZaPwrdResourceUtil.getStringId(ZenriZaPwrdCommunityActivty.this, "game_app_id")));
				// Only a response code that parses to 0 posts a load; for other codes nothing is
				// posted.
				if(Integer.parseInt(response.getCode()) == 0){
					LogUtil.debugLog("getUrl"+" 0号消息");
					LogUtil.debugLog("getUrl"+" 0号消息"+" url="+response.getUrl());
					LogUtil.debugLog("getUrl"+" 0号消息"+" data="+response.toString());
					loadurl(rootWebView, response.getUrl());
				}
			}

		}.start();
	}
	/**
	 * 初始化webView
	 */
	private void initData(){
		// JavaScript is enabled so the community pages can run scripts.
		rootWebView.getSettings().setJavaScriptEnabled(true); 
		rootWebView.getSettings().setLoadsImagesAutomatically(true);
		rootWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		rootWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(loadingDialog != null && !loadingDialog.isShowing()){
					rootWebView.setClickable(false);
					loadingDialog.show();//弹窗
				}
				LogUtil.debugLog("设置client"+" 0号消息");
				LogUtil.debugLog("设置client"+" 0号消息"+" url="+url);
				loadurl(view, url);
				return true;
			}
			public void onFormResubmission(WebView view, Message dontResend,
					Message resend) {
				// Re-sends the form data without asking the user.
				resend.sendToTarget();
			}
			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				// Button state follows the history. Each button is enabled, with its normal icon,
				// only when navigation in that direction is possible; otherwise the alternate
				// drawable is used. onPageStarted repeats this so the buttons are current as soon
				// as a page begins.
				back.setEnabled(rootWebView.canGoBack());
				back.setImageResource(rootWebView.canGoBack()?ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdCommunityActivty.this, "zenriza_pwrd_web_back"):ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdCommunityActivty.this, "solnerex_web_backp_btn"));
				forward.setEnabled(rootWebView.canGoForward());
				forward.setImageResource(rootWebView.canGoForward()?ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdCommunityActivty.this, "zenriza_pwrd_web_next"):ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdCommunityActivty.this, "solnerex_web_nextp_btn"));
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				back.setEnabled(rootWebView.canGoBack());
				back.setImageResource(rootWebView.canGoBack()?ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdCommunityActivty.this, "zenriza_pwrd_web_back"):ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdCommunityActivty.this, "solnerex_web_backp_btn"));
				forward.setEnabled(rootWebView.canGoForward());
				forward.setImageResource(rootWebView.canGoForward()?ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdCommunityActivty.this, "zenriza_pwrd_web_next"):ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdCommunityActivty.this, "solnerex_web_nextp_btn"));
			}
			@Override
			public void onPageFinished(WebView view, String url) {
			}
		});
		rootWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Progress 100 closes the loading view, and progress 0 opens it through message 1.
				// Values in between leave it unchanged.
				if (newProgress == 100) {
					if(loadingDialog != null && loadingDialog.isShowing()){
						rootWebView.setClickable(true);
						loadingDialog.dismiss();//关闭弹窗
					}
				} else if(newProgress == 0){//进度为0时显示弹窗
					LogUtil.debugLog("进度为0时方法里的消息");
					handler.sendEmptyMessage(1);//显示
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	/**
	 * Wraps the URL in message 0 so the load runs on the handler's main thread, whichever thread
	 * calls this.
	 */
	public void loadurl(WebView view,String url){
		Message msg = new Message();
		msg.what = 0;
		msg.obj = url;
		handler.sendMessage(msg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lets the platform singleton resume its token when the activity comes to the foreground;
		// onStop makes the matching onStopToken call.
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}
}
