/*
 * Jackson bean for one microblog topic: its id, uid, tid, name and heat, plus a raw creation
 * string and a last-activity time. Only last_time is parsed as a Date, and it is copied whenever
 * it is set or read.
 */
package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.Date;

public class MicroblogTopic extends MicroblogBaseType {

	@JsonProperty("id")
	private String mId;
	@JsonProperty("uid")
	private long mUid;
	@JsonProperty("tid")
	private long mTid;
	@JsonProperty("name")
	private String mName;
	/**
	 * Heat comes as a string and is not parsed into a number here, so sorting by it needs a
	 * conversion first.
	 */
	@JsonProperty("heat")
	private String mHeat;
	/**
	 * Unlike mLastTime, the creation time stays as the raw string from the JSON key create_at.
	 */
	@JsonProperty("create_at")
	private String mCreateAt;
	@JsonProperty("last_time")
	private Date mLastTime;

	private static final long serialVersionUID = 5607117804420986093L;

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		this.mId = id;
	}

	public long getUid() {
		return mUid;
	}

	public void setUid(long uid) {
		this.mUid = uid;
	}

	public long getTid() {
		return mTid;
	}

	public void setTid(long tid) {
		this.mTid = tid;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getHeat() {
		return mHeat;
	}

	public void setHeat(String heat) {
		this.mHeat = heat;
	}

	public String getCreateAt() {
		return mCreateAt;
	}

	public void setCreateAt(String createAt) {
		this.mCreateAt = createAt;
	}

	public Date getLastTime() {
		// A copy, so the caller cannot change the stored time; a missing last_time stays null.
		return (mLastTime != null) ? (Date) mLastTime.clone() : null;
	}

	public void setLastTime(Date lastTime) {
		if (lastTime != null) {
			// Copies the given Date, so later changes by the caller do not reach this object.
			this.mLastTime = (Date) lastTime.clone();
		} else {
			this.mLastTime = null;
		}
	}

}
