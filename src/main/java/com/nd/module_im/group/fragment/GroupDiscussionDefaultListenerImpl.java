/*
 * Implements the group, group member and name change callbacks in a package-private class whose
 * methods all return without side effects: some bodies are empty and the rest only test their
 * arguments. Since the class is neither abstract nor final, a subclass can override just the
 * callbacks it needs and inherit the rest.
 */
package com.nd.module_im.group.fragment;

import com.nd.module_im.NameCache;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.IGroupMemberChangedObserver;
import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

 class GroupDiscussionDefaultListenerImpl implements NameCache.INameChangerListener, IGroupChangedObserver, IGroupMemberChangedObserver {

    // --------------------------- 群变更监控接口函数 -----------------//

    @Override
    public void onGroupListInit() {
    }

    @Override
    public void onCreateGroup(Group group) {
    }

    @Override
    public void onAddGroup(Group group) {
    }

    @Override
    public void onRemoveGroup(long gid) {
    }

    @Override
    public void onJoinGroupAccept(Group group) {
    }

    @Override
    public void onGroupInfoChange(Group group, Map<String, Object> filed) {
        // A null group or field map is accepted without an exception, and the size test leads to
        // no action.
        if (group != null && filed != null && filed.size() < 1) {
        }
    }

    @Override
    public void onGroupInitFailed(Throwable e) {
    }

    // --------------------------- 群成员变更监控接口函数 -----------------//

    @Override
    public void onAddGroupMember(long gId, List<GroupMember> groupMembers) {
        // Null lists, non-positive ids and empty lists all end the method the same way, without an
        // exception.
        if (gId > 0 && groupMembers != null) {
            if (groupMembers.size() < 1) {
                return;
            }
        }
    }

    @Override
    public void onRemoveGroupMember(long gId, List<String> uris) {
        if (gId > 0 && uris != null) {
            if (uris.size() < 1) {
                return;
            }
        }
    }

    @Override
    public void onInviteGroupMemberAccept(long gId, GroupMember gb) {
    }

    @Override
    public void onGroupMemberQuit(long gid, String uri) {

    }

    @Override
    public void onGroupMemberRoleChange(long gid, List<String> uris, GroupMemberRole role) {
        if (gid > 0 && uris != null) {
            if (uris.size() < 1) {
                return;
            }
        }
    }

    @Override
    public void onGroupMemberInit(long gid, List<GroupMember> groupMembers) {
    }

    // --------------------------- 用户名称变更监控接口函数 -----------------//

    @Override
    public void onNameChanged(String uri, String displayName) {
        // Any uri and displayName, including nulls, pass through without an exception.
        if (uri != null && uri.length() != 0 && displayName == null) {
        }
    }

}
