/*
 * Pairs each flower rank list choice with a fixed int code, 1 or 2; there is no reverse lookup.
 */
package com.nd.sdp.star.model.domain.enumtype;

public enum FlowerRankShowEnum {
    TODAY_LIST(1),
    TOTAL_LIST(2);
    private int value;

    private FlowerRankShowEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
