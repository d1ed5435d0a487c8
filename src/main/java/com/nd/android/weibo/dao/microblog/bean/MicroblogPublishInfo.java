/*
 * Holds the parameters for publishing a microblog. Callers fill it through setters, and Jackson
 * maps each field to a snake_case JSON key such as "image_list" or "scope_id". Each getter and
 * setter pair uses the same @JsonProperty key as its field, so reading and writing share one name.
 * Every field is a String, including the coordinates and scope values, and every field except
 * mSource starts as null.
 */
package com.nd.android.weibo.dao.microblog.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

/**
 * 发表微博参数封装
 * 
 */
public class MicroblogPublishInfo extends MicroblogBaseType {

	private static final long serialVersionUID = -3107685205931688407L;

	/**
	 * These are the values meant for setCategory. Text and image posts share the one "text"
	 * category, while audio and video each have their own.
	 */
	public static final String ATTACH_TEXT_OR_IMAGE = "text";
	public static final String ATTACH_AUDIO = "audio";
	public static final String ATTACH_VIDEO = "video";
	/**
	 * These are the values for setScopeType and setScopeId. A public post sets both of them to
	 * "0".
	 */
	public static final String SCOPE_ID_PUBLIC = "0";
	public static final String SCOPE_TYPE_PUBLIC = "0";
	public static final String SCOPE_TYPE_UNIT = "1";
	public static final String SCOPE_TYPE_CIRCLE = "2";

	@JsonProperty("category")
	private String mCategory; // 微博类型

	@JsonProperty("attach_id")
	private String mAttachId; // 微博类型id(语音或者视频ID)

	@JsonProperty("city")
	private String mCity; // 用户所在城市

	/**
	 * This is the only field with a default, so an object that never calls setSource still sends
	 * "Android". Calling setSource(null) replaces the default with null.
	 */
	@JsonProperty("source")
	private String mSource = "Android"; // 用户客户端

	@JsonProperty("content")
	private String mContent; // 微博内容

	@JsonProperty("image_list")
	private String mImageList; // 图片列表

	@JsonProperty("scope_type")
	private String mScopeType; // 微博范围类型

	@JsonProperty("scope_id")
	private String mScopeId; // 微博范围id,0:代表公开范围

	/**
	 * The JSON key is spelled "longtitude", and the getter and setter below use the same spelling,
	 * so a change must be made in all three places.
	 */
	@JsonProperty("longtitude")
	private String mLongtitude; // 经度

	@JsonProperty("latitude")
	private String mLatitude; // 纬度

	@JsonProperty("address")
	private String mAdderss; // 地理地点

	/**
	 * This value is optional and stays null when it is not set.
	 */
	@JsonProperty("addition")
	private String mAddition; // 附加属性信息(选填)

	/**
	 * The getters and setters do no checking. For example, setCategory stores any string, even one
	 * outside the ATTACH constants.
	 */
	@JsonProperty("category")
	public String getCategory() {
		return mCategory;
	}

	/**
	 * @param category 传入时应为所定义常量中的一种
	 */
	@JsonProperty("category")
	public void setCategory(String category) {
		this.mCategory = category;
	}

	/**
	 * @return the mAttachId
	 */
	@JsonProperty("attach_id")
	public String getAttachId() {
		return mAttachId;
	}

	@JsonProperty("attach_id")
	public void setAttachId(String pAttachId) {
		this.mAttachId = pAttachId;
	}

	/**
	 * @return the mCity
	 */
	@JsonProperty("city")
	public String getCity() {
		return mCity;
	}

	@JsonProperty("city")
	public void setCity(String pCity) {
		this.mCity = pCity;
	}

	/**
	 * @return the mSource
	 */
	@JsonProperty("source")
	public String getSource() {
		return mSource;
	}

	@JsonProperty("source")
	public void setSource(String pSource) {
		this.mSource = pSource;
	}

	/**
	 * @return the mContent
	 */
	@JsonProperty("content")
	public String getContent() {
		return mContent;
	}

	@JsonProperty("content")
	public void setContent(String pContent) {
		this.mContent = pContent;
	}

	/**
	 * @return the mImageList
	 */
	@JsonProperty("image_list")
	public String getImageList() {
		return mImageList;
	}

	@JsonProperty("image_list")
	public void setImageList(String pImageList) {
		this.mImageList = pImageList;
	}

	/**
	 * @return the mScopeType
	 */
	@JsonProperty("scope_type")
	public String getScopeType() {
		return mScopeType;
	}

	@JsonProperty("scope_type")
	public void setScopeType(String pScopeType) {
		this.mScopeType = pScopeType;
	}

	/**
	 * @return the mScopeId
	 */
	@JsonProperty("scope_id")
	public String getScopeId() {
		return mScopeId;
	}

	@JsonProperty("scope_id")
	public void setScopeId(String pScopeId) {
		this.mScopeId = pScopeId;
	}

	/**
	 * @return the mLongtitude
	 */
	@JsonProperty("longtitude")
	public String getLongtitude() {
		return mLongtitude;
	}

	@JsonProperty("longtitude")
	public void setLongtitude(String pLongtitude) {
		this.mLongtitude = pLongtitude;
	}

	/**
	 * @return the mLatitude
	 */
	@JsonProperty("latitude")
	public String getLatitude() {
		return mLatitude;
	}

	@JsonProperty("latitude")
	public void setLatitude(String pLatitude) {
		this.mLatitude = pLatitude;
	}

	/**
	 * @return the mAdderss
	 */
	@JsonProperty("address")
	public String getAdderss() {
		return mAdderss;
	}

	@JsonProperty("address")
	public void setAdderss(String pAdderss) {
		this.mAdderss = pAdderss;
	}

	/**
	 * @return the mAddition
	 */
	@JsonProperty("addition")
	public String getAddition() {
		return mAddition;
	}

	@JsonProperty("addition")
	public void setAddition(String pAddition) {
		this.mAddition = pAddition;
	}
}
