/*
 * Holds one record parsed from JSON that pairs a forum_id string with a uid, plus grade,
 * join_time, role, status and addition, with plain getters and setters.
 */
package com.nd.android.forum.bean.user;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.Date;

public class ForumSectionUserInfo extends ForumBaseType {

	private static final long serialVersionUID = 5607117804420986093L;
	/**
	 * forum_id is a String while uid is a long, so lookups keyed on both must use equals for the
	 * first and == for the second.
	 */
	@JsonProperty("forum_id")
	private String mForumId;
	@JsonProperty("uid")
	private long mUid;
	/**
	 * grade, role and status are ints with no range check, so any value in the JSON is stored as
	 * given, and a missing key gives 0.
	 */
	@JsonProperty("grade")
	private int mGrade;
	/**
	 * join_time is null when the key is absent or null.
	 */
	@JsonProperty("join_time")
	private Date mJoinTime;
	@JsonProperty("role")
	private int mRole;
	@JsonProperty("status")
	private int mStatus;
	@JsonProperty("addition")
	private String mAddition;
	public String getForumId() {
		return mForumId;
	}
	public void setForumId(String forumId) {
		mForumId = forumId;
	}
	public long getUid() {
		return mUid;
	}
	public void setUid(long uid) {
		mUid = uid;
	}
	public int getGrade() {
		return mGrade;
	}
	public void setGrade(int grade) {
		mGrade = grade;
	}
	public Date getJoinTime() {
		return mJoinTime;
	}
	public void setJoinTime(Date joinTime) {
		mJoinTime = joinTime;
	}
	public int getRole() {
		return mRole;
	}
	public void setRole(int role) {
		mRole = role;
	}
	public int getStatus() {
		return mStatus;
	}
	public void setStatus(int status) {
		mStatus = status;
	}
	public String getAddition() {
		return mAddition;
	}
	public void setAddition(String addition) {
		mAddition = addition;
	}
}
