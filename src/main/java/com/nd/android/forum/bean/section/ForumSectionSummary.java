/*
 * Short section record with id, name and category, bound to JSON keys by JsonProperty.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/**
 * 帖子所属版块的摘要.
 */
public class ForumSectionSummary extends ForumBaseType {

	private static final long serialVersionUID = 1L;

	@JsonProperty("id")
	private String mId;

	@JsonProperty("name")
	private String mName;

	/**
	 * The JSON key is category while the field and accessors say CategoryId; keep the key when
	 * renaming.
	 */
	@JsonProperty("category")
	private String mCategoryId;

	public String getId() {
		return mId;
	}

	public void setId(String value) {
		mId = value;
	}

	public String getName() {
		return mName;
	}

	public void setName(String value) {
		mName = value;
	}

	public String getCategoryId() {
		return mCategoryId;
	}

	public void setCategoryId(String value) {
		mCategoryId = value;
	}
}
