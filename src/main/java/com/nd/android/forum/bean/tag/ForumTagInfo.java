/*
 * Holds one tag parsed from JSON, mapping the keys id, tid, heat, name, add_time and addition to
 * fields with plain getters and setters.
 */
package com.nd.android.forum.bean.tag;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

import java.util.Date;

public class ForumTagInfo extends ForumBaseType {

	private static final long serialVersionUID = 5607117804420986093L;
	@JsonProperty("id")
	private String mId;
	/**
	 * tid and heat are primitives, so absent keys read as 0, while id, name, add_time and addition
	 * read as null and need a check before use.
	 */
	@JsonProperty("tid")
	private long mTid;
	@JsonProperty("heat")
	private int mHeat;
	@JsonProperty("name")
	private String mName;
	@JsonProperty("add_time")
	private Date mAddTime;
	@JsonProperty("addition")
	private String mAddition;
	public String getId() {
		return mId;
	}
	public void setId(String id) {
		mId = id;
	}
	public long getTid() {
		return mTid;
	}
	public void setTid(long tid) {
		mTid = tid;
	}
	public int getHeat() {
		return mHeat;
	}
	public void setHeat(int heat) {
		mHeat = heat;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		mName = name;
	}
	public Date getAddTime() {
		return mAddTime;
	}
	public void setAddTime(Date addTime) {
		mAddTime = addTime;
	}
	public String getAddition() {
		return mAddition;
	}
	public void setAddition(String addition) {
		mAddition = addition;
	}
}
