/*
 * Gives an empty body to each IGroupMemberChangedObserver callback: member add, remove, invite
 * acceptance, quit, role change and initial load. A subclass then overrides only the member events
 * it cares about, and the rest are ignored.
 */
package nd.sdp.android.im.sdk.group;

import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

public class GroupMemberChangedObserverAdapter implements IGroupMemberChangedObserver {
    @Override
    public void onAddGroupMember(long pGroupId, List<GroupMember> pList) {
    }

    @Override
    public void onRemoveGroupMember(long pGroupId, List<String> pList) {
    }

    @Override
    public void onInviteGroupMemberAccept(long pGroupId, GroupMember pMember) {
    }

    @Override
    public void onGroupMemberQuit(long pGroupId, String pMember) {
    }

    @Override
    public void onGroupMemberRoleChange(long pGroupId, List<String> pList, GroupMemberRole role) {
    }

    @Override
    public void onGroupMemberInit(long pGroupId, List<GroupMember> groupMembers) {
    }
}
