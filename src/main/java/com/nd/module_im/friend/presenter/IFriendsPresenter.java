/*
 * Contract for the friend list: getFriendList reports through getFriendListSuccess or error, and
 * pending toggles loading state.
 */
package com.nd.module_im.friend.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 好友列表
 *
 */
public interface IFriendsPresenter {
    void release();

    void getFriendList();

    /**
     * <p>IView</p>
     */
    public interface View {
        void getFriendListSuccess(List<Friend> list);

        void error(Throwable ex);

        void pending(boolean pending);
    }
}
