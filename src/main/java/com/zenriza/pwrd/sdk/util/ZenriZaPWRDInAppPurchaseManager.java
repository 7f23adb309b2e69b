/*
 * Runs a Google Play in-app purchase from start to finish. pay() asks the game server for an order
 * number, then startPay() sets up the IabHelper and queries owned items; it either resumes a
 * pending purchase or launches a new purchase flow whose payload holds the order number and price.
 * confirmOrder() sends each finished purchase to the server, and the purchase is then consumed.
 * Every outcome goes out as a package-scoped broadcast with an integer "type" extra. Purchase
 * fields are shared between these asynchronous steps, so only one purchase may run at a time.
 */
package com.zenriza.pwrd.sdk.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.android.vending.billing.IInAppBillingService;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;
import com.zenriza.pwrd.sdk.SignManager;
import com.zenriza.pwrd.sdk.util.bean.Response;
import com.zenriza.pwrd.sdk.util.pay.IabHelper;
import com.zenriza.pwrd.sdk.util.pay.IabResult;
import com.zenriza.pwrd.sdk.util.pay.Inventory;
import com.zenriza.pwrd.sdk.util.pay.Purchase;
import com.zenriza.pwrd.sdk.util.pay.SkuDetails;
import com.zenriza.pwrd.sdk.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

public class ZenriZaPWRDInAppPurchaseManager {

    /**
     * Created once in the constructor and used by every billing step; onDestroy disposes it and
     * sets it to null, so the manager must not be used after that.
     */
    IabHelper mHelper;
    /**
     * Built with the no-argument constructor, so it runs messages on the looper of the thread that
     * creates the manager. what 1 starts billing, 2 hides the loading dialog, and 3 hides the
     * dialog and consumes the Purchase passed in msg.obj. Server callbacks post here instead of
     * calling the dialog or helper directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    startPay();
                    break;
                case 2:
                    if (loadingDialog != null&&loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case 3:
                    if (loadingDialog != null&&loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    LogUtil.debugLog(">>>>>mHelper>>"+mHelper);
                    // The result of the consume arrives in mConsumeFinishedListener, which sends
                    // the final broadcast.
                    mHelper.consumeAsync((Purchase) msg.obj, mConsumeFinishedListener);
                    break;


            }

        }
    };

    /**
     * check() calls this once for each product entry that Play returns; it is never called if
     * setup or the query fails.
     */
    public interface CheckPriceCallBack {
        void skuDetail(SkuDetails skuDetails);
    }

    private LoadingDialog loadingDialog;
    private Context mContext;

    /**
     * The context is used for the dialog, the broadcasts and the purchase flow, and
     * launchPurchaseFlow casts it to Activity, so pay() needs an Activity here.
     */
    public ZenriZaPWRDInAppPurchaseManager(Context mcontext) {
        this.mContext = mcontext;
        // The dialog cannot be cancelled by the user; only handler messages 2 or 3,
        // dissloadingDialog() or an incoming broadcast close it.
        loadingDialog = new LoadingDialog(mcontext, ZenriZaPwrdResourceUtil.getStyleId(mcontext, "ritaipwrd_load_dialog"));
        loadingDialog.setCancelable(false);
        mHelper = new IabHelper(mContext);
        // The receiver registered here is unregistered in onDestroy.
        addBroadcastReceiver();
    }

    /*注册平台广播的接收者*/
    private void addBroadcastReceiver() {
        zenriZaBroadcastReceiver = new ZenriZaBroadcastReceiver();
        // This is the same action that every result broadcast from this class uses, so each result
        // this manager reports also closes its own loading dialog.
        mContext.registerReceiver(zenriZaBroadcastReceiver, new IntentFilter(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME));
    }

    //广播接收者，收到广播时关闭加载框
    private ZenriZaBroadcastReceiver zenriZaBroadcastReceiver;

    private class ZenriZaBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast on the action closes the dialog, whatever its "type" extra is.
            dissloadingDialog();
        }
    }

    /**
     * Passed to launchPurchaseFlow; the helper checks for it when the result comes back through
     * handleActivityResult.
     */
    static final int RC_REQUEST = 10001; // arbitrary request code 支付

    /**
     * pay() sets this and mPrice, exchange() clears them, and confirmOrder() overwrites them from
     * the payload; the success broadcast then reads them.
     */
    private String mProductId;
    private String mPrice;
    private String mCash;
    private String mOrderNumber;
    /**
     * These two come from pay(), or from Play's SkuDetails when a purchase without a payload is
     * resumed; confirmOrder() concatenates them, so a null is sent as the text "null".
     */
    private String price_amount_micros;
    private String price_currency_code;
    /**
     * Set only on the getPrice() path when resuming a purchase that has no payload; on other paths
     * it keeps its earlier value or null.
     */
    private String googlePrice;


    /**
     * @param productObject productObject
     */

    public void pay(String productObject, String productId, String price, String cash, String micro, String cur) {

        // A new purchase starts only when no billing operation is running. It then asks the server
        // for an order number, and the purchase continues in startPay() only after that number
        // arrives.
        LogUtil.debugLog("执行支付的productid是 ===  "+productId);
        LogUtil.debugLog("查看此时的san个 异步值   "+mHelper.mAsyncInProgress+"    "+  RITAIPWRDPlatform.getInstance().sync+"    ");
        // While the helper is busy, the request is dropped. Only the platform sync flag is set to
        // true, and no broadcast is sent.
        if (mHelper.isAsyncInProgress()) {

            LogUtil.debugLog(" 正在支付中  未出结果前不允许再次支付" );
            if(!RITAIPWRDPlatform.getInstance().sync){
                RITAIPWRDPlatform.getInstance().sync=true;
            }

            return;
        }else {
            // The order number is cleared before the server replies; startPay() runs only after
            // paySuccess has stored a fresh one.
            mOrderNumber = null;
            price_amount_micros = micro;
            price_currency_code = cur;
            mProductId = productId;
            mPrice = price;
            mCash = cash;
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            LogUtil.debugLog("初始化支付订单的prodouctID = " + productId);
            // The callbacks post to mHandler, so dialog and billing calls run on the handler's
            // thread. Every failure path sets sync to true, hides the dialog and broadcasts type
            // 10010.
            ZenriZaPwrdNetWorkRoute.getInstance().initOrder(mContext, productObject, mProductId, mPrice, mCash, micro, cur, new ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack() {
                @Override
                public void paySuccess(String s) {
                    LogUtil.debugLog("初始化订单success");
                    mOrderNumber = s;
                    // A null or empty order number counts as a failure and is handled exactly like
                    // payFail.
                    if (TextUtils.isEmpty(mOrderNumber)) {
                        LogUtil.debugLog("初始化订单fail server not return orderid");
                        RITAIPWRDPlatform.getInstance().sync=true;

                        Message message = mHandler.obtainMessage();
                        message.what=2;
                        mHandler.sendMessage(message);
                        Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                        intent.putExtra("type", 10010);
                        sendPlatformBroadcast(intent);
                    } else {
                        //下单成功，开始支付
                        Message message = mHandler.obtainMessage();
                        // Message 1 runs startPay() on the handler's thread.
                        message.what=1;
                        mHandler.sendMessage(message);
                    }
                }

                @Override
                public void payFail(int i) {
                    LogUtil.debugLog("初始化订单fail");
                    RITAIPWRDPlatform.getInstance().sync=true;
                    Message message = mHandler.obtainMessage();
                    message.what=2;
                    mHandler.sendMessage(message);
                    Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                    intent.putExtra("type", 10010);
                    sendPlatformBroadcast(intent);
                }

                @Override
                public void failByDialog(Response response) {
                    // Handled the same way as payFail; the Response is not read.
                    LogUtil.debugLog("初始化订单fail");
                    RITAIPWRDPlatform.getInstance().sync=true;
                    Message message = mHandler.obtainMessage();
                    message.what=2;
                    mHandler.sendMessage(message);
                    Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                    intent.putExtra("type", 10010);
                    sendPlatformBroadcast(intent);
                }
            });

        }

    }

    private void sendPlatformBroadcast(Intent intent) {
        // Setting the package means only receivers inside this app get the broadcast.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    private void dissloadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.

                    dismiss();

        }
    }


    public void exchange() {
        // Runs the same inventory pass without a new order. Because the product fields are nulled,
        // the inventory listener only finishes purchases that are already owned and never launches
        // a purchase flow. No loading dialog is shown here.
        LogUtil.debugLog("  ----兑换开始-----");

        price_amount_micros = null;
        price_currency_code = null;
        mProductId = null;
        mPrice = null;
        mCash = null;
        startPay();
    }

    private void startPay() {
        // The helper's debug logging follows the LogUtil.printFalg switch.
        mHelper.enableDebugLogging(LogUtil.printFalg);
        LogUtil.debugLog("开始支付-----------------此时 = ");
        // 开启debug 模式，可以了解更多的操作日志

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        LogUtil.debugLog("Starting setup.");

        // An existing connection is reused; otherwise setup runs first and the inventory query is
        // made from its callback. If setup fails, only the dialog is closed and nothing is
        // broadcast.
        if (mHelper.isSetupDone()) {
            mHelper.queryInventoryAsync(mGotInventoryListener);
        } else {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    LogUtil.debugLog("Setup finished.");

                    if (!result.isSuccess()) {
                        LogUtil.debugLog("Problem setting up in-app billing: " + result);
                        dissloadingDialog();
                        return;
                    }

                    // Hooray, IAB is fully set up. Now, let's get an inventory of stuff we own.
                    LogUtil.debugLog("Setup successful. Querying inventory.");
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            });
        }

    }

    /**
     * google play获取商品价格
     *
     * @param productId
     */
    public void getPrice(final String productId, final CheckPriceCallBack checkPriceCallBack) {
        // The helper must be set up before check() can get the service. If setup fails, the
        // callback is never invoked.
        if (!mHelper.isSetupDone()) {
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    LogUtil.debugLog("Setup finished.");

                    if (!result.isSuccess()) {
                        LogUtil.debugLog("Problem setting up in-app billing: " + result);
                        dissloadingDialog();
                        return;
                    }

                    LogUtil.debugLog("Setup successful. Querying inventory.");
                    check(productId, checkPriceCallBack);
                }
            });
        } else {
            check(productId, checkPriceCallBack);
        }
    }


    private void check(final String productId, CheckPriceCallBack checkPriceCallBack) {
        // This builds a one-item ITEM_ID_LIST bundle and makes a blocking call to billing API
        // version 3 getSkuDetails for "inapp" products, on the caller's thread.
        ArrayList<String> querySkus = new ArrayList<String>();
        querySkus.add(productId);
        IInAppBillingService billingService = mHelper.getService();

        Bundle skusBundle = new Bundle();
        skusBundle.putStringArrayList("ITEM_ID_LIST", querySkus);
        LogUtil.debugLog("-------------querySkus = " + skusBundle + "-----------------");

        try {
            LogUtil.debugLog(AppUtil.getPackageName(mContext) + ">>>>" + billingService);
            Bundle skuDetails = billingService.getSkuDetails(3,
                    AppUtil.getPackageName(mContext), "inapp", skusBundle);
            LogUtil.debugLog("-------------skuDetails = " + skuDetails + "-----------------");
            // When DETAILS_LIST is missing or a RemoteException occurs, the callback gets nothing.
            // An entry that is not valid JSON is skipped, and the other entries are still
            // delivered.
            ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
            if (responseList != null) {
                LogUtil.debugLog("-------------responseList = " + responseList + "-----------------");
                for (String thisResponse : responseList) {

                    try {
                        SkuDetails details = new SkuDetails(thisResponse);
                        LogUtil.debugLog("-------------getPrice = " + details.getPrice() + "-----------------");
                        checkPriceCallBack.skuDetail(details);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the inventory result. On failure it only hides the dialog. If any purchase is owned,
     * that purchase is finished first, and no new purchase is launched in the same pass. A new
     * purchase flow starts only when nothing is owned and a product id is set.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {
            LogUtil.debugLog("Query inventory finished.");

            // Is it a failure?
            if (result.isFailure()) {
                LogUtil.debugLog("Failed to query inventory: " + result);
                dissloadingDialog();
                return;
            }

            LogUtil.debugLog("Query inventory was successful.");

            // Check for an owned purchase that has not been consumed yet
            ArrayList<Purchase> purchases = (ArrayList<Purchase>) inventory.getAllPurchases();

            if (purchases.size() > 0) {
                // Only the first owned purchase is handled in each query; others wait for later
                // queries.
                final Purchase gasPurchase = purchases.get(0);

                LogUtil.debugLog("We have gas. Consuming it......." + gasPurchase.getOriginalJson());
                // In state 0 the purchase is confirmed with the server. In any other state, the
                // else branch consumes it directly without a server call.
                if (gasPurchase.getPurchaseState() == 0) {
                    LogUtil.debugLog("QueryInventoryFinishedListener 确认订单前 查看订单信息----》"+gasPurchase.toString());

                    if (gasPurchase.getDeveloperPayload() == null) {
                        // Without a payload there is no order number, so confirmOrder() sends an
                        // empty orderid and money "0". Price details are fetched from Play first
                        // so the server still gets the real price.
                        getPrice(gasPurchase.getSku(), new CheckPriceCallBack() {
                            @Override
                            public void skuDetail(final SkuDetails skuDetails) {

                                price_amount_micros = skuDetails.getPrice_amount_micros();
                                price_currency_code = skuDetails.getPrice_currency_code();
                                googlePrice = skuDetails.getPrice();
                                confirmOrder(gasPurchase);
                            }
                        });
                    } else {
                        //未确认的单confirmorder 直接确认
                        confirmOrder(gasPurchase);

                    }
                } else {
                    //消耗该订单
                    Message message = new Message();
                    // Message 3 hides the dialog and consumes the purchase on the handler's
                    // thread.
                    message.obj = gasPurchase;
                    message.what = 3;
                   mHandler.sendMessage(message);

                }

            } else if(mProductId != null && mProductId.length() > 0){

                // For example, order number "A1" and price "6" give the payload "A1:6". If the
                // price itself contained ':' the split would give three parts, and confirmOrder()
                // would fall back to its defaults.
                LogUtil.debugLog("--开始支付......");

                // payload: order number and price, read back in confirmOrder()
                String payload =  mOrderNumber + ":" + mPrice;
                LogUtil.debugLog("111111111111111111");
                // The flow opens Play's purchase screen, and its result arrives through
                // handleActivityResult() into mPurchaseFinishedListener. The dialog stays open
                // while this runs.
                mHelper.launchPurchaseFlow((Activity) mContext, mProductId, RC_REQUEST,
                        mPurchaseFinishedListener, payload);

            }

        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // A state of "cancle" and any other failure are reported the same way: broadcast type
        // 10013 and close the dialog. A state-0 purchase goes to confirmOrder(); any other state
        // broadcasts type 10016.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            LogUtil.debugLog("Purchase finished: " + result + ", purchase: " + purchase);

            if (result.getState().equals("cancle")) {
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10013);
                sendPlatformBroadcast(intent);
                dissloadingDialog();
                return;
            }

            if (result.isFailure()) {
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);

                intent.putExtra("type", 10013);
                sendPlatformBroadcast(intent);
                dissloadingDialog();
                return;
            }

            if (purchase.getPurchaseState() == 0) {
                LogUtil.debugLog("mOriginalJson=" + purchase.getOriginalJson());
                LogUtil.debugLog("OnIabPurchaseFinishedListener 确认订单前 查看订单信息----》"+purchase.toString());
                confirmOrder(purchase);
            } else {
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10016);
                sendPlatformBroadcast(intent);
                dissloadingDialog();
                return;
            }


        }
    };

    /**
     * These hold the order id and amount for the current confirmOrder() call; failByDialog also
     * uses money for its event map.
     */
    String orderid = "";
    String money = "0";

    private void confirmOrder(final Purchase purchase) {
        // Both are reset first so values from an earlier confirmation cannot leak into this one.
        orderid = "";
        money = "0";
        final String developerPayload = purchase.getDeveloperPayload();
        // Only a payload that splits into exactly two parts replaces the defaults. For example,
        // "A1:6" gives orderid "A1" and money "6", with mProductId taken from the purchase SKU.
        // Otherwise orderid stays "" and money "0", and mProductId and mPrice keep their current
        // values.
        if (developerPayload != null && developerPayload.contains(":")) {
            String[] ordermsg = developerPayload.split(":");
            if (ordermsg.length == 2) {
                orderid = ordermsg[0];
                money = ordermsg[1];
                mProductId = purchase.getSku();
                mPrice = money;
            }
        }
        LogUtil.debugLog("confirmOrder 确认订单前 查看订单信息----》"+purchase.toString());
        LogUtil.debugLog("confirmOrder 确认订单的prodouctID = " + mProductId);
        // The player id is loaded from shared preferences when it is not in memory.
        if (TextUtils.isEmpty(ZenriZaPwrdUserInfo.getIntantce().playid))
            ZenriZaPwrdUserInfo.getIntantce().playid = ZenrizaPwrdSharePreferencUtil.getPlayerId(mContext);
        // The receipt JSON, signature, SKU, token, state and price fields are sent to the server;
        // string concatenation turns any null price field into "null".
        ZenriZaPwrdNetWorkRoute.getInstance().confirmOrder(mContext, orderid, purchase.getOriginalJson(), purchase.getSignature(), purchase.getSku(), money, purchase.getToken(), purchase.getPurchaseState() + "", googlePrice + "", price_currency_code + "", price_amount_micros + "", "", new ZenriZaPwrdCallBack.ZenriZaPwrdInterfacePayCallBack() {
            @Override
            public void paySuccess(String s) {
                // On success the purchase is consumed, and type 10015 is broadcast with price and
                // productId. Consumption later adds type 10009 or 10010.
                Message message=new Message();
                message.what=3;
                message.obj=purchase;
                mHandler.sendMessage(message);
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10015);
                intent.putExtra("price", mPrice);
                intent.putExtra("productId", mProductId);
                sendPlatformBroadcast(intent);
            }

            @Override
            public void payFail(int i) {
                // Code 102 still leads to consuming the purchase. Any other code only hides the
                // dialog and leaves the purchase unconsumed, so the next inventory query finds it
                // and confirms it again. Both cases broadcast type 10010.
                if (i == 102) {
                    Message message=new Message();
                    message.what=3;
                    message.obj=purchase;
                    mHandler.sendMessage(message);
                   }else {
                    mHandler.sendEmptyMessage(2);

                }
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10010);
                sendPlatformBroadcast(intent);
            }

            @Override
            public void failByDialog(Response response) {

                //事件
                HashMap<String, Object> map = new HashMap<String, Object>();
                // The purchase event with amount and product goes to three SignManager event
                // methods. The purchase is then left unconsumed, and type 10010 is broadcast.
                map.put("revenue", money + "");
                map.put("currency", "");
                map.put("content_id", mProductId + "");
                map.put("paychannel", "googleplay");
                map.put("country", "");
                map.put("from", "client");
                SignManager.getInstance().afEvent(mContext, "af_Purchase", map);
                SignManager.getInstance().fbEvent(mContext, "fb_Purchase", map);
                SignManager.getInstance().firebaseEvent(mContext, "ge_Purchase", map);
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10010);
                sendPlatformBroadcast(intent);
                mHandler.sendEmptyMessage(2);

            }
        });
    }

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            LogUtil.debugLog("Consumption finished. Purchase: " + purchase + ", result: " + result);

            // The dialog is closed before the result is reported. A successful consume broadcasts
            // type 10009; a null purchase or a failed result broadcasts type 10010.
            dissloadingDialog();
            if (purchase == null) {
                LogUtil.debugLog("Error while consuming 1: " + result);
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10010);
                sendPlatformBroadcast(intent);
            }
            if (result.isSuccess()) {
                LogUtil.debugLog("mOriginalJson=" + purchase.getOriginalJson());
                if (loadingDialog != null) {
                    loadingDialog.hide();
                }
                LogUtil.debugLog("验证支付的prodouctID = " + mProductId);
                LogUtil.debugLog("消除成功 这里面显示 支付成功.........");
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10009);
                sendPlatformBroadcast(intent);
            } else {
                LogUtil.debugLog("Error while consuming 2: " + result);
                Intent intent = new Intent(RITAIPWRDPlatform.getInstance().LOGN_BROAD_RECEIVER_NAME);
                intent.putExtra("type", 10010);
                sendPlatformBroadcast(intent);
            }
        }
    };

    public boolean handleActivityResult(int requestCode, int resultCode,
                                        Intent data) {
        LogUtil.debugLog("requestCode ＝ " + requestCode);
        LogUtil.debugLog("resultCode ＝ " + resultCode);
        LogUtil.debugLog("data ＝ " + data);
        LogUtil.debugLog("55555"+requestCode+"  "+resultCode +"  "+data );
        // The host Activity must forward its onActivityResult here so the purchase flow can
        // finish. The return value tells whether the helper handled the request.
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        LogUtil.debugLog("====onDestroy======");
        // After dispose the helper is set to null; any later call on this manager that reaches
        // mHelper would throw.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        try {
            // Any exception from unregistering, for example when the receiver is no longer
            // registered, is ignored.
            if (zenriZaBroadcastReceiver != null)
                mContext.unregisterReceiver(zenriZaBroadcastReceiver);
        } catch (Exception e) {
        }

    }
}
