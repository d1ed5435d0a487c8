/*
 * Reply body with the target post id, content, content category, image list and addition, bound to
 * JSON keys by JsonProperty.
 */
package com.nd.android.forum.dao.thread.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/**
 * 回帖参数.
 */
public class ForumThreadParam extends ForumBaseType {

	private static final long serialVersionUID = 1L;

	@JsonProperty("post_id")
	private String mPostId;

	/**
	 * Content is sent under the key article, as in ForumPostParam.
	 */
	@JsonProperty("article")
	private String mContent;

	/**
	 * The category field maps to the key content_category, not category.
	 */
	@JsonProperty("content_category")
	private String mCategory;

	/**
	 * Image list and addition are plain strings sent exactly as set.
	 */
	@JsonProperty("image_list")
	private String mImageList;

	@JsonProperty("addition")
	private String mAddition;

	public String getPostId() {
		return mPostId;
	}

	public void setPostId(String value) {
		mPostId = value;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String value) {
		mContent = value;
	}

	public String getCategory() {
		return mCategory;
	}

	public void setCategory(String value) {
		mCategory = value;
	}

	public String getImageList() {
		return mImageList;
	}

	public void setImageList(String value) {
		mImageList = value;
	}

	public String getAddition() {
		return mAddition;
	}

	public void setAddition(String value) {
		mAddition = value;
	}
}
