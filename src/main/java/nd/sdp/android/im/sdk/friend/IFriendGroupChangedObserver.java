/*
 * Callbacks for friend group load, creation, rename and deletion; deletion passes only the group's
 * numeric id.
 */
package nd.sdp.android.im.sdk.friend;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

/**
 * Told when the friend groups (tags) change.
 */
public interface IFriendGroupChangedObserver {

    void onInitFriendGroup();

    void onAddFriendGroup(FriendGroup friendGroup);

    void onRemoveFriendGroup(long friendGroupId);

    void onRenameFriendGroup(FriendGroup friendGroup);
}
