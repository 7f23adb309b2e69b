/*
 * Full-screen in-app browser: it loads the intent's "url" into a WebView with JavaScript on,
 * exposes a native bridge named "app" built around a purchase manager, and hands the intent's
 * "data" string to the page through nativeInit. Page loads go through a Handler: message 0 loads a
 * URL, 1 shows the loading view and 2 hides it. The loading view is also hidden at progress 100,
 * on a platform broadcast, or by the first Back key press. A header bar slides in or out on
 * vertical swipes. The purchase manager created in initData receives activity results and is
 * destroyed with the activity.
 */
package com.zenriza.pwrd.sdk.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeHelper;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeInterface;
import com.zenriza.pwrd.sdk.util.ZenriZaPWRDInAppPurchaseManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.LoadingView;

/**
 * solneRex  社区界面AC
 */
@SuppressLint("SetJavaScriptEnabled")
public class ZenriZaPwrdSdkWebBrownActivity extends FragmentActivity {
	/**
	 * The back and forward buttons switch between an enabled and a disabled icon whenever history
	 * changes or a page starts.
	 */
	private ImageButton delete, back, forward, reload;
	/**
	 * Every use checks for null because onDestroy clears this field while callbacks may still
	 * arrive.
	 */
	private LoadingView loadingDialog;
	private WebView rootWebView;
	/**
	 * Created in addBroadcastReceiver and unregistered in onDestroy, so each activity registers it
	 * exactly once.
	 */
	private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;
	/** 标题*/
	private String title;
	/** 网址*/
	String url;
	/** 数据*/
	String data;
	/** 加载网址*/
	boolean isLoad=true;
	/** 付款管理员*/
	ZenriZaPWRDInAppPurchaseManager manager;

	private RelativeLayout headView;
	/**
	 * Slide the header between translationY -200 (off the top) and 0, over 300 ms each.
	 */
	private ObjectAnimator animaShow, animaHide;
	/**
	 * startY is the raw screen Y at ACTION_DOWN; y is the raw Y of the latest touch event.
	 */
	private float startY, y;
	/**
	 * Lets only one show or hide animation start per touch gesture; it is cleared once an
	 * animation starts.
	 */
	private boolean isStartAnima;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.debugLog("BBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBBB");
		// Window features must be requested before setContentView, so these calls keep this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_community"));
		back = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "back"));
		forward = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "forward"));
		reload = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "reload"));
		delete = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this, "delete"));
		loadingDialog = (LoadingView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "loading_view"));
		rootWebView = (WebView) this.findViewById(ZenriZaPwrdResourceUtil.getId(this,"zenrizaPwrdWebVew"));
		headView = (RelativeLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this, "headView"));

		animaShow = ObjectAnimator.ofFloat(headView, "translationY", -200, 0);
		animaHide = ObjectAnimator.ofFloat(headView, "translationY", 0, -200);

		// Setting GONE at the end of the hide lets the touch handler's visibility check allow the
		// next show.
		animaHide.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {


			}

			@Override
			public void onAnimationEnd(Animator animation) {
				headView.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		animaShow.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {


			}

			@Override
			public void onAnimationCancel(Animator animation) {


			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animaShow.setDuration(300);
		animaHide.setDuration(300);

		// The order matters: initData creates the manager and starts the first load, and
		// initAction then binds listeners to the views found above.
		addBroadcastReceiver();
		initData();
		initAction();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver from addBroadcastReceiver and releases the purchase manager
		// before the loading view reference is dropped.
		unregisterReceiver(zenriZaBroadcastReceiver);
		manager.onDestroy();
		loadingDialog=null;
	}
	
	/**
	 * 注册广播接收器
	 */
	private void addBroadcastReceiver(){
		zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
		// Listens for the platform's login broadcast action; the receiver only hides the loading
		// view.
		this.registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
	}
	/**
	 *handler信息网页加载
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// After the page load is queued, the data string is passed to the page's
				// nativeInit function, wrapped in single quotes.
				rootWebView.loadUrl(msg.obj.toString());
				if(data!=null)
				rootWebView.loadUrl("javascript:nativeInit('"+data+"')");
				break;
			case 1:
				// While the loading view is shown the WebView is made non-clickable; case 2
				// restores clickability when hiding it.
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					rootWebView.setClickable(false);
					loadingDialog.show();
				}
				break;
			case 2:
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
	/**
	 *加载网址
	 * @param view**webview
	 * @param url**网址
	 * @param i**是否加载
	 */
	public void loadurl(WebView view, String url, int i) {
		// The load is always posted for rootWebView, whatever view is passed, and it runs after
		// the current callback returns.
		Message message = new Message();
		message.what = 0;
		message.obj = url;
		handler.sendMessage(message);
		if (i!=0) {
			isLoad=true;
		} else {
			isLoad=false;
		}
	}
	/*
	 * 关闭悬浮toke框
	 */

	@Override
	protected void onStop() {
		super.onStop();
		// Lets the platform take down its floating token box when the activity is no longer
		// visible.
		RITAIPWRDPlatform.getInstance().onStopToken(this);
	}
	/**
	 * 网络初始化数据
	 */
	protected void initData() {
		// data keeps its earlier value unless the intent carries a "data" extra.
		url=getIntent().getStringExtra("url");
		if(getIntent().getStringExtra("data")!=null){
			data=getIntent().getStringExtra("data");
		}
		rootWebView.getSettings().setJavaScriptEnabled(true); 
		rootWebView.getSettings().setLoadsImagesAutomatically(true);
		rootWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// The manager must exist before the bridge, because the native helper is built with it.
		manager=new ZenriZaPWRDInAppPurchaseManager(this);
		rootWebView.addJavascriptInterface(new ZENRIZAPwrdNativeInterface(new ZENRIZAPwrdNativeHelper(this, rootWebView,manager)), "app");

		//设置不用系统浏览器打开,直接显示在当前Webview
		rootWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, final String url) {
				if (loadingDialog != null && !loadingDialog.isShowing()) {
					rootWebView.setClickable(false);
					loadingDialog.show();
				}
				loadurl(view, url, 0);
				return true;
			}
			@Override
			public void onFormResubmission(WebView view, Message dontResend,
					Message resend) {
				// Resends form data at once instead of asking the user first.
				resend.sendToTarget();
			}
			@Override
			public void doUpdateVisitedHistory(WebView view, String url,
					boolean isReload) {
				// Refreshes both buttons each time history changes, so their icons match canGoBack
				// and canGoForward.
				back.setEnabled(rootWebView.canGoBack());
				back.setImageResource(rootWebView.canGoBack()?
						ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this, "zenriza_pwrd_web_back"):
							ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this, "solnerex_web_backp_btn"));
				forward.setEnabled(rootWebView.canGoForward());
				forward.setImageResource(rootWebView.canGoForward()?
						ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this, "zenriza_pwrd_web_next"):
							ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this, "solnerex_web_nextp_btn"));

			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Same refresh as in doUpdateVisitedHistory, done again when a new page starts.
				back.setEnabled(rootWebView.canGoBack());
				back.setImageResource(rootWebView.canGoBack()?
						ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this, "zenriza_pwrd_web_back"):
							ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this, "solnerex_web_backp_btn"));
				forward.setEnabled(rootWebView.canGoForward());
				forward.setImageResource(rootWebView.canGoForward()?
						ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this, "zenriza_pwrd_web_next"):
							ZenriZaPwrdResourceUtil.getDrawableId(ZenriZaPwrdSdkWebBrownActivity.this, "solnerex_web_nextp_btn"));

			}

			@Override
			public void onPageFinished(final WebView view, final String url) {
			}
		});
		rootWebView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100 the loading view is hidden and nativeInit is called again when data is
				// non-empty; at 0 message 1 shows it; progress values in between change nothing.
				if (newProgress == 100) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						rootWebView.setClickable(true);
						loadingDialog.dismiss();
					}
					
					 if(!TextUtils.isEmpty(data)){
					     rootWebView.loadUrl("javascript:nativeInit('"+data+"')");
					  }
				}else if(newProgress==0) {
					handler.sendEmptyMessage(1);
				} 
				super.onProgressChanged(view, newProgress);
			}
		});
		loadurl(rootWebView, url, 1);
	}
	@SuppressLint("ClickableViewAccessibility")
	/**
	 * 触摸界面控件
	 * @function 网络加载点击返回，前页，加载，结束活动
	 */
	protected void initAction() {
		rootWebView.setOnTouchListener(new View.OnTouchListener() {


			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// startY - y gives the swipe direction: a touch down at 500 and a move to 540
				// gives -40, below -30, so the finger moved down and the header is shown; a move
				// to 460 gives 40, above 30, and hides it.
				y = event.getRawY();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN: {
						isStartAnima = true;
						startY = event.getRawY();
					}
					break;
					case MotionEvent.ACTION_MOVE: {
						if(isStartAnima){
							if (startY - y < -30) {

								if (headView.getVisibility() == View.GONE) {
									// Made visible before the show animation starts so the slide
									// can be seen.
									headView.setVisibility(View.VISIBLE);
									animaShow.start();
									isStartAnima = false;
								}

							} else if (startY - y > 30) {
								if (headView.getVisibility() == View.VISIBLE) {
								animaHide.start();
									isStartAnima = false;
								}
							}
						}
					}
					break;
				}
				// Returning false leaves the event to the WebView, so scrolling and taps still
				// work.
				return false;
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the loading view before going back; a progress of 100 later hides it.
				if (rootWebView.canGoBack()) {
					if (loadingDialog != null && !loadingDialog.isShowing()) {
						rootWebView.setClickable(false);
						loadingDialog.show();
					}
					rootWebView.goBack();

				}
			}
		});

		forward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (rootWebView.canGoForward()) {
					if (loadingDialog != null && !loadingDialog.isShowing()) {
						rootWebView.setClickable(false);
						loadingDialog.show();
					}
					rootWebView.goForward();
				}
			}
		});

		reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Message 1 shows the loading view before the reload starts.
				handler.sendEmptyMessage(1);
				rootWebView.reload();

			}
		});

		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the browser; onDestroy then releases the receiver and the manager.
				finish();
			}
		});

		rootWebView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// When the loading view is showing, the first Back press only hides it; the next
				// one goes back in history. With no history it returns false, so the activity's
				// normal Back handling closes it.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {

						if (loadingDialog != null && loadingDialog.isShowing()) {
							rootWebView.setClickable(true);
							loadingDialog.dismiss();
							return true;
						}
						if(rootWebView.canGoBack()){
							if (loadingDialog != null && !loadingDialog.isShowing()) {
								rootWebView.setClickable(false);
								loadingDialog.show();
							}
							rootWebView.goBack();
							return true;
						}
					} 
				}
				return false;
			}
		});

	}
	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView along with the activity and resumes it in onResume.
		rootWebView.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		rootWebView.onResume();
		// Restores the platform token display that onStop took down.
		RITAIPWRDPlatform.getInstance().resumeToken(this);
	}
	protected void initView() {
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result to the purchase manager so it can finish flows it started.
		manager.handleActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * 
	 * 用来关闭加载框
	 *
	 **/
	private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
				if (loadingDialog != null && loadingDialog.isShowing()) {
					rootWebView.setClickable(true);
					loadingDialog.dismiss();
				}
			
		}

	}

	
}
