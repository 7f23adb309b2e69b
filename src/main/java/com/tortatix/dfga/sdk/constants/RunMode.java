/*
 * Two run modes, CLIENT and MONITOR; their ordinal values follow this order.
 */
package com.tortatix.dfga.sdk.constants;

public enum RunMode {
    CLIENT, MONITOR
}
