// Stand-in for the Facebook SDK's event logger (com.facebook.appevents.AppEventsLogger): records the events it gets.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {

    /** Each event logged, as "name {params}", in order. */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        String line = eventName + " " + parameters;
        events.add(line);
        Log.i("AppEventsLogger", line);
    }
}
