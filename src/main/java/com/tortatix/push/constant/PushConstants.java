package com.tortatix.push.constant;

/**
 * Types of the records the push database keeps.
 */
public final class PushConstants {

    public static final int TYPE_NOTICE = 1;
    public static final int TYPE_OFFLINE_NOTICE = 2;
    public static final int TYPE_APP_STATE = 3;

    private PushConstants() {
    }
}
