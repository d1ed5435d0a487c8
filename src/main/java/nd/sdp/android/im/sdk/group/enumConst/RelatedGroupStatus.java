/*
 * Holds the request status codes 1, 2, 3 and 99, and turns a code back into a constant in two
 * ways: getByValue by direct comparisons, and forValue, Jackson's creator, through the static
 * namesMap. Both return null for any other code, such as 0 or 4. toValue, Jackson's writer, finds
 * the constant's key in that map, so UNKNOWN serializes as 99.
 */
package nd.sdp.android.im.sdk.group.enumConst;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请状态枚举类
 */
public enum RelatedGroupStatus {
    /**
     * 已生效
     */
    PASSED(1),
    /**
     * 处理中
     */
    PENDING(2),
    /**
     * 已拒绝
     */
    DENIED(3),
    /**
     * 大前端未知关联关系，仅用于前端消息提示
     */
    UNKNOWN(99);

    private int mValue;

    public int getValue() {
        return mValue;
    }

    public static RelatedGroupStatus getByValue(final int pValue) {
        if (pValue == PASSED.getValue()) {
            return PASSED;
        } else if (pValue == PENDING.getValue()) {
            return PENDING;
        } else if (pValue == DENIED.getValue()) {
            return DENIED;
        } else if (pValue == UNKNOWN.getValue()) {
            return UNKNOWN;
        }

        return null;
    }

    RelatedGroupStatus(int pValue) {
        mValue = pValue;
    }

    /**
     * Every constant is put in this map, so toValue always finds its key and forValue agrees with
     * getByValue for every code.
     */
    private static Map<Integer, RelatedGroupStatus> namesMap = new HashMap<>();

    static {
        namesMap.put(PASSED.getValue(), PASSED);
        namesMap.put(PENDING.getValue(), PENDING);
        namesMap.put(DENIED.getValue(), DENIED);
        namesMap.put(UNKNOWN.getValue(), UNKNOWN);
    }

    @JsonCreator
    public static RelatedGroupStatus forValue(int value) {
        return namesMap.get(value);
    }

    @JsonValue
    public int toValue() {
        for (Map.Entry<Integer, RelatedGroupStatus> entry : namesMap.entrySet()) {
            if (entry.getValue() == this)
                return entry.getKey();
        }

        return 0;
    }
}
