/*
 * Shows an announcement page from a URL in a WebView that is inflated into this LinearLayout. The
 * constructor stores the URL, then inflates and configures the WebView, then installs the clients
 * and starts loading. That order is needed because loading reads both the url field and
 * rootWebView. Links that carry sdk_action=yes together with openInWebView=no leave the view and
 * open in another app through an ACTION_VIEW intent.
 */
package com.zenriza.pwrd.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;

/**
 * 公告
 *
 */
public class AnnouncementView extends LinearLayout {
  private Context mContext;
  private String url;
  private WebView rootWebView;
  private WebSettings settings;

  public AnnouncementView(Context context, String url) {
    super(context);
    this.mContext = context;
    initData(url);
    initView();
    initAction();
  }

  private void initData(String url) {
    this.url = url;
  }

  @SuppressLint("NewApi")
  private void initView() {
    LayoutInflater.from(mContext).inflate(ZenriZaPwrdResourceUtil.getLayoutId(mContext,
        "zenriza_pwrd_announcement_view"), this, true);
    rootWebView = (WebView) findViewById(ZenriZaPwrdResourceUtil.getId(mContext, "webView"));
    settings = rootWebView.getSettings();
    // Enlarges text to 170% only in portrait, and only on API 14 or later, where setTextZoom
    // exists; landscape keeps the default text size.
    if (AnnouncementView.isScreenOriatationPortrait(mContext)) {//竖屏
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        settings.setTextZoom(170);
      }
    }
    settings.setSupportZoom(false);
    settings.setBuiltInZoomControls(false);
    settings.setLoadWithOverviewMode(true);
    // Wide viewport plus overview mode lays the page out at its own width and zooms out to fit the
    // view, while user zoom and zoom controls stay off.
    settings.setUseWideViewPort(true);
    settings.setLoadsImagesAutomatically(true);
    rootWebView.setBackgroundColor(0x00ffffff);
    rootWebView.getBackground().setAlpha(240);
    rootWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
  }

  private void initAction() {
    rootWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true stops the WebView from loading the URL, and false lets it load in place.
        // For example, a link with sdk_action=yes&openInWebView=no opens externally, a link with
        // sdk_action=yes alone stays here, and any other URL gets the default handling.
        if (url.contains("sdk_action=yes")) {
          if (url.contains("openInWebView=no")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
            return true;
          } else {
            return false;
          }
        }
        return super.shouldOverrideUrlLoading(view, url);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
      }

      @Override
      public void doUpdateVisitedHistory(WebView view, String url,
                                         boolean isReload) {
      }



    });
    rootWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
      }
    });

    //加载需要显示的网页
    rootWebView.loadUrl(url);
    LogUtil.debugLog(url);
  }
  
  //用于判定是否是竖屏(true--竖屏)
  public static boolean isScreenOriatationPortrait(Context context) {
    // Returns false for landscape and also for square or undefined orientations.
    return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
}
}
