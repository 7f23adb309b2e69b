package com.tortatix.dfga.sdk;

/**
 * Access type.
 */
public enum AccessType {
    /**
     * Used as the default when null is passed, and only this value triggers the phone-state
     * ad-monitor step.
     */
    MAIN_LAND,
    EAST_ASIA
}
