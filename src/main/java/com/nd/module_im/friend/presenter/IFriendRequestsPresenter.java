/*
 * Contract for friend requests. The presenter loads, accepts, refuses and deletes requests, and it
 * can also subscribe to live request events.
 */
package com.nd.module_im.friend.presenter;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * 好友请求管理
 *
 */
public interface IFriendRequestsPresenter {
    /**
     * Paired with removeFriendRequestObserver; between the two calls the View receives the
     * onReceive, onStateChanged and onRemove callbacks.
     */
    void addFriendRequestObsever();

    void removeFriendRequestObserver();

    void release();

    /**
     * Returns a list synchronously, unlike getFriendRequestList, which answers through the View.
     */
    List<FriendRequest> getFriendRequestListLocal();

    void getFriendRequestList();

    void acceptFriendRequest(FriendRequest friendRequest);

    void refuseFriendRequest(FriendRequest friendRequest);

    void deleteFriendRequest(FriendRequest friendRequest);

    /**
     * Operation results arrive through the success and fail methods, and pushed changes through
     * the onReceive, onStateChanged and onRemove methods.
     */
    interface View {
        void onFriendRequestInit();
        void getFriendRequestsSuccess(List<FriendRequest> friendRequestList);

        void getFriendRequestsFail(Exception e);

        void acceptFriendRequestSuccess(FriendRequest friendRequest);

        void refuseFriendRequestSuccess(FriendRequest friendRequest);

        void deleteFriendRequestSuccess(FriendRequest friendRequest);

        void deleteFriendRequestFail(Throwable e);

        void onReceiveFriendRequest(FriendRequest request);
        void onFriendRequestStateChanged(FriendRequest request);
        void onRemoveFriendRequest(String id);
        void friendRequestFail(Throwable e);
    }
}
