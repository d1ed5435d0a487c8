/*
 * One microblog post. Jackson fills it from JSON through the annotated field names, and ORMLite
 * can store it in a table with one column for each annotated field. A repost carries its root post
 * as a nested MicroblogInfo, whose state is given by root_status.
 */
package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.android.weibo.bean.microblog.attach.MicroblogGeographyInfo;

import java.util.Date;

/**
 * 微型博信息
 * 
 */
public class MicroblogInfo extends MicroblogBaseType {

    /**
     * mCategory is a plain string, so values other than these three pass through unchecked.
     */
    public static final String CATEGORY_TEXT = "text"; // 文字微型博
    public static final String CATEGORY_AUDIO = "audio"; // 音频微型博
    public static final String CATEGORY_VIDEO = "video"; // 视频微型博

    /**
     * Because 0 is the int default, an object whose JSON has no root_status reads as an original
     * post.
     */
    public static final int ROOT_STATUS_ORIGINAL = 0; // 表示该微型博为原创，root_status为0。
    public static final int ROOT_STATUS_NORMAL = 1; // 表示根微型博为正常状态
    public static final int ROOT_STATUS_DELETE = 2; // 表示根微型博为删除状态
    public static final int ROOT_STATUS_SHIELD = 3; // 表示根微型博被屏蔽

    @JsonProperty("id")
    @DatabaseField(columnName = "id")
    private String mId;

    @JsonProperty("category")
    @DatabaseField(columnName = "category")
    private String mCategory;

    @JsonProperty("glance_num")
    @DatabaseField(columnName = "glance_num")
    private int mGlanceNum;

    @JsonProperty("mid")
    @DatabaseField(columnName = "mid")
    private long mMid;

    @JsonProperty("scope_type")
    @DatabaseField(columnName = "scope_type")
    private String mScopeType;

    @JsonProperty("scope_id")
    @DatabaseField(columnName = "scope_id")
    private String mScopeId;

    @JsonProperty("created_at")
    @DatabaseField(columnName = "created_at")
    private Date mCreatedAt;

    /**
     * The same class nested inside itself, so a repost holds a full copy of its root post; it has
     * no DatabaseField, so ORMLite never writes it and a post loaded from the database has this
     * field null.
     */
    @JsonProperty("root_microblog")
    private MicroblogInfo mRootMicroblog;

    @JsonProperty("content")
    @DatabaseField(columnName = "content")
    private String mContent;

    @JsonProperty("truncated")
    @DatabaseField(columnName = "truncated")
    private boolean mTruncated;

    @JsonProperty("article")
    @DatabaseField(columnName = "article")
    private String mArticle;

    @JsonProperty("source")
    @DatabaseField(columnName = "source")
    private String mSource;

    @JsonProperty("retweet_num")
    @DatabaseField(columnName = "retweet_num")
    private int mRetweetNum;

    @JsonProperty("geo")
    @DatabaseField(columnName = "geo", dataType = DataType.SERIALIZABLE)
    private MicroblogGeographyInfo mGeo;

    @JsonProperty("root_status")
    @DatabaseField(columnName = "root_status")
    private int mRootStatus;

    @JsonProperty("status")
    @DatabaseField(columnName = "status")
    private int mStatus;

    @JsonProperty("uid")
    @DatabaseField(columnName = "uid")
    private long mUid;

    @JsonProperty("org_id")
    @DatabaseField(columnName = "org_id")
    private String mOrgId;

    @JsonProperty("image_list")
    @DatabaseField(columnName = "image_list")
    private String mImage;

    @JsonProperty("attach_id")
    @DatabaseField(columnName = "attach_id")
    private String mAttachId;

    @JsonProperty("addition")
    @DatabaseField(columnName = "addition")
    private String mAddition;

    // 获取 附件 ID
    public String getAttachId() {
        return mAttachId;
    }

    // 设置 附件 ID
    public void setAttachId(String attachId) {
        this.mAttachId = attachId;
    }

    // 获取状态
    public int getStatus() {
        return mStatus;
    }

    // 设置状态
    public void setStatus(int status) {
        this.mStatus = status;
    }

    // 获取根微型博的状态 （0-原创，1-正常，2-删除，3-屏蔽）
    public int getRootStatus() {
        return mRootStatus;
    }

    // 设置根微型博的状态
    public void setRootStatus(int rootStatus) {
        this.mRootStatus = rootStatus;
    }

    // 获取图片
    public String getImage() {
        return mImage;
    }

    // 设置图片
    public void setImage(String image) {
        this.mImage = image;
    }

    // 获取用户id
    public long getUid() {
        return mUid;
    }

    // 设置用户id
    public void setUid(long uid) {
        this.mUid = uid;
    }

    // 获取ID
    public String getId() {
        return mId;
    }

    // 设置ID
    public void setId(String id) {
        this.mId = id;
    }

    // 获取微型博类型
    public String getCategory() {
        return mCategory;
    }

    // 设置微型博类型
    public void setCategory(String category) {
        this.mCategory = category;
    }

    // 获取浏览次数
    public int getGlanceNum() {
        return mGlanceNum;
    }

    // 设置浏览次数
    public void setGlanceNum(int glanceNum) {
        this.mGlanceNum = glanceNum;
    }

    // 获取序号
    public long getMid() {
        return mMid;
    }

    // 设置序号
    public void setMid(long mid) {
        this.mMid = mid;
    }

    // 获取 发布范围
    public String getScopeType() {
        return mScopeType;
    }

    // 设置发布范围
    public void setScopeType(String scope_type) {
        this.mScopeType = scope_type;
    }

    // 获取发布范围ID
    public String getScopeId() {
        return mScopeId;
    }

    // 设置发布范围ID
    public void setScopeId(String scope_id) {
        this.mScopeId = scope_id;
    }

    // 获取发布时间
    public Date getCreatedAt() {
        // Hands back a copy, so a caller who changes the returned Date does not change this post;
        // a null time stays null.
        return mCreatedAt != null ? (Date) mCreatedAt.clone() : null;
    }

    // 设置发布时间
    public void setCreatedAt(Date created_at) {
        if (created_at != null) {
            // Keeps its own copy, so the caller's Date object can be reused or changed later
            // without changing the stored time.
            this.mCreatedAt = (Date) created_at.clone();
        } else {
            this.mCreatedAt = null;
        }
    }

    // 获取微型博内容
    public String getContent() {
        return mContent;
    }

    // 设置微型博内容
    public void setContent(String content) {
        this.mContent = content;
    }

    // 获取该条内容是否被截断
    public boolean isTruncated() {
        return mTruncated;
    }

    // 设置该条内容是否被截断
    public void setTruncated(boolean truncated) {
        this.mTruncated = truncated;
    }

    // 获取文章
    public String getArticle() {
        return mArticle;
    }

    // 设置文章
    public void setArticle(String article) {
        this.mArticle = article;
    }

    // 获取来源
    public String getSource() {
        return mSource;
    }

    // 设置来源
    public void setSource(String source) {
        this.mSource = source;
    }

    // 获取转发数
    public int getRetweetNum() {
        return mRetweetNum;
    }

    // 设置转发数
    public void setRetweetNum(int retweet_num) {
        this.mRetweetNum = retweet_num;
    }

    /**
     * The geographic information for this post, the object stored in the geo column as serialized
     * bytes.
     */
    public MicroblogGeographyInfo getGeo() {
        return mGeo;
    }

    public void setGeo(MicroblogGeographyInfo geo) {
        this.mGeo = geo;
    }

    /**
     * Returns the nested root post read from root_microblog; it is null when the JSON had none or
     * the post came from the database.
     */
    public MicroblogInfo getMicroblogRoot() {
        return mRootMicroblog;
    }

    public void setMicroblogRoot(MicroblogInfo microblogRoot) {
        this.mRootMicroblog = microblogRoot;
    }

    public String getOrgId() {
        return mOrgId;
    }

    /**
     * A fixed value, so Java-serialized instances stay readable while the fields remain
     * compatible.
     */
    private static final long serialVersionUID = -6583886172828080888L;

    public MicroblogInfo() {
    }

    public void setOrgId(String orgId) {
        this.mOrgId = orgId;
    }

    public String getAddition() {
        return mAddition;
    }

    public void setAddition(String addition) {
        this.mAddition = addition;
    }
}
