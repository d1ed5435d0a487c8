/*
 * Create-or-edit body for a section with name, category, tag list, intro, image id and check,
 * bound to JSON keys by JsonProperty.
 */
package com.nd.android.forum.dao.section.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/**
 * 创建/编辑版块参数; 只有设置过的字段会发出.
 */
@com.fasterxml.jackson.annotation.JsonInclude(com.fasterxml.jackson.annotation.JsonInclude.Include.NON_NULL)
public class ForumSectionParam extends ForumBaseType {

	private static final long serialVersionUID = 1L;

	@JsonProperty("name")
	private String mName;

	@JsonProperty("category")
	private String mCategory;

	/**
	 * The tag list is one string, sent exactly as set.
	 */
	@JsonProperty("tag_list")
	private String mTagList;

	@JsonProperty("intro")
	private String mIntro;

	@JsonProperty("image_id")
	private String mImageId;

	/**
	 * Integer rather than int so it can stay null. Under the class's NON_NULL rule an unset check
	 * is left out of the JSON, so an edit sends only the fields it sets.
	 */
	@JsonProperty("check")
	private Integer mCheck;

	public String getName() {
		return mName;
	}

	public void setName(String value) {
		mName = value;
	}

	public String getCategory() {
		return mCategory;
	}

	public void setCategory(String value) {
		mCategory = value;
	}

	public String getTagList() {
		return mTagList;
	}

	public void setTagList(String value) {
		mTagList = value;
	}

	public String getIntro() {
		return mIntro;
	}

	public void setIntro(String value) {
		mIntro = value;
	}

	public String getImageId() {
		return mImageId;
	}

	public void setImageId(String value) {
		mImageId = value;
	}

	public Integer getCheck() {
		return mCheck;
	}

	public void setCheck(Integer value) {
		mCheck = value;
	}
}
