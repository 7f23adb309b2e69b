package com.brimemex.onesdk.onesdkcore.param;

/**
 * The fields every order must have: a subclass supplies them through the init methods.
 */
public interface IOrderNecessaryParams {

    String initExtraGame();

    String initOrderNum();

    int initPrice();

    String initProductId();

    String initProductName();

    int initServerId();

    String getExtraGame();

    String getOrderNum();

    int getPrice();

    String getProductId();

    String getProductName();

    int getServerId();
}
