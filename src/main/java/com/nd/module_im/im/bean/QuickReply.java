/*
 * Plain holder for one stored quick reply row.
 */
package com.nd.module_im.im.bean;

/**
 * One quick reply of the chat input bar. A default reply remembers which entry of the default
 * list it is (resId), so it can follow the system language; a reply of the user has resId -1.
 */
public class QuickReply {

    /**
     * Stays -1 until QuickReplyOperator.insertReply stores the row and writes back the new id.
     */
    private long mId = -1;
    private String mText;
    /**
     * Replies are listed by this value, and ties are broken by id.
     */
    private int mOrder;
    private int mResId = -1;

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public int getResId() {
        return mResId;
    }

    public void setResId(int resId) {
        mResId = resId;
    }
}
