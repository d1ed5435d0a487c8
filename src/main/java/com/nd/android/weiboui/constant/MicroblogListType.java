/*
 * Maps each microblog list kind to a fixed int code, and maps codes back to kinds.
 */
package com.nd.android.weiboui.constant;

/**
 * 微博列表类型
 * <p>
 * 微博列表常量
 */
public enum MicroblogListType {
    /**微博广场类型*/
    SQUARE(1),
    /**微博关注列表类型*/
    FOLLOW(2),
    /**用户个人微博列表类型*/
    PERSON(3),
    /**微博话题列表类型*/
    TOPIC(4);

    public int typeValue;

    MicroblogListType(int value) {
        typeValue = value;
    }

    /**
     * Scans values() for a matching typeValue; for example 3 gives PERSON, while 0 or 5 throws
     * IllegalArgumentException with no message.
     */
    public static MicroblogListType getListType(int value) {
        MicroblogListType[] typeArray = values();
        for (MicroblogListType item : typeArray) {
            if (item.typeValue == value) {
                return item;
            }
        }
        throw new IllegalArgumentException();
    }
}
