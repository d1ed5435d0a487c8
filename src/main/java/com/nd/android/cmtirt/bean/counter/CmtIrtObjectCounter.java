package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * Counters for one object; the counts are ints, so missing keys read as 0 and flags as false.
 */
@SuppressWarnings("serial")
public class CmtIrtObjectCounter extends CmtIrtBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("id")
    private String mId;

    @JsonProperty("comment")
    private int mComment;

    @JsonProperty("praise")
    private int mPraise;

    @JsonProperty("favor")
    private int mFavor;
    
    /**
     * A field named isPraised with accessor isPraised()/setPraised means the bean property is
     * "praised"; the field annotation keeps the JSON key is_praised. Renaming either side can
     * split it into two keys.
     */
    @JsonProperty("is_praised")
    private boolean isPraised;
    
    /**
     * Same naming pairing as is_praised: the bean property is "favored", the JSON key is
     * is_favored.
     */
    @JsonProperty("is_favored")
    private boolean isFavored;

    /**
     * @return the mId
     */
    public String getId() {
        return mId;
    }

    /**
     * @param id the mId to set
     */
    public void setId(String id) {
        this.mId = id;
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

    /**
     * @return the isPraised
     */
    public boolean isPraised() {
        return isPraised;
    }

    /**
     * @param isPraised the isPraised to set
     */
    public void setPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }

    /**
     * @return the isFavored
     */
    public boolean isFavored() {
        return isFavored;
    }

    /**
     * @param isFavored the isFavored to set
     */
    public void setFavored(boolean isFavored) {
        this.isFavored = isFavored;
    }
}
