/*
 * Data-free signal: the invite fragment reloads friend page one and its invite counts when it
 * arrives.
 */
package com.zenriza.pwrd.sdk.ui.event;

public class FacebookSendGiftEvent extends BaseEvent {

    public FacebookSendGiftEvent() {
    }
}
