/*
 * Maps integer join-outcome codes to constants by scanning values(). An unmatched code, such as 0
 * or 4, falls back to GroupJoinPendingApprove and never to null.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * 加群的结果
 *
 */
public enum GroupJoinResult {
    GroupJoinPendingApprove(2),
    GroupJoinAccepted(1),
    GroupJoinRejected(3);

    private int intValue;

    GroupJoinResult(int value) {
        intValue = value;
    }

    public int getIntValue() {
        return intValue;
    }

    public static GroupJoinResult getGroupJoinResultByValue(final int intValue) {
        for (GroupJoinResult r : GroupJoinResult.values()) {
            if (r.getIntValue() == intValue) {
                return r;
            }
        }
        return GroupJoinPendingApprove;
    }
}
