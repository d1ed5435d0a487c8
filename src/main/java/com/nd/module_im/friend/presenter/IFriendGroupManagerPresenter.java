/*
 * Contract for managing friend groups. The presenter lists, adds, deletes and renames groups, and
 * its View receives one success or failure callback per operation.
 */
package com.nd.module_im.friend.presenter;

import java.util.List;

import nd.sdp.android.im.contact.friend.model.FriendGroup;

/**
 * 好友分组
 *
 */
public interface IFriendGroupManagerPresenter {
    /**
     * Carries no message or cause, so handlers can tell it apart only by its type.
     */
    public class FriendGroupException extends Exception {
    }

    /**
     * A separate type from FriendGroupException, so a failed rename of the default group can be
     * handled on its own.
     */
    public class RenameDefaultGroupException extends Exception {
    }

    void release();

    void getFriendGroupList();

    void addFriendGroup(String groupName);

    void deleteFriendGroup(FriendGroup friendGroup);

    void renameFriendGroup(FriendGroup group, String newGroupName);

    /**
     * <p>IView</p>
     */
    public interface View {
        void getFriendGroupListSuccess(List<FriendGroup> list);

        void getFriendGroupListFail(Throwable ex);

        void addFriendGroupSuccess(FriendGroup newFriendGroup);

        void addFriendGroupFail(Throwable ex);

        void deleteFriendGroupSuccess();

        void deleteFriendGroupFail(Throwable ex);

        void renameFriendGroupSuccess();

        void renameFriendGroupFail(Throwable ex);
    }
}
