/*
 * Holds one thread reply for display: the thread info, a User, a comment count, a comment list,
 * images, the section and the unGetUserInfouids string. It also carries local and send-status
 * flags that live only in memory. The comment count is set independently of the comment list, so
 * the two need not match.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.smartcan.accountclient.core.User;

import java.util.List;

public class ThreadInfoBean{

    private ForumThreadInfo mThreadInfo;
    private User mUser;
    private int mCommentCount;
    private List<CommentInfoBean> mCommentList;
    private List<ForumImageInfo> imageInfoList;
    private String unGetUserInfouids;
    private boolean isLocal = false;
    /**
     * Both sendStatus and isLocal change only through their setters and start as 0 and false.
     */
    private int sendStatus = 0;


    public boolean isLocal() {
        return isLocal;
    }

    public void setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    public ForumThreadInfo getThreadInfo() {
        return mThreadInfo;
    }
    public void setSection(ForumSectionInfo section) {
        this.section = section;
    }
    public ForumSectionInfo getSection() {
        return section;
    }
    public void setThreadInfo(ForumThreadInfo threadInfo) {
        this.mThreadInfo = threadInfo;
    }

    public void setImageInfoList(List<ForumImageInfo> imageInfoList) {
        this.imageInfoList = imageInfoList;

    }
    public List<ForumImageInfo> getImageInfoList() {
        return imageInfoList;
    }
    public User getUser() {
        return mUser;
    }
    public void setUser(User user) {
        this.mUser = user;
    }
    public String getUnGetUserInfoUidsUids() {
        return unGetUserInfouids;
    }
    public void setUnGetUserInfouidsUids(String uids) {
        this.unGetUserInfouids = uids;
    }
    public int getCommentCount() {
        return mCommentCount;
    }
    public void setCommentCount(int commentCount) {
        this.mCommentCount = commentCount;
    }
    public List<CommentInfoBean> getCommentList() {
        return mCommentList;
    }
    public void setCommentList(List<CommentInfoBean> commentList) {
        this.mCommentList = commentList;
    }
    /**
     * Declared after the accessors but used by setSection and getSection like any other field; it
     * starts null.
     */
    private ForumSectionInfo section;
    public boolean isObjectValid(){
        return mThreadInfo != null;
    }
    /**
     * An empty string when no thread info is set, the same case in which isObjectValid returns
     * false.
     */
    public String getThreadId(){
        return mThreadInfo == null ? "" : mThreadInfo.getId();
    }
}
