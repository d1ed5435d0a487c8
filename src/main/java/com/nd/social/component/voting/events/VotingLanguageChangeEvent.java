/*
 * Signals a language change; it carries no payload, so parse returns null.
 */
package com.nd.social.component.voting.events;

public class VotingLanguageChangeEvent implements IEvent {

    @Override
    public Object parse() {
        return null;
    }
    
}
