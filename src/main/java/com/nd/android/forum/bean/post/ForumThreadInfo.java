package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.android.forum.bean.geo.ForumGeographyInfo;

import java.util.Date;

/**
 * BBS回帖.
 *
 */
public class ForumThreadInfo extends ForumBaseType {

	/**
	 * 序列化id.
	 */
	private static final long serialVersionUID = 5607117804420986093L;

	/**
	 * The reply id is a String, while thread_id is a long. Keep both types as the server sends
	 * them.
	 */
	@JsonProperty("id")
	private String mId; // 回帖id

	@JsonProperty("thread_id")
	private long mThreadId; // 帖子id

	@JsonProperty("uid")
	private long mUid; // 用户id

	/**
	 * Null and 0 when the reply answers the thread itself rather than another reply, or when the
	 * keys are absent.
	 */
	@JsonProperty("post_id")
	private String mPostId; // 被回复回帖id

	@JsonProperty("post_uid")
	private long mPostUid; // 被回复用户uid

	/**
	 * A missing key leaves floor at 0.
	 */
	@JsonProperty("floor")
	private int mFloor;

	@JsonProperty("created_at")
	private Date mCreatedAt; // 创建时间

	/**
	 * The JSON key is "article" but the field is exposed as getContent()/setContent(). Renaming
	 * the key breaks mapping.
	 */
	@JsonProperty("article")
	private String mContent; // 内容

	@JsonProperty("content_category")
	private String mCategory; // 内容分类

	@JsonProperty("image_list")
	private String mImageList; // 图片列表

	@JsonProperty("source")
	private String mSource; // 发帖来源

	@JsonProperty("geo")
	private ForumGeographyInfo mGeo;

	@JsonProperty("addition")
	private String mAddition;

	/**
	 * A plain int that this class never interprets. A missing key gives 0.
	 */
	@JsonProperty("status")
	private int mStatus;

	/**
	 * @return id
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
	 * @return threadId
	 */
	public long getThreadId() {
		return mThreadId;
	}

	/**
	 * @param threadId
	 *            the threadId to set
	 */
	public void setThreadId(long threadId) {
		this.mThreadId = threadId;
	}

	/**
	 * @return uid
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
	 * @return postId
	 */
	public String getPostId() {
		return mPostId;
	}

	/**
	 * @param postId
	 *            the postId to set
	 */
	public void setPostId(String postId) {
		this.mPostId = postId;
	}

	/**
	 * @return posts uid
	 */
	public long getPostUid() {
		return mPostUid;
	}

	/**
	 * @param postUid
	 *            the posts Uid to set
	 */
	public void setPostUid(long postUid) {
		this.mPostUid = postUid;
	}

	/**
	 * @return the floor
	 */
	public int getFloor() {
		return mFloor;
	}

	/**
	 * @param floor
	 *            the floor to set
	 */
	public void setFloor(int floor) {
		this.mFloor = floor;
	}

	/**
	 * @return createdAt
	 */
	public Date getCreatedAt() {
		return mCreatedAt;
	}

	/**
	 * @param createdAt
	 *            the createdAt to set
	 */
	public void setCreatedAt(Date createdAt) {
		this.mCreatedAt = createdAt;
	}

	/**
	 * @return content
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
	 * @return category
	 */
	public String getCategory() {
		return mCategory;
	}

	/**
	 * @param category
	 *            the category to set
	 */
	public void setCategory(String category) {
		this.mCategory = category;
	}

	/**
	 * @return image list
	 */
	public String getImageList() {
		return mImageList;
	}

	/**
	 * @param imageList
	 *            the imageList to set
	 */
	public void setImageList(String imageList) {
		this.mImageList = imageList;
	}

	/**
	 * @return source
	 */
	public String getSource() {
		return mSource;
	}

	/**
	 * @param source
	 *            the source to set
	 */
	public void setSource(String source) {
		this.mSource = source;
	}

	/**
	 * @return the geo
	 */
	public ForumGeographyInfo getGeo() {
		return mGeo;
	}

	/**
	 * @param geo
	 *            the geo to set
	 */
	public void setGeo(ForumGeographyInfo geo) {
		this.mGeo = geo;
	}

	/**
	 * @return the addition
	 */
	public String getAddition() {
		return mAddition;
	}

	/**
	 * @param addition
	 *            the addition to set
	 */
	public void setAddition(String addition) {
		this.mAddition = addition;
	}

	/**
	 * @return the status
	 */
	public int getStatus() {
		return mStatus;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(int status) {
		this.mStatus = status;
	}
}
