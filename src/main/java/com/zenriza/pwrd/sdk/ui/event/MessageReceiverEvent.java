/*
 * Event with an int type and an optional message. The one-argument constructor leaves message
 * null. It is not a BaseEvent subclass.
 */
package com.zenriza.pwrd.sdk.ui.event;

public class MessageReceiverEvent {

    public int eventType;
    public String message;

    public MessageReceiverEvent(int type, String message) {
        eventType = type;
        this.message = message;
    }

    public MessageReceiverEvent(int type) {
        eventType = type;
    }
}
