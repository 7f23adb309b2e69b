/*
 * Fixed-value order built either from six separate arguments or by copying six fields out of a
 * OneSDKOrderParams. The init hooks return the stored values, so the BaseOrderParams getters and
 * validate see exactly what was passed in.
 */
package com.brimemex.onesdk.onesdkcore.param;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;

import java.util.HashMap;

/**
 * 用于传递订单的实体类
 */
public class DefaultOrderParams extends BaseOrderParams {

    /**
     * 订单号
     */
    private String mOrderNum;
    /**
     * 商品售价
     */
    private int mPrice;
    /**
     * 服务器id
     */
    private int mServerId;
    /**
     * 商品id
     */
    private String mProductid;
    /**
     * 商品名称
     */
    private String mProductName;
    /**
     * 游戏上报的参数
     */
    private String mExt;

    /**
     * The values are read once here, so later setter calls on the source object do not reach this
     * order.
     */
    public DefaultOrderParams(OneSDKOrderParams param) {
        this(param.getOrderNum(), param.getPrice(), param.getServerId(), param.getProductId(), param.getProductName(), param.getExt());
    }

    /**
     * 构造方法
     */
    public DefaultOrderParams(String orderNumber, int price, int serverId, String productId, String productName, String ext) {
        // Arguments are kept without any check; bad values show up only when validate runs.
        mOrderNum = orderNumber;
        mPrice = price;
        mServerId = serverId;
        mProductid = productId;
        mProductName = productName;
        mExt = ext;
    }

    @Override
    public String initExtraGame() {
        return mExt;
    }

    /**
     * Adds nothing: the map comes back as given.
     */
    @Override
    protected HashMap<String, String> initExtraParams(HashMap<String, String> params) {
        return params;
    }

    @Override
    public String initOrderNum() {
        return mOrderNum;
    }

    @Override
    public int initPrice() {
        return mPrice;
    }

    @Override
    public String initProductId() {
        return mProductid;
    }

    @Override
    public String initProductName() {
        return mProductName;
    }

    @Override
    public int initServerId() {
        return mServerId;
    }
}
