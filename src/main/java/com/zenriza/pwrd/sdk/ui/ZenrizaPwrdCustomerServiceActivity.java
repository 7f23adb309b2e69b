/*
 * Shows a full-screen WebView page whose address is built from a stored customer URL plus game and
 * user identifiers, with a header toolbar for back, forward, reload and close. A LoadingView
 * overlay is shown whenever a load starts, from a button, a link, the back key or progress 0.
 * While it shows, the WebView is made non-clickable. It is dismissed at progress 100, by the back
 * key or by a broadcast. Vertical drags over the page slide the header in or out. Page file-upload
 * requests open an image picker, and each pending callback is held in a field until
 * onActivityResult answers it.
 */
package com.zenriza.pwrd.sdk.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.view.LoadingView;

public class ZenrizaPwrdCustomerServiceActivity extends Activity{

    /**
     * The WebView is the only content driven here; every toolbar button and the overlay act on it.
     */
    private WebView rootWebView;
    private ImageButton back, forward, reload, delete;

    /**
     * animaShow moves the header's translationY from -200 to 0 pixels, and animaHide moves it
     * back; both run 300 ms.
     */
    private ObjectAnimator animaShow, animaHide;

    /**
     * Registered in onCreate and unregistered in onDestroy; its only effect is to dismiss the
     * loading overlay.
     */
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;


    /**
     * Set to null in onDestroy, which is why every later use, from callbacks, the handler or the
     * receiver, checks it for null first.
     */
    private LoadingView loadingDialog;

    private RelativeLayout headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The layout and every view below are looked up by resource name at runtime, so these
        // strings must match the names in the layout resources.
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this, "zenriza_pwrd_community"));

        LogUtil.debugLog("oncreat================");

        back = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this,"back"));
        forward = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this,"forward"));
        reload = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this,"reload"));
        delete = (ImageButton) findViewById(ZenriZaPwrdResourceUtil.getId(this,"delete"));
        loadingDialog = (LoadingView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"loading_view"));

        rootWebView = (WebView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"zenrizaPwrdWebVew"));
        headView = (RelativeLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this,"headView"));
        animaShow = ObjectAnimator.ofFloat(headView, "translationY", -200, 0);
        animaHide = ObjectAnimator.ofFloat(headView, "translationY", 0, -200);
        animaHide.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is set only after the slide ends, so the header is seen moving out; the
                // touch handler later checks GONE to decide it may be shown again.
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

        // Both slides take 300 ms.
        animaShow.setDuration(300);
        animaHide.setDuration(300);
        // Order matters: the receiver is registered before the first load so it can dismiss that
        // load's overlay, and settings and clients are installed before getUrl calls loadUrl.
        addBroadcastReceiver();
        initData();
        initAction();
        getUrl();
    }

    /**
     * isStartAnima permits one header animation per gesture; startY is the raw Y at ACTION_DOWN
     * and y the latest raw Y.
     */
    private boolean isStartAnima;
    private float y;
    private float startY;

    private void initAction() {
        rootWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates are used so the page's own scrolling doesn't shift the
                // reference point.
                y = event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isStartAnima = true;
                        startY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (isStartAnima) {
                            // startY minus y below -30 means the finger moved down more than 30
                            // px: startY 500 and y 540 give -40, which shows a hidden header; y
                            // 460 gives 40, which hides a visible one. Once either fires, nothing
                            // more happens until the next ACTION_DOWN.
                            if (startY - y < -30) {
                                if (headView.getVisibility() == View.GONE) {
                                    headView.setVisibility(View.VISIBLE);
                                    animaShow.start();
                                    isStartAnima = false;
                                }
                            } else if ((startY - y > 30)) {
                                if (headView.getVisibility() == View.VISIBLE) {
                                    animaHide.start();
                                    isStartAnima = false;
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

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rootWebView.canGoBack()) {
                    // The overlay is shown before navigating, and onProgressChanged dismisses it
                    // when the page reaches 100.
                    if (loadingDialog != null && !loadingDialog.isShowing()){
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
                    if (loadingDialog != null && !loadingDialog.isShowing()){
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
                // Message 1 shows the overlay through the same handler path used at progress 0.
                handler.sendEmptyMessage(1);
                rootWebView.reload();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity leads to onDestroy, which unregisters the receiver.
                finish();
            }
        });

        rootWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of the back key is handled. If the overlay is showing, the
                // first press just dismisses it; otherwise the WebView goes back in history. With
                // no history it returns false, so the activity's default back handling runs.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {// 表示按返回键
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            rootWebView.setClickable(true);
                            loadingDialog.dismiss();
                            return true;
                        }else if (rootWebView.canGoBack()){
                            if (loadingDialog != null && !loadingDialog.isShowing()){
                                rootWebView.setClickable(false);
                                loadingDialog.show();
                            }
                            rootWebView.goBack();// 返回前一个页面
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        unregisterReceiver(zenriZaBroadcastReceiver);
        // Later callbacks that reach the overlay code see null and skip it.
        loadingDialog = null;
    }

    private void addBroadcastReceiver(){
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        // The action string comes from the platform singleton's LOGN_BROAD_RECEIVER_NAME field;
        // any broadcast with that action dismisses the overlay.
        registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
    }

    private void getUrl() {
        // The overlay is shown before the first load and hidden when progress reaches 100.
        if (loadingDialog != null && !loadingDialog.isShowing()){
            rootWebView.setClickable(false);
            loadingDialog.show();
        }
        // Query parameters are appended in a fixed order: gameid, playerId, userId, serverId,
        // roleId, roleName. They are read from the user-info singleton at this moment, so whatever
        // values it holds now are sent.
        rootWebView.loadUrl(ZenrizaPwrdSharePreferencUtil.getCustomerUrl(this)
                + "?gameid=" + RITAIPWRDPlatform.getInstance().getGameId(getBaseContext())
                + "&playerId=" + ZenriZaPwrdUserInfo.getIntantce().playid
                + "&userId=" + ZenriZaPwrdUserInfo.getIntantce().uid
                + "&serverId=" + ZenriZaPwrdUserInfo.getIntantce().serverId
                + "&roleId=" + ZenriZaPwrdUserInfo.getIntantce().roleId
                + "&roleName=" + ZenriZaPwrdUserInfo.getIntantce().roleName);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        rootWebView.getSettings().setSupportZoom(true);
        rootWebView.getSettings().setBuiltInZoomControls(false);
        // JavaScript is enabled; the lint warning for that is silenced by the annotation on this
        // method.
        rootWebView.getSettings().setJavaScriptEnabled(true);
        // Overview mode with a wide viewport lays the page out at its declared viewport width,
        // then zooms out to fit the screen.
        rootWebView.getSettings().setLoadWithOverviewMode(true);
        rootWebView.getSettings().setUseWideViewPort(true);
        rootWebView.getSettings().setLoadsImagesAutomatically(true);
        rootWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        rootWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        rootWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        rootWebView.getSettings().setDomStorageEnabled(true);
        rootWebView.getSettings().setDatabaseEnabled(true);
        // One folder under the app's private files directory serves both the database and AppCache
        // storage.
        String cachePath = getFilesDir().getAbsolutePath() + "/webcache";
        rootWebView.getSettings().setDatabasePath(cachePath);
        rootWebView.getSettings().setAppCachePath(cachePath);
        rootWebView.getSettings().setAppCacheEnabled(true);
        rootWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (loadingDialog != null && !loadingDialog.isShowing()){
                    rootWebView.setClickable(false);
                    loadingDialog.show();
                }
                loadurl(view, url);
                return true;
            }

            @Override
            public void onFormResubmission(WebView view, Message dontResend, Message resend) {
                // A form resubmission is always resent, without asking the user.
                resend.sendToTarget();
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Whenever history changes, each arrow's enabled state and drawable follow
                // canGoBack or canGoForward, choosing between an active and an inactive drawable
                // by name.
                back.setEnabled(rootWebView.canGoBack());
                back.setImageResource(rootWebView.canGoBack() ? ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "zenriza_pwrd_web_back"):ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "solnerex_web_backp_btn"));
                forward.setEnabled(rootWebView.canGoForward());
                forward.setImageResource(rootWebView.canGoForward() ? ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "zenriza_pwrd_web_next"):ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "solnerex_web_nextp_btn"));
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The same refresh runs when a page starts, so the arrows stay right even when
                // history is not updated.
                back.setEnabled(rootWebView.canGoBack());
                back.setImageResource(rootWebView.canGoBack() ? ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "zenriza_pwrd_web_back"):ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "solnerex_web_backp_btn"));
                forward.setEnabled(rootWebView.canGoForward());
                forward.setImageResource(rootWebView.canGoForward() ? ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "zenriza_pwrd_web_next"):ZenriZaPwrdResourceUtil.getDrawableId(ZenrizaPwrdCustomerServiceActivity.this, "solnerex_web_nextp_btn"));
            }
        });

        rootWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // Progress 100 hides the overlay and 0 shows it, through message 1; values in
                // between leave it as it is.
                if(progress == 100){
                    if (loadingDialog != null && loadingDialog.isShowing()){
                        rootWebView.setClickable(true);
                        loadingDialog.dismiss();
                    }
                }else if(progress == 0){
                    handler.sendEmptyMessage(1);
                }
                super.onProgressChanged(view, progress);
            }

            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                // Page alerts become a long Toast. result.cancel() reports the alert as dismissed,
                // and returning true stops the WebView's own dialog.
                Toast.makeText(ZenrizaPwrdCustomerServiceActivity.this, message, Toast.LENGTH_LONG).show();
                result.cancel();
                return true;
            }

            // Image chooser for older WebViews (two-argument form)
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                // An earlier pending callback is answered with null before the field is replaced,
                // so that request is closed out rather than left waiting.
                if (filePathCallback3 != null) {
                    filePathCallback3.onReceiveValue(null);
                }
                filePathCallback3 = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                // Request code 333 ties the picker result back to filePathCallback3 in
                // onActivityResult.
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 333);

            }


            // This newer callback ignores fileChooserParams and always asks for images. Returning
            // true tells the WebView the callback will be answered later, in onActivityResult
            // under request code 555.
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (filePathCallback5 != null) {
                    filePathCallback5.onReceiveValue(null);
                }
                filePathCallback5 = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), 555);
                return true;

            }

            // Image chooser for older WebViews (three-argument form)
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (filePathCallback4 != null) {
                    filePathCallback4.onReceiveValue(null);
                }
                // Request code 444 ties this picker to filePathCallback4.
                filePathCallback4 = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), 444);
            }

        });
    }

    /**
     * The handler is created during construction on the main thread, so its messages run there.
     * Message 0 loads the URL in obj, message 1 shows the overlay and blocks clicks, and message 2
     * hides it and restores clicks.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // msg.obj is the URL string put there by loadurl.
                    rootWebView.loadUrl(msg.obj.toString());
                    break;
                case 1:
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        rootWebView.setClickable(false);
                        loadingDialog.show();
                    }
                    break;
                case 2:
                    if(loadingDialog != null && loadingDialog.isShowing()){
                        rootWebView.setClickable(true);
                        loadingDialog.dismiss();
                    }
                    break;
            }
        }
    };

    public void loadurl(WebView view, String url) {
        Message message = new Message();
        message.what = 0;
        message.obj = url;
        // Posting rather than calling loadUrl directly lets shouldOverrideUrlLoading return before
        // the new load begins.
        handler.sendMessage(message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Token handling is forwarded to the platform singleton on resume, and again on stop.
        RITAIPWRDPlatform.getInstance().resumeToken(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        RITAIPWRDPlatform.getInstance().onStopToken(this);
    }

    /**
     * Pending upload callbacks: 3 for the two-argument openFileChooser, 4 for the three-argument
     * one, 5 for onShowFileChooser. Each is nulled once it has been answered.
     */
    ValueCallback<Uri> filePathCallback3;
    ValueCallback<Uri> filePathCallback4;
    ValueCallback<Uri[]> filePathCallback5;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the picked item's data string is parsed back into a Uri. A null intent or
        // missing data gives null; for 555 it gives a null array instead of a single-element one,
        // so a picked content URI becomes Uri[]{uri}.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 444) {
                if (filePathCallback4 == null) return;
                String dataString = data == null ? null : data.getDataString();
                Uri result = dataString == null ? null : Uri.parse(dataString);
                filePathCallback4.onReceiveValue(result);
                filePathCallback4 = null;
            } else if (requestCode == 333) {
                if (filePathCallback3 == null) return;
                String dataString = data == null ? null : data.getDataString();
                Uri result = dataString == null ? null : Uri.parse(dataString);
                filePathCallback3.onReceiveValue(result);
                filePathCallback3 = null;
            }else if(requestCode == 555){
                if (filePathCallback5 == null) return;
                String dataString = data == null ? null : data.getDataString();
                Uri[] results = null;
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                filePathCallback5.onReceiveValue(results);
                filePathCallback5 = null;
            }
        } else {
            // On a cancelled or failed pick, the branches below answer the pending callbacks with
            // null and clear them. The page then sees an empty selection, and a later request
            // starts fresh.
            if((requestCode == 444 || requestCode == 333) && filePathCallback4 != null){
                filePathCallback4.onReceiveValue(null);
                filePathCallback4 = null;
            }
            if (requestCode == 333 && filePathCallback3 != null) {
                filePathCallback3.onReceiveValue(null);
                filePathCallback3 = null;
            }
            if (requestCode == 555 && filePathCallback5 != null) {
                filePathCallback5.onReceiveValue(null);
                filePathCallback5 = null;
            }
        }

    }

    /**
     * Inner class, so it can reach the activity's overlay and WebView directly.
     */
    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

        public ZenriZaPwrdCallBack.ZenriZaPwrdInterfaceCallBack zenriZaPwrdInterfaceCallBack;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast's contents are not read; receiving it only dismisses a showing overlay
            // and makes the WebView clickable again.
            if (loadingDialog != null && loadingDialog.isShowing()){
                rootWebView.setClickable(true);
                loadingDialog.dismiss();
            }
        }
    }

}
