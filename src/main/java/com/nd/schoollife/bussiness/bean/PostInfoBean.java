/*
 * Caches one post in the ORMLite table post_info. The main post, user, counters, image list, heat,
 * current_uid and post type are persisted. The section, thread replies, praise users, send status
 * and local flag live only in memory and are lost when a row is read back. isValidObject and
 * getPostId both depend on the main post being set.
 */
package com.nd.schoollife.bussiness.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;

/** 帖子缓存用的bean
 */
@DatabaseTable(tableName="post_info")
public class PostInfoBean{

    public boolean isLocalPost() {
        return isLocalPost;
    }

    public void setIsLocalPost(boolean isLocalPost) {
        this.isLocalPost = isLocalPost;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    /**
     * SERIALIZABLE columns store Java-serialized bytes, so ForumPostInfo, User,
     * CmtIrtObjectCounter and the image list contents must stay Serializable and compatible, or
     * cached rows will not load.
     */
    @DatabaseField(columnName = "main_post", dataType = DataType.SERIALIZABLE)
    private ForumPostInfo mMainPost;
    private ForumSectionInfo mForumSection;
    @DatabaseField(columnName = "user", dataType = DataType.SERIALIZABLE)
    private User mUser;
    private ArrayList<ThreadInfoBean> mThreadPost = null;
    private List<User> mPraiseUserList;
    @DatabaseField(columnName = "heat")
    private float mHeat = -1;
    @DatabaseField(columnName = "counter", dataType = DataType.SERIALIZABLE)
    private CmtIrtObjectCounter mCounter;
    @DatabaseField(columnName = "image_list", dataType = DataType.SERIALIZABLE)
    private ArrayList<ForumImageInfo> mImageList;
    @DatabaseField(columnName = "current_uid")
    private String currentUid;
    @DatabaseField(columnName = "post_type")
    private String postType;
    /**
     * Has no annotation, so it is back to 0 after a database load; the same holds for isLocalPost
     * below.
     */
    private int sendStatus = 0;
    private boolean isLocalPost = false;
    public String getCurrentUid() {
        return currentUid;
    }

    public void setCurrentUid(String currentUid) {
        this.currentUid = currentUid;
    }
    public String getPostType() {
        return postType;
    }

    public void setPostType(String postType) {
        this.postType = postType;
    }
    public ArrayList<ForumImageInfo> getImageList() {
        return mImageList;
    }

    public void setImageList(ArrayList<ForumImageInfo> imageList) {
        this.mImageList = imageList;
    }

    public float getHeat() {
        return mHeat;
    }

    public void setHeat(float heat) {
        this.mHeat = heat;
    }

    public List<User> getPraiseUserList() {
        return mPraiseUserList;
    }

    public void setPraiseUserList(List<User> mPraiseUserList) {
        this.mPraiseUserList = mPraiseUserList;
    }

    public CmtIrtObjectCounter getCounter() {
        return mCounter;
    }

    public void setCounter(CmtIrtObjectCounter counter) {
        this.mCounter = counter;
    }

    public ForumSectionInfo getForumSection() {
        return mForumSection;
    }

    public void setForumSection(ForumSectionInfo section) {
        this.mForumSection = section;
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
    }

    public ForumPostInfo getMainPost() {
        return mMainPost;
    }

    public void setMainPost(ForumPostInfo mainPost) {
        this.mMainPost = mainPost;
    }

    public ArrayList<ThreadInfoBean> getThreadPost() {
        return mThreadPost;
    }

    public void setThreadPost(ArrayList<ThreadInfoBean> threadPost) {
        this.mThreadPost = threadPost;
    }
    
    /**
     * Only mMainPost decides validity, and getPostId returns an empty string when it is null.
     */
    public boolean isValidObject(){
        return this != null && mMainPost != null;
    }
    
    /**
     * False for both a null and an empty reply list.
     */
    public boolean hasThreadPost(){
        return (mThreadPost == null || mThreadPost.isEmpty()) ? false : true;
    }
    
    public String getPostId(){
        return !isValidObject() ? "" : mMainPost.getId();
    }

}
