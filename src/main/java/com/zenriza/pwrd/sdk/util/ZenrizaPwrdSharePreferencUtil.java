/*
 * Keeps SDK settings and session values in one private SharedPreferences file whose name is the
 * string from AppUtil.getPackageName(context) followed by "share". The public constants are the
 * keys, and most methods come in getter/setter pairs that open that file on each call and then
 * either read one key with a fixed default or write one key and commit(). The methods hold no
 * shared fields, so all state lives in the file, and a getter returns whatever the last write to
 * the same key stored, even after a restart. A few methods do more. getAuUserId checks the
 * in-memory ZenriZaPwrdUserInfo object before the file. getHotGameUrl and getOrderData parse
 * stored JSON with Gson. The ball-position pair saves the x and y of WindowManager.LayoutParams
 * and rebuilds them later.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;

import java.util.List;

/**
 * 保存的一些信息
 *
 */

public class ZenrizaPwrdSharePreferencUtil {

    //默认对象
    public static final String PREFERENCES_NAME = "share";

    //创角时间
    public static final String TIME = "time";

    //开放账号识别码
    public static final String ID = "id";

    //token
    public static final String REFRESH_TOKEN = "refreshtoken";

    /**
     * Holds a location string. getLocation returns null when it was never written, unlike the
     * avatar keys below, which default to an empty string.
     */
    public static final String LOCATION = "location";

    /**
     * AU_HEAD, FB_HEAD and AVATAR read back as an empty string when unset. HEARDER_LOCATION reads
     * back as "tw" and UPLOAD_PICTRUE_URL as an empty string.
     */
    public static final String AU_HEAD = "au_head";
    public static final String FB_HEAD = "fb_head";
    public static final String AVATAR = "avatar";
    public static final String HEARDER_LOCATION = "headlocation";
    public static final String UPLOAD_PICTRUE_URL = "upload_pictrue_url";


    //是否安装fb
    public static final String INSTALL_FB = "install_fb";

    //用户唯一识别号码
    public static final String AU_USER_ID = "au_user_id";

    /**
     * getCurrencyCode returns null when unset, and setCurrencyCode logs the value before
     * committing it.
     */
    public static final String CURRENCY_CODE = "currency_code";
    /**
     * Reads as true until setIsFirstResult stores false.
     */
    public static final String IS_FIRST_RESULT = "is_first_result";

    //服务器参数
    public static final String SERVER_ID = "server_id";
    /**
     * Same pattern as SERVER_ID: the getter returns null when unset, and the setter logs the value
     * before writing it.
     */
    public static final String ROLE_ID = "role_id";

    //角色重生码
    public static final String RECOVER_CODE = "recoverCode";

    //角色识别码
    public static final String PLAYERID = "playerid";

    /**
     * Although the key text mentions a list, this key holds a boolean. getInvate_State reads it
     * with a default of true.
     */
    public static final String INVATA_LISt = "invited_friend_list";

    //权限
    public static final String PERMISSION_RESULT = "permission_result";

    //地区码参数值
    public static final String AREA = "area";

    //来源参数
    public static final String SOURCE = "source";
    /**
     * CHANNEL and PLATFORM, like SOURCE, AREA and AD_ID, read back as null when unset, so callers
     * of the Source* getters must check for null.
     */
    public static final String CHANNEL = "channel";
    public static final String PLATFORM = "platform";

    //浮标X和y参数值
    public static final String BALL_X = "ball_x";
    /**
     * BALL_X and BALL_Y hold the ints written by saveBallParam. getBallParam reads them with -1 as
     * the default and treats -1 as "not stored".
     */
    public static final String BALL_Y = "ball_y";

    //广告id参数值
    public static final String AD_ID = "ad_id";

    /**
     * A separate string key from AD_ID. getAD returns an empty string when unset, while
     * getSourceAdId returns null.
     */
    public static final String AD = "ad";

    //大厅版本
    public static final String OS = "os";

    /**
     * Stored as a String, not a long like TIME. getSourceCanUseTime returns an empty string when
     * nothing was written.
     */
    public static final String CAN_USE_TIME = "can_use_time";
    /**
     * A general key name that only the Google Play Games state pair uses. It reads as false when
     * unset.
     */
    public static final String STATE = "state";

    //更新状态
    public static final String WBS_UPDATE_GET = "wbs_update_get";
    /**
     * DOWN_SIZE, SIZE, RES_SIZE and DOWN_RES_SIZE are separate long keys, and each reads back as 0
     * when never written. This class does not keep them consistent with one another.
     */
    public static final String DOWN_SIZE = "down_size";
    public static final String SIZE = "size";
    public static final String RES_SIZE = "res_size";
    public static final String DOWN_RES_SIZE = "down_res_size";

    //脸书串接
    public static final String HAVE_FRIEND = "have_friends";
    /**
     * Reads as true until savaShowSendTab stores false.
     */
    public static final String SHOW_BF_TAB = "show_bf_tab";
    public static final String HAS_SHOW = "has_show";
    public static final String SHOW_BF_FRIEND = "show_bf_friend";
    public static final String SHARE_NUM = "share_num";

    /**
     * getFCMToken returns null, not an empty string, when no token was stored.
     */
    public static final String FCM_TOKEN = "fcm_token";

    /**
     * Reads as true when unset, so getIsUseFirebase reports Firebase as in use until
     * setIsUseFirebase(false) is called.
     */
    public static final String FIREBASE = "firebase";

    //推送状态
    public static final String PUSH_STATE = "push_state";
    /**
     * Reads as false when unset.
     */
    public static final String IS_ACCESS = "is_access";
    public static final String PRODUCT_ID = "product_id";

    //删除按钮状态
    public static final String DELETE_BTN_STATE = "delete_btn_state";

    //google playgame帐号
    public static final String TIGER_USER_NAME = "tiger_user_name";

    public static final String CAN_GOOGLE_PAY = "can_google_pay";

    //登入游戏引导界面
    public static final String FIRST_LOGIN = "first_login";

    //展示日志的开关
    public static final String ISSHOWLOG = "ISSHOWLOG";

    //是否显示快速登录的引导
    public static final String FIRST_FAST = "first_fast";
    /**
     * getReferrer returns an empty string until setReferrer stores a value.
     */
    public static final String REFERRER = "referrer";

    /**
     * The key text is "menu". getMenuState reads it as false when unset.
     */
    public static final String MENU_STATE = "menu";

    public static final String AU_FBBIND = "au_fb_bind";

    /**
     * LOGIN_AGAIN_MESSAGE holds the message text and reads as an empty string when unset.
     * LOGIN_AGAIN holds a separate boolean flag that reads as false.
     */
    public static final String LOGIN_AGAIN_MESSAGE = "login_again_message";
    public static final String LOGIN_AGAIN = "login_again";

    /**
     * Despite the name, getHotGameUrl treats the stored value as JSON that maps to
     * ActivityConfigBean, not as a plain URL.
     */
    public static final String HOT_GAME_URL = "hot_game_url"; //热门游戏跳转
    /**
     * Also holds JSON. saveOrderData writes it as a raw string, and getOrderData parses it into
     * ActivityConfigBean pages.
     */
    public static final String ORDER_URL = "order_url";

    public static final String FB_TEST_MODE = "fb_test_mode";

    //google支付类型 false-走sdk true-走谷歌
    public static final String PAY_TYPE = "pay_type";

    //中转地址
    public static final String  PAY_URL = "pay_url";

    public static final String  HOT_GAME_STATE_OPEN = "hot_game_state_open";

    /**
     * Reads as false when unset.
     */
    public static final String IGA_TNK = "iga_tnk";

    //本地json资源文件MD5值
    public static final String RESOURCE_MD5 = "resource_md5";

    //是否应当弹出本地通知
    public static final String PER_STATE = "per_state";

    //通知的标题
    public static final String STRING_PER_TXT = "string_per_txt";

    //聊天里面的客服地址
    public static final String CUSTOMER_URL = "customer_url";

    /**
     * A raw string that saveActivityData logs and stores unchanged. getActivityData returns an
     * empty string when unset.
     */
    public static final String ACTIVITY_DATA = "activity_data";

    /**
     * Returns false until setPerState has stored true.
     */
    public static boolean getPerState(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(PER_STATE, false);
    }

    /**
     * commit() writes synchronously on the calling thread and returns a success flag. This setter,
     * like every setter in the class, does not check that flag.
     */
    public static void setPerState(Context context, boolean per_state) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(PER_STATE, per_state).commit();
    }

    /**
     * Logs the text before storing it. Under the SharedPreferences.Editor contract, passing null
     * to putString removes the key, so getPerString then returns null again.
     */
    public static void setPerString(Context context, String str) {
        SharedPreferences shareSharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("data==" + str);
        shareSharedPreferences.edit().putString(STRING_PER_TXT, str).commit();
    }

    /**
     * The default is null, not an empty string, so callers must null-check before using the text.
     */
    public static String getPerString(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(STRING_PER_TXT, null);
    }

    /**
     * Reads as false when unset.
     */
    public static boolean getDeleteBtnState(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(DELETE_BTN_STATE, false);
    }

    public static void setDeleteBtnState(Context context, boolean state) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(DELETE_BTN_STATE, state).commit();
    }

    /**
     * Push state reads as false when it was never set.
     */
    public static boolean getPushState(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(PUSH_STATE, false);
    }

    public static void setPushState(Context context, boolean state) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(PUSH_STATE, state).commit();
    }

    /**
     * Reads the general STATE key, not a key specific to Google Play Games, with false as the
     * default.
     */
    public static boolean getUserGooglePlayGameState(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(STATE, false);
    }

    public static void setUserGooglePlayGameState(Context context, boolean state) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(STATE, state).commit();
    }

    /**
     * Reads as true when unset, so the tab counts as shown until savaShowSendTab(false) is called.
     */
    public static boolean getShowSendTab(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(SHOW_BF_TAB, true);
    }

    public static void savaShowSendTab(Context context, boolean state) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHOW_BF_TAB, state).commit();
    }

    /**
     * An empty string means no digest has been stored yet, because setResourceMD5 is the only
     * method here that writes this key.
     */
    public static String getResourceMD5(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(RESOURCE_MD5, "");
    }

    public static void setResourceMD5(Context context, String value) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(RESOURCE_MD5, value).commit();
    }

    /**
     * Returns an empty string when no customer service address was stored.
     */
    public static String getCustomerUrl(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(CUSTOMER_URL, "");
    }

    public static void setCustomerUrl(Context context, String value) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(CUSTOMER_URL, value).commit();
    }

    /**
     * Reads as false when unset.
     */
    public static boolean getIsUseIGATNK(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(IGA_TNK, false);
    }

    public static void setIsUseIGATNK(Context context, boolean value) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(IGA_TNK, value).commit();
    }

    /**
     * Returns 0 when unset. setTime stores the caller's long unchanged, so the caller decides the
     * units.
     */
    public static long getTime(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(TIME, 0);
    }

    public static void setTime(Context context, long time) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(TIME, time).commit();
    }

    /**
     * Defaults to true, unlike most boolean flags in this class, which default to false.
     */
    public static boolean getIsUseFirebase(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(FIREBASE, true);

    }

    public static void setIsUseFirebase(Context context, boolean value) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(FIREBASE, value).commit();
    }

    /**
     * Reads as false when unset.
     */
    public static boolean getIsAccess(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(IS_ACCESS, false);

    }

    public static void setIsAccess(Context context, boolean is_access) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(IS_ACCESS, is_access).commit();
    }

    /**
     * Returns an empty string until setReferrer has run.
     */
    public static String getReferrer(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(REFERRER, "");
    }

    public static void setReferrer(Context context, String referrer) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(REFERRER, referrer).commit();
    }

    /**
     * Each size getter returns 0 when unset. For example, a fresh install reads 0 for both
     * getDownSize and getApkSize.
     */
    public static long getDownSize(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(DOWN_SIZE, 0);
    }

    public static void setDownSize(Context context, long size) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(DOWN_SIZE, size).commit();
    }

    /**
     * Reads the SIZE key, so the name "apk" in this method appears only in the method name.
     */
    public static long getApkSize(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(SIZE, 0);
    }

    public static void setApkSize(Context context, long size) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(SIZE, size).commit();
    }

    public static long getDownResSize(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(DOWN_RES_SIZE, 0);
    }

    public static void setDownResSize(Context context, long size) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(DOWN_RES_SIZE, size).commit();
    }

    public static long getResSize(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(RES_SIZE, 0);
    }

    /**
     * Stores its argument under RES_SIZE, even though the parameter is named time.
     */
    public static void setResSize(Context context, long time) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(RES_SIZE, time).commit();
    }

    /**
     * Returns null when no token has been stored.
     */
    public static String getFCMToken(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(FCM_TOKEN, null);

    }

    public static void setFCMToken(Context context, String token) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(FCM_TOKEN, token).commit();
    }

    /**
     * Returns the string exactly as stored, with no parsing, and an empty string when unset.
     */
    public static String getSourceCanUseTime(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(CAN_USE_TIME, "");
    }

    public static void setSourceCanUseTime(Context context, String canusetime) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(CAN_USE_TIME, canusetime).commit();
    }

    /**
     * Returns 0 when unset, so a stored 0 and a missing value look the same to callers.
     */
    public static int getOS(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getInt(OS, 0);
    }

    public static void setOS(Context context, int os) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putInt(OS, os).commit();
    }

    /**
     * Returns null when unset. setSourceArea writes without logging.
     */
    public static String getSourceArea(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(AREA, null);
    }

    public static void setSourceArea(Context context, String area) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(AREA, area).commit();
    }

    /**
     * Returns null when unset.
     */
    public static String getSourceChannel(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(CHANNEL, null);
    }

    public static void setSourceChannel(Context context, String channel) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(CHANNEL, channel).commit();
    }

    /**
     * Reads the PLATFORM key and returns null when unset.
     */
    public static String getSourcePlatfrom(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(PLATFORM, null);
    }

    public static void setSourcePlatfrom(Context context, String platform) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(PLATFORM, platform).commit();
    }

    /**
     * Returns null when unset.
     */
    public static String getSource(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(SOURCE, null);
    }

    public static void setSource(Context context, String source) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(SOURCE, source).commit();
    }

    /**
     * Reads AD_ID, which is separate from the AD key used by getAD and savaAD.
     */
    public static String getSourceAdId(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(AD_ID, null);
    }

    public static void setSourceAdId(Context context, String adId) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(AD_ID, adId).commit();
    }

    /**
     * Returns an empty string when unset, so a missing message and an empty message look the same.
     */
    public static String getLoginAgainMsg(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(LOGIN_AGAIN_MESSAGE, "");
    }

    public static void setLoginAgainMsg(Context context, String msg) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(LOGIN_AGAIN_MESSAGE, msg).commit();
    }

    /**
     * Reads as false when unset.
     */
    public static boolean getLoginAgain(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(LOGIN_AGAIN, false);
    }

    public static void setLoginAgain(Context context, boolean state) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(LOGIN_AGAIN, state).commit();
    }

    /**
     * Reads as true until setIsFirstResult(false) is stored.
     */
    public static boolean getIsFirstResult(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(IS_FIRST_RESULT, true);
    }

    public static void setIsFirstResult(Context context, boolean state) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(IS_FIRST_RESULT, state).commit();
    }

    /**
     * Reads as false when unset.
     */
    public static boolean getHaveFriends(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(HAVE_FRIEND, false);
    }

    public static void savaHaveFriends(Context context, boolean value) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(HAVE_FRIEND, value).commit();
    }

    /**
     * Reads SHOW_BF_FRIEND with a default of true. This is a different key from SHOW_BF_TAB, which
     * getShowSendTab reads.
     */
    public static boolean getShowBF(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(SHOW_BF_FRIEND, true);
    }

    public static void savaShowBF(Context context, boolean value) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(SHOW_BF_FRIEND, value).commit();
    }

    /**
     * Reads AU_HEAD and returns an empty string when unset.
     */
    public static String getAuAvatar(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(AU_HEAD, "");
    }

    public static void savaAuAvatar(Context context, String au_header) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(AU_HEAD, au_header).commit();
    }

    /**
     * Reads FB_HEAD and returns an empty string when unset.
     */
    public static String getFbAvatar(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(FB_HEAD, "");
    }

    public static void savaFbAvatar(Context context, String fb_header) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(FB_HEAD, fb_header).commit();
    }

    /**
     * An unset value reads as false.
     */
    public static boolean getPayType(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(PAY_TYPE, false);
    }

    /**
     * Logs the new value and then commits it.
     */
    public static void setPayType(Context context, boolean value) {
        SharedPreferences shareSharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("payType =" + value);
        shareSharedPreferences.edit().putBoolean(PAY_TYPE, value).commit();
    }

    /**
     * Reads as false when unset.
     */
    public static boolean getInstallFB(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(INSTALL_FB, false);
    }

    /**
     * Logs the flag before writing it.
     */
    public static void setInstallFB(Context context, boolean value) {
        SharedPreferences shareSharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("是否安装fb=" + value);
        shareSharedPreferences.edit().putBoolean(INSTALL_FB, value).commit();
    }

    /**
     * Returns null when unset.
     */
    public static String getServerId(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(SERVER_ID, null);
    }

    /**
     * Logs the server id and then commits it.
     */
    public static void setServerId(Context context, String serverId) {
        SharedPreferences shareSharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("serverID =" + serverId);
        shareSharedPreferences.edit().putString(SERVER_ID, serverId).commit();
    }

    /**
     * Returns null when unset.
     */
    public static String getRoleId(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(ROLE_ID, null);
    }

    public static void setRoleId(Context context, String roleId) {
        SharedPreferences shareSharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("roleID =" + roleId);
        shareSharedPreferences.edit().putString(ROLE_ID, roleId).commit();
    }

    /**
     * Resolves the id in order: the singleton's auUserId, then the singleton's uid, then the
     * stored AU_USER_ID. For example, if auUserId is "" and uid is "123", it returns "123" without
     * opening the file. If both fields are null or empty, it returns the stored value, or an empty
     * string when nothing was stored.
     */
    public static String getAuUserId(Context context) {
        // A non-empty auUserId on the singleton wins, even over a value that setAuUserId stored
        // later.
        if (ZenriZaPwrdUserInfo.getIntantce().auUserId != null && ZenriZaPwrdUserInfo.getIntantce().auUserId.length() > 0) {
            return ZenriZaPwrdUserInfo.getIntantce().auUserId;
        }
        // Checked only when auUserId is null or empty. Both null and length 0 count as absent.
        if (ZenriZaPwrdUserInfo.getIntantce().uid != null && ZenriZaPwrdUserInfo.getIntantce().uid.length() > 0) {
            return ZenriZaPwrdUserInfo.getIntantce().uid;
        }
        // Opened only when both in-memory fields are absent. The key is read twice, once for the
        // log and once for the return value, and both reads use an empty string as the default.
        SharedPreferences preferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("get AU_USER_ID =" + preferences.getString(AU_USER_ID, ""));
        return preferences.getString(AU_USER_ID, "");
    }

    /**
     * Writes only to the file and does not update the singleton. getAuUserId therefore returns
     * this value only while both singleton fields are null or empty.
     */
    public static void setAuUserId(Context context, String auUserId) {
        SharedPreferences shareSharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("AU_USER_ID =" + auUserId);
        shareSharedPreferences.edit().putString(AU_USER_ID, auUserId).commit();
    }

    /**
     * Returns null when unset.
     */
    public static String getCurrencyCode(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(CURRENCY_CODE, null);
    }

    public static void setCurrencyCode(Context context, String currencyCode) {
        SharedPreferences shareSharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("地区码 =" + currencyCode);
        shareSharedPreferences.edit().putString(CURRENCY_CODE, currencyCode).commit();
    }

    /**
     * Reads as false when unset.
     */
    public static boolean getIsUpdateAndGet(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(WBS_UPDATE_GET, false);
    }

    public static void setIsUpdateAndGet(Context context, boolean wbsUpdateGet) {
        SharedPreferences shareSharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("执行更新和拉取标志  =" + wbsUpdateGet);
        shareSharedPreferences.edit().putBoolean(WBS_UPDATE_GET, wbsUpdateGet).commit();
    }

    /**
     * Reads the PAY_URL key and returns an empty string when unset.
     */
    public static String getThridUrl(Context context) {//获取第三方支付中转地址
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(PAY_URL, "");
    }

    public static void setThridUrl(Context context, String url) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(PAY_URL, url).commit();
    }

    /**
     * Logs the value before committing it.
     */
    public static void setLocation(Context context, String value) {
        SharedPreferences shareSharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("location = " + value);
        shareSharedPreferences.edit().putString(LOCATION, value).commit();
    }

    /**
     * Returns null, not an empty string, when unset.
     */
    public static String getLocation(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(LOCATION, null);
    }

    /**
     * Returns an empty string when unset.
     */
    public static String getTigerUserName(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(TIGER_USER_NAME, "");
    }

    public static void savaTigerUserName(Context context, String name) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(TIGER_USER_NAME, name).commit();
    }

    /**
     * Returns true until setFirstLogin(false) is stored.
     */
    public static boolean getFirstLogin(Context context) {//登入游戏引导界面
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(FIRST_LOGIN, true);
    }

    public static void setFirstLogin(Context context, boolean value) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(FIRST_LOGIN, value).commit();
    }

    /**
     * Stores a String, not a boolean, under ISSHOWLOG. getIsShowLog returns it unchanged, so
     * callers decide which text means "on".
     */
    public static void saveIsShowLog(Context context, String value) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(ISSHOWLOG, value).commit();
    }

    /**
     * Returns an empty string when the switch was never saved.
     */
    public static String getIsShowLog(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(ISSHOWLOG, "");
    }

    /**
     * Reads AVATAR and returns an empty string when unset.
     */
    public static String getAvatar(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(AVATAR, "");
    }

    public static void savaAvatar(Context context, String avatar) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(AVATAR, avatar).commit();
    }

    /**
     * Reads as true until setFirstFast(false) is stored.
     */
    public static boolean getFirstFast(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(FIRST_FAST, true);
    }

    public static void setFirstFast(Context context, boolean b) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(FIRST_FAST, b).commit();
    }

    /**
     * Returns null when the key is unset or empty. Otherwise Gson maps the whole stored JSON onto
     * ActivityConfigBean, and the method returns only its pages list.
     */
    public static List<ActivityConfigBean.ActivityConfigItemBean> getHotGameUrl(Context context) {
        String content = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(HOT_GAME_URL, "");
        // TextUtils.isEmpty is true for both null and the empty-string default, so both lead to
        // the null return.
        if (!TextUtils.isEmpty(content)) {
            // Each call builds a new Gson and parses the string again. A non-empty value must be
            // valid JSON for ActivityConfigBean, because no parse exception is caught here.
            ActivityConfigBean configBean = new Gson().fromJson(content, ActivityConfigBean.class);
            return configBean.getPages();
        } else return null;
    }

    /**
     * Stores the string as given, without checking it. getOrderData parses it only when it is
     * read.
     */
    public static void saveOrderData(Context context, String urlData) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(ORDER_URL, urlData).commit();
    }

    /**
     * Follows the same rules as getHotGameUrl, but reads ORDER_URL: null when unset or empty,
     * otherwise the parsed pages list.
     */
    public static List<ActivityConfigBean.ActivityConfigItemBean> getOrderData(Context context) {
        String content = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(ORDER_URL, "");
        if (!TextUtils.isEmpty(content)) {
            ActivityConfigBean configBean = new Gson().fromJson(content, ActivityConfigBean.class);
            return configBean.getPages();
        } else return null;
    }

    /**
     * Writes MENU_STATE, which getMenuState reads back with a default of false.
     */
    public static void savaMenuState(Context context, boolean state) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(MENU_STATE, state).commit();
    }

    /**
     * Reads as false when unset.
     */
    public static boolean getMenuState(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(MENU_STATE, false);
    }

    /**
     * Stores the code string unchanged. getRecoverCode returns an empty string when it was never
     * saved.
     */
    public static void savaRecoverCode(Context context,String recoverCode) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(RECOVER_CODE,recoverCode).commit();
    }

    public static String getRecoverCode(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(RECOVER_CODE,"");
    }

    /**
     * Stores the id unchanged. getPlayerId returns an empty string when unset.
     */
    public static void savePlayerId(Context context,String m_playerid) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(PLAYERID,m_playerid).commit();
    }

    public static String getPlayerId(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(PLAYERID,"");
    }

    /**
     * Returns an empty string when unset.
     */
    public static String getUpLoapPictrueUrl(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(UPLOAD_PICTRUE_URL, "");
    }

    public static void savaUpLoapPictrueUrl(Context context, String value) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(UPLOAD_PICTRUE_URL, value).commit();
    }

    /**
     * Defaults to "tw", the only non-empty string default in this class.
     */
    public static String getHeaderLocation(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(HEARDER_LOCATION, "tw");
    }

    public static void savaHeaderLocation(Context context, String location) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(HEARDER_LOCATION, location).commit();
    }

    /**
     * Writes the AD key, which is separate from AD_ID.
     */
    public static void savaAD(Context context, String value) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putString(AD, value).commit();
    }

    public static String getAD(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(AD, "");
    }

    /**
     * Uses the literal key "permiss", not PERMISSION_RESULT, and defaults to true.
     */
    public static boolean getPermiss(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean("permiss", true);
    }

    /**
     * Writes the same literal "permiss" key that getPermiss reads.
     */
    public static void setPermiss(Context context, boolean value) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean("permiss", value).commit();
    }

    /**
     * Uses the caller's code as the key itself. A code equal to one of the fixed keys, such as
     * "time", would overwrite that key's value, so a code must not match any constant here.
     */
    public static void savaGiftTime(Context context, String code, long date) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(code, date).commit();
    }

    /**
     * Returns 0 when no time was stored for this code.
     */
    public static long getGiftTime(Context context, String code) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(code, 0);
    }

    /**
     * Logs the data before storing it unchanged.
     */
    public static void saveActivityData(Context context, String data) {
        SharedPreferences shareSharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        LogUtil.debugLog("data==" + data);
        shareSharedPreferences.edit().putString(ACTIVITY_DATA, data).commit();
    }

    /**
     * Returns an empty string when unset.
     */
    public static String getActivityData(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getString(ACTIVITY_DATA, "");
    }

    /**
     * The key is the state text with "i" appended. For example, state "friend" uses key "friendi",
     * which is separate from the key "friend" that savaGiftTime would use.
     */
    public static void savaInvitableTime(Context context,String state, long time) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putLong(state+"i", time).commit();
    }
    /**
     * Reads state + "i" with a default of 0. A null state becomes the key "nulli", because Java
     * string concatenation turns null into "null".
     */
    public static long getInvitableTime(Context context,String state) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getLong(state+"i", 0);
    }

    /**
     * Reads INVATA_LISt as a boolean with a default of true.
     */
    public static boolean getInvate_State(Context context) {
        return context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).getBoolean(INVATA_LISt, true);
    }

    public static void savaInvate_State(Context context, boolean state) {
        context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putBoolean(INVATA_LISt, state).commit();
    }

    /**
     * Saves only the x and y of the given LayoutParams. All other layout fields are dropped.
     */
    public static void saveBallParam(Context context, WindowManager.LayoutParams mLayout) {
        SharedPreferences shareSharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Each coordinate goes through its own edit() and commit(), so this method makes two
        // synchronous writes.
        shareSharedPreferences.edit().putInt(BALL_X,mLayout.x).commit();
        shareSharedPreferences.edit().putInt(BALL_Y,mLayout.y).commit();
    }

    /**
     * Builds a new LayoutParams and restores only x and y. Every other field keeps the value the
     * no-argument constructor gives it.
     */
    public static WindowManager.LayoutParams getBallParam(Context context) {
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        SharedPreferences shareSharedPreferences = context.getSharedPreferences(AppUtil.getPackageName(context) + PREFERENCES_NAME, Context.MODE_PRIVATE);
        param.x = shareSharedPreferences.getInt(BALL_X,-1);
        param.y = shareSharedPreferences.getInt(BALL_Y,-1);
        // Both values must differ from -1. For example, stored x=120 and y=-1 gives null, and so
        // does a real saved coordinate of -1, which looks the same as an unset one.
        if (param.x != -1 && param.y != -1){
            return param;
        }
        return null;
    }
}
