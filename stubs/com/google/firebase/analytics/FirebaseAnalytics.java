// Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics): records the events it gets.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    /** Each event logged, as "name {params}", in order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        String line = name + " " + params;
        events.add(line);
        Log.i("FirebaseAnalytics", line);
    }
}
