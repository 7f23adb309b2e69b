/*
 * Parses one product listing JSON string into fixed fields and keeps the raw text for toString;
 * every field is set once in the constructor and only read afterwards through getters.
 */
package com.zenriza.pwrd.sdk.util.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents an in-app product's listing details.
 */
public class SkuDetails {
    String mSku;
    String mType;
    String mPrice;
    String mTitle;
    String mDescription;
    String mJson;
    String price_amount_micros;
    String price_currency_code;

    /**
     * Throws JSONException if the text is not a JSON object; absent keys do not throw, since
     * optString returns an empty string for them.
     */
    public SkuDetails(String jsonSkuDetails) throws JSONException {
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
        mType = o.optString("type");
        mPrice = o.optString("price");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
        price_currency_code = o.optString("price_currency_code");
        // The micros amount is kept as text, so a caller parsing it as a number must handle the
        // empty string left by a missing key.
        price_amount_micros = o.optString("price_amount_micros");
    }

    public String getSku() { return mSku; }
    public String getType() { return mType; }
    public String getPrice() { return mPrice; }
    public String getTitle() { return mTitle; }
    public String getDescription() { return mDescription; }
    public String getPrice_amount_micros() { return price_amount_micros; }
    public String getPrice_currency_code() { return price_currency_code; }

    @Override
    public String toString() {
        return "SkuDetails [mSku=" + mSku + ", mType=" + mType + ", mPrice=" + mPrice + ", mTitle=" + mTitle + ", mDescription=" + mDescription + ", mJson=" + mJson + ", price_amount_micros=" + price_amount_micros + ", price_currency_code=" + price_currency_code + "]";
    }
}
