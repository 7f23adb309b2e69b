/*
 * Hosts a WebView that loads a URL passed in the arguments bundle and exposes a native bridge to
 * the page's JavaScript under the name "app". initData reads the URL, builds the purchase manager
 * and registers with EventBus. initView configures the WebView and builds the bridge around that
 * manager. initAction installs the clients and starts the load, so it relies on initData running
 * before initView, and initView before initAction. Each followed link keeps the bridge only when
 * its scheme, host and port match the starting URL. A PaySuccessEvent finishes the host activity,
 * and activity results are forwarded to the purchase manager.
 */
package com.zenriza.pwrd.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenriza.pwrd.sdk.ui.event.BaseEvent;
import com.zenriza.pwrd.sdk.ui.event.PaySuccessEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeHelper;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeInterface;
import com.zenriza.pwrd.sdk.util.ZenriZaPWRDInAppPurchaseManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("SetJavaScriptEnabled")
public class ZenriZaPwrdSdkWebFragment extends ZenrizaPwrdBaseFragment {

	private WebView mWebView;
	String url;
	WebSettings settings;
	/**
	 * Created in initData and handed to the native helper; this fragment also drives its onDestroy
	 * and feeds it activity results.
	 */
	ZenriZaPWRDInAppPurchaseManager manager;
	private ZENRIZAPwrdNativeInterface nativeInterface;

	/**
	 * Stores the URL under the key "data", which initData reads back.
	 */
	public static ZenriZaPwrdSdkWebFragment getInstance(String url) {
		ZenriZaPwrdSdkWebFragment fragment = new ZenriZaPwrdSdkWebFragment();
		Bundle bundle = new Bundle();
		bundle.putString("data", url);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	protected void initData() {
		Bundle arguments = getArguments();
		manager = new ZenriZaPWRDInAppPurchaseManager(context);
		// Without arguments, url stays null; isStartOrigin then returns false for every link, so
		// the bridge is removed on the first navigation.
		if (arguments != null) {
			url = arguments.getString("data");
		}

		LogUtil.debugLog("url====================" + url);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initView(View rootView) {
		mWebView = (WebView) rootView.findViewById(ZenriZaPwrdResourceUtil.getId(context, "webView"));
		settings = mWebView.getSettings();
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptEnabled(true);
		nativeInterface = new ZENRIZAPwrdNativeInterface(new ZENRIZAPwrdNativeHelper(getActivity(), mWebView, manager));
		// Attached for the initial load; shouldOverrideUrlLoading then adds or removes it on each
		// link.
		mWebView.addJavascriptInterface(nativeInterface, "app");
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName("UTF-8");
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
	}

	@Override
	protected void initAction() {
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isStartOrigin(url)) {
					view.addJavascriptInterface(nativeInterface, "app");
				} else {
					view.removeJavascriptInterface("app");
				}
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Progress above 90 counts as loaded; for example, 95 hides the dialog and 40
				// shows it again.
				if (newProgress > 90) {
					hideLoadingDialog();
				} else {
					showLoadingDialog();
				}
			}
		});
		LogUtil.debugLog(url);
		mWebView.loadUrl(url);
	}

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_web"), container, false);
	}

	private boolean isStartOrigin(String target) {
		if (url == null || target == null) {
			return false;
		}
		Uri base = Uri.parse(url);
		Uri other = Uri.parse(target);
		String host = base.getHost();
		String scheme = base.getScheme();
		return host != null && scheme != null
				&& host.equalsIgnoreCase(other.getHost())
				&& scheme.equalsIgnoreCase(other.getScheme())
				&& base.getPort() == other.getPort();
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the purchase manager and the WebView, then unregisters so no further events
		// reach this fragment.
		manager.onDestroy();
		mWebView.destroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Runs on the main thread; only PaySuccessEvent acts, and the cast requires context to be an
	 * Activity.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BaseEvent event) {
		if (event instanceof PaySuccessEvent) {
			((Activity) context).finish();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Keeps the WebView's pause and resume in step with the fragment.
		mWebView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mWebView.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is passed on to the purchase manager.
		manager.handleActivityResult(requestCode, resultCode, data);
	}
}
