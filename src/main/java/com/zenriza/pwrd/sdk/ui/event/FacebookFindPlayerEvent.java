/*
 * Data-free BaseEvent subclass whose class alone is the signal.
 */
package com.zenriza.pwrd.sdk.ui.event;

public class FacebookFindPlayerEvent extends BaseEvent {

    public FacebookFindPlayerEvent() {
    }
}
