/*
 * Describes one section both as a JSON object read by Jackson and as a row of the ORMLite table
 * section_info, so most fields carry a JSON key and a column of the same name. The two mappings
 * differ in three places. tag_info and category_info are nested JSON objects that are not stored,
 * and currentUid is a column with no snake_case JSON key like the others. Beyond the field
 * mappings the class only has getters and setters, so how these values are filled and saved is
 * decided by whatever code loads, parses or persists it.
 */
package com.nd.android.forum.bean.section;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.android.forum.bean.tag.ForumTagInfo;

import java.util.Date;
import java.util.List;

/**
 * Each column name repeats its JSON key, so renaming one side of a field means checking both
 * annotations and any stored tables that already use the old column.
 */
@DatabaseTable(tableName = "section_info")
public class ForumSectionInfo extends ForumBaseType {

	private static final long serialVersionUID = 5607117804420986093L;
	/**
	 * The id is kept as a String, unlike the long fid and uid, so code comparing two sections by
	 * id must use equals rather than ==.
	 */
	@JsonProperty("id")
	@DatabaseField(columnName = "id")
	private String mId;
	@JsonProperty("fid")
	@DatabaseField(columnName = "fid")
	private long mFid;
	@JsonProperty("uid")
	@DatabaseField(columnName = "uid")
	private long mUid;
	@JsonProperty("image_id")
	@DatabaseField(columnName = "image_id")
	private String mImageId;
	@JsonProperty("name")
	@DatabaseField(columnName = "name")
	private String mName;
	@JsonProperty("add_time")
	@DatabaseField(columnName = "add_time")
	private Date mAddTime;
	@JsonProperty("intro")
	@DatabaseField(columnName = "intro")
	private String mIntro;
	/**
	 * These counters are primitive ints, so a key missing from the JSON or a column never written
	 * reads back as 0, not null.
	 */
	@JsonProperty("member_num")
	@DatabaseField(columnName = "member_num")
	private int mMemberNum;
	@JsonProperty("post_num")
	@DatabaseField(columnName = "post_num")
	private int mPostNum;
	@JsonProperty("grade")
	@DatabaseField(columnName = "grade")
	private int mGrade;
	@JsonProperty("heat")
	@DatabaseField(columnName = "heat")
	private int mHeat;
	@JsonProperty("cer_mark")
	@DatabaseField(columnName = "cer_mark")
	private String mCerMark;
	/**
	 * tag_list is stored as one String column, while the list of tag objects below is not
	 * persisted at all.
	 */
	@JsonProperty("tag_list")
	@DatabaseField(columnName = "tag_list")
	private String mTagList;
	@JsonProperty("status")
	@DatabaseField(columnName = "status")
	private int mStatus;
	@JsonProperty("addition")
	@DatabaseField(columnName = "addition")
    private String mAddition;
	/**
	 * This field has no DatabaseField, so the list lives only in the parsed object, and a section
	 * loaded from section_info comes back with tagInfo null.
	 */
	@JsonProperty("tag_info")
    private List<ForumTagInfo> mTagInfo;
	@JsonProperty("category")
	@DatabaseField(columnName = "category")
    private String mCategory;
	@JsonProperty("role")
	@DatabaseField(columnName = "role")
    private int mRole;
	/**
	 * category_info is parsed from JSON but not stored either, so a section read from the database
	 * carries only the category string.
	 */
	@JsonProperty("category_info")
    private ForumCategoryInfo mCategoryInfo;
	@JsonProperty("check")
	@DatabaseField(columnName = "check")
	private int mCheck;
	/**
	 * This is the only stored field without a JSON key annotation, and it is a primitive, so
	 * unless setCurrentUid is called before saving, 0 is written to the column.
	 */
	@DatabaseField(columnName = "current_uid")
	private long currentUid;

	public String getId() {
		return mId;
	}
	public void setId(String id) {
		mId = id;
	}
	public long getFid() {
		return mFid;
	}
	public void setFid(long fid) {
		mFid = fid;
	}
	public long getUid() {
		return mUid;
	}
	public void setUid(long uid) {
		mUid = uid;
	}
	public String getImageId() {
		return mImageId;
	}
	public void setImageId(String imageId) {
		mImageId = imageId;
	}
	public String getName() {
		return mName;
	}
	public void setName(String name) {
		mName = name;
	}
	public Date getAddTime() {
		return mAddTime;
	}
	public void setAddTime(Date addTime) {
		mAddTime = addTime;
	}
	public String getIntro() {
		return mIntro;
	}
	public void setIntro(String intro) {
		mIntro = intro;
	}
	public int getMemberNum() {
		return mMemberNum;
	}
	public void setMemberNum(int memberNum) {
		mMemberNum = memberNum;
	}
	public int getPostNum() {
		return mPostNum;
	}
	public void setPostNum(int postNum) {
		mPostNum = postNum;
	}
	public int getGrade() {
		return mGrade;
	}
	public void setGrade(int grade) {
		mGrade = grade;
	}
	public int getHeat() {
		return mHeat;
	}
	public void setHeat(int heat) {
		mHeat = heat;
	}
	public String getCerMark() {
		return mCerMark;
	}
	public void setCerMark(String cerMark) {
		mCerMark = cerMark;
	}
	public String getTagList() {
		return mTagList;
	}
	public void setTagList(String tagList) {
		mTagList = tagList;
	}
	public int getStatus() {
		return mStatus;
	}
	public void setStatus(int status) {
		mStatus = status;
	}
	public String getAddition() {
		return mAddition;
	}
	public void setAddition(String addition) {
		mAddition = addition;
	}
	public List<ForumTagInfo> getTagInfo() {
		return mTagInfo;
	}
	public void setTagInfo(List<ForumTagInfo> tagInfo) {
		mTagInfo = tagInfo;
	}
	public String getCategory() {
		return mCategory;
	}
	public void setCategory(String category) {
		mCategory = category;
	}
	public int getRole() {
		return mRole;
	}
	public void setRole(int role) {
		mRole = role;
	}
	public ForumCategoryInfo getCategoryInfo() {
		return mCategoryInfo;
	}
	public void setCategoryInfo(ForumCategoryInfo categoryInfo) {
		mCategoryInfo = categoryInfo;
	}
	public int getCheck() {
		return mCheck;
	}
	public void setCheck(int check) {
		mCheck = check;
	}

	public long getCurrentUid() {
		return currentUid;
	}

	public void setCurrentUid(long currentUid) {
		this.currentUid = currentUid;
	}
}
