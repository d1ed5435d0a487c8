/*
 * Display modes of the contact page, each tied to a fixed int value; getType maps an int back to
 * its constant.
 */
package com.nd.module_im.viewInterface.contact;

/**
 *
 * 联系人显示类型
 */
public enum ContactDisplayType {
    /** 正常显示 */
    NORMAL(1),
    /** 分享(资料卡分享给好友) */
    TRANSFER(2),
    /** 选择用户（发起会话）*/
    SELECT_USER(3),
    /** 最近联系人 */
    RECENTLIST(4),
    /** 云办App */
    CLOUD(5),;

    private int mValue;

    ContactDisplayType(int type) {
        mValue = type;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Linear scan over values(); an int with no constant, such as 0 or 6, returns null, so callers
     * must check for null.
     */
    public static ContactDisplayType getType(int type) {
        for (ContactDisplayType contactDisplayType : values()) {
            if (contactDisplayType.mValue == type) {
                return contactDisplayType;
            }
        }
        return null;
    }
}
