/*
 * Pairs each reward state with an int code from 1 to 3, read through getValue(); no reverse lookup
 * exists.
 */
package com.nd.sdp.star.model.domain.enumtype;

public enum RewardEnum {

    HAVA_RECEIVED(1),
    NOT_RECEICVE(2),
    IN_PROGRESSING(3);
    private int value;

    private RewardEnum(int value) {
        this.value = value;
    }
    public int getValue() {
        return this.value;
    }


}
