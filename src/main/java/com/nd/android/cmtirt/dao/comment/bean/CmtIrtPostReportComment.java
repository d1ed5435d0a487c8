/*
 * Request body for reporting a comment: its business type, the comment id, a numeric report type
 * and a free-text description, each mapped under the JSON key in its annotations. It extends
 * CmtIrtBaseType directly, not CmtIrtBizType, so biz_type is declared here.
 */
package com.nd.android.cmtirt.dao.comment.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

/**
 * Body of a report on a comment: which comment, the report type and a description.
 */
public class CmtIrtPostReportComment extends CmtIrtBaseType {

	private static final long serialVersionUID = 1L;

	@JsonProperty("biz_type")
	private String mBizType;

	@JsonProperty("cmt_id")
	private String mCommentId;

	/**
	 * A primitive int, so it is 0 when never set.
	 */
	@JsonProperty("type")
	private int mType;

	@JsonProperty("desc")
	private String mDesc;

	@JsonProperty("biz_type")
	public String getBizType() {
		return mBizType;
	}

	@JsonProperty("biz_type")
	public void setBizType(String bizType) {
		this.mBizType = bizType;
	}

	@JsonProperty("cmt_id")
	public String getCommentId() {
		return mCommentId;
	}

	@JsonProperty("cmt_id")
	public void setCommentId(String commentId) {
		this.mCommentId = commentId;
	}

	@JsonProperty("type")
	public int getType() {
		return mType;
	}

	@JsonProperty("type")
	public void setType(int type) {
		this.mType = type;
	}

	@JsonProperty("desc")
	public String getDesc() {
		return mDesc;
	}

	@JsonProperty("desc")
	public void setDesc(String desc) {
		this.mDesc = desc;
	}
}
