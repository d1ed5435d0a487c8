/*
 * Pairs an element's ID with its position in a list; both are set only in the constructor and then
 * only read.
 */
package com.nd.schoollife.ui.post.bean;

/**
 * Description : 记录元素的位置以及ID
 */
public class CommentOrReplyIndexBean {
    private String mID;
    private int mIndex;                                                  //元素位置
    
    public CommentOrReplyIndexBean(String id, int index) {
        mID = id;
        mIndex = index;
    }

    public String getID() {
        return mID;
    }

    public int getIndex() {
        return mIndex;
    }
}
