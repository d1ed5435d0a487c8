/*
 * Checked exception whose message explains a cancelled or too-short recording.
 */
package com.nd.android.common.widget.recorder.library;

/**
 * 录音异常
 */
public class RecordException extends Exception {
    public RecordException(String detailMessage) {
        super(detailMessage);
    }
}
