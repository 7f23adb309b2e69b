// Stand-in for Alipay's payment call (com.alipay.sdk.app.PayTask): the user cancels unless a test pays.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PayTask {

    /** Result codes in the reply's resultStatus: paid, and the user backed out. */
    static final String PAID = "9000", CANCELED = "6001";

    /** Each order string handed to pay, in order. */
    public static final List<String> orders = Collections.synchronizedList(new ArrayList<String>());

    private static boolean payNext;

    public PayTask(Activity activity) {
    }

    /** A test's own call: the user pays the next order instead of backing out. */
    public static void payNextOrder() {
        payNext = true;
    }

    /** Blocks like the real call (run it off the UI thread); answers "resultStatus={..};memo={..};result={..}". */
    public synchronized String pay(String orderInfo, boolean showLoading) {
        orders.add(orderInfo);
        boolean paid = payNext;
        payNext = false;
        Log.i("PayTask", (paid ? "paid " : "canceled ") + orderInfo);
        if (paid) {
            return "resultStatus={" + PAID + "};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={" + CANCELED + "};memo={The user canceled};result={}";
    }
}
