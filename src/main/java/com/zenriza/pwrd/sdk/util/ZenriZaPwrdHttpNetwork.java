/*
 * Builds form-encoded POST requests for the SDK's account, payment, sharing, socket-status and
 * wholesale endpoints, sends them over HTTP or HTTPS, and turns the JSON replies into Response
 * objects or raw strings. Most public methods fill a parameter map, add a t2 timestamp and an
 * encrypt digest made by md5 over chosen values plus md5key, then hand the URL and map to
 * getDataFromServer, which picks the transport from the URL's first five characters. The shared
 * alertFlage field is set by a public method just before its request and read later while the
 * reply is handled, so it decides whether failures broadcast and show dialogs. Reply codes also
 * update shared state: the lock and type fields of ZenriZaPwrdUserInfo, the key held by
 * AccountManager, and the one-shot baseCallBack.
 */
package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.WalletManager;
import com.zenriza.pwrd.sdk.ui.UIConstant;
import com.zenriza.pwrd.sdk.util.bean.FacebookBean;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.view.AlertDialogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

/**
 * Each instance captures its endpoint strings, md5key and mContext when it is built. Later changes
 * to the platform base URL, the socket URL or the stored key reach only instances created after
 * those changes.
 */
public class ZenriZaPwrdHttpNetwork {
    private Context mContext;
    /**
     * Called by errorDialogSolve, which calls failByDialog(null) on it once and then clears the
     * field. A caller that wants a failure notice must set it again before each request.
     */
    public BaseCallBack baseCallBack;
    /**
     * mContext is used for resources, broadcasts and dialogs. Several failure paths cast it to
     * Activity and call runOnUiThread, so those paths need an Activity and not some other Context.
     */
    public ZenriZaPwrdHttpNetwork(Context context){
        mContext=context;
        // permitAll turns off StrictMode's thread checks for the calling thread, so blocking
        // network I/O in the request helpers does not throw when the call comes from the main
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // isNewVersion always returns true, so this block runs whenever AccountManager holds a
        // non-empty key. The key is read only once here, so a key stored later (code 30002 in
        // getHttpsDataFromServer) affects only objects constructed after it is saved.
        if(isNewVersion()){
            if(!TextUtils.isEmpty(AccountManager.getInstance().getKey())){
                md5key = AccountManager.getInstance().getKey();
            }
        }
    }

    /**
     * Read by every request helper when handling a failure or an error code. Methods that do not
     * set it (for example inviteBefore, invite, products, auGetPassword, getFbAvatar) run with
     * whatever value the previous call on this object left behind.
     */
    private boolean alertFlage = true;// 默认显示Dialog

    /**
     * Appended to the input of every encrypt digest, just before t2. Client and server must use
     * the same key for the digests to match.
     */
    private String md5key  = "YOUR_MD5_KEY";

    /**
     * These prefixes are added to the platform base URL when fields are initialised, so the base
     * URL must already be set when this object is constructed.
     */
    private String API_V4 = "v4/";
    private String API_V3 = "v3/";

    /**
     * Built in field-initialiser order, so URL and URL_V3 are ready before the endpoint fields
     * below that use them. Reordering these declarations would leave later fields built from a
     * null prefix.
     */
    private String URL = RITAIPWRDPlatform.getInstance().URL+ API_V4;
    private String URL_V3 = RITAIPWRDPlatform.getInstance().URL +API_V3;
    /**
     * Base for the wholesale, remittance and question endpoints below. Each of those is joined
     * with a leading slash.
     */
    private String BigRURL =UIConstant.WHOLE_SALE_SERVER;

    // SDK初始化
    private String getConfig = URL + "getConfig";

    // 账号相关
    private String getDeviceState = URL + "device/getDeviceState";
    private String getGuestPlayerId = URL + "users/login/guest";
    private String player_login = URL+ "users/player_login";

    private String getCommunityUrlIAndroid = URL_V3+ "getCommunityUrlIAndroid";

    // FB 相关
    private String getFBADID = "getFBADID";
    private String invited_friend_list =URL_V3+ "invited_friend_list";

    // 充值
    private String recover = URL_V3 + "players/recover";
    private String init = URL_V3 + "order/init";
    private String confirm = URL_V3 + "order/confirm";

    // 分享
    private String shareAndroid = RITAIPWRDPlatform.getInstance().URL + "activity/shareAndroid";
    private String share = URL_V3 + "share";  // 官方服务器分享
    private String getShareContentAndroid = RITAIPWRDPlatform.getInstance().URL + "activity/getShareContentAndroid";
    // 邀请好友
    private String reAllot = RITAIPWRDPlatform.getInstance().URL + "reAllot";
    private String inviteBefore= URL_V3 + "invite/before";
    private String invite= URL_V3 + "invite";
    // 玩家头像
    private String defaultPlayerAvatars = URL_V3 + "defaultPlayerAvatars";
    private String updateAvatar = URL_V3 + "player/update/avatar";
    private String pushToken = URL_V3 + "pushToken";

    // 获取角色列表
    private String getRolesByAuId = URL_V3 + "getRolesByAuId";
    private String getRolesByPlayerId = URL_V3 + "getRolesByPlayerId";
    private String getFBAvatar = URL_V3 + "getFBAvatar";

    // 第三方支付商品列表
    private String game_apkpay_url = RITAIPWRDPlatform.getInstance().URL + "game_apkpay_url";
    private String messageFeedback = RITAIPWRDPlatform.getInstance().URL + "messageFeedback";
    private String paymentAD= RITAIPWRDPlatform.getInstance().URL + "paymentAD";

    // AU注册登陆
    private String get_tmp = URL_V3 + "users/get_tmp";
    private String locations_list = URL_V3 + "locations_list";
    private String add_player = URL_V3 + "users/add_player";

    // AU 产品列表
    private String getProducts= URL_V3 + "order/products/android";
    private String update_pswd = URL_V3 + "users/update_pswd";
    private String get_info = URL + "users/get_info";
    private String update_info = URL_V3 + "users/update_info";

    // 礼物
    private String getAccessToken = URL_V3+"/token/getAccessToken";
    private String send_reward = URL_V3 + "send_reward";
    private String sendList = URL_V3 + "send/list";
    // 上传af激活信息
    private String uploadAFConversionData = RITAIPWRDPlatform.getInstance().URL + "uploadAFConversionData";

    // 更新网络状况
    private String updateSocket = ZenriZaPwrdUserInfo.getIntantce().socketRequestUrl + "/mqttuser/update";
    private String getSocket = ZenriZaPwrdUserInfo.getIntantce().socketRequestUrl + "/mqttuser/get";

    // 渠道统计
    private String sourceInfo = URL_V3 + "sourceInfo";

    // 锐钱包入口
    private String checkWalletEntrance = URL_V3 + "checkWalletEntrance";

    // 以下为官方商服务器的地址

    //用户信息
    private String getUserInfo =BigRURL+ "/getUserInfo";
    //折扣
    private String getWholesaleActivityList =BigRURL+ "/getWholesaleActivityList";
    //获取收款方信息
    private String getRemittanceInformation =BigRURL+ "/getRemittanceInformation";
    //上传充值信息
    private String uploadOrder =BigRURL+ "/uploadOrder";
    /**
     * Unlike its neighbours, this order-list endpoint and buy below are built on URL_V3 rather
     * than BigRURL, so they go to the platform server.
     */
    private String bigRgetOrders =URL_V3+ "/getOrders";
    private String getOrder =BigRURL+ "/getOrder";

    private String getRemittanceAccountInfo =BigRURL+ "/getRemittanceAccountInfo";
    //充值数额列表
    private String getWholesaleChargeList =BigRURL+ "/getWholesaleChargeList";
    private String buy =URL_V3+ "wh/buy";


    //上传疑问
    private String uploadProblem =BigRURL+ "/uploadProblem";
    //玩家疑问列表
    private String problemList =BigRURL+ "/problemList";
    //问答列表
    private String qaList =BigRURL+ "/qaList";
    //回答玩家疑问
    private String answerProblem =BigRURL+ "/answerProblem";
    //有新回复的可能性
    private String haveNewAnswer =BigRURL+ "/haveNewAnswer";



    //手机号登录
    private String loginPhone =URL+ "users/login/phone";
    //三方登录验证
    private String loginThird = URL+"users/login/third";
    //玩家列表
    private String getPlayers = URL_V3+"users/players";
    //绑定账号接口
    private String bind = URL+"users/bind";


    /**
     * Requested by getDotConfig, which signs it with the game id and md5key only.
     */
    private String dotConfig =URL+"gethelpconfig";

    private String getResources = URL+"getResources";

    /**
     * deleteUser and recoverUser sign requests to these endpoints the same way. deleteConfirm has
     * a field here but no method in this class sends to it.
     */
    private String deleteUser = URL+"user/delete";
    private String recoverUser = URL+"user/recover";
    private String confirmrDeleteUser = URL+"user/deleteConfirm";

    /**
     * zfbWxInit is also matched by exact string equality in getHttpsDataFromServer, where a 40001
     * reply from this URL is returned instead of being treated as an error.
     */
    private String zfbWxInit = URL +"order/pwrdPay/init";
    private String zfbWxConfirm = URL +"order/pwrdPay/confirm";

    /**
     * Turns off dialogs, because getDataFromServer's plain-HTTP catch block reports a failed
     * getConfig to zenriZaPwrdInitCallBack instead. flag is true, so a code 100 reply comes back
     * as a Response rather than being treated as an error.
     */
    public Response getConfig() {
        alertFlage = false;
        Map<String, String> params = new HashMap<String, String>();
        String gameID = RITAIPWRDPlatform.getInstance().getGameId(mContext);
        params.put("game_id", gameID + "");
        // 1：android iw 0:android google
        String ostype = ZenrizaPwrdSharePreferencUtil.getPayType(mContext) ? "androidiwplay" : "androidgoogle";
        params.put("ostype", ostype+"");

        LogUtil.debugLog(" 配置 " + getConfig);
        return getDataFromServer(getConfig, params, true);
    }
// 获取设备状态
    public Response getDeviceState(Boolean flag, Map<String,String> params) throws Exception {
        // The caller's map must already hold device_id, because the digest reads it. If it is
        // missing, the concatenation inserts the text null. The endpoint path contains
        // getDeviceState, so the Response path also sets ZenriZaPwrdUserInfo.lock from the reply
        // code.
        alertFlage = flag;
        // t is sent empty here. Only initOrder, confirmOrder, uploadInfo and the socket methods
        // put a real time in t.
        params.put("t","");
        if(isNewVersion()){
            // t2 is the current time in milliseconds shifted by AccountManager.distanceTime. The
            // same value goes into the digest below, so the request field and the signed input
            // always match.
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            // Not reached, because isNewVersion always returns true. If it ever returned false, t2
            // would be empty both in the request and in the digest.
            params.put("t2","");
        }

        // Digest input order is game id, device_id, md5key, then t2. The server must join the
        // values in this same order, since changing it changes the hash.
        params.put("encrypt", md5(RITAIPWRDPlatform.getInstance().getGameId(mContext) + params.get("device_id")+ md5key+params.get("t2")));
        return getDataFromServer(getDeviceState, params, false);
    }

    /**
     * Shows dialogs on failure. If the HTTPS reply has code 40001, getHttpsDataFromServer returns
     * it to the caller instead of null, because the URL equals zfbWxInit.
     */
    public Response zfbWxInit(Map<String, String> params) {
        alertFlage = true;
        params.put("t","");
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }
        // Signs player id, then server id, then game id. zfbWxConfirm below uses server id first,
        // so the two digests differ for the same user.
        params.put("encrypt", md5(ZenriZaPwrdUserInfo.getIntantce().playid + ZenriZaPwrdUserInfo.getIntantce().serverId +RITAIPWRDPlatform.getInstance().getGameId(mContext)
                + md5key+params.get("t2")));

        return getDataFromServer(zfbWxInit, params, false);

    }

    /**
     * No dialogs on failure. The caller's map supplies the order details, and this method adds
     * only t, t2 and encrypt.
     */
    public Response zfbWxConfirm(Map<String, String> params) {

        alertFlage = false;
        params.put("t","");
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }

        // Server id comes before player id here. This is the reverse of zfbWxInit's digest.
        params.put("encrypt",
                md5(ZenriZaPwrdUserInfo.getIntantce().serverId + ZenriZaPwrdUserInfo.getIntantce().playid +RITAIPWRDPlatform.getInstance().getGameId(mContext)
                        + md5key+params.get("t2")));
        return getDataFromServer(zfbWxConfirm, params, false);
    }

    /**
     * The caller must supply account_type_id, account_type and device_id in params, because the
     * digest reads all three. A missing one is signed as the text null.
     */
    public Response deleteUser(Map<String, String> params) {
        alertFlage=true;
        params.put("t","");
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }
        // Signs game id, account_type_id, account_type, device_id, md5key and t2, in that order.
        // recoverUser uses the same recipe.
        params.put("encrypt",
                md5(RITAIPWRDPlatform.getInstance().getGameId(mContext)+params.get("account_type_id")+
                        params.get("account_type")+params.get("device_id")+md5key+params.get("t2")));
        return getDataFromServer(deleteUser, params, false);
    }

    /**
     * Same parameters and digest as deleteUser, sent to the recover endpoint with dialogs enabled.
     */
    public Response recoverUser(Map<String, String> params) {
        alertFlage=true;
        params.put("t","");
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }
        params.put("encrypt",
                md5(RITAIPWRDPlatform.getInstance().getGameId(mContext)+params.get("account_type_id")+
                        params.get("account_type")+params.get("device_id")+md5key+params.get("t2")));
        return getDataFromServer(recoverUser, params, false);
    }

    /**
     * The only signing input is the game id, read through the context argument rather than
     * mContext. No t2 or encrypt field is added.
     */
    public Response getResources(Context context, Map<String, String> params) {
        alertFlage=false;
        params.put("game_id",RITAIPWRDPlatform.getInstance().getGameId(context)+"");
        return getDataFromServer(getResources, params, false);
    }

    /**
     * The context argument is not used to build the request. The game id and the digest both come
     * from mContext.
     */
    public Response getDotConfig(Context context, Map<String, String> params) {
        alertFlage=false;
        params.put("t","");
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }
        // Signs game id, md5key and t2 only.
        params.put("encrypt",
                md5(RITAIPWRDPlatform.getInstance().getGameId(mContext)+md5key+params.get("t2")));
        return getDataFromServer(dotConfig, params, false);
    }

    //三方登录验证
    public Response loginThird(String third_id, String username, String device_id, String game_id, String avatar,String third_type,String birthday,String sex,String email){
        alertFlage = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("game_id", game_id+ "");
        params.put("third_id", third_id+ "");
        params.put("device_id", device_id+ "");
        params.put("birthday", birthday+ "");
        params.put("sex", sex+ "");
        params.put("third_type", third_type+ "");
        params.put("email", email+ "");
        params.put("avatar", avatar + "");
        // Every other value gets + "" so that null becomes the text null, while username is put as
        // is. The body builder later swaps a null value for the text null anyway, so both give the
        // same request.
        params.put("username", username);
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }
        // Only third_id is signed, together with md5key and t2. The other profile fields are sent
        // unsigned.
        params.put("encrypt", md5(third_id + md5key+params.get("t2")));
        return getDataFromServer(loginThird, params, false);
    }

    // 绑定账号接口
    public Response newBind(String levela_id, String levela_type,
                                          String levelb_id, String levelb_type,
                                          String levelb_name,
                                          String levelb_email,
                                          String levelb_birthday,
                                          String levelb_avatar, Map<String, String> params) {
        // The caller's map must already contain game_id, because the digest reads it from params.
        // All eight account fields are added here as strings, with null becoming the text null.
        alertFlage = true;
        params.put("levela_id", levela_id+ "");
        params.put("levela_type", levela_type+ "");
        params.put("levelb_id", levelb_id+ "");
        params.put("levelb_type", levelb_type+ "");
        params.put("levelb_name", levelb_name+ "");
        params.put("levelb_email", levelb_email + "");
        params.put("levelb_birthday", levelb_birthday + "");
        params.put("levelb_avatar", levelb_avatar + "");
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }
        // Signs game_id, levela_id, levela_type, levelb_id, levelb_type, md5key and t2. Names,
        // email, birthday and avatar are not part of the digest.
        params.put("encrypt", md5(params.get("game_id") + levela_id + levela_type+ 	levelb_id + levelb_type+ md5key+params.get("t2")));
        return getDataFromServer(bind, params, false);
    }


    // 游客登录
    public Response getGuestPlayerID(Boolean flag, Map<String, String> params) throws Exception {
        // The flag argument is ignored, and dialogs are always enabled. game_id and device_id must
        // be in the caller's map for the digest.
        alertFlage = true;
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }
        // Digest is game_id, device_id, md5key and t2, all read back from the map.
        params.put("encrypt", md5(params.get("game_id") + params.get("device_id")
                + md5key+params.get("t2")));
        return getDataFromServer(getGuestPlayerId, params, false);
    }

    /**
     * The caller's game_id, if any, is replaced by the platform's game id. login_id, player_id and
     * login_type are copied in as text, with null becoming the text null.
     */
    public Response childLogin(String login_id, String login_type, String player_id, Map<String, String> params) throws Exception {
        alertFlage = true;
        params.put("login_id", login_id + "");
        params.put("player_id", player_id + "");
        params.put("login_type", login_type + "");
        params.put("t", "");
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }

        params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        // Signs login_id, player_id, game id, md5key and t2. login_type is sent but not signed.
        params.put("encrypt",md5(login_id + player_id + RITAIPWRDPlatform.getInstance().getGameId(mContext) +md5key+params.get("t2")));
        return getDataFromServer(player_login, params, false);

    }

    // 获取社区链接

    public Response getCommunityUrl(String game_id) {
        // Unsigned request with dialogs enabled, carrying only the game id given by the caller.
        alertFlage = true;
        Map<String,String> params = new HashMap<String, String>();
        params.put("game_id", game_id);
        return getDataFromServer(getCommunityUrlIAndroid, params, false);
    }


    // 获取FB邀请页
    public Response getInvited_friend_list() {
        // Does not set alertFlage, so whether a failure shows a dialog depends on the previous
        // call. flag is true, so a code 100 reply comes back as a Response.
        Map<String, String> params = new HashMap<String, String>();
        params.put("fb_id", ZenriZaPwrdUserInfo.getIntantce().fbId);
        params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        return getDataFromServer(invited_friend_list, params, true);
    }


    // 恢复玩家
    public Response recoverPlayer(String player_id, String code,
                                  String device_id) {
        // Signs player_id, code, md5key and t2. device_id and game_id are sent unsigned.
        alertFlage = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_id", device_id);
        params.put("player_id", player_id);
        params.put("code", code);
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }

        params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        params.put("encrypt", md5(player_id + code + md5key+params.get("t2")));

        return getDataFromServer(recover, params, false);
    }

    // 充值请求
    public Response initOrder(String orderid_game, String product_id,
                              String money, String cash,
                              String price_amount_micros,
                              String price_currency_code) {
        // Sends the first step of a Google Play purchase. Role, server and player come from the
        // shared ZenriZaPwrdUserInfo, so that user state must be filled before this call.
        alertFlage = true;
        // current is read once and used both as t and inside the digest, so they always match. t2
        // is read separately a moment later and can differ from t.
        long current = System.currentTimeMillis();

        Map<String, String> params = new HashMap<String, String>();
        params.put("money", money);
        params.put("orderid_game",orderid_game);
        params.put("productId",product_id);
        params.put("paytype","googleplay");
        params.put("role_id",ZenriZaPwrdUserInfo.getIntantce().roleId);
        params.put("role_name",ZenriZaPwrdUserInfo.getIntantce().roleName);
        params.put("server_id",ZenriZaPwrdUserInfo.getIntantce().serverId);
        params.put("player_id",ZenriZaPwrdUserInfo.getIntantce().playid);
        params.put("game_id",RITAIPWRDPlatform.getInstance().getGameId(mContext));
        params.put("version","ob");
        params.put("cash",cash);
        params.put("price",cash);
        params.put("price_amount_micros",price_amount_micros);
        params.put("price_currency_code",price_currency_code);
        params.put("packageName",AppUtil.getPackageName(mContext));
        // price repeats cash. Both keys are sent with the same value.
        params.put("t", "" + current);
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }

        // Signs player id, server id, game id, current, md5key and t2, in that order.
        params.put("encrypt", md5(ZenriZaPwrdUserInfo.getIntantce().playid + ZenriZaPwrdUserInfo.getIntantce().serverId + RITAIPWRDPlatform.getInstance().getGameId(mContext)
                        + current + md5key+params.get("t2")));
        return getDataFromServer(init, params, false);

    }
    // 第二次
    public Response confirmOrder(String mReceipt,
                                 String mReceiptSignature, String orderID,
                                 String productName, String money, String token,
                                 String orderid_game, String orderId_isw, String price_currency_code,
                                 String price_amout_micros, String cash) {

        // Second purchase step, sent after the store returns a receipt. Dialogs are off and flag
        // is true, so a code 100 reply is handed back as a Response.
        long current = System.currentTimeMillis();
        alertFlage =false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderid", orderID);
        params.put("purchaseToken",token);
        params.put("role_id",ZenriZaPwrdUserInfo.getIntantce().roleId);
        params.put("role_name",ZenriZaPwrdUserInfo.getIntantce().roleName);
        params.put("server_id",ZenriZaPwrdUserInfo.getIntantce().serverId);
        params.put("money",money);
        params.put("paytype","googleplay");
        params.put("cash",cash);
        params.put("price",cash);
        params.put("price_amount_micros",price_amout_micros);
        params.put("price_currency_code",price_currency_code);
        params.put("packageName",AppUtil.getPackageName(mContext));
        params.put("game_id",RITAIPWRDPlatform.getInstance().getGameId(mContext));
        params.put("t", "" + current);
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }
        params.put("receiptData",mReceipt);
        params.put("receiptSignature",mReceiptSignature);
        params.put("player_id",ZenriZaPwrdUserInfo.getIntantce().playid);
        params.put("version","ob");

        params.put("encrypt",md5(ZenriZaPwrdUserInfo.getIntantce().serverId + ZenriZaPwrdUserInfo.getIntantce().playid + RITAIPWRDPlatform.getInstance().getGameId(mContext)
                        + current + md5key+params.get("t2")));
        // Digest order is server id, player id, game id, current, md5key and t2. This is the
        // reverse of initOrder for the first two values.
        return getDataFromServer(confirm, params, true);
    }

    // 分享
    public Response fbShare(String type) {
        // No dialogs. The request goes to the unversioned activity/shareAndroid path on the
        // platform base URL.
        alertFlage =false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("playerId", ZenriZaPwrdUserInfo.getIntantce().playid);
        params.put("userId",ZenriZaPwrdUserInfo.getIntantce().uid);
        params.put("type",type);
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }
        params.put("fbId",ZenriZaPwrdUserInfo.getIntantce().fbId);
        params.put("gameId", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        params.put("roleId", ZenriZaPwrdUserInfo.getIntantce().roleId);
        params.put("rolename", ZenriZaPwrdUserInfo.getIntantce().roleName);
        params.put("serverId", ZenriZaPwrdUserInfo.getIntantce().serverId);
        // 加密
        params.put("encrypt",md5(ZenriZaPwrdUserInfo.getIntantce().playid + ZenriZaPwrdUserInfo.getIntantce().roleId + ZenriZaPwrdUserInfo.getIntantce().serverId
                + ZenriZaPwrdUserInfo.getIntantce().uid + md5key+params.get("t2")));
        // Signs player id, role id, server id, user id, md5key and t2. type, fbId and rolename are
        // sent unsigned.
        return getDataFromServer(shareAndroid, params, false);
    }

    /**
     * Reports a completed share to the v3 share endpoint without any t2 or encrypt field. The
     * logged address is built the same way as the share field, so it is the URL actually
     * requested.
     */
    public Response fb_Share(int thirdId) {
        LogUtil.debugLog("======================调用fb分享成功之后 调自己服务器分享成功接口==================");
        alertFlage =false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("platform", "android");
        params.put("playerId", ZenriZaPwrdUserInfo.getIntantce().playid);
        params.put("userId",ZenriZaPwrdUserInfo.getIntantce().uid);
        params.put("fbId",ZenriZaPwrdUserInfo.getIntantce().fbId);
        params.put("gameId", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        params.put("roleId", ZenriZaPwrdUserInfo.getIntantce().roleId);
        params.put("serverId", ZenriZaPwrdUserInfo.getIntantce().serverId);

        // The marker 101010 picks shareSource thirdInvoke. Any other id sends activity.
        if(thirdId == 101010){
            params.put("shareSource", "thirdInvoke");
        }else{
            params.put("shareSource", "activity");
        }

        LogUtil.debugLog("==fb分享URL===   " + RITAIPWRDPlatform.getInstance().URL + "v3/share");

        return getDataFromServer(share, params, false);
    }

    /**
     * Unsigned, flag true, and alertFlage is left as the previous call set it.
     */
    public Response inviteBefore() {
        Map<String,String> params = new HashMap<String, String>();
        params.put("fb_id", ZenriZaPwrdUserInfo.getIntantce().fbId);
        params.put("game_id",RITAIPWRDPlatform.getInstance().getGameId(mContext)+"");
        return getDataFromServer(inviteBefore,params,true);
    }

    /**
     * beInvites is passed through as one string. This method does not split or check it.
     */
    public Response invite(String beInvites) {
        Map<String,String> params = new HashMap<String, String>();
        params.put("inviter", ZenriZaPwrdUserInfo.getIntantce().fbId);
        params.put("game_id",RITAIPWRDPlatform.getInstance().getGameId(mContext)+"");
        params.put("role_id", ZenriZaPwrdUserInfo.getIntantce().roleId);
        params.put("server_id", ZenriZaPwrdUserInfo.getIntantce().serverId);
        params.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
        params.put("be_inviters", beInvites);
        return getDataFromServer(invite,params,true);
    }


    // 获取头像列表
    public Response getAvatarList() {
        // Lists avatars for the android ostype. No user fields are sent.
        alertFlage =true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("ostype", "android");
        return getDataFromServer(defaultPlayerAvatars, params, true);
    }

    // 修改头像
    public Response setAvatarList(String player_id, String avatar) {
        // Unsigned avatar update for the given player and this game.
        alertFlage =true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("player_id", player_id);
        params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        params.put("avatar", avatar);
        return getDataFromServer(updateAvatar, params, true);
    }

    // 上传提交信息
    public Response uploadInfo(String level, String vip, String begin,
                               String finish, String token) {
        // Uploads the role's state and push token. No dialogs, and flag is true.
        // ZenriZaPwrdUserInfo.type must not be null, because the checks below call equals on it
        // outside any try.
        alertFlage =false;
        long current = System.currentTimeMillis();
        Map<String, String> params = new HashMap<String, String>();
        params.put("level", level);
        params.put("vip", vip);
        params.put("source", ZenrizaPwrdSharePreferencUtil.getAD(mContext));
        params.put("t", "" + current);
        params.put("begin", begin);
        params.put("finish", finish);
        params.put("role_id", ZenriZaPwrdUserInfo.getIntantce().roleId);
        params.put("role_name", ZenriZaPwrdUserInfo.getIntantce().roleName);
        params.put("server_id", ZenriZaPwrdUserInfo.getIntantce().serverId);
        params.put("server_name", ZenriZaPwrdUserInfo.getIntantce().serverName);
        params.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
        params.put("login_type", ZenriZaPwrdUserInfo.getIntantce().type);
        params.put("mobile", ZenriZaPwrdUserInfo.getIntantce().mobile);
        params.put("fcmToken", "" + token);
        params.put("push_token", "" + token);
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }
        // third_id is added only for google or fb logins. Other login types send no third_id
        // field.
        if (ZenriZaPwrdUserInfo.getIntantce().type.equals("google")) {
            params.put("third_id", ZenriZaPwrdUserInfo.getIntantce().googleId);
        } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")) {
            params.put("third_id", ZenriZaPwrdUserInfo.getIntantce().fbId);
        }
        // Signs role id, server id, player id, md5key and t2. The token, level and other profile
        // fields are not signed.
        params.put("encrypt", md5(ZenriZaPwrdUserInfo.getIntantce().roleId
                + ZenriZaPwrdUserInfo.getIntantce().serverId + ZenriZaPwrdUserInfo.getIntantce().playid + md5key+params.get("t2")));
        return getDataFromServer(pushToken, params, true);
    }



    /**
     * Unsigned role lookup by au_id, with dialogs enabled and flag true.
     */
    public Response getRolesByAuId(String au_id){
        alertFlage =true;
        Map<String,String> params = new HashMap<String, String>();
        params.put("au_id",au_id);
        return getDataFromServer(getRolesByAuId, params, true);
    }

    /**
     * Same as getRolesByAuId, keyed by player_id instead.
     */
    public Response getRolesByPlayerId(String player_id){
        alertFlage =true;
        Map<String,String> params = new HashMap<String, String>();
        params.put("player_id",player_id);
        return getDataFromServer(getRolesByPlayerId, params, true);
    }

    /**
     * Goes through getFbAvatarServer, which parses into FbAvatarBean rather than Response.
     * alertFlage is not set here. The context argument is only logged, and the game id and digest
     * use mContext.
     */
    public FacebookBean.FbAvatarBean getFbAvatar(Context context) {

        LogUtil.debugLog(mContext == null ? " mContext == null  222222" : "mContext != null  222222");
        LogUtil.debugLog(context == null ? " context == null  333333" : "context != null  33333");

        Map<String, String> ordermap = new HashMap<String, String>();
        ordermap.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
        ordermap.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        if(isNewVersion()){
            ordermap.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            ordermap.put("t2","");
        }

        // Signs game id, player id, md5key and t2.
        ordermap.put("encrypt", md5(RITAIPWRDPlatform.getInstance().getGameId(mContext)
                + ZenriZaPwrdUserInfo.getIntantce().playid + md5key + ordermap.get("t2")));
        return getFbAvatarServer(getFBAvatar, ordermap, true);

    }

    /**
     * Sends an empty parameter map with dialogs enabled.
     */
    public Response getThirdPayURL() {
        alertFlage =true;
        HashMap<String, String> params = new HashMap<String, String>();
        return getDataFromServer(game_apkpay_url, params, true);
    }
    /**
     * Converts a 1-based page number into an offset. For example, currnetPage 3 with pageSize 20
     * sends skip 40 and limit 20. The target url is supplied by the caller, and alertFlage is left
     * unchanged.
     */
    public Response getAnnouncement(String appGameId, String deviceType, String packageName, String url, int currnetPage, int pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        LogUtil.debugLog("AAA" + "      " + url+  "     " + currnetPage+"       " + pageSize);
        params.put("gameAppId", appGameId);
        params.put("deviceType", deviceType);
        params.put("packageName", packageName);
        params.put("skip", (currnetPage - 1) * pageSize + "");
        params.put("limit", pageSize + "");
        return getDataFromServer(url, params, true);
    }


    /**
     * The mContext parameter shadows the field. The request itself uses no context value and is
     * sent without a signature and without dialogs.
     */
    public Response messageFeedback(Context mContext, String roleid, String playerid, String messageId) {
        Map<String, String> params = new HashMap<String, String>();
        alertFlage = false;
        params.put("roleid", roleid);
        params.put("deviceType", "android");
        params.put("playerid", playerid);
        params.put("messageId", messageId);

        return getDataFromServer(messageFeedback, params, true);
    }

    // auth 注册登录
    public Response auLogin(String client_action, String mobile, String password, String locale, Map<String, String> params) throws Exception {
        // The raw password is never sent. The password field carries its md5 hex, and that same
        // hash, not the plain text, is part of the digest.
        alertFlage =true;
        params.put("mobile", mobile);
        params.put("client_action",client_action);
        params.put("password", md5(password));
        params.put("locale", locale);
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }
        // Signs locale, mobile, md5(password), md5key and t2.
        params.put("encrypt", md5(locale+mobile+md5(password)+md5key + params.get("t2")));
        return getDataFromServer(loginPhone, params, true);
    }

    // auth 获取验证码
    public Response auGetPassword(String client_action, String game_id, String mobile, String locale, Map<String, String> params) throws Exception {
        // The caller's map must hold device_id for the digest. locale and game_id are added after
        // encrypt, but locale is still signed because it comes from the argument. alertFlage is
        // not set.
        params.put("mobile", mobile);
        params.put("client_action", client_action);
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }
        // Signs locale, mobile, device_id, md5key and t2.
        params.put("encrypt", md5(locale+mobile+ params.get("device_id") + md5key + params.get("t2")));
        params.put("locale", locale);
        params.put("game_id", game_id);
        return getDataFromServer(get_tmp, params, true);
    }

    // auth 获取国家列表
    public Response auGetLocalList(Context mContext) {
        // Sends the device's current language code, as returned by getLanguage, so the server can
        // localise the list.
        Map <String, String> params = new HashMap<String, String>();
        params.put("location", getLanguage(mContext));
        return getDataFromServer(locations_list, params, true);
    }

    // 创建AU角色
    public Response auAddPlayer(Context context, String account_type, String device_id) {
        // user_id is sent from ZenriZaPwrdUserInfo.uid, while the digest signs the AU user id kept
        // in shared preferences. Both must refer to the same user for the server to accept the
        // request.
        Map <String, String> params = new HashMap<String, String>();
        params.put("user_id", ZenriZaPwrdUserInfo.getIntantce().uid);
        params.put("device_id", device_id);
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }

        params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext)+"");
        params.put("encrypt", md5(ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext) + md5key + params.get("t2")));
        return getDataFromServer(add_player, params, true);
    }

    /**
     * Unsigned product list for this game. The context argument is not used, and alertFlage is
     * left unchanged.
     */
    public Response products(Context context) {
        Map <String, String> params = new HashMap<String, String>();
        params.put("game_id", RITAIPWRDPlatform.getInstance().getGameId(mContext));
        return getDataFromServer(getProducts, params, true);
    }
    /**
     * Both passwords are sent as md5 hex. The digest signs the new hash first, then the old hash,
     * then the stored AU user id.
     */
    public Response auSetPassword(String old_pswd, String password) {
        Map <String, String> params = new HashMap<String, String>();
        params.put("old_pswd", md5(old_pswd));
        params.put("password", md5(password));
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }
        params.put("user_id", ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext));
        params.put("encrypt", md5(md5(password)+md5(old_pswd)+ ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext) + md5key + params.get("t2")));
        return getDataFromServer(update_pswd, params, true);
    }

    /**
     * player_id comes from the shared user info. Only login_id, md5key and t2 are signed.
     */
    public Response getUserInfo(Context mContext, String login_id, String login_type) {
        alertFlage =false;
        Map <String, String> params = new HashMap<String, String>();
        params.put("login_id", login_id + "");
        params.put("login_type", login_type + "");
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }

        params.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);

        params.put("encrypt", md5(login_id + md5key + params.get("t2")));

        return getDataFromServer(get_info, params, true);
    }

    /**
     * Empty name or avatar strings are left out of the request, so only non-empty fields are
     * updated. Both arguments must be non-null, because length() is called on them.
     */
    public Response auSetNickName(Context mContext, String name, String avatar) {
        alertFlage =true;
        Map <String, String> params = new HashMap<String, String>();
        params.put("user_id", ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext));
        if (avatar.length()>0) {
            params.put("avatar", avatar);
        }
        if (name.length()>0) {
            params.put("username", name);
        }
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }
        // Only the stored AU user id is signed, so which of name and avatar is present does not
        // change the digest.
        params.put("encrypt", md5(ZenrizaPwrdSharePreferencUtil.getAuUserId(mContext) + md5key + params.get("t2")));
        return getDataFromServer(update_info, params, true);
    }

    /**
     * refreshToken is always sent empty. There is no signature, and dialogs are off.
     */
    public Response getAccessToken(Context mContext) {
        Map <String, String> params = new HashMap<String, String>();
        alertFlage =false;
        params.put("refreshToken","");
        return getDataFromServer(getAccessToken, params, true);
    }

    // 发送礼物
    public Response sendGift(Context mContext, String player_id, String server_id, String role_id, String facebook_id, String access_token) {
        // No signature and no dialogs. The Facebook id is sent as sender, and the access_token
        // argument is sent as receiver.
        alertFlage =false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("serverId", server_id);
        params.put("playerId",player_id);
        params.put("roleId", role_id);
        params.put("sender", facebook_id);
        params.put("receiver", access_token);
        return getDataFromServer(send_reward, params, true);
    }

    // 转盘信息
    public Response getFBUsers(String fb_ids) {
        // sender is the current user's Facebook id. fb_ids is passed through unchanged. flag is
        // false, so a code 100 reply counts as an error.
        alertFlage =true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("serverId", ZenriZaPwrdUserInfo.getIntantce().serverId);
        params.put("playerId", ZenriZaPwrdUserInfo.getIntantce().playid);
        params.put("roleId", ZenriZaPwrdUserInfo.getIntantce().roleId);
        params.put("fb_ids", fb_ids);
        params.put("sender", ZenriZaPwrdUserInfo.getIntantce().fbId);
        return getDataFromServer(sendList, params, false);
    }

    /**
     * Returns the raw response body, or null on failure, instead of a Response. params stays
     * empty, and getStringFromServer writes no body for GET, so nothing but the url is requested.
     */
    public String getHttp(Context context,String url,String token) {
        alertFlage = false;
        Map<String, String> params = new HashMap<String, String>();

        // url must be at least five characters long, or substring throws before any request is
        // made. Only a lowercase https prefix selects the HTTPS helper.
        String fr = url.substring(0, 5);
        if (fr.equals("https")) {
            return getHttpsStringFromServer("GET", url, params, true);
        } else {
            return getStringFromServer("GET", url, params, true);
        }
    }

    /**
     * Same transport choice as getHttp, but the caller's map is sent as a form body and the raw
     * body string is returned.
     */
    public String postHttp(Context mContext, String url, Map<String, String> params) {
        alertFlage = false;
        String fr = url.substring(0, 5);
        if (fr.equals("https")) {
            return getHttpsStringFromServer("POST", url, params, true);
        } else {
            return getStringFromServer("POST", url, params, true);
        }
    }


    /**
     * Reports the socket status for this app. game_id comes from the game_app_id string resource,
     * not from RITAIPWRDPlatform.
     */
    public Response updateWebSocket(Context mContext,String netWorkState,String socketId,Map<String,String> params){
        alertFlage =false;
        params.put("t",""+System.currentTimeMillis());
        params.put("game_id",mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "game_app_id")));

        // Logged-out users are reported with player_id and role_id set to -1. The digest then
        // signs -1 for both.
        if(ZenriZaPwrdUserInfo.getIntantce().isLogin()){
            params.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
            params.put("role_id",ZenriZaPwrdUserInfo.getIntantce().roleId);
        }else{
            params.put("player_id", "-1");
            params.put("role_id","-1");
        }
        params.put("current_device_type","android");
        params.put("mqtt_stauts",netWorkState);
        params.put("mqtt_id",socketId);
        params.put("app_state_android","onresume");
        params.put("socket_id",socketId);
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }
        // Signs t, game_id, player_id, role_id, md5key and t2. getWbsState below signs player_id
        // before game_id.
        params.put("encrypt", md5(params.get("t")+params.get("game_id")+params.get("player_id")+params.get("role_id")
                +md5key+params.get("t2")));
        return getDataFromServer(updateSocket , params, true);
    }

    /**
     * Reads back the socket status. The digest order is t, player_id, game_id, role_id, so it does
     * not match updateWebSocket's order.
     */
    public Response getWbsState(Context mContext,String netWorkState,String socketId){
        alertFlage =false;
        Map<String,String> params = new HashMap<>();
        params.put("t",""+System.currentTimeMillis());
        params.put("game_id",mContext.getResources().getString(ZenriZaPwrdResourceUtil.getStringId(mContext, "game_app_id")));
        if(ZenriZaPwrdUserInfo.getIntantce().isLogin()){
            params.put("player_id", ZenriZaPwrdUserInfo.getIntantce().playid);
            params.put("role_id",ZenriZaPwrdUserInfo.getIntantce().roleId);
        }else{
            params.put("player_id", "-1");
            params.put("role_id","-1");
        }
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }

        params.put("mqtt_id",socketId);

        params.put("encrypt", md5(params.get("t")+params.get("player_id")+params.get("game_id")+params.get("role_id")
                +md5key+params.get("t2")));
        return getDataFromServer(getSocket , params, true);
    }

    /**
     * Sends install attribution data to sourceInfo. When that URL is HTTPS, getHttpsDataFromServer
     * also stores the raw reply body in SignManager.result.
     */
    public Response getCacheSource(Context context, String af_user_id, String device_id, String source, String hasInstallData, Map<String, String> params) {
        alertFlage = false;
        params.put("af_user_id", af_user_id + "");
        params.put("ad_id", device_id + "");
        params.put("source", source + "");
        // SignManager.ad_string must not be null, because toString is called on it directly.
        params.put("ad_string", SignManager.getInstance().ad_string.toString() + "");
        params.put("fbad_userid", "test");
        params.put("hasInstallData",hasInstallData+"");
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }

        // The digest reads device_id from the caller's map and then adds the device_id argument,
        // which is sent as ad_id. A map without device_id signs the text null in that first
        // position.
        params.put("encrypt", md5(params.get("device_id") + device_id + md5key + params.get("t2")));
        return getDataFromServer(sourceInfo, params, true);
    }

    /**
     * playerId and the digest read the static ZenriZaPwrdUserInfo.userInfo rather than
     * getIntantce(). The uid and player_token arguments are sent as userId and name but are not
     * signed.
     */
    public Response getWalletState(Context context, String game_id, String uid, String player_token, String device_id, Map<String, String> params) {
        alertFlage = false;
        params.put("gameId", game_id + "");
        params.put("userId", uid + "");
        params.put("playerId", ZenriZaPwrdUserInfo.userInfo.playid + "");
        params.put("name", player_token + "");
        params.put("deviceId", device_id + "");
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }

        // Signs game_id, player id, md5key and t2.
        params.put("encrypt", md5(game_id+ZenriZaPwrdUserInfo.userInfo.playid + md5key + params.get("t2")));
        return getDataFromServer(checkWalletEntrance, params, true);
    }

    //以下接口为官方服务器


    public Response getUserInfo(Context context, String gameId, String token ,Map<String, String> params) {
        // The wholesale-server calls below send gameId and token without a digest. This one does
        // not set alertFlage, so it keeps the previous call's setting.
        params.put("gameId", "" + gameId);
        params.put("token", "" + token);
        return getDataFromServer(getUserInfo, params, true);
    }

    public Response getDisscountDeatils(Context context, String gameId, String token ,Map<String, String> params) {
        alertFlage=true;
        params.put("gameId", "" + gameId);
        params.put("token", "" + token);
        return getDataFromServer(getWholesaleActivityList, params, true);
    }

    public Response getRemittancePhoto(Context context, String gameId, String token ,Map<String, String> params) {
        alertFlage=true;
        params.put("gameId", "" + gameId);
        params.put("token", "" + token);
        return getDataFromServer(getRemittanceInformation, params, true);
    }


    /**
     * Passes the caller's map through unchanged, so the caller must build the complete order
     * payload.
     */
    public Response uploadRechargeInfo(Context context,Map<String, String> params) {
        alertFlage=true;
        return getDataFromServer(uploadOrder, params, true);
    }

    /**
     * page is sent as skip unchanged, so the caller must pass an offset rather than a page number.
     */
    public Response getAllRechargeList(Context context,String gameId, String token, int page, int size, Map<String, String> params) {
        alertFlage=true;
        params.put("gameId", "" + gameId);
        params.put("token", "" + token);
        params.put("skip", "" + page);
        params.put("limit", "" + size);
        return getDataFromServer(bigRgetOrders, params, true);
    }

    public Response getOrderInfo(Context context,String gameId, String token, String id, Map<String, String> params) {
        alertFlage=true;
        params.put("gameId", "" + gameId);
        params.put("token", "" + token);
        params.put("orderId", "" + id);
        return getDataFromServer(getOrder, params, true);
    }


    public Response uploadPhoto(Context context,String gameId, String type, String base64Info, Map<String, String> params) {
        alertFlage=true;
        params.put("gameId", "" + gameId);
        params.put("type", "" + type);
        params.put("file", "" + base64Info);
        // The upload URL is read from shared preferences on every call. It is not a field fixed at
        // construction like the other endpoints.
        return getDataFromServer(ZenrizaPwrdSharePreferencUtil.getUpLoapPictrueUrl(context), params, true);
    }


    public Response getReceiveAccountInfo(Context context,String gameId, String token, Map<String, String> params) {
        alertFlage=true;
        params.put("gameId", "" + gameId);
        params.put("token", "" + token);
        return getDataFromServer(getRemittanceAccountInfo, params, true);
    }


    public Response getChargeList(Context context,String gameId, String token, Map<String, String> params) {
        alertFlage=true;
        params.put("gameId", "" + gameId);
        params.put("token", "" + token);
        return getDataFromServer(getWholesaleChargeList, params, true);
    }


    /**
     * Wholesale purchase through the platform server. The caller's map must hold deviceid and t,
     * because the digest reads both.
     */
    public Response  buy(Context context, Map<String, String> params) {
        alertFlage=true;
        if(isNewVersion()){
            params.put("t2",System.currentTimeMillis() + AccountManager.getInstance().distanceTime + "");
        }else{
            params.put("t2","");
        }

        // Signs deviceid, player id, role id, server id, t, md5key and t2, in that order.
        params.put("encrypt", md5(params.get("deviceid")+ ZenriZaPwrdUserInfo.getIntantce().playid + ZenriZaPwrdUserInfo.getIntantce().roleId + ZenriZaPwrdUserInfo.getIntantce().serverId + params.get("t")+
                        md5key  + params.get("t2")));
        return getDataFromServer(buy, params, true);
    }


    /**
     * The five question methods below only enable dialogs and forward the caller's map to the
     * wholesale server unchanged.
     */
    public Response submitQuestion(Context context, Map<String, String> params) {
        alertFlage=true;
        return getDataFromServer(uploadProblem, params, true);
    }

    public Response questionList(Context context, Map<String, String> params) {
        alertFlage=true;
        return getDataFromServer(problemList, params, true);
    }


    public Response questionDetail(Context context, Map<String, String> params) {
        alertFlage=true;
        return getDataFromServer(qaList, params, true);
    }

    public Response answer(Context context, Map<String, String> params) {
        alertFlage=true;
        return getDataFromServer(answerProblem, params, true);
    }

    public Response getNewAnswerState(Context context, Map<String, String> params) {
        alertFlage=true;
        return getDataFromServer(haveNewAnswer, params, true);
    }


    // ============= 私有方法 =============

    // MD5加密
    private String md5(String srcString) {
        // getBytes uses the platform default charset, which is UTF-8 on Android, so non-ASCII
        // input hashes as its UTF-8 bytes.
        byte[] btInput = srcString.getBytes();
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        String temp = null;
        try {
            // If MD5 is unavailable the exception is swallowed and null is returned, and the
            // caller then sends null as its encrypt or password value.
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            // An MD5 digest is always 16 bytes, so the output is always 32 lowercase hex
            // characters.
            char str[] = new char[16 * 2];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte byte0 = md[i];
                // >>> binds tighter than &, so this is the high nibble. For byte 0xAB (-85), the
                // sign-extended shift masked with 0xf gives 10, written as a, and the low nibble
                // gives 11, written as b.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            temp = new String(str);
        } catch (Exception e) {
        }
        return temp;
    }

    // 请求方法
    private Response getDataFromServer(String url,
                                              Map<String, String> params, boolean flag) {

        // Chooses the transport from the URL's first five characters. A URL shorter than five
        // characters throws here, outside any catch block. Anything not starting with https,
        // including uppercase HTTPS, goes over plain HTTP.
        String fr = url.substring(0, 5);
        if (fr.equals("https")) {
            return getHttpsDataFromServer(url, params, flag);
        } else {
            // Always POST, and the result passes through the plain-HTTP Response handler, which
            // accepts different success codes from the HTTPS one.
            return getDataFromServer("POST", url, params, flag);
        }
    }

    /**
     * Returns the raw body text instead of a Response, and only getHttp and postHttp call it. Even
     * error-code replies return the body, so only transport failures produce null.
     */
    private String getStringFromServer(String method, String url,
                                       Map<String, String> params, boolean flag) {
        LogUtil.debugLog("==============getString 网络访问的url  = "+url);
        try {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            // 1. 创建请求字符串--拼接好
            Map.Entry<String, String> entity; // 临时变量
            // Builds key=value pairs joined by &, with each value URL-encoded as UTF-8. HashMap
            // iteration order is not defined, so parameter order in the body is arbitrary, and the
            // server must not depend on it.
            StringBuffer sB = new StringBuffer();
            int idx = 0;
            Iterator<Entry<String, String>> iter = entrySet.iterator();

            while (iter.hasNext()) {// 循环取值，拼装成请求字符串
                if (idx != 0) {
                    sB.append("&");
                }
                entity = iter.next();
                String key = entity.getKey();
                String value = entity.getValue();
                // A null value is sent as the literal text null rather than being skipped.
                if (value == null) {
                    value = "null";
                }
                sB.append(key).append("=")
                        .append(URLEncoder.encode(value, "UTF-8"));
                idx++;
            }
            LogUtil.debugLog("getString  params=>" + params);
            // 2. 创建字节数组
            byte[] entitydata = sB.toString().getBytes();// 生成实体数据

            // 3. 创建URL
            URL reqURL = new URL(url);
            LogUtil.debugLog(url);
            // 4. 创建HttpURLConnection
            HttpURLConnection conn = (HttpURLConnection) reqURL
                    .openConnection();
            // 5. 设置连接属性
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            // doOutput is tied to the method, so a GET opens no body stream. For GET the params
            // map is therefore not sent at all.
            conn.setDoOutput(!"GET".equals(method));
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            conn.setInstanceFollowRedirects(true);
            // 请求头信息
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty(
                    "user-agent",
                    String.format("%s (Android %s; %s Build/%s)", "ritaisdk",
                            android.os.Build.VERSION.RELEASE, android.os.Build.MANUFACTURER,
                            android.os.Build.ID));
            // Every helper sends the same headerdata header built by HeaderUtil from mContext.
            conn.setRequestProperty("headerdata",
                    HeaderUtil.getHeader(mContext));
            LogUtil.debugLog("请求头信息中的地区码=>"+ ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext));
            // 6.建立连接
            conn.connect();
            // 7.写数据
            if (!"GET".equals(method)) {
                // The body is written only for non-GET methods, using the bytes built above.
                DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
                ds.write(entitydata);
                ds.flush();
                ds.close();
            }
            // 8. 判断是否连接成功
            LogUtil.debugLog("getString  Post 状态：" + conn.getResponseCode());
            // Only HTTP 200 is parsed. Every branch of the 200 case returns, so control never
            // falls into default.
            switch (conn.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    // 获取返回的流数据
                    BufferedReader ipsr = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String temp2 = "", okStr = "";
                    while ((temp2 = ipsr.readLine()) != null) {
                        okStr += temp2;
                    }
                    LogUtil.debugLog("getString Post请求方式成功，返回数据如下："
                            + okStr);
                    // Gson returns null for an empty body, and the getCode call that follows then
                    // throws into the catch block below. A non-numeric code throws from parseInt
                    // into the same catch.
                    Response result2 = getJsonMapFromString(okStr);// json->Response
                    // A reply with no code field is returned as is. With flag set, code 100 also
                    // returns before any lock or type side effects.
                    if (result2.getCode()==null) {
                        return okStr;
                    } else if (flag && Integer.parseInt(result2.getCode()) == 100) {
                        return okStr;
                    } else {
                        // This string check looks for getDeviceStateAndroid, which the
                        // getDeviceState field does not contain, so it only applies to URLs passed
                        // in by the caller. Code 15317 sets the lock and any other code clears it.
                        if (url.contains("getDeviceStateAndroid")) {
                            LogUtil.debugLog("=========Post请求方式成功 code 异常7========");
                            if (Integer.parseInt(result2.getCode()) == 15317) {
                                LogUtil.debugLog("=========Post请求方式成功 code 异常6========");
                                ZenriZaPwrdUserInfo.getIntantce().lock = true;
                            } else {
                                LogUtil.debugLog("=========Post请求方式成功 code 异常5========");
                                ZenriZaPwrdUserInfo.getIntantce().lock = false;
                            }
                        }

                        // Only code 0 counts as plain success here. 1000, which the Response
                        // helpers accept, goes to the error branch and reaches netWorkError.
                        if (Integer.parseInt(result2.getCode()) == 0) {
                            return okStr;
                        } else if (Integer.parseInt(result2.getCode()) == 3100) {

                            // For 3100 and the error branch, a non-empty type from the reply
                            // overwrites ZenriZaPwrdUserInfo.type.
                            if (result2.getType() != null
                                    && !result2.getType().equals("")) {

                                ZenriZaPwrdUserInfo.getIntantce().type = result2
                                        .getType();
                                LogUtil.debugLog("-------setToken-------");
                            }
                            return okStr;
                        } else {

                            if (result2.getType() != null
                                    && !result2.getType().equals("")) {

                                ZenriZaPwrdUserInfo.getIntantce().type = result2
                                        .getType();
                                LogUtil.debugLog("-------setToken-------");
                            }


                            Integer.parseInt(result2.getCode());
                            // netWorkError broadcasts the code and shows its dialog only when
                            // alertFlage is on. The body is returned either way.
                            if (alertFlage) {
                                int code = Integer.parseInt(result2.getCode());
                                netWorkError(code, result2.getMessage());
                            }
                            return okStr;
                        }
                    }
                // Non-200 status. With alerts on, this broadcasts type 99999999, then creates a
                // Looper and shows a dialog on the calling thread. Looper.loop blocks that thread,
                // so null is returned only after the loop quits.
                default:
                    LogUtil.debugLog("--getString  Post方式请求失败--");// 错误处理 请求失败
                    if (alertFlage) {
                        // Looper.prepare throws on a thread that already has a Looper, such as the
                        // main thread. The outer catch then handles the failure and posts its
                        // dialog through runOnUiThread.
                        Looper.prepare();
                        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        intent.putExtra("type", 99999999);
                        mContext.sendBroadcast(intent);
                        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext,
                                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext, "alert_title"));
                        dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext, "alert_ok"), null);
                        dialog.setMessage(ZenriZaPwrdResourceUtil.getString(mContext, "error_network"));
                        dialog.show();
                        Looper.loop();
                    }
                    return null;
            }
        } catch (Exception e) {
            // Any exception here, including parse failures, broadcasts type 99999999 whatever
            // alertFlage is, and then returns null.
            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
            intent.putExtra("type", 99999999);
            mContext.sendBroadcast(intent);
            LogUtil.debugLog("RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME =" + RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);

            // Errors thrown while posting the dialog are swallowed so that this method still
            // returns null.
            if (alertFlage) {
                try {
                    showNetworkErrorDialog();
                } catch (Exception err) {

                }
            }
            return null;
        }
    }

    /**
     * Same flow and code handling as getStringFromServer, over HttpsURLConnection, with the
     * differences noted below.
     */
    private String getHttpsStringFromServer(String method, String url,
                                            Map<String, String> params, boolean flag) {
        LogUtil.debugLog("==============getHttpString 网络访问的url  = "+url);
        try {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            // 1. 创建请求字符串--拼接好
            Map.Entry<String, String> entity; // 临时变量
            StringBuffer sB = new StringBuffer();
            int idx = 0;
            Iterator<Entry<String, String>> iter = entrySet.iterator();

            while (iter.hasNext()) {// 循环取值，拼装成请求字符串
                if (idx != 0) {
                    sB.append("&");
                }
                entity = iter.next();
                String key = entity.getKey();
                String value = entity.getValue();
                if (value == null) {
                    value = "null";
                }
                sB.append(key).append("=")
                        .append(URLEncoder.encode(value, "UTF-8"));
                idx++;
            }
            LogUtil.debugLog("getHttpsString  参数params=>" + params);
            // 2. 创建字节数组
            byte[] entitydata = sB.toString().getBytes();// 生成实体数据

            // 3. 创建URL
            URL reqURL = new URL(url);
            LogUtil.debugLog(url);
            // 4. 创建HttpsURLConnection
            HttpsURLConnection conn = (HttpsURLConnection) reqURL
                    .openConnection();
            // 5. 设置连接属性
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            // doOutput is always true here and the body is always written, even when the method is
            // GET, unlike the plain-HTTP string helper.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            conn.setInstanceFollowRedirects(true);
            // 请求头信息
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty(
                    "user-agent",
                    String.format("%s (Android %s; %s Build/%s)", "ritaisdk",
                            android.os.Build.VERSION.RELEASE, android.os.Build.MANUFACTURER,
                            android.os.Build.ID));
            conn.setRequestProperty("headerdata",
                    HeaderUtil.getHeader(mContext));
            LogUtil.debugLog("请求头信息中的地区码=>"+ ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext));
            // 6.建立连接
            conn.connect();
            // 7.写数据
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            ds.write(entitydata);
            ds.flush();
            ds.close();
            // 8. 判断是否连接成功
            LogUtil.debugLog("getHttpsString  Post 状态：" + conn.getResponseCode());
            switch (conn.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    // 获取返回的流数据
                    BufferedReader ipsr = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String temp2 = "", okStr = "";
                    while ((temp2 = ipsr.readLine()) != null) {
                        okStr += temp2;
                    }
                    LogUtil.debugLog("网络访问url  =  " + url + "  getHttpsString  Post请求方式成功，返回数据如下："
                            + okStr);
                    Response result2 = getJsonMapFromString(okStr);// json->Response
                    // Same result rules as the plain-HTTP string helper: a missing code, or code
                    // 100 with flag set, returns at once, and otherwise only code 0 skips
                    // netWorkError.
                    if (result2.getCode()==null) {
                        return okStr;
                    } else if (flag && Integer.parseInt(result2.getCode()) == 100) {
                        return okStr;
                    } else {
                        // Matches only URLs containing getDeviceStateAndroid, as in the plain-HTTP
                        // string helper.
                        if (url.contains("getDeviceStateAndroid")) {
                            if (Integer.parseInt(result2.getCode()) == 15317) {
                                ZenriZaPwrdUserInfo.getIntantce().lock = true;
                            } else {
                                ZenriZaPwrdUserInfo.getIntantce().lock = false;
                            }
                        }

                        if (Integer.parseInt(result2.getCode()) == 0) {
                            return okStr;
                        } else if (Integer.parseInt(result2.getCode()) == 3100) {

                            if (result2.getType() != null
                                    && !result2.getType().equals("")) {

                                ZenriZaPwrdUserInfo.getIntantce().type = result2
                                        .getType();
                            }
                            return okStr;
                        } else {

                            if (result2.getType() != null
                                    && !result2.getType().equals("")) {

                                ZenriZaPwrdUserInfo.getIntantce().type = result2
                                        .getType();
                                LogUtil.debugLog("-------setToken-------");
                            }


                            Integer.parseInt(result2.getCode());
                            if (alertFlage) {
                                int code = Integer.parseInt(result2.getCode());
                                netWorkError(code, result2.getMessage());
                            }
                            return okStr;
                        }
                    }
                // Same blocking Looper dialog as the plain-HTTP variant. On a thread that already
                // has a Looper, the catch block takes over.
                default:
                    LogUtil.debugLog("--getHttpsString Post方式请求失败--");// 错误处理 请求失败
                    if (alertFlage) {
                        Looper.prepare();
                        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        intent.putExtra("type", 99999999);
                        mContext.sendBroadcast(intent);
                        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext,
                                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext, "alert_title"));
                        dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext, "alert_ok"), null);
                        dialog.setMessage(ZenriZaPwrdResourceUtil.getString(mContext, "error_network"));
                        dialog.show();
                        Looper.loop();
                    }
                    return null;
            }
        } catch (Exception e) {
            // Broadcasts the generic failure type 99999999 on every exception and shows the posted
            // dialog only when alertFlage is on.
            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
            intent.putExtra("type", 99999999);
            mContext.sendBroadcast(intent);
            LogUtil.debugLog("RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME =" + RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);

            if (alertFlage) {
                try {
                    showNetworkErrorDialog();
                } catch (Exception err) {

                }
            }
            return null;
        }
    }

    /**
     * Sends the body with the given method and parses the reply into a Response. It returns the
     * Response for accepted and error codes alike, and null only for transport or parse failures.
     */
    private Response getDataFromServer(String method, String url,
                                              Map<String, String> params, boolean flag) {
        LogUtil.debugLog(" =====================getData 网络访问的URL是  ==============" + url);
        try {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            // 1. 创建请求字符串--拼接好
            Map.Entry<String, String> entity; // 临时变量
            StringBuffer sB = new StringBuffer();
            int idx = 0;
            Iterator<Entry<String, String>> iter = entrySet.iterator();

            while (iter.hasNext()) {// 循环取值，拼装成请求字符串
                if (idx != 0) {
                    sB.append("&");
                }
                entity = iter.next();
                String key = entity.getKey();
                String value = entity.getValue();
                if (value == null) {
                    value = "null";
                }
                sB.append(key).append("=")
                        .append(URLEncoder.encode(value, "UTF-8"));
                idx++;
            }
            LogUtil.debugLog("getData POST 网络请求参数 params=>" + params);
            // 2. 创建字节数组
            byte[] entitydata = sB.toString().getBytes();// 生成实体数据

            // 3. 创建URL
            URL reqURL = new URL(url);
            LogUtil.debugLog(url);
            // 4. 创建HttpURLConnection
            HttpURLConnection conn = (HttpURLConnection) reqURL
                    .openConnection();
            // 5. 设置连接属性
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            // Always opens the output stream, so the map is sent as a form body whatever method is
            // passed in.
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod(method);
            conn.setInstanceFollowRedirects(true);
            // 请求头信息
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty(
                    "user-agent",
                    String.format("%s (Android %s; %s Build/%s)", "ritaisdk",
                            android.os.Build.VERSION.RELEASE,
                            android.os.Build.MANUFACTURER, android.os.Build.ID));
            conn.setRequestProperty("headerdata",
                    HeaderUtil.getHeader(mContext));
            LogUtil.debugLog("请求头信息中的地区码=>"+ ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext));
            // 6.建立连接
            conn.connect();
            // 7.写数据
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            ds.write(entitydata);
            ds.flush();
            ds.close();
            // 8. 判断是否连接成功
            LogUtil.debugLog("getDate Post 状态码：" + conn.getResponseCode());
            // The switch has no default. Any non-200 status falls through to the failure block
            // after it.
            switch (conn.getResponseCode()) {
                case HttpURLConnection.HTTP_OK:
                    // 获取返回的流数据
                    BufferedReader ipsr = new BufferedReader(
                            new InputStreamReader(conn.getInputStream()));
                    String temp2 = "", okStr = "";
                    while ((temp2 = ipsr.readLine()) != null) {
                        okStr += temp2;
                    }
                    LogUtil.debugLog("getDate  Post请求方式成功，返回数据如下："
                            + okStr);
                    Response result2 = getJsonMapFromString(okStr);// json->Response
                    // A reply with no code, or code 100 when flag is set, returns before the lock
                    // and type side effects run.
                    if (result2.getCode()==null) {
                        return result2;
                    } else if (flag && Integer.parseInt(result2.getCode()) == 100) {
                        return result2;
                    } else {
                        // Here the check is for getDeviceState, which the getDeviceState endpoint
                        // field does contain, so getDeviceState calls over plain HTTP set the
                        // lock. Code 15317 sets it and any other code clears it.
                        if (url.contains("getDeviceState")) {
                            LogUtil.debugLog("=========Post请求方式成功 code 异常7========");
                            if (Integer.parseInt(result2.getCode()) == 15317) {
                                LogUtil.debugLog("=========Post请求方式成功 code 异常6========");
                                ZenriZaPwrdUserInfo.getIntantce().lock = true;
                            } else {
                                LogUtil.debugLog("=========Post请求方式成功 code 异常5========");
                                ZenriZaPwrdUserInfo.getIntantce().lock = false;
                            }
                        }

                        // Codes 0 and 1000 are returned without side effects, so netWorkError's
                        // 1000 handling is never reached from this path.
                        if (Integer.parseInt(result2.getCode()) == 0
                                || Integer.parseInt(result2.getCode()) == 1000) {
                            return result2;
                        } else if (Integer.parseInt(result2.getCode()) == 3100) {

                            if (result2.getType() != null
                                    && !result2.getType().equals("")) {

                                ZenriZaPwrdUserInfo.getIntantce().type = result2
                                        .getType();
                                LogUtil.debugLog("-------setToken-------");
                            }
                            return result2;
                        } else {

                            if (result2.getType() != null
                                    && !result2.getType().equals("")) {

                                ZenriZaPwrdUserInfo.getIntantce().type = result2
                                        .getType();
                                LogUtil.debugLog("-------setToken-------");
                            }


                            // Error codes still return the parsed Response, so the caller can read
                            // getCode and getMessage even when a dialog was shown.
                            Integer.parseInt(result2.getCode());
                            if (alertFlage) {
                                int code = Integer.parseInt(result2.getCode());
                                netWorkError(code, result2.getMessage());
                            }
                            return result2;
                        }
                    }
            }
            // 错误处理 请求失败
            Map<String, Object> params2 = new HashMap<String, Object>();
            params2.put("httpcode", conn.getResponseCode());
            params2.put("url", url);
            params2.put("errormessage", conn.getResponseMessage());
            LogUtil.debugLog("--getDate  Post方式请求失败--");// 错误处理 请求失败

            // Non-200 status. Unlike the catch block, the 99999999 broadcast here happens only
            // when alertFlage is on, and the dialog is posted to the UI thread, so this thread is
            // not blocked.
            if (alertFlage) {
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 99999999);
                mContext.sendBroadcast(intent);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext,
                                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                        dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext, "alert_title"));
                        dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext, "alert_ok"), null);
                        dialog.setMessage(ZenriZaPwrdResourceUtil.getString(mContext, "error_network"));
                        dialog.show();
                    }
                });
            }
            // null here means the server answered with a non-200 status.
            return null;

        } catch (Exception e) {
            // 错误处理 请求失败
            Map<String, Object> params2 = new HashMap<String, Object>();

            // 999 marks an exception rather than a real HTTP status.
            params2.put("httpcode", 999);
            params2.put("url", url);
            params2.put("errormessage", e.getMessage());
            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
            intent.putExtra("type", 99999999);
            mContext.sendBroadcast(intent);

            // 初始化配置请求失败时通知初始化回调
            if(url!=null &&url.equals(getConfig) && RITAIPWRDPlatform.getInstance().zenriZaPwrdInitCallBack!=null){
                ((Activity)mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only when the failed request was getConfig and an init callback is
                        // registered, and reports -1 on the UI thread. This happens on the
                        // plain-HTTP path only, because the HTTPS helper has no such branch.
                        RITAIPWRDPlatform.getInstance().zenriZaPwrdInitCallBack.fail(-1);
                    }
                });
            }
            LogUtil.debugLog("RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME =" + RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);

            // Dialog errors are swallowed so the method still returns null after the broadcast.
            if (alertFlage) {
                try {
                    showNetworkErrorDialog();
                } catch (Exception err) {

                }
            }
            return null;
        }
    }

    /**
     * 访问Https请求
     */
    private Response getHttpsDataFromServer(String url,
                                            Map<String, String> params, boolean flag) {
        // The HTTPS Response helper. Here error codes return null instead of the parsed reply,
        // except 40001 from zfbWxInit, so callers cannot read the server message after a failure.
        LogUtil.debugLog(" ====getHttpsDate 网络访问的URL是 ===" + url);
        BufferedReader btr = null;
        HttpsURLConnection conn = null;
        try {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            // 1. 创建请求字符串--拼接好
            Map.Entry<String, String> entity; // 临时变量
            StringBuffer sB = new StringBuffer();
            int idx = 0;
            Iterator<Entry<String, String>> iter = entrySet.iterator();

            while (iter.hasNext()) {// 循环取值，拼装成请求字符串
                if (idx != 0) {
                    sB.append("&");
                }
                entity = iter.next();
                String key = entity.getKey();
                String value = entity.getValue();
                if (value == null) {
                    value = "null";
                }
                sB.append(key).append("=")
                        .append(URLEncoder.encode(value, "UTF-8"));
                idx++;
            }
            LogUtil.debugLog(" 网络请求参数拼接结果 = "+sB.toString());
            LogUtil.debugLog("getHttpsDate URL是 ==" + url + "  网络请求参数params  =>" + params);
            // 2. 创建字节数组
            byte[] entitydata = sB.toString().getBytes();// 生成实体数据
            // 3. 创建URL
            URL reqURL = new URL(url);
            LogUtil.debugLog(url);
            // Always POST. There is no method parameter on this path.
            conn = (HttpsURLConnection) reqURL.openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setInstanceFollowRedirects(true);
            // 请求头信息
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    String.format("%s (Android %s; %s Build/%s)","ritaisdk",
                            android.os.Build.VERSION.RELEASE,
                            android.os.Build.MANUFACTURER, android.os.Build.ID));
            conn.setRequestProperty("headerdata",
                    HeaderUtil.getHeader(mContext));
            LogUtil.debugLog("请求头信息中的地区码=>"+ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext));
            // 6.建立连接
            conn.connect();
            // 7.写数据
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            ds.write(entitydata);
            ds.flush();
            ds.close();
            // 8. 判断是否连接成功
            LogUtil.debugLog("getHttpsDate Post 状态：" + conn.getResponseCode());
            // Only HTTP 200 is parsed. Any other status goes to the else branch below.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获取返回的流数据
                btr = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine = "";
                String result = "";
                while ((inputLine = btr.readLine()) != null) {
                    result += inputLine;
                }
                LogUtil.debugLog("getHttpsDate URL是 ===" + url + "   请求成功，返回数据如下：" + result);

                // The raw body of a sourceInfo reply is kept in SignManager.result before parsing,
                // so it is stored even if parsing later fails.
                if(url.endsWith("sourceInfo")){
                    SignManager.getInstance().result = result;
                }

                // An empty body gives a null Response, and the getCode call below then throws into
                // the catch block.
                Response result2 = getJsonMapFromString(result);// json->Response
                if (result2.getCode()==null) {

                    LogUtil.debugLog("=========Post请求方式成功 code不存在========");
                    return result2;
                } else if (flag && Integer.parseInt(result2.getCode()) == 100) {
                    return result2;
                } else if (Integer.parseInt(result2.getCode()) == 0 || Integer.parseInt(result2.getCode()) == 1000 || Integer.parseInt(result2.getCode()) == 200 ||Integer.parseInt(result2.getCode()) == 50000) {
                    return result2;
                } else {
                    // Same lock rule as the plain-HTTP Response helper: URLs containing
                    // getDeviceState set the lock on 15317 and clear it on any other error code.
                    if (url.contains("getDeviceState")) {
                        LogUtil.debugLog("=========Post请求方式成功 code 异常1========" + alertFlage);
                        if (Integer.parseInt(result2.getCode()) == 15317) {
                            ZenriZaPwrdUserInfo.getIntantce().lock = true;
                        } else {
                            ZenriZaPwrdUserInfo.getIntantce().lock = false;
                        }
                    }
                    // 30002：解密并保存服务端下发的key
                    if (Integer.parseInt(result2.getCode()) == 30002) {

                        // Code 30002 carries a new key. Only a non-empty key is decoded and
                        // stored, no dialog is shown, and null is still returned.
                        if (result2.getKey() != null
                                && result2.getKey().length() > 0) {
                            try {
                                // The key is Base64-decoded and decrypted with Base64Util's
                                // built-in key. A failure here is printed and ignored, so the
                                // stored key stays as it was.
                                String key = new String(Base64Util.decrypt(Base64Util.getKey(), Base64Util.decode(result2.getKey())));
                                // The new key is saved in AccountManager. This object's md5key
                                // does not change, because it is read only in the constructor.
                                AccountManager.getInstance().setKey(key);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (Integer.parseInt(result2.getCode()) == 40001&&url.equals(zfbWxInit)) {
                        // Exact string equality with zfbWxInit limits this exception to that one
                        // endpoint. 40001 from any other URL goes on to netWorkError.
                        return result2;
                    } else {
                        // All other error codes, including 3100 which the plain-HTTP path returns,
                        // reach netWorkError when alerts are on.
                        if (alertFlage) {
                            int code = Integer.parseInt(result2.getCode());
                            netWorkError(code, result2.getMessage());
                        }
                    }

                    LogUtil.debugLog("网络返回结束 没有返回结果 所以返回null");
                    // Every code outside the success set that does not return above ends here with
                    // null.
                    return null;

                }
            } else {
                // Non-200 status. The one-shot baseCallBack fails first, whether or not alerts are
                // on.
                errorDialogSolve();
                // 错误处理 请求失败
                Map<String, Object> params2 = new HashMap<String, Object>();
                params2.put("httpcode", conn.getResponseCode());
                params2.put("url", url);
                params2.put("errormessage", conn.getResponseMessage());
                LogUtil.debugLog("--Post方式请求失败--");// 错误处理 请求失败
                LogUtil.debugLog("----------请求失败时的错误信息-------");
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 99999999);
                mContext.sendBroadcast(intent);
                if (alertFlage) {
                    showNetworkErrorDialog();
                }
                return null;

            }
        } catch (Exception e) {
            // Exception path, for example a timeout, bad JSON or a non-numeric code. The one-shot
            // callback fails first, and the broadcast then goes out whatever alertFlage is.
            errorDialogSolve();
            Map<String, Object> params2 = new HashMap<String, Object>();
            params2.put("httpcode", 999);
            params2.put("url", url);
            params2.put("errormessage", e.getMessage());
            e.printStackTrace();
            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
            intent.putExtra("type", 99999999);
            mContext.sendBroadcast(intent);
            // With alerts on, this thread gets a Looper so that a dialog can be built and shown
            // here, and the connection and reader are closed first.
            if (alertFlage) {
                try {
                    // Errors are ignored, so a thread that already has a Looper continues with the
                    // existing one.
                    Looper.prepare();
                } catch (Exception err) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
                if (btr != null) {
                    try {
                        btr.close();
                    } catch (IOException e1) {
                    }
                }
                // The OK button sends the 99999999 broadcast again when the user dismisses the
                // dialog.
                AlertDialog.Builder ab = new AlertDialog.Builder(mContext,
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                ab.setTitle(ZenriZaPwrdResourceUtil.getString(mContext, "alert_title"));
                ab.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext, "alert_ok"),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                                intent.putExtra("type", 99999999);
                                mContext.sendBroadcast(intent);

                            }
                        });
                ab.setMessage(ZenriZaPwrdResourceUtil.getString(mContext, "error_network"));


                // The dialog is shown only while the Activity is not finishing, because showing it
                // over a finishing Activity fails.
                if (mContext !=null && !((Activity)mContext).isFinishing()) {
                    ab.show();
                }

                LogUtil.debugLog("sdk弹框网络catch");

                try {
                    // Blocks this thread in a message loop until the Looper quits. Exceptions from
                    // the loop are swallowed, and null follows.
                    Looper.loop();
                } catch (Exception err) {

                }
                return null;
            } else {
                return null;

            }

        }
    }

    /**
     * A copy of getHttpsDataFromServer's request steps that parses the reply into FbAvatarBean. It
     * has no null-code check, no key handling, and accepts 3100 as success.
     */
    private FacebookBean.FbAvatarBean getFbAvatarServer(String url, Map<String, String> params, boolean flag) {
        LogUtil.debugLog(" ====getHttpsDate 网络访问的URL是 ===" + url);
        BufferedReader btr = null;
        HttpsURLConnection conn = null;
        try {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            // 1. 创建请求字符串--拼接好
            Map.Entry<String, String> entity; // 临时变量
            StringBuffer sB = new StringBuffer();
            int idx = 0;
            Iterator<Entry<String, String>> iter = entrySet.iterator();

            while (iter.hasNext()) {// 循环取值，拼装成请求字符串
                if (idx != 0) {
                    sB.append("&");
                }
                entity = iter.next();
                String key = entity.getKey();
                String value = entity.getValue();
                if (value == null) {
                    value = "null";
                }
                sB.append(key).append("=")
                        .append(URLEncoder.encode(value, "UTF-8"));
                idx++;
            }
            LogUtil.debugLog(" 网络请求参数拼接结果 = "+sB.toString());
            LogUtil.debugLog("getHttpsDate URL是 ==" + url + "  网络请求参数params  =>" + params);
            // 2. 创建字节数组
            byte[] entitydata = sB.toString().getBytes();// 生成实体数据
            // 3. 创建URL
            URL reqURL = new URL(url);
            LogUtil.debugLog(url);
            conn = (HttpsURLConnection) reqURL
                    .openConnection();
            // 5. 设置连接属性
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setInstanceFollowRedirects(true);
            // 请求头信息
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty(
                    "user-agent",
                    String.format("%s (Android %s; %s Build/%s)","ritaisdk",
                            android.os.Build.VERSION.RELEASE,
                            android.os.Build.MANUFACTURER, android.os.Build.ID));
            conn.setRequestProperty("headerdata",
                    HeaderUtil.getHeader(mContext));
            LogUtil.debugLog("请求头信息中的地区码=>"+ZenrizaPwrdSharePreferencUtil.getCurrencyCode(mContext));
            // 6.建立连接
            conn.connect();
            // 7.写数据
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            ds.write(entitydata);
            ds.flush();
            ds.close();
            // 8. 判断是否连接成功
            LogUtil.debugLog("getHttpsDate Post 状态：" + conn.getResponseCode());
            LogUtil.debugLog("---------====================///////////////");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 获取返回的流数据
                btr = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String inputLine = "";
                String result = "";
                while ((inputLine = btr.readLine()) != null) {
                    result += inputLine;
                }
                LogUtil.debugLog("getHttpsDate URL是 ===" + url + "   请求成功，返回数据如下：" + result);
                // A reply without a code makes parseInt(null) throw NumberFormatException, which
                // goes to the catch block below.
                FacebookBean.FbAvatarBean result2 = getJsonFromString(result);// json->bean
                LogUtil.debugLog("=========Post请求方式成功 code 异常1========");

                // Accepted codes: 100 when flag is true, then 0, 1000 and 3100. Any other code
                // gives null after an optional netWorkError.
                if (flag && Integer.parseInt(result2.getCode()) == 100) {
                    return result2;
                } else if (Integer.parseInt(result2.getCode()) == 0 || Integer.parseInt(result2.getCode()) == 1000) {
                    return result2;
                } else if (Integer.parseInt(result2.getCode()) == 3100) {
                    return result2;
                } else {
                    // Uses the getDeviceStateAndroid string like the string helpers. The avatar
                    // URL never contains it, so the lock is not touched on this path.
                    if (url.contains("getDeviceStateAndroid")) {
                        if (Integer.parseInt(result2.getCode()) == 15317) {
                            ZenriZaPwrdUserInfo.getIntantce().lock = true;
                        } else {
                            ZenriZaPwrdUserInfo.getIntantce().lock = false;
                        }
                    }
                    if (alertFlage) {
                        netWorkError(Integer.parseInt(result2.getCode()), result2.getMessage());
                    }
                   // Error codes give null whether or not a dialog was shown.
                   return null;

                }
            } else {
                LogUtil.debugLog("--Post方式请求失败--");// 错误处理 请求失败
                LogUtil.debugLog("----------请求失败时的错误信息-------");
                if (alertFlage) {
                    // Non-200 status with alerts on. This uses the same blocking Looper dialog as
                    // the string helpers, so a thread that already has a Looper throws into the
                    // catch block.
                    Looper.prepare();

                    Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                    intent.putExtra("type", 99999999);
                    mContext.sendBroadcast(intent);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext,
                            AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext, "alert_title"));
                    dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext, "alert_ok"), null);
                    dialog.setMessage(ZenriZaPwrdResourceUtil.getString(mContext, "error_network"));
                    dialog.show();
                    Looper.loop();
                }
                return null;

            }
        } catch (Exception e) {
            // Everything in this catch block, including the broadcast, runs only when alertFlage
            // is on. Otherwise the failure is silent and null is returned.
            if (alertFlage) {
                try {
                    Looper.prepare();
                } catch (Exception err) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
                if (btr != null) {
                    try {
                        btr.close();
                    } catch (IOException e1) {
                    }
                }

                // The broadcast goes out before the dialog is built, so listeners learn of the
                // failure even if showing the dialog later fails.
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 99999999);
                mContext.sendBroadcast(intent);

                AlertDialog.Builder ab = new AlertDialog.Builder(mContext,
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                ab.setTitle(ZenriZaPwrdResourceUtil.getString(mContext, "alert_title"));
                ab.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext, "alert_ok"), null);
                ab.setMessage(ZenriZaPwrdResourceUtil.getString(mContext, "error_network"));
                ab.show();
                try {
                    Looper.loop();
                } catch (Exception err) {
                }
                return null;
            }
            // Reached only when alerts are off: no broadcast, no dialog, and no cleanup of the
            // connection.
            return null;

        }
    }

    /** Shows the network error alert on the main thread, unless the screen is finishing by then. */
    private void showNetworkErrorDialog() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext,
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext, "alert_title"));
                dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext, "alert_ok"), null);
                dialog.setMessage(ZenriZaPwrdResourceUtil.getString(mContext, "error_network"));
                if (mContext != null && !((Activity) mContext).isFinishing()) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Reports a server error code: first a broadcast carrying the code and message, then
     * code-specific UI on the main thread. mContext must be an Activity for runOnUiThread.
     */
    private void netWorkError(final int result2, final String message) {
        // The broadcast carries the server's code as type, unlike the generic 99999999 used for
        // transport failures, so receivers can tell the two apart.
        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
        intent.putExtra("type", result2);
        intent.putExtra("message", message);
        mContext.sendBroadcast(intent);

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
        // 100 and 4000 only get the broadcast. Every code not listed here falls to the default
        // dialog.
        switch (result2) {
            case 100:
                break;
            // Saves a log-in-again flag and the message in shared preferences instead of showing a
            // dialog. The Response helpers return on 1000 before calling this, so only the string
            // helpers, which accept only 0, can reach this case.
            case 1000:
                ZenrizaPwrdSharePreferencUtil.setLoginAgain(mContext,true);
                ZenrizaPwrdSharePreferencUtil.setLoginAgainMsg(mContext,message);
                break;
            // Shows the server message. OK broadcasts type 10016 and fails the one-shot callback,
            // so the callback fails only after the user dismisses the dialog.
            case 2000:
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext,
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                dialog.setTitle(ZenriZaPwrdResourceUtil.getString(mContext, "alert_title"));
                dialog.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext, "alert_ok"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        intent.putExtra("type", 10016);
                        mContext.sendBroadcast(intent);
                        errorDialogSolve();
                    }
                });
                dialog.setMessage(message);
                dialog.show();
                break;
            case 4000:
                break;
            // Clears the wallet token before the alert is shown, so the token is gone even if the
            // user never presses OK.
            case 20001:
                WalletManager.getInstance().token = "";
                AlertDialogUtil.showSingleAlert(mContext, message, new AlertDialogUtil.AlertListener() {
                    @Override
                    public void onClickOKButton() {

                        try {
                            // Any exception from exit is swallowed so the alert closes normally.
                            WalletManager.getInstance().exit();
                        } catch (Exception e) {
                        }


                    }

                    @Override
                    public void onClickCancleButton() {

                    }
                });
                break;
            default:
                // Here the callback fails as soon as the dialog is built, before the user sees it.
                errorDialogSolve();
                AlertDialog.Builder dialog2 = new AlertDialog.Builder(mContext,
                        AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                dialog2.setTitle(ZenriZaPwrdResourceUtil.getString(mContext, "alert_title"));

                dialog2.setPositiveButton(ZenriZaPwrdResourceUtil.getString(mContext, "alert_ok"), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {


                        // On OK, a saved Facebook helper becomes the active one again and the web
                        // helper is dropped. With no saved helper, the button only closes the
                        // dialog.
                        boolean facebookIsLogin = AccountManager.getInstance().savedFacebookUtil !=null;
                        if(facebookIsLogin){
                            AccountManager.getInstance().facebookUtil = AccountManager.getInstance().savedFacebookUtil;
                            AccountManager.getInstance().fbWebUtil = null;
                            return;
                        }

                    }
                });
                dialog2.setMessage(message);
                dialog2.show();
                break;
        }
            }
        });
    }


    /**
     * Fails the registered callback at most once. Clearing the field stops the several error paths
     * that call this from reporting the same failure twice.
     */
    public  void errorDialogSolve(){

        if(baseCallBack!=null){
            baseCallBack.failByDialog(null);
            // Because the field is cleared, a callback set for one request is not reused by later
            // requests.
            baseCallBack=null;
        }
    }
    /**
     * 获取string返回数据
     */
    private Response getJsonMapFromString(String string) {
        // Malformed JSON throws a JsonSyntaxException, and every caller sits inside a catch block
        // that treats it as a network failure. Empty input returns null.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.fromJson(string, Response.class);
    }

    /**
     * 获取string返回数据
     */
    private FacebookBean.FbAvatarBean getJsonFromString(String string) {
        // Same parsing rules as getJsonMapFromString, for the avatar bean.
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        return gson.fromJson(string, FacebookBean.FbAvatarBean.class);
    }



    private String getLanguage(Context context) {
        // Reads the locale from the resource configuration, so it follows the app's configured
        // locale rather than a locale set elsewhere.
        Locale mLocale = context.getResources().getConfiguration().locale;
        return mLocale.getLanguage();
    }

    /**
     * Decides whether requests carry a real t2 timestamp and whether the constructor takes the
     * stored key. The version string is fixed, so the result is always true.
     */
    public boolean isNewVersion(){
        // Dots become = so that split("=") can split on a plain character. 4.8.1@Android gives 4,
        // 8 and 1@Android, and only the first two parts are parsed.
        String version = "4.8.1@Android";
        version = version.replace(".","=");
        String[] versionStr = version.split("=");
        // Traced: the major part is 4, so the next branch checks the minor part, 8, against 2 and
        // returns true. A major above 4 returns true at once, and one below 4 returns false.
        if(Integer.parseInt(versionStr[0])>4){
            return true;
        }else if(Integer.parseInt(versionStr[0])==4){
            // Only the minor part decides when the major part is 4, so for example 4.1 gives false
            // and 4.2 gives true.
            if(Integer.parseInt(versionStr[1])>=2){
                return true;
            }else {
                return false;
            }
        }else {
            return false;
        }
    }

}
