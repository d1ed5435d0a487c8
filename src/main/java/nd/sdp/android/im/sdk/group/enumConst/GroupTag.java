/*
 * Tags a record as a regular group with code 0 or as a discussion with code 1. getValue returns
 * the code, and getByValue maps it back without ever returning null.
 */
package nd.sdp.android.im.sdk.group.enumConst;

/**
 * *总的群标志聚合的类
 *
 */
public enum GroupTag {
    /**
     * 代表正常的群
     */
    GROUP(0),
    /**
     * 代表讨论组
     */
    DISCUSSION(1);


    private int value;

    GroupTag(int value) {
        this.value = value;
    }

    /**
     * Returns DISCUSSION for 1; every other input yields GROUP.
     */
    public static GroupTag getByValue(final int value) {
        if (value == GROUP.value) {
            return GROUP;
        } else if (value == DISCUSSION.value) {
            return DISCUSSION;
        } else {
            return GROUP;
        }
    }

    public int getValue() {
        return value;
    }
}
