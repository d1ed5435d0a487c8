package nd.sdp.android.im.sdk.group;

import java.util.List;

import nd.sdp.android.im.sdk.group.enumConst.GroupMemberRole;

/**
 * 群成员变化回调
 */
public interface IGroupMemberChangedObserver {

    /**
     * group member initialization
     *
     * @param gid group ID
     * @param members member list
     */
    void onGroupMemberInit(final long gid, final List<GroupMember> members);

    /**
     * add group member
     *
     * @param gid group ID
     * @param members member list
     */
    void onAddGroupMember(final long gid, final List<GroupMember> members);

    /**
     * change group member role
     *
     * @param groupId group ID
     * @param uris group member user URI
     * @param groupMemberRole role ID to set
     */
    void onGroupMemberRoleChange(final long groupId, final List<String> uris, GroupMemberRole groupMemberRole);

    /**
     * remove group member
     *
     * @param groupId group ID
     * @param uris group member list
     */
    void onRemoveGroupMember(final long groupId, final List<String> uris);

    /**
     * quit from group
     *
     * @param groupId group ID
     * @param uri user uri who has left
     */
    void onGroupMemberQuit(final long groupId, final String uri);

    /**
     * accept invitation to group
     *
     * @param groupId group ID
     * @param groupMember group member info
     */
    void onInviteGroupMemberAccept(final long groupId, final GroupMember groupMember);
}
