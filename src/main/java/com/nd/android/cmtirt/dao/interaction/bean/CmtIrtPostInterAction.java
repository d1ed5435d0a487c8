/*
 * Request body for creating an interaction. It adds the interaction type, the client type and the
 * forum category to the target fields it inherits, and Jackson maps each field to its snake_case
 * JSON key.
 */
package com.nd.android.cmtirt.dao.interaction.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBizType;
import com.nd.android.cmtirt.common.CmtIrtConstDefine;

/**
 * Body of a new interaction (praise, favor, at): its target (from CmtIrtBizType) and its type.
 */
public class CmtIrtPostInterAction extends CmtIrtBizType {

	private static final long serialVersionUID = 1L;

	@JsonProperty("irt_type")
	private String mIrtType;

	/**
	 * Every new body starts with the library's constant client type, so callers only call
	 * setClientType to send a different value.
	 */
	@JsonProperty("client_type")
	private String mClientType = CmtIrtConstDefine.CMTIRT_CLIENT_TYPE;

	/**
	 * No default, so it stays null unless a caller sets it.
	 */
	@JsonProperty("forum_category")
	private String mForumCategory;

	@JsonProperty("irt_type")
	public String getIrtType() {
		return mIrtType;
	}

	@JsonProperty("irt_type")
	public void setIrtType(String irtType) {
		this.mIrtType = irtType;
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
}
