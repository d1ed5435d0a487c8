package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * Totals for a user. The uid is a string, as in CmtIrtUnreadCounter.
 */
@SuppressWarnings("serial")
public class CmtIrtUserCounter extends CmtIrtBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("uid")
    private String mUid;

    @JsonProperty("comment")
    private int mComment;

    @JsonProperty("praise")
    private int mPraise;

    @JsonProperty("favor")
    private int mFavor;
    
    /**
     * "at" has no accessor, so it is filled and written only through this field annotation.
     */
    @JsonProperty("at")
    private int at;

    /**
     * @return the mUid
     */
    public String getUid() {
        return mUid;
    }

    /**
     * @param id the mUid to set
     */
    public void setUid(String id) {
        this.mUid = id;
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
     * @return the mFavor
     */
    public int getFavor() {
        return mFavor;
    }

    /**
     * @param favor the mFavor to set
     */
    public void setFavor(int favor) {
        this.mFavor = favor;
    }

}
