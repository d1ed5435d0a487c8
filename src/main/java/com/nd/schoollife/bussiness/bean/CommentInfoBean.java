/*
 * Pairs a comment from the interaction module with a User record; both fields start null and are
 * set independently.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.smartcan.accountclient.core.User;

public class CommentInfoBean {
    private CmtIrtComment mComment;
    private User user;
    public CmtIrtComment getComment() {
        return mComment;
    }
    public void setComment(CmtIrtComment comment) {
        this.mComment = comment;
    }
    public User getUser() {
        return user;
    }
    public void setUser(User user) {
        this.user = user;
    }
}
