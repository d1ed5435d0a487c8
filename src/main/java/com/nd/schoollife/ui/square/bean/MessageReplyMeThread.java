package com.nd.schoollife.ui.square.bean;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.smartcan.accountclient.core.User;

/**
 * 回复我的帖子对象类
 */
public class MessageReplyMeThread {
	private User mUser;
	private ForumPostInfo mPostInfo;
	private ForumThreadInfo mThreadInfo;

	public User getUser() {
		return mUser;
	}

	public void setUser(User user) {
		this.mUser = user;
	}

	public ForumPostInfo getPostInfo() {
		return mPostInfo;
	}

	public void setPostInfo(ForumPostInfo postInfo) {
		this.mPostInfo = postInfo;
	}

	public ForumThreadInfo getThreadInfo() {
		return mThreadInfo;
	}

	public void setThreadInfo(ForumThreadInfo threadInfo) {
		this.mThreadInfo = threadInfo;
	}
}
