/*
 * Request body for posting a comment. It adds content, client type and forum fields to the target
 * fields inherited from CmtIrtBizType. Each property is annotated on both the field and its
 * accessors with the same JSON key.
 */
package com.nd.android.cmtirt.dao.comment.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBizType;
import com.nd.android.cmtirt.common.CmtIrtConstDefine;

/**
 * Body of a new comment: its target (from CmtIrtBizType), its text and, for the forum, the section it belongs to.
 */
public class CmtIrtPostComment extends CmtIrtBizType {

	private static final long serialVersionUID = 1L;

	@JsonProperty("content")
	private String mContent;

	/**
	 * Defaults to the SDK's client type constant, so callers only need to set it to override that
	 * value.
	 */
	@JsonProperty("client_type")
	private String mClientType = CmtIrtConstDefine.CMTIRT_CLIENT_TYPE;

	/**
	 * Forum category and forum id start null. Callers set them only when the comment targets a
	 * forum section.
	 */
	@JsonProperty("forum_category")
	private String mForumCategory;

	@JsonProperty("forum_id")
	private String mForumId;

	@JsonProperty("content")
	public String getContent() {
		return mContent;
	}

	@JsonProperty("content")
	public void setContent(String content) {
		this.mContent = content;
	}

	@JsonProperty("client_type")
	public String getClientType() {
		return mClientType;
	}

	@JsonProperty("client_type")
	public void setClientType(String clientType) {
		this.mClientType = clientType;
	}

	@JsonProperty("forum_category")
	public String getForumCategory() {
		return mForumCategory;
	}

	@JsonProperty("forum_category")
	public void setForumCategory(String forumCategory) {
		this.mForumCategory = forumCategory;
	}

	@JsonProperty("forum_id")
	public String getForumId() {
		return mForumId;
	}

	@JsonProperty("forum_id")
	public void setForumId(String forumId) {
		this.mForumId = forumId;
	}
}
