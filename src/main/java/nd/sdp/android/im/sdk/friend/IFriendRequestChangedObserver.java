/*
 * Callbacks for the friend request list: initial load, a newly received request, a state change on
 * one, and removal by URI.
 */
package nd.sdp.android.im.sdk.friend;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * Told when friend requests arrive, change or are removed.
 */
public interface IFriendRequestChangedObserver {

    void onInitFriendRequest();

    void onReceiveFriendRequest(FriendRequest request);

    void onFriendRequestStateChanged(FriendRequest request);

    void onRemoveFriendRequest(String uri);
}
