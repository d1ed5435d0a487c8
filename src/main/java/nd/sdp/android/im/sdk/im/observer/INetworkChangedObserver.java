package nd.sdp.android.im.sdk.im.observer;

/**
 * Registered with IMStateManager for network changes.
 */
public interface INetworkChangedObserver {
}
