package com.tortatix.dfga.sdk.netcheck.listener;

/**
 * Output of a socket connect test.
 */
public interface ServerListener {
    /** The test is done; data is the output not yet sent as a warning. */
    void onMessage(String data);

    /** One line of output while the test runs. */
    void onWarning(String line);
}
