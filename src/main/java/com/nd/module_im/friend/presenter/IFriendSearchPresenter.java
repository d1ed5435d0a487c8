/*
 * Contract for fuzzy friend search: a local search and a server search both answer through
 * searchFinish.
 */
package com.nd.module_im.friend.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.friend.Friend;

/**
 * 好友模糊检索
 *
 */
public interface IFriendSearchPresenter {
    void release();

    void searchFriend(String keyIndex);

    void searchFriendByServer(String keyIndex);

    /**
     * <p>IView</p>
     */
    public interface View {
        void searchFinish(List<Friend> list);
    }
}
