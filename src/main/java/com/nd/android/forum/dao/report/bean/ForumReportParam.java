/*
 * Report body with the reported post id, a numeric type and a description, bound to JSON keys by
 * JsonProperty.
 */
package com.nd.android.forum.dao.report.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/**
 * 举报参数.
 */
public class ForumReportParam extends ForumBaseType {

	private static final long serialVersionUID = 1L;

	@JsonProperty("post_id")
	private String mPostId;

	/**
	 * A primitive int, so an unset type reads as 0 and cannot be told apart from a chosen 0.
	 */
	@JsonProperty("type")
	private int mType;

	@JsonProperty("desc")
	private String mDesc;

	public String getPostId() {
		return mPostId;
	}

	public void setPostId(String value) {
		mPostId = value;
	}

	public int getType() {
		return mType;
	}

	public void setType(int value) {
		mType = value;
	}

	public String getDesc() {
		return mDesc;
	}

	public void setDesc(String value) {
		mDesc = value;
	}
}
