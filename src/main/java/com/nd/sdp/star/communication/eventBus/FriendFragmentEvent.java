/*
 * Carries an event code and an optional message, both changeable after construction; the
 * constructor always replaces the field's default code with its argument, and the message stays
 * null until set.
 */
package com.nd.sdp.star.communication.eventBus;

/**
 * 朋友fragment的未读数事件源
 */
public class FriendFragmentEvent {

    public static final int CLICK_TAB_LOCATION_UNREAD = 1;//点击tab


    private int miEvent = CLICK_TAB_LOCATION_UNREAD;

    private String message = null;

    public FriendFragmentEvent(int event) {
        this.miEvent = event;
    }

    public int getMiEvent() {
        return miEvent;
    }

    public void setMiEvent(int miEvent) {
        this.miEvent = miEvent;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
