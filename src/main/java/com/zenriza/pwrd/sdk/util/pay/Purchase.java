package com.zenriza.pwrd.sdk.util.pay;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as billing reports it: its JSON and that JSON's signature. */
public class Purchase {
    String mSku;
    int mPurchaseState;
    String mDeveloperPayload;
    String mToken;
    String mOriginalJson;
    String mSignature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(mOriginalJson);
        mSku = o.optString("productId");
        mPurchaseState = o.optInt("purchaseState");
        // A purchase made without a payload has none, which the pay manager tells apart from "".
        mDeveloperPayload = o.has("developerPayload") ? o.optString("developerPayload") : null;
        mToken = o.optString("token", o.optString("purchaseToken"));
        mSignature = signature;
    }

    public String getSku() {
        return mSku;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
