package com.nd.android.weibo.bean.relation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.Date;

public class MicroblogFriendshipUserInfo extends MicroblogBaseType {

    private static final long serialVersionUID = -5394665776980519549L;

    @JsonProperty("fans_num")
    private int mFansNum;

    @JsonProperty("followed")
    private boolean mFollowed;

    @JsonProperty("followed_me")
    private boolean mFollowedMe;

    @JsonProperty("fid")
    private long mFid;

    @JsonProperty("uid")
    private long mUid;

    /**
     * The JSON key here is "idols_num", while MicroblogUserCounterInfo reads "idos_num"; keep each
     * spelling as it stands, since each must match its own response.
     */
    @JsonProperty("idols_num")
    private int mIdosNum;

    @JsonProperty("timestamp")
    private Date mTimeStamp;

    /**
     * @return the mIdosNum
     */
    public int getIdosNum() {
        return mIdosNum;
    }

    /**
     * @param idosNum
     *            the mIdosNum to set
     */
    public void setIdosNum(int idosNum) {
        this.mIdosNum = idosNum;
    }

    /**
     * @return the mFansNum
     */
    public int getFansNum() {
        return mFansNum;
    }

    /**
     * @param fansNum
     *            the mFansNum to set
     */
    public void setFansNum(int fansNum) {
        this.mFansNum = fansNum;
    }

    /**
     * @return the mFollowed
     */
    public boolean isFollowed() {
        return mFollowed;
    }

    /**
     * @param followed
     *            the mFollowed to set
     */
    public void setFollowed(boolean followed) {
        this.mFollowed = followed;
    }

    /**
     * @return the mFollowedMe
     */
    public boolean isFollowedMe() {
        return mFollowedMe;
    }

    /**
     * @param followedMe
     *            the mFollowedMe to set
     */
    public void setFollowedMe(boolean followedMe) {
        this.mFollowedMe = followedMe;
    }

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
     * @return the mUid
     */
    public long getUid() {
        return mUid;
    }

    /**
     * @param uid
     *            the mUid to set
     */
    public void setUid(long uid) {
        this.mUid = uid;
    }

    /**
     * @return the mTimeStamp
     */
    public Date getTimeStamp() {
        // Returns a copy so callers cannot change the stored Date through the returned object; a
        // null timestamp stays null.
        return (mTimeStamp != null) ? (Date) mTimeStamp.clone() : null;
    }

    /**
     * @param timeStamp
     *            the mTimeStamp to set
     */
    public void setTimeStamp(Date timeStamp) {
        // Stores a copy so later changes to the caller's Date do not alter this bean; null clears
        // the field.
        if (timeStamp != null) {
            this.mTimeStamp = (Date) timeStamp.clone();
        } else {
            this.mTimeStamp = null;
        }
    }

}
