/*
 * Adds a long timestamp and a MicroblogUser to the base friendship record
 * MicroblogFriendshipUserInfo. A base record is turned into this type with copyFromSuper, and the
 * two added fields are then set separately.
 */
package com.nd.android.weiboui.bean;

import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserInfo;

public class MicroblogFriendshipUserExt extends MicroblogFriendshipUserInfo {

	private static final long serialVersionUID = 1L;

	private long mTimestamp;

	private MicroblogUser mUser;

	public long getLTimestamp() {
		return mTimestamp;
	}

	public void setLTimestamp(long timestamp) {
		this.mTimestamp = timestamp;
	}

	public MicroblogUser getUser() {
		return mUser;
	}

	public void setUser(MicroblogUser user) {
		this.mUser = user;
	}

	/**
	 * Does nothing for null. Otherwise it copies seven base values and keeps mTimestamp and mUser
	 * unchanged.
	 */
	public void copyFromSuper(MicroblogFriendshipUserInfo user) {
		if (null == user) {
			return;
		}

		setFid(user.getFid());
		setUid(user.getUid());
		setTimeStamp(user.getTimeStamp());
		setIdosNum(user.getIdosNum());
		setFansNum(user.getFansNum());
		setFollowed(user.isFollowed());
		setFollowedMe(user.isFollowedMe());
	}

}
