/*
 * Maps the privacy codes 1 to 3 to constants. getGroupPrivacyByValue scans values() and falls back
 * to ManualApprove (2) for any other code, so a zero or unknown code reads as manual approval.
 */
package nd.sdp.android.im.sdk.group.enumConst;

public enum GroupPrivacy {
    AllApprove(1),        //不设置验证，直接进入群
    ManualApprove(2),//需要群管理员验证，才能进入群，缺省配置
    AllReject(3);         //群成员无法邀请其他成员进入群

    private int intValue;

    GroupPrivacy(int value) {
        intValue = value;
    }

    public int getIntValue() {
        return intValue;
    }

    public static GroupPrivacy getGroupPrivacyByValue(final int intValue) {
        for (GroupPrivacy p : GroupPrivacy.values()) {
            if (p.getIntValue() == intValue) {
                return p;
            }
        }
        return ManualApprove;
    }

}
