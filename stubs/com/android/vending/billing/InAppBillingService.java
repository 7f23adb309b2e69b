// Stand-in for the Play Store's billing service (com.android.vending.billing.InAppBillingService.BIND): answers unpaid unless a test pays.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The store's state is static, like a server's: what it sells ({@link #products}) and the purchases owned and not yet
 * consumed ({@link #owned}). A purchase screen opened by a buy intent is paid only by a test's own {@link #pay()};
 * {@link #cancel()} gives the answer of a user who backs out.
 */
public class InAppBillingService extends Service {

    public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String ACTION_PURCHASE = "com.android.vending.billing.standin.PURCHASE";

    static final int OK = 0, USER_CANCELED = 1, BILLING_UNAVAILABLE = 3, ITEM_UNAVAILABLE = 4, DEVELOPER_ERROR = 5,
            ITEM_ALREADY_OWNED = 7, ITEM_NOT_OWNED = 8;

    /** What the store sells to this app: sku to price text (e.g. "NT$30"), set by a run. */
    public static final Map<String, String> products = new LinkedHashMap<>();

    /** Purchases owned and not consumed: purchase token to purchase data (JSON). */
    public static final Map<String, String> owned = new LinkedHashMap<>();

    /** The purchase screen opened last (package, sku, payload), waiting for the user. */
    private static Intent purchaseScreen;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** The user pays on the purchase screen opened last: the purchase is owned; returns the screen's result data. */
    public static synchronized Intent pay() throws JSONException {
        if (purchaseScreen == null) {
            throw new IllegalStateException("No purchase screen is open");
        }
        String token = UUID.randomUUID().toString();
        JSONObject purchase = new JSONObject()
                .put("orderId", "GPA.standin-" + (owned.size() + 1) + "-" + System.currentTimeMillis())
                .put("packageName", purchaseScreen.getStringExtra("packageName"))
                .put("productId", purchaseScreen.getStringExtra("sku"))
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("developerPayload", purchaseScreen.getStringExtra("developerPayload"))
                .put("purchaseToken", token);
        purchaseScreen = null;
        String data = purchase.toString();
        owned.put(token, data);
        return new Intent().putExtra("RESPONSE_CODE", OK)
                .putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", signature(data));
    }

    /** The user backs out of the purchase screen opened last; returns the screen's result data. */
    public static synchronized Intent cancel() {
        purchaseScreen = null;
        return new Intent().putExtra("RESPONSE_CODE", USER_CANCELED);
    }

    /** A digest of the purchase data standing for the store's signature. */
    static String signature(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            return apiVersion >= 3 && "inapp".equals(type) ? OK : BILLING_UNAVAILABLE;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            Bundle reply = new Bundle();
            ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
            if (skus == null) {
                reply.putInt("RESPONSE_CODE", DEVELOPER_ERROR);
                return reply;
            }
            ArrayList<String> details = new ArrayList<>();
            synchronized (InAppBillingService.class) {
                for (String sku : skus) {
                    String price = products.get(sku);
                    if (price == null) {
                        continue;
                    }
                    try {
                        details.add(new JSONObject().put("productId", sku).put("type", "inapp").put("price", price)
                                .put("title", sku).put("description", sku).toString());
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            reply.putInt("RESPONSE_CODE", OK);
            reply.putStringArrayList("DETAILS_LIST", details);
            return reply;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle reply = new Bundle();
            synchronized (InAppBillingService.class) {
                if (!products.containsKey(sku)) {
                    reply.putInt("RESPONSE_CODE", ITEM_UNAVAILABLE);
                    return reply;
                }
                for (String data : owned.values()) {
                    if (data.contains("\"productId\":" + JSONObject.quote(sku))) {
                        reply.putInt("RESPONSE_CODE", ITEM_ALREADY_OWNED);
                        return reply;
                    }
                }
                purchaseScreen = new Intent(ACTION_PURCHASE).putExtra("packageName", packageName).putExtra("sku", sku)
                        .putExtra("developerPayload", developerPayload);
                reply.putInt("RESPONSE_CODE", OK);
                reply.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0,
                        purchaseScreen, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            }
            return reply;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            ArrayList<String> items = new ArrayList<>();
            ArrayList<String> datas = new ArrayList<>();
            ArrayList<String> signatures = new ArrayList<>();
            synchronized (InAppBillingService.class) {
                for (String data : owned.values()) {
                    try {
                        JSONObject purchase = new JSONObject(data);
                        if (!packageName.equals(purchase.optString("packageName"))) {
                            continue;
                        }
                        items.add(purchase.getString("productId"));
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    datas.add(data);
                    signatures.add(signature(data));
                }
            }
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", OK);
            reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
            reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", datas);
            reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
            return reply;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            synchronized (InAppBillingService.class) {
                return owned.remove(purchaseToken) != null ? OK : ITEM_NOT_OWNED;
            }
        }
    };
}
