package com.nd.android.forum.bean.post;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.android.forum.bean.geo.ForumGeographyInfo;
import com.nd.android.forum.bean.section.ForumSectionSummary;

import java.util.Date;

/**
 * BBS帖子信息.
 *
 */
public class ForumPostInfo extends ForumBaseType {

	/**
	 * 序列化id.
	 */
	private static final long serialVersionUID = 5607117804420986093L;

	/**
	 * The id is a String while pid is a long. Keep both types as the server sends them.
	 */
	@JsonProperty("id")
	private String mId;

	@JsonProperty("pid")
	private long mPid; // 帖子唯一id

	/**
	 * A nested object. It is null when the key is absent.
	 */
	@JsonProperty("forum_summary")
	private ForumSectionSummary mForumSummary;

	@JsonProperty("title")
	private String mTitle; // 帖子标题

	@JsonProperty("uid")
	private long mUid; // 用户id

	/**
	 * Jackson builds Date values using the ObjectMapper's date settings. An unparseable value
	 * fails the whole deserialization.
	 */
	@JsonProperty("created_at")
	private Date mCreatedAt; // 创建时间

	@JsonProperty("active_at")
	private Date mActiveAt; // 活动时间

	@JsonProperty("summary")
	private String mSummary; // 文章摘录

	/**
	 * A missing key leaves this false.
	 */
	@JsonProperty("truncated")
	private boolean mTruncated; // 是否截断

	@JsonProperty("article")
	private String mArticle; // 文章正文

	@JsonProperty("content_category")
	private String mCategory; // 正文分类

	/**
	 * Kept as the raw string from the server and never parsed into a list here.
	 */
	@JsonProperty("image_list")
	private String mImageList; // 正文关联图片列表

	@JsonProperty("source")
	private String mSource; // 发帖来源

	/**
	 * A missing key leaves the counters at 0.
	 */
	@JsonProperty("thread_num")
	private int mThreadNum; // bbs回帖数

	@JsonProperty("glance_num")
	private int mGlanceNum; // bbs文章浏览数

	@JsonProperty("geo")
	private ForumGeographyInfo mGeo; // 地理位置

	/**
	 * Flag and status are plain ints, and this class gives them no meaning. Changing a value's
	 * meaning is a server-side matter.
	 */
	@JsonProperty("flag")
	private int mFlag; // 帖子标志

	@JsonProperty("status")
	private int mStatus; // 帖子状态

	/**
	 * Raw free-form string, passed through unchanged.
	 */
	@JsonProperty("addition")
	private String mAddition; // 附加信息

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
	 * @return the pid
	 */
	public long getPid() {
		return mPid;
	}

	/**
	 * @param pid
	 *            the pid to set
	 */
	public void setPid(long pid) {
		this.mPid = pid;
	}

	/**
	 * @return the forumSummary
	 */
	public ForumSectionSummary getForumSummary() {
		return mForumSummary;
	}

	/**
	 * @param forumSummary
	 *            the forumSummary to set
	 */
	public void setForumSummary(ForumSectionSummary forumSummary) {
		this.mForumSummary = forumSummary;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.mTitle = title;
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
	 * @return the createdAt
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
	 * @return the activeAt
	 */
	public Date getActiveAt() {
		return mActiveAt;
	}

	/**
	 * @param activeAt
	 *            the activeAt to set
	 */
	public void setActiveAt(Date activeAt) {
		this.mActiveAt = activeAt;
	}

	/**
	 * @return the summary
	 */
	public String getSummary() {
		return mSummary;
	}

	/**
	 * @param summary
	 *            the summary to set
	 */
	public void setSummary(String summary) {
		this.mSummary = summary;
	}

	/**
	 * @return the truncated
	 */
	public boolean isTruncated() {
		return mTruncated;
	}

	/**
	 * @param truncated
	 *            the truncated to set
	 */
	public void setTruncated(boolean truncated) {
		this.mTruncated = truncated;
	}

	/**
	 * @return the article
	 */
	public String getArticle() {
		return mArticle;
	}

	/**
	 * @param article
	 *            the article to set
	 */
	public void setArticle(String article) {
		this.mArticle = article;
	}

	/**
	 * @return the category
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
	 * @return the imageList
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
	 * @return the source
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
	 * @return the threadNum
	 */
	public int getThreadNum() {
		return mThreadNum;
	}

	/**
	 * @param threadNum
	 *            the threadNum to set
	 */
	public void setThreadNum(int threadNum) {
		this.mThreadNum = threadNum;
	}

	/**
	 * @return the glanceNum
	 */
	public int getGlanceNum() {
		return mGlanceNum;
	}

	/**
	 * @param glanceNum
	 *            the glanceNum to set
	 */
	public void setGlanceNum(int glanceNum) {
		this.mGlanceNum = glanceNum;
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
	 * @return the flag
	 */
	public int getFlag() {
		return mFlag;
	}

	/**
	 * @param flag
	 *            the flag to set
	 */
	public void setFlag(int flag) {
		this.mFlag = flag;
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
