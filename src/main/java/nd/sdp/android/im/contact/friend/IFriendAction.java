/*
 * Handlers for server-pushed friend changes, in five groups: friend requests, friends, friend
 * groups, the blacklist and concerns. Each method applies one change to local data. onAddFriend
 * comes in two forms, one taking a full Friend and one taking only a uri; friend groups are
 * removed by their numeric id, and concerns by their uid.
 */
package nd.sdp.android.im.contact.friend;

import nd.sdp.android.im.contact.friend.model.Concern;
import nd.sdp.android.im.contact.friend.model.FriendGroup;
import nd.sdp.android.im.contact.friend.model.FriendRequest;
import nd.sdp.android.im.sdk.friend.Friend;

/**
 * What a friend notification from the server does to the local friend data.
 */
public interface IFriendAction {

    void onReceiveFriendRequest(FriendRequest friendRequest);

    void onFriendRequestStateChanged(FriendRequest friendRequest);

    void onFriendRequestRemove(String uri);

    void onAddFriend(Friend friend);

    void onAddFriend(String uri);

    void onRemoveFriend(String uri);

    void onEditFriend(Friend friend);

    void onAddFriendGroup(FriendGroup friendGroup);

    void onEditFriendGroup(FriendGroup friendGroup);

    void onRemoveFriendGroup(long groupId);

    void onAddBlacklist(String uri);

    void onRemoveBlacklist(String uri);

    void onAddConcern(Concern concern);

    void onDeleteConcern(String concernUid);
}
