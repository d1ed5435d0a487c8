/*
 * Holds one praise the current user received, for the message center. It is a plain mutable bean
 * with ids, the time of the praise, the user who gave it and the post it was given to, each with a
 * getter and a setter and no checks.
 */
package com.nd.schoollife.ui.square.bean;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.smartcan.accountclient.core.User;
import java.util.Date;

/**
 * 消息中心: 我收到的一个赞.
 */
public class MessagePraiseMe {

	private long mIrtId;
	private long mUid;
	private String mObjectId;
	/**
	 * The same Date instance is stored and returned, so changes made to it elsewhere show up here.
	 */
	private Date mOpTime;
	private User mUser;
	private ForumPostInfo mPostInfo;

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

	public ForumPostInfo getPostInfo() {
		return mPostInfo;
	}

	public void setPostInfo(ForumPostInfo value) {
		this.mPostInfo = value;
	}
}
