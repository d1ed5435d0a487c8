/*
 * Callbacks for friend data load, additions, removal by URI and changes to a friend's details.
 */
package nd.sdp.android.im.sdk.friend;

/**
 * Told when the friend list changes.
 */
public interface IFriendChangedObserver {

    void onFriendDataInit();

    void onAddFriend(Friend friend);

    void onRemoveFriend(String uri);

    void onFriendInfoChanged(Friend friend);
}
