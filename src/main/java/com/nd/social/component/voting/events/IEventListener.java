/*
 * Callback contract that receives events of one type T through onEvent.
 */
package com.nd.social.component.voting.events;

public interface IEventListener<T extends IEvent> {
    void onEvent(T event);
}
