package com.nd.android.forum.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/**
 * Unread counter for one user. Missing keys leave the primitive fields at 0.
 */
public class ForumUnreadCounter extends ForumBaseType {

	/**
	 * 序列化id.
	 */
	private static final long serialVersionUID = 5607117804420986093L;
	
	@JsonProperty("uid")
	private long	mUid; 	    // 用户id
	/**
	 * The key is thread_num, the same name the section counter uses for its post count.
	 */
	@JsonProperty("thread_num")
	private int	mThreadNum;		// 未读回帖数

	/**
	 * @return the uid
	 */
	public long getUid() {
		return mUid;
	}
	/**
	 * @param uid the uid to set
	 */
	public void setUid(long uid) {
		this.mUid = uid;
	}
	/**
	 * @return the threadNum
	 */
	public int getThreadNum() {
		return mThreadNum;
	}
	/**
	 * @param threadNum the threadNum to set
	 */
	public void setThreadNum(int threadNum) {
		this.mThreadNum = threadNum;
	}

} // end class ForumUnreadCounter
