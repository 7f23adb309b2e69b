/*
 * Base for order objects whose getters each forward to an init hook that a subclass supplies. The
 * values are fetched from the subclass again on every call, with nothing cached. validate reads
 * through those getters and throws at the first bad field.
 */
package com.brimemex.onesdk.onesdkcore.param;

import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcore.util.exception.CoreException;

/**
 * 抽象的订单类，主要是给子类强制实现一些必传字段，同时实现了验证订单合法性的方法
 */
public abstract class BaseOrderParams extends BaseParams implements IOrderNecessaryParams, IValidityParams {

    /**
     * 获取游戏额外参数
     *
     * @return 信息
     */
    @Override
    public String getExtraGame() {
        return initExtraGame();
    }

    /**
     * 获取订单号
     *
     * @return 信息
     */
    @Override
    public String getOrderNum() {
        return initOrderNum();
    }

    /**
     * 获取商品售价
     *
     * @return 信息
     */
    @Override
    public int getPrice() {
        return initPrice();
    }

    /**
     * 获取商品id
     *
     * @return 信息
     */
    @Override
    public String getProductId() {
        return initProductId();
    }

    /**
     * 获取商品名称
     *
     * @return 信息
     */
    @Override
    public String getProductName() {
        return initProductName();
    }

    /**
     * 获取玩家服务器id
     *
     * @return 信息
     */
    @Override
    public int getServerId() {
        return initServerId();
    }

    /**
     * 校验订单
     */
    @Override
    public void validate() {
        // These are the same first four checks as OneSDKOrderParams.validate, in the same order,
        // so a zero price or server id passes.
        if (TextUtils.isEmpty(getOrderNum())) {
            throw new CoreException("orderNum is null");
        }
        if (Integer.valueOf(getPrice()) < 0) {
            throw new CoreException("price is: " + getPrice() + "<0");
        }
        if (Integer.valueOf(getServerId()) < 0) {
            throw new CoreException("serverId is: " + getServerId() + "<0");
        }
        // A product that passes this check still faces the product id test below. There "1001"
        // passes, while "gem_60" or null throws NumberFormatException rather than CoreException.
        if (TextUtils.isEmpty(getProductName())) {
            throw new CoreException("productName is null");
        }
        // 商品id须为数字，否则抛出NumberFormatException
        Integer.valueOf(getProductId()).intValue();
        TextUtils.isEmpty(getExtraGame());
    }
}
