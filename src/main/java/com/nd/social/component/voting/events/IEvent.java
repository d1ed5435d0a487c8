/*
 * Event contract: parse yields the event's payload as a plain Object.
 */
package com.nd.social.component.voting.events;

public interface IEvent {
    Object parse();
}
