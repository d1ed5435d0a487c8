/*
 * Callbacks for the blacklist's initial load and for each user URI added or removed.
 */
package nd.sdp.android.im.sdk.friend;

/**
 * Told when the blacklist changes.
 */
public interface IBlackListChangedObserver {

    void onInited();

    void onAddBlackList(String userUri);

    void onRemoveBlackList(String userUri);
}
