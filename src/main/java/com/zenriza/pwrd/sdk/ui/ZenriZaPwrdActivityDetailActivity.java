/*
 * Hosts two screens in one activity, chosen by the isNative intent extra: a WebView that loads a
 * given url with a JavaScript bridge for in-app purchases, or a native pull-to-refresh list of the
 * user's activity reward records fetched over HTTP. initData reads the intent, creates the
 * purchase manager, and registers for EventBus events and for a broadcast that shows or hides the
 * loading dialog. initView lays out whichever mode is active and wires up the WebView and the list
 * adapter. initAction sets the title and then either loads the url or starts the first request.
 * Purchase outcomes arrive as EventBus events and are sent back to the page through a JavaScript
 * callback, and onDestroy undoes both registrations.
 */
package com.zenriza.pwrd.sdk.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.adapter.ActivityRecordAdapter;
import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeHelper;
import com.zenriza.pwrd.sdk.util.ZENRIZAPwrdNativeInterface;
import com.zenriza.pwrd.sdk.util.ZenriZaPWRDInAppPurchaseManager;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdResourceUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdUserInfo;
import com.zenriza.pwrd.sdk.util.ZenrizaPwrdSharePreferencUtil;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.ZenrizaPwrdBaseActivity;
import com.zenriza.pwrd.sdk.view.SdkHeadTitleView;
import com.zenriza.pwrd.sdk.xlistview.XListView;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * “活动详情”（WebView）与 “活动领取记录”（原生列表）共用的 activity
 * 注意：
 *原生模式下刚进入要拉取网络  顶部的标题设置为“活动记录”
 */
@SuppressLint("SetJavaScriptEnabled")
public class ZenriZaPwrdActivityDetailActivity extends ZenrizaPwrdBaseActivity implements XListView.IXListViewListener{

    private SdkHeadTitleView headView;
    private WebView mWebView;
    private ZENRIZAPwrdNativeHelper helper;

    private ZenriZaPWRDInAppPurchaseManager manager;

    /**
     * Decides the mode for the whole lifetime of the screen; it is read once in initView and then
     * checked in initAction, the progress callback and the payment event handler.
     */
    private boolean isNative;


    private WebSettings settings;
    private ActivityRecordAdapter adapter;

    private LinearLayout ll;
    private XListView listView;
    private TextView name,desc;
    private ImageView image;
    public static String SHA1="";
    /**
     * Appended after the fixed salt to every string hashed by md5, so changing it changes the
     * encrypt parameter sent by initNet.
     */
    public static String MD5_KEY ="YOUR_MD5_KEY" ;

    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;


    private String tag;
    /**
     * Holds the last parsed response and its record list; both are replaced on every successful
     * refresh.
     */
    ActivityConfigBean.ActivityRecord bean;
    List<ActivityConfigBean.ActivityItemBean> list;
    private String url;
    private String title;

    @Override
    protected void initData() {
        // The receiver is registered here and unregistered in onDestroy, so the loading dialog can
        // be driven by broadcasts for as long as the activity exists.
        addBroadcastReceiver();
        // This full request URL is what initNet passes to postHttpRequest.
        tag = RITAIPWRDPlatform.getInstance().URL + "v3/activity/getMine";
        LogUtil.debugLog("AAAAAAAAAAA");
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        //初始化内购
        manager = new ZenriZaPWRDInAppPurchaseManager(this);
        //广播
        if(!EventBus.getDefault().isRegistered(this)){
            // The isRegistered guard stops a second register call, which EventBus would reject if
            // this activity were already subscribed.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView() {
        setContentView(ZenriZaPwrdResourceUtil.getLayoutId(this,
                "zenriza_pwrd_activity_activity_detail"));
        showLoadingDialog();
        // Defaults to true, so an intent without the extra opens the native record list rather
        // than the WebView.
        isNative = getIntent().getBooleanExtra("isNative", true);//isNative是true用原生。为false  就用webview
        mWebView = (WebView) findViewById(ZenriZaPwrdResourceUtil.getId(this,
                "webView"));
        ll = (LinearLayout) findViewById(ZenriZaPwrdResourceUtil.getId(this,"ll"));
        listView= (XListView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"listview"));
        name= (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"name"));
        desc= (TextView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"desc"));
        image= (ImageView) findViewById(ZenriZaPwrdResourceUtil.getId(this,"image"));

        LogUtil.debugLog("现在的状态 = "+isNative);

        if(isNative){
            ll.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            name.setText(ZenriZaPwrdUserInfo.getIntantce().roleName);
            desc.setText(ZenriZaPwrdResourceUtil.getString(this, "has_get_reward_num"));
            // Only pull-to-refresh is offered; onLoadMore would re-run the same full request
            // anyway, since initNet takes no page argument.
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(true);
            listView.setXListViewListener(this);
            // The avatar source depends on the login type: for au and fb the value in shared
            // preferences is preferred over the one on the user info object, for google the user
            // info value is tried first, and for any other type the image is left as it is.
            if(ZenriZaPwrdUserInfo.getIntantce().type.equals("au")){
                if(!TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getAuAvatar(this))){
                    ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAuAvatar(this),image);
                }else if(!TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().avatar)){
                    ImageLoader.getInstance().displayImage(ZenriZaPwrdUserInfo.getIntantce().avatar,image);
                }
            }else if(ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")){
                if(!TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getFbAvatar(this))){
                    ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getFbAvatar(this),image);
                }else if(!TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().fbAvatar)){
                    ImageLoader.getInstance().displayImage(ZenriZaPwrdUserInfo.getIntantce().fbAvatar,image);
                }
            }else if(ZenriZaPwrdUserInfo.getIntantce().type.equals("google")){
                if(!TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().googleAvatar)){
                    ImageLoader.getInstance().displayImage(ZenriZaPwrdUserInfo.getIntantce().googleAvatar,image);
                }else if(!TextUtils.isEmpty(ZenrizaPwrdSharePreferencUtil.getAuAvatar(this))){
                    ImageLoader.getInstance().displayImage(ZenrizaPwrdSharePreferencUtil.getAvatar(this),image);
                }
            }
        }else{
            mWebView.setVisibility(View.VISIBLE);
            ll.setVisibility(View.GONE);
        }


        // The adapter and its loading callbacks are set up in both modes; in WebView mode the list
        // is simply hidden.
        adapter = new ActivityRecordAdapter(this);
        listView.setAdapter(adapter);
        adapter.setLoadingListener(new ActivityRecordAdapter.LoadingListener() {
            @Override
            public void start() {
                showLoadingDialog();
            }

            @Override
            public void refreshComplete() {
                hideLoadingDialog();
            }
        });


        headView = (SdkHeadTitleView) findViewById(ZenriZaPwrdResourceUtil
                .getId(this, "activity_detail_title_view"));
        headView.setLeftVisibility(View.VISIBLE);
        settings = mWebView.getSettings();
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(false);// 不显示缩放按钮
        settings.setJavaScriptEnabled(true);
        // The manager passed here is created in initData, so initData has to run before this point
        // or the bridge gets a null manager.
        helper = new ZENRIZAPwrdNativeHelper(this, mWebView, manager);//传入的参数之一是内购的操作handler类。
        // Page scripts reach the helper through the JavaScript object named app; the helper's key
        // is later used to address asyncCallback in onEventMainThread.
        mWebView.addJavascriptInterface(new ZENRIZAPwrdNativeInterface(helper),
                "app");
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    protected void initAction() {
        if (isNative) {
            headView.setTitleText(ZenriZaPwrdResourceUtil
                    .getString(this, "sdk_activity_record"));
        } else {
            if (!TextUtils.isEmpty(title))
                headView.setTitleText(title);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view keeps navigation inside this screen instead of
                // handing it to an external browser.
                view.loadUrl(url);// 使用当前WebView处理跳转
                return true;// true表示此事件在此处被处理，不需要再广播
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Above 90 percent the page counts as loaded; in web mode that closes the dialog
                // shown at the start of initView.
                if (newProgress > 90) {
                    if (!isNative) {
                        hideLoadingDialog();
                    }else{
                        showLoadingDialog();
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

        });
        LogUtil.debugLog(url);
        if (!isNative) {
            mWebView.loadUrl(url);
        } else {//开始请求网络数据
            initNet();
        }
    }

    private void initNet(){
        Map<String, String> params = new HashMap<>();
        params.put("gameId", getString(ZenriZaPwrdResourceUtil.getStringId(this, "game_app_id")));
        params.put("roleId", ZenriZaPwrdUserInfo.userInfo.roleId);
        params.put("serverId",ZenriZaPwrdUserInfo.userInfo.serverId);
        params.put("playerId",ZenriZaPwrdUserInfo.userInfo.playid);
        // The string -1 + "android" evaluates to "-1android", and that is hashed together with the
        // salt and MD5_KEY.
        params.put("encrypt",md5(-1+"android"));
        // Shown again because this also runs on pull-to-refresh, when the dialog from initView is
        // already gone.
        showLoadingDialog();
        ZenriZaPwrdNetWorkRoute.getInstance().postHttpRequest(this, tag, params, new ZenriZaPwrdCallBack.ZENRIZAPwrdWebRequestCallBack() {
            @Override
            public void result(String result) {
                if (result!=null){
                    LogUtil.debugLog("活动记录  请求结果=="+result);
                    // Both list animations are stopped before parsing, so the header resets even
                    // if the body turns out to be empty or unparseable.
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    bean = new Gson().fromJson(result,ActivityConfigBean.ActivityRecord.class);
                    if (bean!=null){
                        // Every @ in the localized template is replaced by the record count and
                        // the result is prefixed with the begin time; with a count of 3, "@"
                        // becomes "3".
                        desc.setText(bean.getBeginTime()+ ZenriZaPwrdResourceUtil.getString(ZenriZaPwrdActivityDetailActivity.this, "has_get_reward_num").replace("@",""+bean.getCount()));
                        list = bean.getList();
                        // An empty or missing list leaves the adapter's previous rows in place;
                        // only the dialog is closed. With rows, this method does not hide the
                        // dialog itself and relies on the adapter's LoadingListener from initView.
                        if (list != null && list.size() != 0) {
                            adapter.refresh(list);
                        }else{
                            hideLoadingDialog();
                        }
                    }else{
                        hideLoadingDialog();
                    }
                }else{
                    hideLoadingDialog();
                }
            }

            @Override
            public void failByDialog(Response response) {
                hideLoadingDialog();
            }
        });
    }

    //广播
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ZenriZaPwrdSdkBaseEvent event) {
        LogUtil.debugLog("12121212121212121212");
        LogUtil.debugLog(">>onEventMainThread>>>>>>");
        // Only web mode reacts; the native record list ignores payment events.
        if (event.type == ZenriZaPwrdSdkBaseEvent.EventType.TYPE_PAY_SUCCESS) {
            //调用js通知购买成功
            if (!isNative) {
                // Reports success to the page as code 0 through asyncCallback, keyed by
                // helper.key, and then closes the screen.
                mWebView.loadUrl("javascript:asyncCallback('{code:0}','"
                        + helper.key + "')");
                finish();
            }
        } else if (event.type == ZenriZaPwrdSdkBaseEvent.EventType.TYPE_PAY_FAIL) {
            //调用js通知购买失败
            if (!isNative) {
                // Failure is reported as code 10000, and the screen stays open so the page can
                // handle it.
                mWebView.loadUrl("javascript:asyncCallback('{code:10000}','"
                        + helper.key + "')");
            }
        }
    }

    /**
     * 广播──开启广播
     * */
    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the purchase manager first and then to the platform, so either one
        // can act on a purchase or login result that belongs to it.
        manager.handleActivityResult(requestCode, resultCode, data);
        LogUtil.debugLog("ZenriZaPwrdActivityDetailActivity   RITAIPWRDPlatform.getInstance().handleActivityResult");
        RITAIPWRDPlatform.getInstance().handleActivityResult(requestCode,
                resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the purchase manager created in initData.
        manager.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        // The null check covers a destroy that happens before initData has registered the
        // receiver.
        if(zenriZaBroadcastReceiver!=null){
            unregisterReceiver(zenriZaBroadcastReceiver);
        }
    }
    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which matches neither code, so the broadcast is then
            // ignored.
            int type = intent.getIntExtra("type", 0);
            LogUtil.debugLog("------type------"+type);
            if(type==99999998){
                LogUtil.debugLog("展示loading");
                showLoadingDialog();
            }
            if(type==99999999){
                LogUtil.debugLog("隐藏loading");
                hideLoadingDialog();
            }
        }
    }
    public static String md5(String request){
        String mds = request+"YOUR_SIGN_SALT"+MD5_KEY;
        // getBytes uses the platform default charset, so non-ASCII input hashes according to that
        // charset.
        byte[] btInput = mds.getBytes();

        char str[] = new char[]{
                '0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'
        };
        try {
            //获得MD5摘要算法的 MessageDigest 对象
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            // 把摘要转换成十六进制的字符串形式
            int j = md.length;
            char stru[] = new char[j*2];
            int k = 0;
            // An MD5 digest is always 16 bytes, so the fixed bound matches j and fills all 32
            // characters of stru.
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                // The & 0xf mask undoes sign extension; for byte 0xAB (-85) the shifted int is
                // 0x0FFFFFFA, which masks to 0xA and gives 'a', and the low nibble gives 'b'.
                stru[k++] = str[byte0>>>4 & 0xf];
                stru[k++] = str[byte0&0xf];
            }
            return new String(stru);
        }catch (Exception e){
            // Returns null if the MD5 algorithm cannot be obtained, and initNet would then send a
            // null encrypt value.
            return null;
        }
    }
    @Override
    public void onRefresh() {
        // Each refresh issues the full request again and replaces the list through
        // adapter.refresh.
        initNet();
    }

    @Override
    public void onLoadMore() {
        initNet();
    }
}
