/*
 * Holds six unread-notification counters for the forum, each starting at 0; getAllCount gives
 * their total.
 */
package com.nd.schoollife.bussiness.bean;

/**
 * 论坛未读信息
 */
public class FourmUnreadInfo {
    private int mAtMeComment;
    private int mAtMeObject;
    private int mAtMeThread;
    private int mCommentMe;
    private int mPraiseMe;
    private int mThreadMe;
    
    public int getAtMeComment() {
        return mAtMeComment;
    }
    public void setAtMeComment(int atMeComment) {
        this.mAtMeComment = atMeComment;
    }
    public int getAtMeObject() {
        return mAtMeObject;
    }
    public void setAtMeObject(int atMeObject) {
        this.mAtMeObject = atMeObject;
    }
    public int getAtMeThread() {
        return mAtMeThread;
    }
    
    /**
     * A plain int sum of the six counters: for example, 2, 0, 1, 3, 0 and 4 give 10. A total above
     * Integer.MAX_VALUE wraps to a negative value.
     */
    public int getAllCount(){
        return mAtMeComment + mAtMeObject + mAtMeThread + mCommentMe + mPraiseMe + mThreadMe;
    }
    public void setAtMeThread(int atMeThread) {
        this.mAtMeThread = atMeThread;
    }
    public int getCommentMe() {
        return mCommentMe;
    }
    public void setCommentMe(int commentMe) {
        this.mCommentMe = commentMe;
    }
    public int getPraiseMe() {
        return mPraiseMe;
    }
    public void setPraiseMe(int praiseMe) {
        this.mPraiseMe = praiseMe;
    }
    public int getThreadMe() {
        return mThreadMe;
    }
    public void setThreadMe(int threadMe) {
        this.mThreadMe = threadMe;
    }
    
}
