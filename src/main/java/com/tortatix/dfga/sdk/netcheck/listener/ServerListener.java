package com.tortatix.dfga.sdk.netcheck.listener;

/**
 * Output of a socket connect test.
 */
public interface ServerListener {
    /** The whole output, once the test is done. */
    void onMessage(String data);

    /** One line of output while the test runs. */
    void onWarning(String line);
}
