/*
 * Search result entry holding only an id and a name, each bound to its JSON key through
 * JsonProperty, with plain getters and setters.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/**
 * 版块搜索结果项.
 */
public class ForumSearchInfo extends ForumBaseType {

	private static final long serialVersionUID = 1L;

	@JsonProperty("id")
	private String mId;

	@JsonProperty("name")
	private String mName;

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
}
