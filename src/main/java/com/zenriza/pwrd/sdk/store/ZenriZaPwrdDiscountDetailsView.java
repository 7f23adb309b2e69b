/*
 * Shows a discount's detail page in a WebView. initData asks WalletManager for the detail URL and,
 * on a 200 response, passes it to loadurl. Every load goes through loadurl, including links the
 * page follows itself, and it posts a what-0 message so that WebView.loadUrl runs from the view's
 * Handler. Clickability is toggled around loads: progress 0 posts what-1 to disable clicks, and
 * progress 100 re-enables them directly. The url field keeps the URL from the last successful
 * initData call.
 */
package com.zenriza.pwrd.sdk.store;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.ui.event.MessageReceiverEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;

import org.greenrobot.eventbus.EventBus;

public class ZenriZaPwrdDiscountDetailsView extends RelativeLayout {

    public Activity context;
    SdkHeadTitleView head;
    public DisplayImageOptions avatarOptions;


    public ZenriZaPwrdDiscountDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (Activity) context;
        initView();
    }

    public ZenriZaPwrdDiscountDetailsView(Context context) {
        super(context);
        this.context = (Activity) context;
        initView();
    }

    WebView webView;
    String url;

    private void initView() {
        avatarOptions = AssistManager.getInstance().getOptions(context);

        LayoutInflater.from(context).inflate(ZenriZaPwrdResourceUtil.getLayoutId(context, "zenriza_pwrd_sdk_store_discount_details"), this, true);
        head = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "view_head_manager"));
        head.setLeftVisibility(View.VISIBLE);
        head.setTitleText(ZenriZaPwrdResourceUtil.getString(context, "wallet_bankpayment_saledetail"));
        webView = (WebView) findViewById(ZenriZaPwrdResourceUtil.getId(context, "webview"));
        // initWeb dereferences webView, so it must run after the findViewById call above has
        // assigned it.
        initWeb();

    }

    /**
     * initData posts no show-loading event of its own. It hides the loading indicator only on a
     * 200 response or in failByDialog.
     */
    public void initData() {

        WalletManager.getInstance().getDisscountDeatils(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
            @Override
            public void result(Response response) {
                // Only code 200 is accepted here, whereas the other store views accept either 200
                // or 0.
                if (null != response && Integer.parseInt(response.getCode()) == 200) {
                    EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));

                    url = response.getAtivityDetailUrl();
                    loadurl(webView, url);
                }
            }
            @Override
            public void failByDialog(Response response) {
                EventBus.getDefault().post(new MessageReceiverEvent(UIConstant.EVENTBUS_HIDE_LOADING));
            }

        });


    }

    protected void initWeb() {
        // JavaScript is enabled because the detail page is rendered as live web content.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.setClickable(false);
                LogUtil.debugLog("设置client 0号消息");
                LogUtil.debugLog("设置client 0号消息 url="+url);
                loadurl(view, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                resend.sendToTarget();
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            }

        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Clicks are re-enabled at full progress. At progress 0 they are disabled through
                // the handler rather than by a direct setClickable call.
                if (newProgress == 100) {
                    webView.setClickable(true);
                }else if (newProgress == 0){
                    LogUtil.debugLog("进度为0时方法里的消息");
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
    /**
     * The handler is created with the no-argument constructor, so it binds to the looper of the
     * thread that constructs the view. It handles three codes: what 0 loads msg.obj as a URL, and
     * what 1 and what 2 turn clickability off and on.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    LogUtil.debugLog("handler收到消息");
                    webView.loadUrl(msg.obj.toString());
                    break;
                case 1:
                    webView.setClickable(false);
                    break;
                case 2:
                    webView.setClickable(true);
                    break;
            }
        }
    };

    /**
     * Wraps the URL in a what-0 message, so the load runs when the handler reaches it, after any
     * messages already queued. The load always goes into the webView field.
     */
    public void loadurl(final WebView view, final String url) {
        Message msg = new Message();
        msg.what = 0;
        msg.obj = url;
        handler.sendMessage(msg);
    }
}
