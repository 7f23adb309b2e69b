package com.tortatix.dfga.sdk.netcheck.checker.listener;

/**
 * Output of a route trace.
 */
public interface TraceListener {
    /** One hop. */
    void onServer(String line);

    /** The trace is over. */
    void reset();
}
