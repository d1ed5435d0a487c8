/*
 * Holds the user details that the post, comment, friendship and interaction types attach, namely
 * name, uid, nickname, gender code and system avatar id. It is Serializable so that
 * MicroblogInfoExt can store it in a serialized column.
 */
package com.nd.android.weiboui.bean;

import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.io.Serializable;

public class MicroblogUser extends MicroblogBaseType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String mUserName;
	
	private long mUid;

	private String mNickName;

	/**
	 * A plain integer code; the setter accepts any value without checking a range.
	 */
	private int mGender;

	private int mSysAvatarID;

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public long getUid() {
		return mUid;
	}

	public void setUid(long uid) {
		this.mUid = uid;
	}

	/**
	 * Reads mNickName; note that the accessor spells Nickname with a lower-case n.
	 */
	public String getNickname() {
		return mNickName;
	}

	public void setNickname(String nickname) {
		this.mNickName = nickname;
	}

	public int getGender() {
		return mGender;
	}

	public void setGender(int gender) {
		this.mGender = gender;
	}

	public int getSysAvatarID() {
		return mSysAvatarID;
	}

	public void setSysAvatarID(int sysAvatarID) {
		this.mSysAvatarID = sysAvatarID;
	}

}
