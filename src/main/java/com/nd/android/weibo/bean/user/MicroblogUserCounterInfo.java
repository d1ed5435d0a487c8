package com.nd.android.weibo.bean.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 用户归属相关信息
 *
 */
public class MicroblogUserCounterInfo extends MicroblogBaseType {

    private static final long serialVersionUID = -4681550680764606899L;

    /**
     * uid
     */
    @JsonProperty("uid")
    private String mUid;

    /**
     * 发布微博数
     */
    @JsonProperty("microblogs_num")
    private int mMicroblogsNum;

    /**
     * 偶像数
     */
    @JsonProperty("idos_num")
    private int mIdosNum;

    /**
     * 粉丝数
     */
    @JsonProperty("fans_num")
    private int mFansNum;

    /**
     * 是否关注了此用户
     */
    @JsonProperty("followed")
    private boolean mFollowed;

    /**
     * 是否被关注
     */
    @JsonProperty("followed_me")
    private boolean mFollowMe;

    /**
     * @return the mUid
     */
    public String getUid() {
        return mUid;
    }

    /**
     * @param uid
     *            the mUid to set
     */
    public void setUid(String uid) {
        this.mUid = uid;
    }

    /**
     * @return the mMicroblogsNum
     */
    public int getMicroblogsNum() {
        return mMicroblogsNum;
    }

    /**
     * @param microblogsNum
     *            the mMicroblogsNum to set
     */
    public void setMicroblogsNum(int microblogsNum) {
        this.mMicroblogsNum = microblogsNum;
    }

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
     * @return the mFollowMe
     */
    public boolean isFollowMe() {
        return mFollowMe;
    }

    /**
     * @param followMe
     *            the mFollowMe to set
     */
    public void setFollowMe(boolean followMe) {
        this.mFollowMe = followMe;
    }

}
