/*
 * Records how a user relates to a group with the codes 1 to 7, and offers two code-to-constant
 * lookups that agree with each other. getByValue compares the code against each constant in turn.
 * forValue, which Jackson uses when reading JSON, looks the code up in the static namesMap. Both
 * return null for a code outside 1 to 7. toValue, which Jackson uses when writing, searches that
 * map and yields the constant's own code.
 */
package nd.sdp.android.im.sdk.group.enumConst;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * *关联群对象标志枚举类
 *
 */
public enum RelatedGroupFlag {

    /**
     * 已经加入
     */
    GroupJoin(1),
    /**
     * 被邀请
     */
    GroupInvited(2),
    /**
     * 主动退群
     */
    GroupQuit(3),
    /**
     * 被踢群
     */
    GroupRemoved(4),
    /**
     * 群解散
     */
    GroupDismissed(5),
    /**
     * 群请求
     */
    JoinRequest(6),
    /**
     * 未登记群联系人, 目前用于创建群时, 把还没审核通过的成员作为邀请处理
     */
    GroupInviting(7);

    private int mValue;

    public int getValue() {
        return mValue;
    }

    /**
     * The checks run in declaration order, so 5 matches GroupDismissed after four misses, while 0
     * or 8 reaches the null return.
     */
    public static RelatedGroupFlag getByValue(final int pValue) {
        if (pValue == GroupJoin.getValue()) {
            return GroupJoin;
        } else if (pValue == GroupInvited.getValue()) {
            return GroupInvited;
        } else if (pValue == GroupQuit.getValue()) {
            return GroupQuit;
        } else if (pValue == GroupRemoved.getValue()) {
            return GroupRemoved;
        } else if (pValue == GroupDismissed.getValue()) {
            return GroupDismissed;
        } else if (pValue == JoinRequest.getValue()) {
            return JoinRequest;
        } else if (pValue == GroupInviting.getValue()) {
            return GroupInviting;
        }

        return null;
    }

    RelatedGroupFlag(int pValue) {
        mValue = pValue;
    }

    /**
     * This map is built after every constant exists, and a new constant must also be added here,
     * or forValue returns null for its code.
     */
    private static Map<Integer, RelatedGroupFlag> namesMap = new HashMap<>();

    static {
        namesMap.put(GroupJoin.getValue(), GroupJoin);
        namesMap.put(GroupInvited.getValue(), GroupInvited);
        namesMap.put(GroupQuit.getValue(), GroupQuit);
        namesMap.put(GroupRemoved.getValue(), GroupRemoved);
        namesMap.put(GroupDismissed.getValue(), GroupDismissed);
        namesMap.put(JoinRequest.getValue(), JoinRequest);
        namesMap.put(GroupInviting.getValue(), GroupInviting);
    }

    @JsonCreator
    public static RelatedGroupFlag forValue(int value) {
        return namesMap.get(value);
    }

    @JsonValue
    public int toValue() {
        for (Map.Entry<Integer, RelatedGroupFlag> entry : namesMap.entrySet()) {
            if (entry.getValue() == this)
                return entry.getKey();
        }

        return 0;
    }
}
