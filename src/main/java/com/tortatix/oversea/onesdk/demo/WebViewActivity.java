/*
 * Shows a web page in a full-window dialog with a bottom close button, and lets the page upload
 * files through the system content picker. setData must be called before the dialog is created,
 * since onCreate posts a load of mUrl. Picker launches go through the main activity with request
 * code 1001, so that activity has to pass its results to this dialog's onActivityResult. That
 * method hands the chosen Uri(s) to whichever of the two pending callbacks, legacy single-Uri or
 * array form, is set. Closing tears the WebView down and pauses WebView timers.
 */
package com.tortatix.oversea.onesdk.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

@SuppressLint("SetJavaScriptEnabled") public class WebViewActivity extends Dialog implements View.OnClickListener {

    private Context mcontext;
    private Activity mMainActivity;
    private String mUrl;
    private RelativeLayout mLayout;
    private WebView webView;

    /**
     * Only one callback of each kind may be pending; these are cleared once a result is delivered.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadMessages;
    private static int FILECHOOSER_RESULTCODE = 1001;
    private static final String APP_CACHE_DIRNAME = "/webcache";

    public WebViewActivity(Context context) {
        super(context);
        mcontext = context;
    }

    public void setData(MainActivity activity, String url) {
        mMainActivity = activity;
        mUrl = url;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        mLayout = new RelativeLayout(mcontext);
        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        webView = new WebView(mcontext);
        // Timers may have been paused process-wide when an earlier dialog closed.
        webView.resumeTimers();
        webView.setLayoutParams(fill);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccess(true);//允许file:////类型的文件访问
        webView.getSettings().setDatabaseEnabled(true);
        // Posting the load defers it until the view has been attached in the dialog layout.
        webView.post(new Runnable() {
            @Override public void run() {
                webView.loadUrl(mUrl);
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            // Every navigation is loaded in this same WebView instead of being handed to another
            // app.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            // 扩展浏览器上传文件
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (mUploadMessage != null) {
                    return;
                }
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                mMainActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            @Override public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                // Returning false while a request is pending tells WebView this chooser call was
                // not handled.
                if (mUploadMessages != null) {
                    return false;
                }
                mUploadMessages = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                mMainActivity.startActivityForResult(Intent.createChooser(i, "文件选择"), FILECHOOSER_RESULTCODE);
                return true;
            }
        });

        mLayout.addView(webView);

        Button close = new Button(mcontext);
        close.setText("close");
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        close.setLayoutParams(layoutParams);
        close.setGravity(Gravity.BOTTOM);
        close.setOnClickListener(this);
        // The fixed id 99 is how onClick recognizes the close button.
        close.setId(99);
        mLayout.addView(close);

        setContentView(mLayout);

        super.onCreate(savedInstanceState);
    }

    @Override public void onClick(View v) {
        if (v.getId() == 99) {
            mLayout.removeAllViews();
            if (webView != null) {
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("about:blank");
                webView.freeMemory();
                // pauseTimers affects WebView timers process-wide, which is why onCreate resumes
                // them for the next dialog.
                webView.pauseTimers();
                webView = null;
            }
            dismiss();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE) {
            return;
        }
        if (mUploadMessage != null) {
            // The legacy callback gets the result Uri, or null on cancel or no data, without
            // checking resultCode.
            Uri result = intent == null ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }
        if (mUploadMessages != null) {
            onActivityResultAboveL(requestCode, resultCode, intent);
        }
    }

    /**
     * Builds the Uri array for the array-form callback; anything other than RESULT_OK delivers
     * null.
     */
    @SuppressLint("NewApi") private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadMessages == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-item ClipData fills one slot per item, but a non-null data string
                // afterwards replaces the array with that single Uri.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null) {
                    results = new Uri[] {Uri.parse(dataString)};
                }
            }
        }
        // The callback is always invoked and then cleared, so the page's next upload request can
        // open a picker again.
        mUploadMessages.onReceiveValue(results);
        mUploadMessages = null;
    }
}
