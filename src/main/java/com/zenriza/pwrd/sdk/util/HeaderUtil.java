/*
 * Builds the JSON string sent as request-header data. It fills a Header bean from device details,
 * app details, stored preferences, the logged-in account and AssistManager state, then serializes
 * it with Gson. The pay-type preference switches both the sdk_version suffix and ostype together,
 * and the account fields depend on the login type held by ZenriZaPwrdUserInfo.
 */
package com.zenriza.pwrd.sdk.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.zenriza.pwrd.sdk.AssistManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.util.bean.Header;

import java.util.Locale;

/**
 * 请求头参数结果处理工具类
 */
public class HeaderUtil {

    /**
     * Every field is read fresh on each call, so the header reflects the login state and
     * preferences at the time of the call.
     */
    public static String getHeader(Context context) {
        Header headUtil = new Header();
        //设备型号
        headUtil.setDevice_string(PhoneUtil.getPhoneType());
        //本地版本号
        headUtil.setLocal_version(AppUtil.getVersionName(context));
        //手机系统版本
        headUtil.setPhone_system_version(PhoneUtil.getSDKVersionName());
        //sdk版本
        if (ZenrizaPwrdSharePreferencUtil.getPayType(context)) {
            // When the pay-type flag is true the version gets a "-third" suffix; ostype below is
            // switched by the same flag.
            headUtil.setSdk_version("4.8.1@Android-third");
        } else {
            headUtil.setSdk_version("4.8.1@Android");
        }
        //appsflyer id
        headUtil.setAf_id(AppsFlyerLib.getInstance().getAppsFlyerUID(context) + "");
        //宣发渠道参数
        headUtil.setSource(ZenrizaPwrdSharePreferencUtil.getAD(context));
        //debug模式
        headUtil.setDebug(LogUtil.printFalg);
        //手机imi
        headUtil.setImei(PhoneUtil.getIMEI(context) + "");
        //手机mac
        headUtil.setMac(PhoneUtil.getLocalMacAddress(context) + "");
        //ip地址
        headUtil.setLocation(ZenrizaPwrdSharePreferencUtil.getHeaderLocation(context));
        //手机设备id
        headUtil.setDevice_id(ZenriZaPwrdNetWorkRoute.getInstance().getPhoneDeviceId(context).get("device_id").toString());
        //获取设备语言
        headUtil.setDevice_lanuage(getLanguage(context));

        //操作系统类型
        if(ZenrizaPwrdSharePreferencUtil.getPayType(context)){
            headUtil.setOstype("androidiwplay");
        }else{
            headUtil.setOstype("androidgoogle");
        }

        //获取宣发渠道的ad_id
        headUtil.setAd_id(ZenrizaPwrdSharePreferencUtil.getSourceAdId(context));

        //获取游戏的 game_id参数
        headUtil.setGame_id(RITAIPWRDPlatform.getInstance().getGameId(context));

        //获取应用的包名
        headUtil.setPackage_name(AppUtil.getPackageName(context));

        //获取用户的支付地区
        if (ZenrizaPwrdSharePreferencUtil.getCurrencyCode(context) != null && ZenrizaPwrdSharePreferencUtil.getCurrencyCode(context).length() != 0) {
            // An empty or missing currency code is sent as the literal "none" instead of an empty
            // string.
            headUtil.setUser_pay_location(ZenrizaPwrdSharePreferencUtil.getCurrencyCode(context));
        } else {
            headUtil.setUser_pay_location("none");
        }

        //处理账号信息的  account_id  fb,google,au
        if (ZenriZaPwrdUserInfo.getIntantce().isLogin()) {
            // The login type maps to an id field: "au" uses auUserId, "fb" uses fbId and "google"
            // uses googleId. Any other type is sent as "ge" with playid. When logged out, both
            // fields are empty strings.
            if (ZenriZaPwrdUserInfo.getIntantce().type.equals("au")) {
                headUtil.setAccount_id(ZenriZaPwrdUserInfo.getIntantce().auUserId + "");
                headUtil.setAccount_type("au");
            } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("fb")) {
                headUtil.setAccount_id(ZenriZaPwrdUserInfo.getIntantce().fbId + "");
                headUtil.setAccount_type("fb");
            } else if (ZenriZaPwrdUserInfo.getIntantce().type.equals("google")) {
                headUtil.setAccount_id(ZenriZaPwrdUserInfo.getIntantce().googleId + "");
                headUtil.setAccount_type("google");
            } else {
                headUtil.setAccount_id(ZenriZaPwrdUserInfo.getIntantce().playid + "");
                headUtil.setAccount_type("ge");
            }
        } else {
            headUtil.setAccount_id("");
            headUtil.setAccount_type("");
        }

        // An empty or null channel id is normalized to an empty platform string.
        if (!TextUtils.isEmpty(AssistManager.getInstance().channelID)) {
            headUtil.setPlatform(AssistManager.getInstance().channelID);
        } else {
            headUtil.setPlatform("");
        }
        headUtil.setIp_area(AssistManager.getInstance().ipArea + "");
        LogUtil.debugLog("请求头信息 数据解析 = " + new Gson().toJson(headUtil));
        // The bean is serialized a second time here, so what is returned matches the logged JSON.
        return new Gson().toJson(headUtil);
    }

    private static String getLanguage(Context context) {
        Locale loc;

        // From API 24 the display-category locale is used; older versions fall back to the single
        // default locale.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            loc = Locale.getDefault(Locale.Category.DISPLAY);
        }else{
            loc = Locale.getDefault();
        }
        Log.e("zenriza_sdk", "获取到的低版本语言 = " + loc.getLanguage() + "   " + loc.getCountry());
        // Produces language and country joined by a hyphen, for example "en-US". A locale with no
        // country gives "en-".
        return loc.getLanguage() + "-" + loc.getCountry();
    }
}
