/*
 * New-post body with forum id, title, content, image list and addition, each bound to its JSON key
 * through JsonProperty.
 */
package com.nd.android.forum.dao.post.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/**
 * 发帖参数.
 */
public class ForumPostParam extends ForumBaseType {

	private static final long serialVersionUID = 1L;

	@JsonProperty("forum_id")
	private String mForumId;

	@JsonProperty("title")
	private String mTitle;

	/**
	 * Content goes out under the key article, not content; the getter and setter names do not
	 * match the key.
	 */
	@JsonProperty("article")
	private String mContent;

	/**
	 * Image list and addition are plain strings sent exactly as set, with no parsing here.
	 */
	@JsonProperty("image_list")
	private String mImageList;

	@JsonProperty("addition")
	private String mAddition;

	public String getForumId() {
		return mForumId;
	}

	public void setForumId(String value) {
		mForumId = value;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String value) {
		mTitle = value;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String value) {
		mContent = value;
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
