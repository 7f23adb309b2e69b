/*
 * Two log levels with numeric codes: CRASH is 1 and NORMAL or any other level is 2. getAll returns
 * a fresh copy of the constants.
 */
package com.brimemex.onesdk.onesdkcore.log.manager;

public enum LogLevel {
    NORMAL, CRASH;

    public static int getCode(LogLevel level) {
        switch (level) {
            case CRASH:
                return 1;
            case NORMAL:
            default:
                return 2;
        }
    }

    public static LogLevel[] getAll() {
        return values().clone();
    }
}
