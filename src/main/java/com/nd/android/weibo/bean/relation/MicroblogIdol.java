package com.nd.android.weibo.bean.relation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.Date;

/**
 * Unlike MicroblogFriendshipUserInfo, this record names both ends of the relation with fans_uid
 * and idol_uid rather than a single uid.
 */
public class MicroblogIdol extends MicroblogBaseType {

    private static final long serialVersionUID = 5607117804420986093L;

    @JsonProperty("fid")
    private long mFid;

    @JsonProperty("fans_uid")
    private long mFansUid;

    @JsonProperty("idol_uid")
    private long mIdolUid;

    @JsonProperty("timestamp")
    private Date mTimeStamp;

    /**
     * @return the mFid
     */
    public long getFid() {
        return mFid;
    }

    /**
     * @param fid
     *            the mFid to set
     */
    public void setFid(long fid) {
        this.mFid = fid;
    }

    /**
     * @return the mFansUid
     */
    public long getFansUid() {
        return mFansUid;
    }

    /**
     * @param fansUid
     *            the mFansUid to set
     */
    public void setFansUid(long fansUid) {
        this.mFansUid = fansUid;
    }

    /**
     * @return the mIdolUid
     */
    public long getIdolUid() {
        return mIdolUid;
    }

    /**
     * @param idolUid
     *            the mIdolUid to set
     */
    public void setIdolUid(long idolUid) {
        this.mIdolUid = idolUid;
    }

    /**
     * @return the mTimeStamp
     */
    public Date getTimeStamp() {
        // Returns a copy so the stored Date cannot be changed through the result; null stays null.
        return (mTimeStamp != null) ? (Date) mTimeStamp.clone() : null;
    }

    /**
     * @param timeStamp
     *            the mTimeStamp to set
     */
    public void setTimeStamp(Date timeStamp) {
        // Stores a copy of the argument; null clears the field.
        if (timeStamp != null) {
            this.mTimeStamp = (Date) timeStamp.clone();
        } else {
            this.mTimeStamp = null;
        }
    }
}
