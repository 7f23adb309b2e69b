/*
 * Creates a payment order on the SDK server for the logged-in account. buildRequest combines the
 * order parameters with the user id and token held on OneSDKCore's account, which
 * LoginRequest.onSuccess fills. onSuccess records the server's order id on OneSDKCore's order
 * info, or clears it on a non-zero code, before the pay callback runs. Volley errors and a missing
 * network are both reported as CODE_NET_ERROR.
 */
package com.brimemex.onesdk.onesdkcore.logupload;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brimemex.onesdk.onesdkcore.LibCoreCode;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.bean.RequestOrder;
import com.brimemex.onesdk.onesdkcore.bean.ResponseOrder;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelPay;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;

public final class OrderRequest extends BaseNetRequest<ResponseOrder> {

    private BaseOrderParams orderParams;
    private IOneSDKChannelPay callback;

    public OrderRequest(Activity activity, BaseOrderParams params, IOneSDKChannelPay callback) {
        super(activity, DownloadParams.getPayUrl(), ResponseOrder.class, OneSDKLocalConfig.getInstance().CORE_ORDER);
        this.orderParams = params;
        this.callback = callback;
    }

    @Override
    protected void onError(final VolleyError volleyError) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.makeToastOneSDK(activity, OneSDKLocalConfig.getInstance().CORE_PAY_ERROR, LibCoreCode.CODE_NET_ERROR);
                // Unlike LoginRequest, this passes the error's message rather than its class name
                // to the callback, so the text can be null.
                callback.onOneSDKPayOrderFailed(LibCoreCode.CODE_NET_ERROR, volleyError.getMessage());
            }
        });
    }

    @Override
    protected void onNoNetwork(String strMsg) {
        // Runs synchronously inside start, after BaseNetRequest's no-network toast.
        callback.onOneSDKPayOrderFailed(LibCoreCode.CODE_NET_ERROR, strMsg);
    }

    @Override
    protected void onSuccess(ResponseOrder responseOrder) {
        // 请求失败
        if (responseOrder.getCode() != 0) {
            // The stored order id is reset to an empty string, so after a failure it no longer
            // holds a previous order's id.
            OneSDKCore.getInstance().getOrderInfo().setOrderId("");
            callback.onOneSDKPayOrderFailed(responseOrder.getCode(), responseOrder.getMsg());
            return;
        }
        String orderId = responseOrder.getOrderId();
        // Stored before the callback, so the success handler can read the id from OneSDKCore as
        // well as from its argument.
        OneSDKCore.getInstance().getOrderInfo().setOrderId(orderId);

        String extraOne = responseOrder.getExtraOne() == null ?
                null :
                new Gson().toJson(responseOrder.getExtraOne());
        callback.onOneSDKPayOrderSucceed(extraOne, orderId);
    }

    /**
     * 创建下单请求
     * @return
     */
    @Override
    public RequestCommon buildRequest() {
        RequestOrder orderReq = new RequestOrder();
        // The uid and token are read from the shared account at send time; until a login has
        // succeeded they hold whatever the account started with.
        orderReq.setUid(OneSDKCore.getInstance().getAccount().getUserId());
        orderReq.setAmount(orderParams.getPrice());
        orderReq.setServerId(orderParams.getServerId());
        orderReq.setAppOrder(orderParams.getOrderNum());
        orderReq.setExtraGame(orderParams.getExtraGame());
        orderReq.setExtraJson(orderParams.getExtraParams());
        orderReq.setProductName(orderParams.getProductName());
        orderReq.setProductId(orderParams.getProductId());
        orderReq.setToken(OneSDKCore.getInstance().getAccount().getToken());
        // The pay scheme version comes from OneSDKCore; the base class parses the reply into
        // ResponseOrder.
        orderReq.setVersion(OneSDKCore.getInstance().getPaySchemeVersion());
        return orderReq;
    }
}
