/*
 * Callback a data processor uses to ask whether to stop and to report the bytes received against
 * the expected total.
 */
package com.nd.android.sdp.dm.processor;

/**
 * Follows a download: asked whether to go on, told the progress.
 */
public interface DataProcessorListener {

    boolean isCanceled();

    void onNotifyProgress(long current, long total);
}
