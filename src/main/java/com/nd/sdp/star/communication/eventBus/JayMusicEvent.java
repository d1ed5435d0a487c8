/*
 * Wraps one changeable music event code that starts at the stop value; callers construct it empty
 * and then choose a code through setEvent.
 */
package com.nd.sdp.star.communication.eventBus;

public class JayMusicEvent {

    public static final int MUSIC_EVENT_STOP = 0;
    public static final int MUSIC_EVENT_CLOSE = 1;
    public static final int MUSIC_EVENT_PAUSE_BY_OTHER = 2;
    public static final int MUSIC_EVENT_RESUME_BY_OTHER = 3;

    private int miEvent = MUSIC_EVENT_STOP;

    public JayMusicEvent() {
    }

    public void setEvent(int iEvent) {
        this.miEvent = iEvent;
    }

    public int getEvent() {
        return miEvent;
    }
}
