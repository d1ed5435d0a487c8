/*
 * Jackson-bound record of one interaction on an object, built on CmtIrtBizType. Each field carries
 * its JSON key, and the plain getters and setters read and write it with no checks. The nested geo
 * and comment values map to their own bean types, so a JSON object under either key is read into
 * that bean.
 */
package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBizType;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.geo.CmtIrtGeography;

import java.util.Date;

public class CmtIrtInterAction extends CmtIrtBizType {
	
	/**
	 * Named values for the irt_type field; the setter accepts any string, so these three are not
	 * enforced here.
	 */
	public static final String IRT_TYPE_AT = "AT";
	
	
	public static final String IRT_TYPE_PRAISE = "PRAISE";
	
	
	public static final String IRT_TYPE_FAVOR = "FAVOR";
	
	private static final long serialVersionUID = 5607117804420986093L;
	
	/**
	 * Kept as a String while irt_id, uid and at_uid are longs, so the id is never parsed as a
	 * number.
	 */
	@JsonProperty("id")
	private String mId;
	
	@JsonProperty("irt_id")
	private long mIrtId;
	
	@JsonProperty("uid")
	private long mUid;
	
	@JsonProperty("at_uid")
	private long mAtUid;
	
	@JsonProperty("irt_type")
	private String mIrtType;
	
	@JsonProperty("op_time")
	private Date mOpTime;

	@JsonProperty("geo")
	private CmtIrtGeography mGeo;
	
	@JsonProperty("comment")
	private CmtIrtComment mComment;
	
	@JsonProperty("client_type")
	private String mClientType;
	
	@JsonProperty("addition")
	private String mAddition;
	
	/**
	 * The accessors repeat the field's JSON name, so Jackson binds field, getter and setter to a
	 * single comment property.
	 */
	@JsonProperty("comment")
	public CmtIrtComment getComment() {
		return mComment;
	}
	
	@JsonProperty("comment")
	public void setComment(CmtIrtComment comment) {
		mComment = comment;
	}
	
	@JsonProperty("client_type")
	public String getClientType() {
		return mClientType;
	}
	
	@JsonProperty("client_type")
	public void setClientType(String clientType) {
		mClientType = clientType;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public long getIrtId() {
		return mIrtId;
	}

	public void setIrtId(long irt_id) {
		mIrtId = irt_id;
	}

	public long getUid() {
		return mUid;
	}

	public void setUid(long uid) {
		mUid = uid;
	}

	public long getAtUid() {
		return mAtUid;
	}

	public void setAtUid(long at_uid) {
		mAtUid = at_uid;
	}

	public String getIrtType() {
		return mIrtType;
	}

	public void setIrtType(String irtType) {
		mIrtType = irtType;
	}

	public Date getOpTime() {
		return mOpTime;
	}

	public void setOpTime(Date opTime) {
		mOpTime = opTime;
	}

	public CmtIrtGeography getGeo() {
		return mGeo;
	}

	public void setGeo(CmtIrtGeography geo) {
		mGeo = geo;
	}

	public String getAddition() {
		return mAddition;
	}

	public void setAddition(String addition) {
		mAddition = addition;
	}

}
