package com.zenriza.pwrd.sdk.zfb;

import android.content.Context;
import android.content.Intent;

import com.zenriza.pwrd.sdk.AccountManager;
import com.zenriza.pwrd.sdk.RITAIPWRDPlatform;

/**
 * Starts a third-party payment: Alipay (channel 0) and WeChat (channel 1) run in
 * ZenriZaPwrdSdkPayOtherActivity, which creates the order on the server and hands it to the wallet
 * app. PayPal (channel 2) has no payment SDK in this app, so it fails with PAY_TYPE_ERROR.
 */
public class ZenriZaPwrdWxAliPay {
    private final Context context;

    public ZenriZaPwrdWxAliPay(Context context) {
        this.context = context;
    }

    public void pay(String productName, String productDesc, String orderId, String price, int channel) {
        if (channel == 0 || channel == 1) {
            Intent intent = new Intent(context, ZenriZaPwrdSdkPayOtherActivity.class);
            intent.putExtra("productId", productName);
            intent.putExtra("orderid", orderId);
            intent.putExtra("money", price);
            intent.putExtra("price", price);
            context.startActivity(intent);
        } else {
            RITAIPWRDPlatform.getInstance().sync = true;
            if (RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack != null) {
                RITAIPWRDPlatform.getInstance().zenriZaPwrdBroadcastReceiver.zenriZaPwrdInterfacePayCallBack.payFail(AccountManager.PAY_TYPE_ERROR);
            }
        }
    }
}
