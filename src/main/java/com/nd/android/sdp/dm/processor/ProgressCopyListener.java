/*
 * Adapts a DataProcessorListener to IoUtils.CopyListener: each onBytesCopied call forwards current
 * and total to DefaultDataProcessor, whose boolean result tells the copy whether to continue, and
 * it is false once the listener is canceled.
 */
package com.nd.android.sdp.dm.processor;

import com.nd.android.sdp.dm.utils.IoUtils;

final class ProgressCopyListener implements IoUtils.CopyListener {

    private final DataProcessorListener listener;

    private ProgressCopyListener(DataProcessorListener listener) {

        this.listener = listener;
    }

    public static IoUtils.CopyListener create(DataProcessorListener listener) {

        return new ProgressCopyListener(listener);
    }

    @Override
    public boolean onBytesCopied(long current, long total) {
        return DefaultDataProcessor._lambda$processData$2(listener, current, total);
    }
}
