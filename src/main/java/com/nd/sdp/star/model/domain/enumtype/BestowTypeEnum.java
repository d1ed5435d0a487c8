/*
 * Lists the kinds of bestowal, each tied to a fixed int code, and maps a code back to its
 * constant.
 */
package com.nd.sdp.star.model.domain.enumtype;

public enum BestowTypeEnum {
    EXPERIENCE(0),
    GOLD(1),
    FLOWER(2),
    COMPLETE(3);
    private int value;

    private BestowTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Scans values() one by one; any code other than 0 to 3 returns null, so callers must check
     * for null.
     */
    public static BestowTypeEnum valueOf(int value) {

        for (BestowTypeEnum type : BestowTypeEnum.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return null;
    }
}
