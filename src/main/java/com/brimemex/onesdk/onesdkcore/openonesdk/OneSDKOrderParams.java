/*
 * Holds one payment order's fields as a map from the field-name constants to Param entries, with
 * every value kept as a string. The constructor seeds every key with a default, so each getter and
 * setter can look its key up directly. The int accessors convert with Integer.toString on the way
 * in and read back through getIntValue. Callers fill the fields through the setters and then call
 * validate, which throws CoreException at the first required field that fails its check.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcore.param.Param;
import com.brimemex.onesdk.onesdkcore.util.exception.CoreException;

import java.util.HashMap;

/**
 * 订单参数
 */
public class OneSDKOrderParams {

    /**
     * The constructor fills this with all 19 keys, and nothing clears or reassigns it, so get on
     * any of the constants below never returns null.
     */
    private HashMap<String, Param> mPayParamHashMap = new HashMap<>();
    public static final String ORDER_NUM = "orderNum";
    public static final String PRICE = "price";
    public static final String SERVER_ID = "serverId";
    public static final String PRODUCT_NAME = "productName";
    public static final String PRODUCT_DESC = "productDesc";
    public static final String EXT = "ext";
    public static final String EXCHANGE_RATE = "exchangeRate";
    public static final String PRODUCT_COUNT = "productCount";
    public static final String PRODUCT_ID = "productId";
    public static final String APP_NAME = "appName";
    public static final String ROLE_NAME = "roleName";
    public static final String ROLE_ID = "roleId";
    public static final String LV = "lv";
    public static final String SERVER_NAME = "serverName";
    public static final String BALANCE = "balance";
    public static final String VIP = "vip";
    public static final String PARTY_NAME = "partyName";
    public static final String COMPANY = "company";
    public static final String CURRENCY_NAME = "currencyName";

    /**
     * Defaults are strings even for int fields, for example "-1" for price and server id and "0"
     * for level. PRODUCT_COUNT is the only entry built with false as its third argument; every
     * other entry passes true.
     */
    public OneSDKOrderParams() {
        mPayParamHashMap.put(ORDER_NUM, new Param<>(ORDER_NUM,"",true));
        mPayParamHashMap.put(PRICE, new Param<>(PRICE,"-1",true));
        mPayParamHashMap.put(SERVER_ID, new Param<>(SERVER_ID,"-1",true));
        mPayParamHashMap.put(PRODUCT_NAME, new Param<>(PRODUCT_NAME,"",true));
        mPayParamHashMap.put(PRODUCT_DESC, new Param<>(PRODUCT_DESC,"",true));
        mPayParamHashMap.put(EXT, new Param<>(EXT,"",true));
        mPayParamHashMap.put(EXCHANGE_RATE, new Param<>(EXCHANGE_RATE,"-1",true));
        mPayParamHashMap.put(PRODUCT_ID, new Param<>(PRODUCT_ID,"-1",true));
        mPayParamHashMap.put(APP_NAME, new Param<>(APP_NAME,"-1",true));
        mPayParamHashMap.put(ROLE_NAME, new Param<>(ROLE_NAME,"",true));
        mPayParamHashMap.put(ROLE_ID, new Param<>(ROLE_ID,"",true));
        mPayParamHashMap.put(LV, new Param<>(LV,"0",true));
        mPayParamHashMap.put(SERVER_NAME, new Param<>(SERVER_NAME,"",true));
        mPayParamHashMap.put(BALANCE, new Param<>(BALANCE,"",true));
        mPayParamHashMap.put(VIP, new Param<>(VIP,"-1",true));
        mPayParamHashMap.put(PARTY_NAME, new Param<>(PARTY_NAME,"",true));
        mPayParamHashMap.put(COMPANY, new Param<>(COMPANY,"",true));
        mPayParamHashMap.put(CURRENCY_NAME, new Param<>(CURRENCY_NAME,"",true));
        mPayParamHashMap.put(PRODUCT_COUNT, new Param<>(PRODUCT_COUNT,"-1",false));
    }

    public String getAppName() {
        return mPayParamHashMap.get(APP_NAME).getStringValue();
    }

    public String getBalance() {
        return mPayParamHashMap.get(BALANCE).getStringValue();
    }

    public String getCompany() {
        return mPayParamHashMap.get(COMPANY).getStringValue();
    }

    public String getCurrencyName() {
        return mPayParamHashMap.get(CURRENCY_NAME).getStringValue();
    }

    /**
     * The value is held as text and read back as an int, so setExchangeRate(7) stores "7".
     */
    public int getExchangeRate() {
        return mPayParamHashMap.get(EXCHANGE_RATE).getIntValue();
    }

    public String getExt() {
        return mPayParamHashMap.get(EXT).getStringValue();
    }

    public String getLv() {
        return mPayParamHashMap.get(LV).getStringValue();
    }

    public String getOrderNum() {
        return mPayParamHashMap.get(ORDER_NUM).getStringValue();
    }

    public String getPartyName() {
        return mPayParamHashMap.get(PARTY_NAME).getStringValue();
    }

    public int getPrice() {
        return mPayParamHashMap.get(PRICE).getIntValue();
    }

    public int getProductCount() {
        return mPayParamHashMap.get(PRODUCT_COUNT).getIntValue();
    }


    public String getProductDesc() {
        return mPayParamHashMap.get(PRODUCT_DESC).getStringValue();
    }

    public String getProductId() {
        return mPayParamHashMap.get(PRODUCT_ID).getStringValue();
    }

    public String getProductName() {
        return mPayParamHashMap.get(PRODUCT_NAME).getStringValue();
    }

    public String getRoleId() {
        return mPayParamHashMap.get(ROLE_ID).getStringValue();
    }

    public String getRoleName() {
        return mPayParamHashMap.get(ROLE_NAME).getStringValue();
    }

    public int getServerId() {
        return mPayParamHashMap.get(SERVER_ID).getIntValue();
    }

    public String getServerName() {
        return mPayParamHashMap.get(SERVER_NAME).getStringValue();
    }

    public String getVip() {
        return mPayParamHashMap.get(VIP).getStringValue();
    }

    public void setAppName(String value) {
        mPayParamHashMap.get(APP_NAME).setValue(value);
    }

    public void setBalance(String value) {
        mPayParamHashMap.get(BALANCE).setValue(value);
    }

    public void setCompany(String value) {
        mPayParamHashMap.get(COMPANY).setValue(value);
    }

    public void setCurrencyName(String value) {
        mPayParamHashMap.get(CURRENCY_NAME).setValue(value);
    }

    public void setExchangeRate(int value) {
        mPayParamHashMap.get(EXCHANGE_RATE).setValue(Integer.toString(value));
    }

    /**
     * Null is ignored here, so a null ext leaves the earlier value in place, starting from the ""
     * default. The other string setters pass null straight to the Param.
     */
    public void setExt(String value) {
        if (value != null) {
            mPayParamHashMap.get(EXT).setValue(value);
        }
    }

    public void setLv(String value) {
        mPayParamHashMap.get(LV).setValue(value);
    }


    public void setOrderNum(String value) {
        mPayParamHashMap.get(ORDER_NUM).setValue(value);
    }

    public void setPartyName(String value) {
        mPayParamHashMap.get(PARTY_NAME).setValue(value);
    }

    /**
     * The price is stored as text, so setPrice(600) keeps "600", and getPrice hands it back
     * through getIntValue.
     */
    public void setPrice(int value) {
        mPayParamHashMap.get(PRICE).setValue(Integer.toString(value));
    }

    /**
     * getProductCount reads this value, but validate does not check it.
     */
    public void setProductCount(int value) {
        mPayParamHashMap.get(PRODUCT_COUNT).setValue(Integer.toString(value));
    }

    public void setProductDesc(String value) {
        mPayParamHashMap.get(PRODUCT_DESC).setValue(value);
    }

    public void setProductId(String value) {
        mPayParamHashMap.get(PRODUCT_ID).setValue(value);
    }

    public void setProductName(String value) {
        mPayParamHashMap.get(PRODUCT_NAME).setValue(value);
    }

    public void setRoleId(String value) {
        mPayParamHashMap.get(ROLE_ID).setValue(value);
    }

    public void setRoleName(String value) {
        mPayParamHashMap.get(ROLE_NAME).setValue(value);
    }

    /**
     * As with price, validate accepts a server id of 0 and rejects any negative value.
     */
    public void setServerId(int value) {
        mPayParamHashMap.get(SERVER_ID).setValue(Integer.toString(value));
    }

    public void setServerName(String value) {
        mPayParamHashMap.get(SERVER_NAME).setValue(value);
    }

    public void setVip(String value) {
        mPayParamHashMap.get(VIP).setValue(value);
    }

    /**
     * The checks run in this order and stop at the first failure. With an empty order number and a
     * price of -5, only "orderNum is null" is thrown. Only four of the 19 fields are checked;
     * product id, ext, role data and the rest may hold anything, including their defaults.
     */
    public void validate() {
        // TextUtils.isEmpty is true for both null and "", so either one fails here; the product
        // name check below uses the same test.
        if (TextUtils.isEmpty(getOrderNum())) {
            throw new CoreException("orderNum is null");
        }
        // Zero passes and only negatives throw; a price of -5 gives the message "price is: -5<0".
        if (getPrice() < 0) {
            throw new CoreException("price is: " + getPrice() + "<0");
        }
        if (getServerId() < 0) {
            throw new CoreException("serverId is: " + getServerId() + "<0");
        }
        if (TextUtils.isEmpty(getProductName())) {
            throw new CoreException("productName is null");
        }
    }

    @Override
    public String toString() {
        // HashMap iteration order is unspecified, so entries may print in a different order from
        // the constructor's puts.
        return "OneSDKOrderParams{" + "mPayParamHashMap=" + mPayParamHashMap + '}';
    }
}
