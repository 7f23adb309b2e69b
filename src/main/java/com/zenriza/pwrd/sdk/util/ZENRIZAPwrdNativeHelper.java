/*
 * Serves as the native side of a web page shown in a WebView: the page's requests become activity
 * launches, dialogs, logout, app checks, HTTP calls, in-app price lookups and purchases, and
 * Facebook sharing. Results flow back by loading javascript: URLs that call the page's
 * asyncCallback or nativeHttpResult functions, with a caller-supplied key or id escaped so the
 * page can match each answer to its request. The activity is held in a static field, shared with
 * the static fbShareLink, so the most recently constructed helper decides which activity every
 * call uses. Sharing is a two-step exchange: nativeShare stores the share data and swaps the
 * Facebook helper, and fbShareLink later reads that data and restores the helper.
 */
package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdActivityDetailActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkWebActivity;
import com.zenriza.pwrd.sdk.ui.ZenriZaPwrdSdkWebBrownActivity;
import com.zenriza.pwrd.sdk.ui.event.ZenriZaPwrdSdkBaseEvent;
import com.zenriza.pwrd.sdk.util.bean.PlayerBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Each interface method logs its arguments and then hands off to SDK singletons or starts an
 * activity; none of them keeps per-call state except key and resonse_shara.
 */
public class ZENRIZAPwrdNativeHelper implements ZENRIZAPwrdWebInterface {

    private WebView mWebView;
    /**
     * Static, so each new helper replaces the activity for all existing instances and for
     * fbShareLink.
     */
    private static Activity mactivity;
    ZenriZaPWRDInAppPurchaseManager manager;
    /**
     * Set by nativeShare and read by fbShareLink, so a share link exists only after nativeShare
     * has parsed one.
     */
    public static Response resonse_shara;
    public static String SHA1 = "";

    /**
     * Appended to every md5 input, so changing it changes the encrypt value sent with each POST.
     */
    public static String MD5_KEY = "YOUR_MD5_KEY";

    public ZENRIZAPwrdNativeHelper(Activity context, WebView WebView, ZenriZaPWRDInAppPurchaseManager manager) {
        mactivity = context;
        mWebView = WebView;
        this.manager = manager;
    }

    @Override
    public String nativeGetUerInfo() {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeGetUerInfo     ");

        Gson gson = new Gson();
        LogUtil.debugLog(gson.toJson(ZenriZaPwrdUserInfo.getIntantce().userInfo));
        // Serializes the singleton's userInfo again rather than reusing the logged string; the
        // page receives a JSON object as text.
        return gson.toJson(ZenriZaPwrdUserInfo.getIntantce().userInfo);
    }

    @Override
    public void nativeOpenPage(String urlhash) {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenPage     " + urlhash);
        // A flag of -1 is passed on to ActivityControler.openPage whenever the page gives no flag.
        nativeOpenPage(urlhash, -1);
    }

    @Override
    public void nativeOpenPage(String urlhash, int flag) {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenPage     " + urlhash + "      " + flag);
        ActivityControler.openPage(mactivity, urlhash, flag);
    }

    @Override
    public void nativeOpenView(String url) {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenView     " + url);
        // Defaults to type 1, which opens the detail activity, with an empty title.
        nativeOpenView(url, 1, "");
    }

    @Override
    public void nativeOpenView(String url, int type, String title) {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenView      url=" + url + "     type=" + type);
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("test", "txt");
        // Type 2 selects the browser-style activity and type 1 the detail activity; no other type
        // sets a target class before startActivity.
        if (type == 2) {
            intent.setClass(mactivity, ZenriZaPwrdSdkWebBrownActivity.class);
        } else if (type == 1) {
            intent.setClass(mactivity, ZenriZaPwrdActivityDetailActivity.class);
        }
        mactivity.startActivity(intent);
    }

    @Override
    public void nativePop(String type, String message) {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativePop     type = " + type + "     message=  " + message);

        // The type argument is not used, and both buttons only close the alert.
        AlertDialogUtil.showAlert(mactivity, message, new AlertDialogUtil.AlertListener() {
            @Override
            public void onClickOKButton() {

            }

            @Override
            public void onClickCancleButton() {

            }
        });
    }

    @Override
    public void nativeLogout() {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeLogout     ");
        RITAIPWRDPlatform.getInstance().loginOut(mactivity);
    }

    @Override
    public void nativeHttp(String type, final String url, final String param, final String pId) {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper  nativeHttp  type=" + type + "   url = " + url + "    param = " + param + "   pId = " + pId);
        // Posted to the UI thread, and type is matched ignoring case, so "GET" and "get" behave
        // alike; any other type sends nothing.
        mactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type.equalsIgnoreCase("get")) {
                    getHttp(url.replace("*gameUrl*", RITAIPWRDPlatform.getInstance().URL), param, pId);
                } else if (type.equalsIgnoreCase("post")) {
                    postHttp(url.replace("*gameUrl*", RITAIPWRDPlatform.getInstance().URL), param, pId);
                }
            }
        });
    }

    @Override
    public boolean nativeCheckAppInstall(String packageName) {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper   nativeCheckAppInstall     packageName = " + packageName + "   data = " + AppUtil.isInstallApp(mactivity, packageName));
        return AppUtil.isInstallApp(mactivity, packageName);
    }

    @Override
    public void nativeOpenApp(String packageName) {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenApp    packageName = " + packageName);
        // Launches the package if installed, otherwise opens its Google Play page.
        if (nativeCheckAppInstall(packageName)) {
            AppUtil.launchApk(mactivity, packageName);
        } else {
            AppUtil.openGooglePlay(mactivity, packageName);
        }
    }

    @Override
    public void nativeOpenBrowner(String url) {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenBrowner     url =" + url);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mactivity.startActivity(intent);
    }

    @Override
    public void nativeCheckPay(final String productId, final String key) {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeCheckPay    productId = " + productId + "      key =" + key);
        // Once the price arrives, the SkuDetails JSON and the escaped key are handed to the page's
        // asyncCallback; loadUrl runs on the UI thread because WebView calls belong there.
        manager.getPrice(productId, new ZenriZaPWRDInAppPurchaseManager.CheckPriceCallBack() {
            @Override
            public void skuDetail(SkuDetails skuDetails) {
                Gson gson = new Gson();
                final String json = gson.toJson(skuDetails);
                LogUtil.debugLog(">>>>>>>>>>>>>" + json);
                mactivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:asyncCallback('" + json + "','" + toJsStringContent(key) + "')");
                    }
                });
            }
        });
    }

    @Override
    public void nativePay(final String productId, final String price, String key) {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativePay    price =  " + price + "     key = " + key);
        // Stored before the asynchronous price lookup starts, so a later nativePay call overwrites
        // the key of one still in progress.
        this.key = key;
        manager.getPrice(productId, new ZenriZaPWRDInAppPurchaseManager.CheckPriceCallBack() {
            @Override
            public void skuDetail(SkuDetails skuDetails) {

                // The purchase uses the store's own price text, micro amount and currency code
                // from SkuDetails, together with the page's price string.
                manager.pay("", productId, price, skuDetails.getPrice(), skuDetails.getPrice_amount_micros(), skuDetails.getPrice_currency_code());
            }
        });

    }

    public String key;

    private void postHttp(final String url, String param, final String pId) {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     postHttp    url = " + url + "    param =  " + param + "   pId = " + pId);
        Gson gson = new Gson();
        // The page's param must be a flat JSON object of string values.
        HashMap<String, String> params = gson.fromJson(param, new TypeToken<HashMap<String, String>>() {}.getType());
        // gameId from the page is kept; otherwise it comes from the game_app_id string resource.
        if (!params.containsKey("gameId")) {
            params.put("gameId", mactivity.getString(ZenriZaPwrdResourceUtil.getStringId(mactivity, "game_app_id")));
        }
        // roleId, serverId and playerId always overwrite any values the page sent.
        params.put("roleId", ZenriZaPwrdUserInfo.userInfo.roleId);
        params.put("serverId", ZenriZaPwrdUserInfo.userInfo.serverId);
        params.put("playerId", ZenriZaPwrdUserInfo.userInfo.playid);
        // The encrypt field is a fixed digest of "-1android" plus the salt and key appended inside
        // md5.
        params.put("encrypt", md5("-1android"));
        ZenriZaPwrdNetWorkRoute.getInstance().postHttpRequest(mactivity, url, params, new ZenriZaPwrdCallBack.ZENRIZAPwrdWebRequestCallBack() {
            @Override
            public void result(String json) {

                if (json != null) {
                    try {
                        LogUtil.debugLog("ZENRIZAPwrdNativeHelper  posthttp  \u9996\u6b21\u8bf7\u6c42\u7ed3\u679c==" + json);

                        // The result is encoded twice so that, after one decode in the page, it is
                        // percent-encoded text that cannot break the single-quoted JS literal.
                        // Example: "a b" becomes "a+b", then "a%20b" after the plus replacement,
                        // then "a%2520b".
                        json = URLEncoder.encode(json, "UTF-8");
                        LogUtil.debugLog("ZENRIZAPwrdNativeHelper  posthttp   \u89e3\u7801\u540e\u7684\u8bf7\u6c42\u7ed3\u679c  : " + json);

                        // URLEncoder writes spaces as '+', which JS decoding does not turn back
                        // into spaces, so each '+' becomes %20 before the second pass.
                        json = json.replaceAll("\\+", "%20");

                        json = URLEncoder.encode(json, "UTF-8");
                        LogUtil.debugLog("ZENRIZAPwrdNativeHelper  posthttp   \u66ff\u6362\u518d\u7f16\u7801\u7684\u7ed3\u679c    : " + json);

                    } catch (UnsupportedEncodingException e) {
                        LogUtil.debugLog("tryError");
                    }
                }
                // A null result is concatenated as the text null, so the page still receives a
                // callback for the pId.
                mWebView.loadUrl("javascript:nativeHttpResult('" + json + "','" + toJsStringContent(pId) + "')");
            }

            @Override
            public void failByDialog(Response response) {

            }

        });
    }

    private void getHttp(String url, String param, final String pId) {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     getHttp     param = " + param + "     pId =  " + pId);
        ZenriZaPwrdNetWorkRoute.getInstance().getHttpRequest(mactivity, url, param, new ZenriZaPwrdCallBack.ZENRIZAPwrdWebRequestCallBack() {
            @Override
            public void result(String json) {
                if (json != null) {
                    try {
                        LogUtil.debugLog("ZENRIZAPwrdNativeHelper   gethttp  \u8bf7\u6c42\u7ed3\u679c ==========" + json);
                        json = URLEncoder.encode(json, "UTF-8");
                        LogUtil.debugLog("ZENRIZAPwrdNativeHelper   gethttp  \u89e3\u7801\u540e\u7ed3\u679c============" + json);
                        // Same double encoding as in postHttp: encode, swap '+' for %20, encode
                        // again.
                        json = URLEncoder.encode(json.replaceAll("\\+", "%20"), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                    }
                }
                mWebView.loadUrl("javascript:nativeHttpResult('" + json + "','" + toJsStringContent(pId) + "')");
            }

            @Override
            public void failByDialog(Response response) {
            }
        });
    }

    private static String toJsStringContent(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // Each char is escaped on its own, so a surrogate pair becomes two escapes that JS
                // joins back into one character.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * @Description (字符串进行MD5加密)
     */
    public static String md5(String mds) {
        // The input is the argument followed by the salt and MD5_KEY; getBytes uses the platform
        // default charset.
        mds = mds + "YOUR_SIGN_SALT" + MD5_KEY;
        byte[] btInput = mds.getBytes();
        // 获得MD5摘要算法的 MessageDigest 对象
        final char hex[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");

            // 使用指定的字节更新摘要
            mdInst.update(btInput);

            // 获得密文
            byte[] md = mdInst.digest();

            // 把密文转换成十六进制的字符串形式
            char str[] = new char[2 * 16];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                // The unsigned shift and mask take the high nibble even for negative bytes: byte
                // 0xAB (-85) gives index 10 ('a'), then the low nibble gives 11 ('b').
                str[k++] = hex[byte0 >>> 4 & 0xf];
                str[k++] = hex[byte0 & 0xf];
            }

            return new String(str);
        } catch (Exception e) {

            // Returns null when no MD5 digest is available, and the POST then carries a null
            // encrypt value.
            return null;
        }
    }

    @Override
    public void nativeShare(String param) {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeShare    data =  " + param);
        Gson gson = new Gson();
        // The parsed data is kept in the static field because fbShareLink runs later and needs its
        // link.
        resonse_shara = gson.fromJson(param, Response.class);

        // The current Facebook helper is saved and a new one bound to this activity takes its
        // place for the share flow; fbShareLink swaps the saved one back.
        AccountManager.getInstance().savedFacebookUtil = AccountManager.getInstance().facebookUtil;
        AccountManager.getInstance().fbWebUtil = new FacebookUtil(mactivity);
        AccountManager.getInstance().facebookUtil = AccountManager.getInstance().fbWebUtil;
        // Starts the Facebook bind with request code -1 and purpose "share"; the link itself is
        // shared in fbShareLink.
        AccountManager.getInstance().bindFacebook(mactivity, -1, "share");
    }

    public static void fbShareLink() {

        AccountManager.getInstance().fbShareLinkInner(mactivity, resonse_shara.getLink(), new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Every outcome restores the saved helper and drops the web one, but only when a
                // saved helper exists.
                if (AccountManager.getInstance().savedFacebookUtil != null) {
                    AccountManager.getInstance().facebookUtil = AccountManager.getInstance().savedFacebookUtil;
                    AccountManager.getInstance().fbWebUtil = null;
                }
                // Only a successful share shows a toast; cancel and error restore the helper
                // without telling the user.
                Toast.makeText(mactivity, ZenriZaPwrdResourceUtil.getString(mactivity, "fb_user_success_share"), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancel() {
                if (AccountManager.getInstance().savedFacebookUtil != null) {
                    AccountManager.getInstance().facebookUtil = AccountManager.getInstance().savedFacebookUtil;
                    AccountManager.getInstance().fbWebUtil = null;
                }
            }

            @Override
            public void onError(FacebookException e) {
                if (AccountManager.getInstance().savedFacebookUtil != null) {
                    AccountManager.getInstance().facebookUtil = AccountManager.getInstance().savedFacebookUtil;
                    AccountManager.getInstance().fbWebUtil = null;
                }
            }
        });
    }

    @Override
    public void nativeOpenRecharge() {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenRecharge     ");
        AssistManager.getInstance().showGameRechargeView();
    }

    @Override
    public void nativeClosePage() {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeClosePage     ");
        // Closing is done through the default EventBus, so whichever screen subscribes to
        // TYPE_FINISH decides what to finish.
        EventBus.getDefault().post(new ZenriZaPwrdSdkBaseEvent(ZenriZaPwrdSdkBaseEvent.EventType.TYPE_FINISH));
    }

    @Override
    public void nativeOpenCard(String data) {
        LogUtil.debugLog("ZENRIZAPwrdNativeHelper     nativeOpenCard     date = " + data);
        Gson gson = new Gson();
        // The page's JSON is mapped onto WebDataBean and passed to the web activity with type 3.
        PlayerBean.WebDataBean webDataBean = gson.fromJson(data, PlayerBean.WebDataBean.class);
        Intent intent = new Intent(mactivity, ZenriZaPwrdSdkWebActivity.class);
        intent.putExtra("data", webDataBean);
        intent.putExtra("type", 3);
        mactivity.startActivity(intent);
    }
}
