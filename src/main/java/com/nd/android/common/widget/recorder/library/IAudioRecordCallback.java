/*
 * Lists the events a press-to-talk recorder reports: start, time and volume updates, changes
 * between the cancel and normal states, and the three ways a recording ends.
 */
package com.nd.android.common.widget.recorder.library;

import java.util.concurrent.TimeoutException;

/**
 * What the recorder reports while a press-to-talk recording runs.
 */
public interface IAudioRecordCallback {

    void startRecord();

    /** elapsed and total are in seconds */
    void updateTime(long elapsedTime, long totalTime);

    void updateVolumeView(double volume);

    void tryToCancelRecord();

    void normalRecord();

    void recordSuccess(String pRecordPath);

    /**
     * Receives the path as well as the exception, so an implementer can still reach the file
     * written before the time limit ended the recording.
     */
    void recordTooLong(String pRecordPath, TimeoutException pException);

    void recordError(Throwable t);
}
