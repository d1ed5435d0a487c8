package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBizType;
import com.nd.android.cmtirt.bean.geo.CmtIrtGeography;

import java.util.Date;

/**
 * A single comment; it inherits the target fields from CmtIrtBizType, so one JSON object carries
 * both the comment and its target.
 */
@SuppressWarnings("serial")
public class CmtIrtComment extends CmtIrtBizType
{
	@JsonProperty("client_type")
	private String mClientType;

	@JsonProperty("addition")
	private String mAddition;

	@JsonProperty("geo")
	private CmtIrtGeography mGeo;

	/**
	 * mId is a string while mCmtId is a numeric long; both are mapped from separate keys and both
	 * must be kept.
	 */
	@JsonProperty("id")
	private String mId;

	@JsonProperty("cmt_id")
	private long mCmtId;

	@JsonProperty("uid")
	private long mUid;

	/**
	 * Parsed by Jackson as a Date, so the server format must be one Jackson's Date handling
	 * accepts.
	 */
	@JsonProperty("op_time")
	private Date mOpTime;

	@JsonProperty("content")
	private String mContent;
	
	/**
	 * scope_type and scope_id are free strings with no default; they stay null unless set or
	 * returned.
	 */
	@JsonProperty("scope_type")
	private String mScopeType;
	
	@JsonProperty("scope_id")
	private String mScopeId;

	private static final long serialVersionUID = -6239553421463760031L;

	/**
	 * 获取客户端类型
	 * @return 客户端类型
	 */
	
	@JsonProperty("client_type")
	public String getClientType() {
		return mClientType;
	}

	/**
	 * 设置客户端类型
	 * @param clientType 客户端类型
	 */
	@JsonProperty("client_type")
	public void setClientType(String clientType) {
		this.mClientType = clientType;
	}

	/**
	 * @return 获取附加内容
	 */
	@JsonProperty("addition")
	public String getAddition() {
		return mAddition;
	}

	/**
	 * @param addition 设置附加内容
	 */
	@JsonProperty("addition")
	public void setAddition(String addition) {
		this.mAddition = addition;
	}

	/**
	 * 获取地址信息
	 * @return 地址信息
	 */
	@JsonProperty("geo")
	public CmtIrtGeography getGeo() {
		return mGeo;
	}

	/**
	 * 设置地址信息
	 * @param geo 地址信息
	 */
	@JsonProperty("geo")
	public void setGeo(CmtIrtGeography geo) {
		this.mGeo = geo;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return mId;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(String id) {
		this.mId = id;
	}

	/**
	 * @return the cmtId
	 */
	public long getCmtId() {
		return mCmtId;
	}

	/**
	 * @param cmtId
	 *            the cmtId to set
	 */
	public void setCmtId(long cmtId) {
		this.mCmtId = cmtId;
	}

	/**
	 * @return the uid
	 */
	public long getUid() {
		return mUid;
	}

	/**
	 * @param uid
	 *            the uid to set
	 */
	public void setUid(long uid) {
		this.mUid = uid;
	}

	/**
	 * @return the optime
	 */
	public Date getOpTime() {
		return mOpTime;
	}

	/**
	 * @param optime
	 *            the optime to set
	 */
	public void setOpTime(Date optime) {
		this.mOpTime = optime;
	}

	/**
	 * @return the content
	 */
	public String getContent() {
		return mContent;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(String content) {
		this.mContent = content;
	}

	/**
	 * @return the mScopeType
	 */
	@JsonProperty("scope_type")
	public String getScopeType() {
		return mScopeType;
	}

	/**
	 * @param scopeType the mScopeType to set
	 */
	@JsonProperty("scope_type")
	public void setScopeType(String scopeType) {
		this.mScopeType = scopeType;
	}

	/**
	 * @return the mScopeId
	 */
	@JsonProperty("scope_id")
	public String getScopeId() {
		return mScopeId;
	}

	/**
	 * @param scopeId the mScopeId to set
	 */
	@JsonProperty("scope_id")
	public void setScopeId(String scopeId) {
		this.mScopeId = scopeId;
	}
}
