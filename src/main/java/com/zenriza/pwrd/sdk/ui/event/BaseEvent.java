/*
 * Empty base type for EventBus events; subscribers receive BaseEvent, then test subclasses with
 * instanceof.
 */
package com.zenriza.pwrd.sdk.ui.event;

public class BaseEvent{

    public BaseEvent() {

    }
}
