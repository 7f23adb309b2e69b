/*
 * Shared constants for the SDK's UI screens: activity request codes, resource names that are
 * resolved by string at runtime, HTTP and order or question status values, date patterns, and
 * loading-message codes. WHOLE_SALE_SERVER is the one field here that is not final, so its value
 * can change at runtime.
 */
package com.zenriza.pwrd.sdk.ui;

public class UIConstant {

    /**
     * Unlike every other field in this class, this one is neither final nor initialised, so it
     * stays null until some code assigns it.
     */
    public static String WHOLE_SALE_SERVER;

    /**
     * The request codes 11, 12 and 13 must stay distinct so that a result handler comparing
     * request codes can tell the camera, gallery and crop results apart.
     */
    public static final int TAKE_PHOTO = 11;
    public static final int REQUEST_CODE_GALLERY = 12;
    public static final int REQUEST_CODE_CROP = 13;
    public static final String LOGINS = "sdk_ui_login";
    public static final String LOGIN = "sdk_ui_login_view";
    public static final String RECOVER_GUEST = "sdk_ui_login_view_recover_guest";
    public static final String AU_LOGIN = "sdk_ui_login_view_au";
    public static final String PLAYER_SELECT = "sdk_ui_login_view_select_player";


    /**
     * Each value is a resource name string. A name that is looked up by string must match the
     * resource name exactly, because the compiler cannot check it.
     */
    public static final String ZERO = "zenriza_pwrd_sdk_store_wallet";
    public static final String ONE = "zenriza_pwrd_sdk_store_bank_remittance";
    public static final String TWO = "zenriza_pwrd_sdk_store_discount_details";
    public static final String THREE = "zenriza_pwrd_sdk_store_remittance_account";
    public static final String FOUR = "zenriza_pwrd_sdk_store_account_confirm_code";
    public static final String FIVE = "zenriza_pwrd_sdk_store_remittance_info";
    public static final String SIX = "zenriza_pwrd_sdk_store_submit_info";


    //remittance progress
    public static final String SEVEN = "zenriza_pwrd_sdk_store_remittance_progress";
    //store game recharge
    public static final String EIGHT = "zenriza_pwrd_sdk_store_game_recharge";
    //revised amount
    public static final String NINE = "zenriza_pwrd_sdk_store_revised_amount";
    //store record
    public static final String TEN = "zenriza_pwrd_sdk_store_store_record";
    //recharge detail
    public static final String ELEVEN = "zenriza_pwrd_sdk_store_recharge_detail";
    //customer server
    public static final String TWELVE = "zenriza_pwrd_sdk_store_customer_server";
    //客服记录
    public static final String FOURTEEN = "zenriza_pwrd_sdk_store_question_record";
    //提交问题
    public static final String THIRTEEN = "zenriza_pwrd_sdk_store_submit_question";
    //问题内容
    public static final String FIFTEEN = "zenriza_pwrd_sdk_store_question_detail";
    //充值信息 服务器返回状态
    public static final String ORDER_STATUS_WAIT = "wait";
    /**
     * These status codes are plain ints compared by value. 199 and 201 sit on either side of 200,
     * so the three values must not be confused with one another.
     */
    public static final int HTTPS_STATE_OK = 200;
    public static final int HTTPS_STATE_WALLET_NO = 201;
    public static final int HTTPS_STATE_WALLET_OK = 199;
    public static final String ORDER_STATUS_SUCCESS = "success";

    /**
     * These values keep their literal spelling. Changing it would change what any equality check
     * against them matches.
     */
    public static final String QA_STATUS_PLAY_REPLY = "palyerReply";
    public static final String QA_STATUS_PLAYER_ASK = "palyerAsk";

    public static final String ttt = "zenriza_pwrd_sdk_sote_recharge_record_lv_item";
    public static final String xx = "zenriza_pwrd_sdk_sote_question_detail_lv_item";
    public static final String yy = "zenriza_pwrd_sdk_sote_question_record_lv_item";
    /**
     * BigRProductGvAdapter passes GV_ADAPTER_LAYOUT to ZenriZaPwrdResourceUtil.getLayoutId. TTT
     * holds the same string, and ttt, xx and yy repeat the three LV_* values.
     */
    public static final String GV_ADAPTER_LAYOUT = "zenriza_pwrd_sdk_sote_revised_amount_gv_item";
    public static final String LV_ADAPTER_LAYOUT = "zenriza_pwrd_sdk_sote_recharge_record_lv_item";
    public static final String LV_ADAPTER_LAYOUT_QUESTION = "zenriza_pwrd_sdk_sote_question_record_lv_item";
    public static final String LV_ADAPTER_LAYOUT_QUESTION_DETAIL = "zenriza_pwrd_sdk_sote_question_detail_lv_item";

    public static final String TTT = "zenriza_pwrd_sdk_sote_revised_amount_gv_item";


    /**
     * DATE_YMD and DATE_YMD2 are identical. Each pattern gives a four-digit year and a two-digit
     * month and day separated by slashes, and the longer patterns add 24-hour time.
     * ActivityRecordAdapter formats its dates with DATE_YMD.
     */
    public static final String DATE_YMD = "yyyy/MM/dd";
    public static final String DATE_YMD2 = "yyyy/MM/dd";
    public static final String DATE_YMD_HM = "yyyy/MM/dd/HH:mm";
    public static final String DATE_YMD_HMS = "yyyy/MM/dd/HH:mm:ss";

    /**
     * There are two separate loading code pairs: 14/15 for the event-bus messages and 100/101 for
     * the show/hide messages. Neither pair overlaps the request codes 11 to 13.
     */
    public static final int EVENTBUS_HIDE_LOADING = 14;
    public static final int EVENTBUS_SHOW_LOADING = 15;


    public static final int SHOW_LOADING = 100;
    public static final int HIDE_LOADING = 101;


}
