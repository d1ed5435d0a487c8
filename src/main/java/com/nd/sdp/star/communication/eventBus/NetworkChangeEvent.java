/*
 * Each construction overwrites a class-wide status, so isNetworkStatus reports the most recently
 * constructed value, and true before any.
 */
package com.nd.sdp.star.communication.eventBus;

public class NetworkChangeEvent {
    private static boolean networkStatus = true;

    public static boolean isNetworkStatus() {
        return networkStatus;
    }

    public NetworkChangeEvent(boolean status) {
        NetworkChangeEvent.networkStatus = status;
    }
}
