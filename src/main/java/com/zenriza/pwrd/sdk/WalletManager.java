/*
 * Holds shared wallet session state and forwards requests to ZenriZaPwrdNetWorkRoute.
 * getWalletState asks the backend whether the wallet is enabled, stores the returned token, and
 * broadcasts type 199 or 201 to the platform's login receiver. Seven request methods send that
 * stored token, so getWalletState must succeed first or they send null. Other methods pass their
 * arguments through without the token. The class also keeps Activities that exit finishes
 * together, plus a time formatting helper.
 */
package com.zenriza.pwrd.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenriza.pwrd.sdk.util.LogUtil;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdCallBack;
import com.zenriza.pwrd.sdk.util.ZenriZaPwrdNetWorkRoute;
import com.zenriza.pwrd.sdk.util.bean.ActivityConfigBean;
import com.zenriza.pwrd.sdk.util.bean.Order;
import com.zenriza.pwrd.sdk.util.bean.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class WalletManager {
    static WalletManager manager;
    public boolean walletState = false;
    public boolean canUploadOrder = false;

    Context context;
    public Order order;
    /**
     * Set only by a successful getWalletState response and read by every token-based request
     * below.
     */
    public String token;
    public boolean isBuyOk = false;
    public ActivityConfigBean.ActivityItemBean bean;
    public boolean haveAnsewr = false;


    /**
     * Lazily creates the single instance inside a synchronized block.
     */
    public static WalletManager getInstance() {
        synchronized (String.class) {
            if (manager != null) {
                return manager;
            }
            manager = new WalletManager();
            return manager;
        }

    }

    /**
     * Runs only when level3Type is not "fb" and auShow is true; level3Type is dereferenced, so it
     * must be non-null.
     */
    public void getWalletState(final Context context) {
        if (!AccountManager.getInstance().level3Type.equals("fb") && AccountManager.getInstance().auShow) {
            ZenriZaPwrdNetWorkRoute.getInstance().getWalletState(context, new ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack() {
                @Override
                public void result(Response response) {
                    // Only code "0" updates state; a null response or any other code leaves
                    // walletState and token unchanged and sends no broadcast, and a non-numeric
                    // code makes parseInt throw NumberFormatException.
                    if (response != null && Integer.parseInt(response.getCode()) == 0) {
                        LogUtil.debugLog("后台钱包状态   =  " + response.isWallet() + "  token = " + response.getToken());
                        walletState = response.isWallet();
                        token = response.getToken();
                        if (walletState) {
                            // The receiver registered under LOGN_BROAD_RECEIVER_NAME reads the
                            // "type" extra: 199 when the wallet is enabled, 201 when it is not.
                            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                            intent.putExtra("type", 199);
                            context.sendBroadcast(intent);

                        } else {
                            Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                            intent.putExtra("type", 201);
                            context.sendBroadcast(intent);
                        }
                    }
                }

                // Failures are ignored here, so walletState keeps its previous value.
                @Override
                public void failByDialog(Response response) {

                }
            });
        }
    }

    /**
     * Sends the token stored by getWalletState, which is null if that request has not succeeded.
     */
    public void getUserInfo(Context context, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().getUserInfo(context, token, auCallBack);
    }

    public void getDisscountDeatils(Context context, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().getDisscountDeatils(context, token, auCallBack);
    }

    public void getRemittancePhoto(Context context, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().getRemittancePhoto(context, token, auCallBack);
    }

    /**
     * Unlike the token-based requests, this sends only the caller's map.
     */
    public void uploadRechargeInfo(Context context, Map<String, String> map, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().uploadRechargeInfo(context, map, auCallBack);
    }

    /**
     * pageNum and pageSize go to the route unchanged together with the stored token.
     */
    public void getAllRechargeList(Context context, int pageNum, int pageSize, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().getAllRechargeList(context, token, pageNum, pageSize, auCallBack);
    }

    public void getOrderInfo(Context context, String orderNo, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().getOrderInfo(context, token, orderNo, auCallBack);
    }

    public void uploadPhoto(Context context, String filePath, String filename, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().uploadPhoto(context, filePath, filename, auCallBack);
    }

    public void getReceiveAccountInfo(Context context, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().getReceiveAccountInfo(context, token, auCallBack);
    }

    public void getChargeList(Context context, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().getChargeList(context, token, auCallBack);
    }

    /**
     * All purchase fields come from the caller; the stored token is not sent.
     */
    public void buy(Context context, String productId, String currency, String orderId, String voucher, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().buy(context, productId, currency, orderId, voucher, auCallBack);
    }

    public void submitQuestion(Context context, Map<String, String> map, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().submitQuestion(context, map, auCallBack);
    }

    public void questionList(Context context, Map<String, String> map, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().questionList(context, map, auCallBack);
    }

    public void questionDetail(Context context, Map<String, String> map, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().questionDetail(context, map, auCallBack);
    }

    public void answer(Context context, Map<String, String> map, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().answer(context, map, auCallBack);
    }

    public void getNewAnswerState(Context context, Map<String, String> map, ZenriZaPwrdCallBack.ZenriZaPwrdAuCallBack auCallBack) {
        ZenriZaPwrdNetWorkRoute.getInstance().getNewAnswerState(context, map, auCallBack);
    }

    /**
     * Holds strong references until exit, which finishes each entry and then clears the list.
     */
    private List<Activity> list = new ArrayList<Activity>();

    /**
     * Adds without checking for duplicates, and each entry stays referenced until exit runs.
     */
    public void add(Activity activity) {
        list.add(activity);
    }

    /**
     * Finishes the stored Activities in the order they were added and then empties the list; with
     * no entries it does nothing.
     */
    public void exit() {
        //结束所有已添加的页面
        if (list != null && list.size() > 0) {
            LogUtil.debugLog("  所有页面数量  " + list.size());
            for (Activity activity : list) {
                activity.finish();
            }
            list.clear();
        }
    }

    /**
     * Formats epoch milliseconds with pattern s in the default locale and time zone; for example,
     * 3600000 with "HH:mm" in a UTC zone gives "01:00", and a malformed pattern throws
     * IllegalArgumentException.
     */
    public String getTime(long time, String s) {
        Date date = new Date(time);
        SimpleDateFormat sdf = new SimpleDateFormat(s + "");
        return sdf.format(date) + "";

    }

    public int limit = 2;

}
