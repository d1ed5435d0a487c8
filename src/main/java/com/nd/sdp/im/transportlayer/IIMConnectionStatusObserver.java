/*
 * Interface that callers implement to receive each new IMConnectionLayerStatus whenever the
 * connection status changes.
 */
package com.nd.sdp.im.transportlayer;

import com.nd.sdp.im.transportlayer.enumConst.IMConnectionLayerStatus;

/**
 * Told each time the transport's connection status changes.
 */
public interface IIMConnectionStatusObserver {

    void onConnectionStatusChanged(IMConnectionLayerStatus status);
}
