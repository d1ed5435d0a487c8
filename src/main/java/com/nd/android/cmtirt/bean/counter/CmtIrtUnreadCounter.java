package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * Unread counts for a user. The uid is a string here, while other classes hold uid as a long.
 */
@SuppressWarnings("serial")
public class CmtIrtUnreadCounter extends CmtIrtBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("uid")
    private String mUid;

    @JsonProperty("comment")
    private int mComment;

    @JsonProperty("praise")
    private int mPraise;

    /**
     * at_object, at_thread and at_comment are separate unread mention counts, each 0 when missing.
     */
    @JsonProperty("at_object")
    private int mAtObject;

    @JsonProperty("at_thread")
    private int mAtThread;

    @JsonProperty("at_comment")
    private int mAtComment;

    /**
     * @return the mUid
     */
    public String getUid() {
        return mUid;
    }

    /**
     * @param uid the mUid to set
     */
    public void setUid(String uid) {
        this.mUid = uid;
    }

    /**
     * @return the mComment
     */
    public int getComment() {
        return mComment;
    }

    /**
     * @param comment the mComment to set
     */
    public void setComment(int comment) {
        this.mComment = comment;
    }

    /**
     * @return the mPraise
     */
    public int getPraise() {
        return mPraise;
    }

    /**
     * @param praise the mPraise to set
     */
    public void setPraise(int praise) {
        this.mPraise = praise;
    }

    /**
     * @return the mAtObject
     */
    public int getAtObject() {
        return mAtObject;
    }

    /**
     * @param atObject the mAtObject to set
     */
    public void setAtObject(int atObject) {
        this.mAtObject = atObject;
    }

    /**
     * @return the mAtThread
     */
    public int getAtThread() {
        return mAtThread;
    }

    /**
     * @param atThread the mAtThread to set
     */
    public void setAtThread(int atThread) {
        this.mAtThread = atThread;
    }

    /**
     * @return the mAtComment
     */
    public int getAtComment() {
        return mAtComment;
    }

    /**
     * @param atComment the mAtComment to set
     */
    public void setAtComment(int atComment) {
        this.mAtComment = atComment;
    }
}
