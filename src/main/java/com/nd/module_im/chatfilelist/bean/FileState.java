/*
 * Lists transfer states, each with a numeric code from getValue; declaration order differs from
 * the codes, so ordinal() does not match them.
 */
package com.nd.module_im.chatfilelist.bean;

/**
 * -1 :未知
 * 0 :传输中
 * 1 :未开始
 * 2 :传输成功
 * 3 : 传输失败
 * 4 :传输暂停
 */
public enum FileState {
    UNKOWN(-1),
    TRANSMITTING(0),
    TRANSMIT_FAIL(3),
    TRANSMIT_SUCCESS(2),
    TRANSMIT_UNSTART(1),
    TRANSMIT_PAUSE(4);

    private int mValue;

    FileState(int v) {
        mValue = v;
    }

    public int getValue() {
        return mValue;
    }
}
