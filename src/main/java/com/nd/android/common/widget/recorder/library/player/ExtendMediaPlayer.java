/*
 * Extends MediaPlayer to track whether prepare() has succeeded. A prepared listener set afterwards
 * is then called at once instead of waiting for an event that has already passed. reset() and
 * release() clear the flag.
 */
package com.nd.android.common.widget.recorder.library.player;

import android.media.MediaPlayer;

/**
 * A MediaPlayer that remembers whether it is prepared, so that a prepared listener set after a
 * synchronous prepare() is still called.
 */
public class ExtendMediaPlayer extends MediaPlayer {

    private boolean prepared;

    @Override
    public void prepare() throws java.io.IOException, IllegalStateException {
        super.prepare();
        // Set only after super.prepare() returns, so a prepare that throws leaves the flag false.
        prepared = true;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        super.setOnPreparedListener(listener);
        // The listener is called immediately, on the caller's thread.
        if (prepared && listener != null) {
            listener.onPrepared(this);
        }
    }

    @Override
    public void reset() {
        prepared = false;
        super.reset();
    }

    @Override
    public void release() {
        prepared = false;
        super.release();
    }
}
