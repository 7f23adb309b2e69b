/*
 * Data-free signal: the web fragment finishes its host activity when this arrives on the main
 * thread.
 */
package com.zenriza.pwrd.sdk.ui.event;

public class PaySuccessEvent extends BaseEvent {
    public PaySuccessEvent() {
    }
}
