/*
 * Mutable static counters shared across the SDK; the upload service logs them and resets the
 * interval ones.
 */
package com.tortatix.dfga.sdk.test;

public class TEST {

    public static int RC_INTERVAL_COUNT = 0;
    public static int RC_TOTAL_COUNT = 0;
    public static int NET_CORRECT_INTERVAL = 0;
    public static int NET_CORRECT_TOTAL = 0;
}
