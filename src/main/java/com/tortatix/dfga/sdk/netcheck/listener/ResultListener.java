package com.tortatix.dfga.sdk.netcheck.listener;

/**
 * Results of the steps of a login check.
 */
public interface ResultListener {
    /** The network went away. */
    void onFinish();

    /** The game server ping or trace. */
    void onResult(boolean ok, int code, String msg);

    /** The DNS lookup and ping of the SDK domain. */
    void onResultDetail(boolean ok, int code, String msg, String remoteAddress);

    /** The check URL. */
    void onStatus(boolean ok, String msg);

    /** The socket connect to the game server. */
    void onError(boolean ok, String msg);
}
