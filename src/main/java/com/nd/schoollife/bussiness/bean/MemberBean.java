/*
 * Pairs a section member's forum info with an account User record; both fields start null and are
 * set separately.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.android.forum.bean.user.ForumSectionUserInfo;
import com.nd.smartcan.accountclient.core.User;

public class MemberBean {

	private ForumSectionUserInfo mForumUser;
	private User mUCUser;
	public ForumSectionUserInfo getForumUser() {
		return mForumUser;
	}
	public void setForumUser(ForumSectionUserInfo forumUser) {
		this.mForumUser = forumUser;
	}
	public User getUCUser() {
		return mUCUser;
	}
	public void setUCUser(User mUCUser) {
		this.mUCUser = mUCUser;
	}
	
	
}
