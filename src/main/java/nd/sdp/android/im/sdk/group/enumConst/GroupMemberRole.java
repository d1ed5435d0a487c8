/*
 * Maps member role codes to constants, with 1 for normal, 2 for admin and 3 for owner.
 * getGroupMemberRoleByValue scans values() and returns GroupMemberRoleNormal for an unmatched code
 * such as 0 or 5.
 */
package nd.sdp.android.im.sdk.group.enumConst;

public enum GroupMemberRole {
    GroupMemberRoleNormal(1),
    GroupMemberRoleOwner(3),
    GroupMemberRoleAdmin(2);

    private int intValue;

    GroupMemberRole(int value) {
        intValue = value;
    }

    public int getIntValue() {
        return intValue;
    }

    public static GroupMemberRole getGroupMemberRoleByValue(final int intValue) {
        for (GroupMemberRole r : GroupMemberRole.values()) {
            if (r.getIntValue() == intValue) {
                return r;
            }
        }
        return GroupMemberRoleNormal;
    }
}
