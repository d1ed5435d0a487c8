/*
 * Contract for changing one member's role or removing the member: each call takes that member
 * together with the current member list, and the view hears back through a string-resource toast
 * or changeSuccess.
 */
package com.nd.module_im.group.presenter;

import java.util.List;

import nd.sdp.android.im.sdk.group.GroupMember;

/**
 * Changes the role or membership of a group member.
 */
public interface IGroupMemberChangePresenter {

    void grantAdministration(GroupMember groupMember, List<GroupMember> groupMemberList);

    void revokeAdministration(GroupMember groupMember, List<GroupMember> groupMemberList);

    void removeTheMemberOutOfGroup(GroupMember groupMember, List<GroupMember> groupMembers);

    void cancelAll();

    interface View {
        void toast(int resID);

        void changeSuccess();
    }
}
