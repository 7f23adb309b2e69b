/*
 * Shows the privacy agreement page from AccountManager's privacyUrl in a full-screen WebView and
 * turns the user's choice into login-flow state. Navigation to URLs containing "cancel", "agree",
 * or both "close" and "item" is caught in both shouldOverrideUrlLoading and
 * shouldInterceptRequest. Agreeing saves the access flag and the day number, shows a toast, opens
 * the login activity and finishes. The shared AccountManager.sync flag is set false on each of
 * these exits and then settled in onDestroy from isSet and isAllow, where a refusal also fires the
 * login callback's cancel. A reload button replaces the WebView after an SSL error or an
 * error-like page title, and the loading dialog follows page progress.
 */
package com.zenriza.pwrd.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdLoginActivity;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;

import java.util.Date;

public class ZenrizaPwrdAgreementView extends ZenrizaPwrdBaseActivity {



    private View back;
    private WebView webView;
    private WebSettings settings;
    /**
     * True when the page was opened with the "set" intent extra; it switches the load URL to the
     * settings variant and makes onDestroy leave the sync flag and the cancel callback alone.
     */
    public boolean isSet = false;
    /**
     * Set only by the two agree branches; onDestroy reads it to choose between marking sync true
     * and reporting a cancelled login.
     */
    public boolean isAllow = false;

    /**
     * Hidden at start and shown in place of the WebView after an SSL error or an error title;
     * tapping it reloads the page and swaps the two views back.
     */
    private TextView reload;
    private TextView title;
    /**
     * 已经同意返回的码
     */
    public static final int AGREED = 1000;
    /**
     * 没有同意返回的码
     */
    public static final int NO_AGREED = 1001;


    @Override
    protected void initData() {
        // Android requires requestWindowFeature to run before setContentView, which happens in
        // initView, so this hook has to run before that one or the call throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,"zenriza_pwrd_agreetment_view"));
        back=findViewById(ZenriZaPwrdResourceUtil.getId(this,"back"));
        webView=(WebView)findViewById(ZenriZaPwrdResourceUtil.getId(this,"webView"));
        // A missing extra defaults to false, which selects the first-run agreement flow.
        isSet=getIntent().getBooleanExtra("set",false);


        reload = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "reload"));
        title = (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this, "title"));
        title.setText(ZenriZaPwrdResourceUtil.getString(this, "sdk_login_agreement_title"));

        reload.setVisibility(View.GONE);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog goes up before the reload so that onProgressChanged can take it down
                // when progress reaches 100.
                showLoadingDialog();
                webView.reload();
                webView.setVisibility(View.VISIBLE);
                reload.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void initAction() {
        // The loading dialog is shown before any page load; onProgressChanged at 100 or a
        // non-empty onReceivedTitle hides it.
        showLoadingDialog();
        settings = webView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(true);//设置 WebView 是否使用预览模式加载界面。
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);//设置 WebView 是否通过 android 网络下载图像资源。
        webView.getSettings().setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 设置WebView是否保存密码
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(false);//设置是否支持HTML5的DOM storage功能，如果要设置setDatabasePath缓存路径，则 此参数必须设置为true。
        webView.requestFocus();
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // The agreement choices arrive as navigations, so this client watches URLs to decide when
        // to leave the page.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e("zenriza_sdk", "onReceivedError  =  " + errorCode + "   " + description + "   " + failingUrl);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                Log.e("zenriza_sdk", "onReceivedHttpAuthRequest  =  " + host + "   " + realm + "   ");
                super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Log.e("zenriza_sdk", "onLoadResource  =  " + url);
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The reload button replaces the page before the default handling cancels the
                // load, so the user is not left with a blank view.
                Log.e("zenriza_sdk", error.getUrl() + "   " + error.getPrimaryError());
                reload.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
                // 默认实现会取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.debugLog("重新复写的url = "+url);
                // The branches are checked in this order, so a URL containing both "cancel" and
                // "agree" counts as a cancel; matches are plain substrings anywhere in the URL,
                // query included.
                if (url.toString().contains("cancel")) {
                    LogUtil.debugLog(" 取消协议 ");
                    AccountManager.getInstance().sync = false;
                    finish();
                } else if (url.toString().contains("agree")) {
                    //用户点击同意按钮跳进登录界面
                    LogUtil.debugLog(" 同意协议 ");
                    ZenrizaPwrdSharePreferencUtil.setIsAccess(ZenrizaPwrdAgreementView.this, true);
                    //记录点击同意的日期
                    ZenrizaPwrdSharePreferencUtil.setTime(ZenrizaPwrdAgreementView.this, new Date().getTime() / (1000 * 3600 * 24));
                    // The toast is posted to the UI thread because the same branch in
                    // shouldInterceptRequest runs on a WebView background thread; "%@" in the tip
                    // string is replaced with today's date in yyyy/MM/dd form.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //提示用户 多少年多少月多少日他同意了协议
                            Toast.makeText(ZenrizaPwrdAgreementView.this, ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdAgreementView.this,"agree_link_tip").replace("%@",""+WalletManager.getInstance().getTime(new Date().getTime(), "yyyy/MM/dd")), Toast.LENGTH_SHORT).show();
                        }
                    });

                    Intent intent = new Intent(ZenrizaPwrdAgreementView.this, ZenriZaPwrdLoginActivity.class);
                    intent.putExtra("orientation", "" + getResources().getConfiguration().orientation);
                    // SINGLE_TOP reuses the login activity if it is already on top instead of
                    // stacking another copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    isAllow = true;
                    // sync is cleared here, but onDestroy, which follows finish(), sets it back to
                    // true because isAllow is now true.
                    AccountManager.getInstance().sync = false;
                    finish();
                } else if (url.toString().contains("close") && url.toString().contains("item")) {
                    AccountManager.getInstance().sync = false;
                    finish();
                } else{
                    // Any other link is loaded in this same WebView, and returning true below
                    // stops the WebView from also handling it itself.
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.requestFocus();
            }
            @SuppressLint("NewApi")
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                LogUtil.debugLog("应该请求的url= "+request.getUrl());
                // Only user-initiated top-level navigations are inspected; subresources and
                // script-driven loads fall straight through to the default, which lets the request
                // load normally.
                if (!request.isForMainFrame() || !request.hasGesture()) {
                    return super.shouldInterceptRequest(view, request);
                }
                if (request.getUrl().toString().contains("cancel")) {
                    LogUtil.debugLog(" 取消协议 ");
                    AccountManager.getInstance().sync = false;
                    finish();
                } else if (request.getUrl().toString().contains("agree")) {
                    //用户点击同意按钮跳进登录界面
                    LogUtil.debugLog(" 同意协议 ");
                    ZenrizaPwrdSharePreferencUtil.setIsAccess(ZenrizaPwrdAgreementView.this, true);
                    //记录点击同意的日期
                    ZenrizaPwrdSharePreferencUtil.setTime(ZenrizaPwrdAgreementView.this, new Date().getTime() / (1000 * 3600 * 24));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //提示用户 多少年多少月多少日他同意了协议
                            Toast.makeText(ZenrizaPwrdAgreementView.this, ZenriZaPwrdResourceUtil.getString(ZenrizaPwrdAgreementView.this,"agree_link_tip").replace("%@",""+WalletManager.getInstance().getTime(new Date().getTime(), "yyyy/MM/dd")), Toast.LENGTH_SHORT).show();
                        }
                    });

                    Intent intent = new Intent(ZenrizaPwrdAgreementView.this, ZenriZaPwrdLoginActivity.class);
                    intent.putExtra("orientation", "" + getResources().getConfiguration().orientation);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    AccountManager.getInstance().sync = false;
                    isAllow = true;
                    finish();
                } else if (request.getUrl().toString().contains("close") && request.getUrl().toString().contains("item")) {
                    AccountManager.getInstance().sync = false;
                    finish();
                }
                // The default is returned even after finish(), so the request itself is never
                // replaced; the branches above act only on the activity and shared state.
                return super.shouldInterceptRequest(view, request);

            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 ends the spinner and re-enables clicks, while progress 0 marks a
                // new load and blocks clicks while the spinner shows; values in between change
                // nothing.
                if(newProgress==100){
                    if(loadingDialog != null && loadingDialog.isShowing()) {
                        webView.setClickable(true);
                        hideLoadingDialog();
                    }
                }else if(newProgress == 0){
                    if(loadingDialog != null && !loadingDialog.isShowing()) {
                        webView.setClickable(false);
                        showLoadingDialog();
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                Log.e("zenriza_sdk", "onReceivedIcon  =  " + icon);
                super.onReceivedIcon(view, icon);
            }
            @Override
            public void onReceivedTitle(WebView view, final String title) {
                Log.e("zenriza_sdk", "onReceivedTitle  =  " + title);
                if (!TextUtils.isEmpty(title)){
                    // Error detection is a substring test on the page title, so any title
                    // containing 400, 404 or 502 hides the page and clears its history and cache.
                    if (title.contains("400")||title.contains("404")||title.contains("502")){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                reload.setVisibility(View.VISIBLE);
                                webView.setVisibility(View.GONE);
                                webView.clearHistory();
                                webView.clearCache(true);
                            }
                        });
                    }
                    // The dialog is hidden for any non-empty title, error or not; an empty title
                    // leaves hiding to onProgressChanged.
                    hideLoadingDialog();
                }else {
                    super.onReceivedTitle(view, title);
                }
            }
        });
        LogUtil.debugLog("配置的 url = "+AccountManager.getInstance().privacyUrl);
        // The suffix is appended as-is, so privacyUrl is expected to carry no query string of its
        // own.
        if (isSet){
            webView.loadUrl(AccountManager.getInstance().privacyUrl+"?type=setpage");
        }else{
            webView.loadUrl(AccountManager.getInstance().privacyUrl);
        }

    }






    @Override
    protected void onResume() {
        super.onResume();
        // Hands this activity to the platform singleton's resume and stop token hooks each time it
        // comes to the foreground or leaves it.
        RITAIPWRDPlatform.getInstance().resumeToken(ZenrizaPwrdAgreementView.this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(ZenrizaPwrdAgreementView.this);
    }

    /**
     * 获取系统语言环境
     * @param context
     * @return
     */
    private static String getLanguage(Context context) {
        // Returns the language code of the configuration locale, for example "en" for English.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When opened from settings the agreement state is left untouched; otherwise the outcome
        // is settled here, after finish() from any branch or any other destruction.
        if (!isSet){
            if (isAllow){
                AccountManager.getInstance().sync = true;
            }else {
                AccountManager.getInstance().sync = false;
                // A refusal, which includes leaving without agreeing, reports fastLoginCancle to
                // the login callback only when both the receiver and its callback exist.
                if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver!=null&&RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack!=null){
                    RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdLoginCallBack.fastLoginCancle();
                }
            }
        }
    }
}
