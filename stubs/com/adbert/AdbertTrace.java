// Stand-in for Adbert's install tracker (com.adbert.AdbertTrace): records what it is sent.
package com.adbert;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdbertTrace {

    /** Each report sent, as "applyId applyKey", in order. */
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    public static void send(Context context, String applyId, String applyKey) {
        sent.add(applyId + " " + applyKey);
        Log.i("AdbertTrace", "send " + applyId);
    }
}
