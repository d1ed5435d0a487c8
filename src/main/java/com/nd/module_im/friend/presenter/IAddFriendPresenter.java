/*
 * Contract for sending a friend request: the presenter runs addFriend and reports success or
 * failure through its View.
 */
package com.nd.module_im.friend.presenter;

import nd.sdp.android.im.contact.friend.model.FriendRequest;

/**
 * 添加好友界面
 *
 */
public interface IAddFriendPresenter {
    void release();

    void addFriend(FriendRequest request);


    interface View {

        void addFriendFail(Throwable ex);

        void addFriendSuuccess();
    }
}
