package com.brimemex.onesdk.onesdkcore.log.remote;

import android.content.Context;

/**
 * A sink for log lines outside this app.
 */
public interface LogTransport {

    void bind(Context context);

    void log(String logString);

    void unbind(Context context);
}
