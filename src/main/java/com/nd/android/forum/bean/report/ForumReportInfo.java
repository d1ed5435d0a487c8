/*
 * Holds one report record as Jackson reads it from JSON. Each field is filled from the snake_case
 * key named in its annotation, and the class has plain getters and setters with no logic of its
 * own. A report nests a post object and a thread object, alongside a count, a user id, two
 * timestamps and a status.
 */
package com.nd.android.forum.bean.report;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumThreadInfo;

import java.util.Date;

public class ForumReportInfo extends ForumBaseType {

	private static final long serialVersionUID = 5607117804420986093L;
	/**
	 * The numeric fields are primitives, so a key missing from the JSON leaves them at 0 rather
	 * than null, and callers cannot tell an absent id, count, uid or status from a real zero.
	 */
	@JsonProperty("id")
	private long mId;
	@JsonProperty("post_info")
    private ForumPostInfo mPostInfo;
	@JsonProperty("thread_info")
    private ForumThreadInfo mThreadInfo;
	@JsonProperty("count")
    private int mCount;
	@JsonProperty("uid")
    private long mUid;
	
	/**
	 * Each timestamp is null on its own when its key is absent or null, so check each one before
	 * formatting or comparing it.
	 */
	@JsonProperty("report_time")
	private Date mReportTime;
	@JsonProperty("deal_time")
	private Date mDealTime;
	@JsonProperty("status")
	private int mStatus;
	public long getId() {
		return mId;
	}
	public void setId(long id) {
		mId = id;
	}
	public ForumPostInfo getPostInfo() {
		return mPostInfo;
	}
	public void setPostInfo(ForumPostInfo postInfo) {
		mPostInfo = postInfo;
	}
	public ForumThreadInfo getThreadInfo() {
		return mThreadInfo;
	}
	public void setThreadInfo(ForumThreadInfo threadInfo) {
		mThreadInfo = threadInfo;
	}
	public int getCount() {
		return mCount;
	}
	public void setCount(int count) {
		mCount = count;
	}
	public long getUid() {
		return mUid;
	}
	public void setUid(long uid) {
		mUid = uid;
	}
	public Date getReportTime() {
		return mReportTime;
	}
	public void setReportTime(Date reportTime) {
		mReportTime = reportTime;
	}
	public Date getDealTime() {
		return mDealTime;
	}
	public void setDealTime(Date dealTime) {
		mDealTime = dealTime;
	}
	public int getStatus() {
		return mStatus;
	}
	public void setStatus(int status) {
		mStatus = status;
	}
}
