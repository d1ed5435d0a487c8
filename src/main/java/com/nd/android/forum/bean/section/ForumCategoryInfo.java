/*
 * Category record read from JSON, each field bound to a fixed key by JsonProperty, with plain
 * getters and setters.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/**
 * 版块分类信息.
 */
public class ForumCategoryInfo extends ForumBaseType {

	private static final long serialVersionUID = 1L;

	/**
	 * The JSON keys come from these annotations, not from field names, so renaming a field leaves
	 * the wire format unchanged.
	 */
	@JsonProperty("id")
	private String mId;

	@JsonProperty("name")
	private String mName;

	@JsonProperty("intro")
	private String mIntro;

	@JsonProperty("avatar")
	private String mAvatar;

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

	public String getIntro() {
		return mIntro;
	}

	public void setIntro(String value) {
		mIntro = value;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public void setAvatar(String value) {
		mAvatar = value;
	}
}
