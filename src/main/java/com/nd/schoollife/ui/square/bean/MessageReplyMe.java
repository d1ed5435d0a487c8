/*
 * Holds one reply to the current user's comment, for the message center. It is a plain mutable
 * bean with a getter and a setter for each field and no validation. Besides the ids and the time,
 * it keeps the replying user, the reply comment and the thread that comment belongs to.
 */
package com.nd.schoollife.ui.square.bean;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.smartcan.accountclient.core.User;
import java.util.Date;

/**
 * 消息中心: 回复我的一条评论.
 */
public class MessageReplyMe {

	private long mIrtId;
	private long mUid;
	private String mObjectId;
	/**
	 * The same Date instance is stored and returned, so changes made to it elsewhere show up here.
	 */
	private Date mOpTime;
	private User mUser;
	private CmtIrtComment mComment;
	private ForumThreadInfo mThreadInfo;

	public long getIrtId() {
		return mIrtId;
	}

	public void setIrtId(long value) {
		this.mIrtId = value;
	}

	public long getUid() {
		return mUid;
	}

	public void setUid(long value) {
		this.mUid = value;
	}

	public String getObjectId() {
		return mObjectId;
	}

	public void setObjectId(String value) {
		this.mObjectId = value;
	}

	public Date getOpTime() {
		return mOpTime;
	}

	public void setOpTime(Date value) {
		this.mOpTime = value;
	}

	public User getUser() {
		return mUser;
	}

	public void setUser(User value) {
		this.mUser = value;
	}

	public CmtIrtComment getComment() {
		return mComment;
	}

	public void setComment(CmtIrtComment value) {
		this.mComment = value;
	}

	public ForumThreadInfo getThreadInfo() {
		return mThreadInfo;
	}

	public void setThreadInfo(ForumThreadInfo value) {
		this.mThreadInfo = value;
	}
}
