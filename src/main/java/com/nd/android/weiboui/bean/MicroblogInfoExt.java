/*
 * Extends the base post MicroblogInfo with UI data and stores it with ORMLite in tb_weibo_info.
 * Object-valued columns are saved as serialized blobs, and the styled text fields are transient
 * and must be rebuilt after loading. A base post is turned into this type with copyFromSuper,
 * which leaves the extra fields alone. The nested MicroblogState enum maps integer state codes to
 * named states.
 */
package com.nd.android.weiboui.bean;

import android.text.SpannableString;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weibo.bean.microblog.MicroblogInfo;

import java.util.ArrayList;

@DatabaseTable(tableName = "tb_weibo_info")
public class MicroblogInfoExt extends MicroblogInfo {

	/**
	 * Each constant carries the integer code used for a post's state, from 0 to 4.
	 */
	public static enum MicroblogState {
		/**
		 * 正常可见
		 */
		NORMAL(0),
		
		/**
		 * 管理员删除
		 */
		ADMIN_DELETE(1),
		
		/**
		 * 内容屏蔽
		 */
		SYSTEM_SHIELD(2),
		
		/**
		 * 待审核
		 */
		CHECK_PENDING(3),
		
		/**
		 * 作者用户删除
		 */
		AUTHOR_DELETE(4);
		
		private int mState;

		MicroblogState(int state) {
			mState = state;
		}

		public int getState() {
			return mState;
		}

		/**
		 * Scans values() in order and returns the first constant whose code matches. An unknown
		 * code, such as 5 or -1, throws IllegalArgumentException, so callers that read raw codes
		 * must expect it.
		 */
		public static MicroblogState getState(int state) {
			for (MicroblogState s : MicroblogState.values()) {
				if (s.getState() == state) {
					return s;
				}
			}
			throw new IllegalArgumentException("");
		}

	}
	
	private static final long serialVersionUID = 1L;

	/**
	 * With DataType.SERIALIZABLE, ORMLite writes the object as a Java-serialized byte blob, so
	 * CmtIrtObjectCounter must stay Serializable for reads and writes to work.
	 */
	@DatabaseField(columnName = "weibo_object_count", dataType = DataType.SERIALIZABLE)
	private CmtIrtObjectCounter mObjectCount;

	@DatabaseField(columnName = "weibo_irtid")
	private long mIrtId;

	@DatabaseField(columnName = "weibo_cur_uid")
	private long mCurUid;

	@DatabaseField(columnName = "long_timestamp")
	private long mTimestamp;

	@DatabaseField(columnName = "weibo_user", dataType = DataType.SERIALIZABLE)
	private MicroblogUser mUser;

	/**
	 * A repost's root post is stored as a nested serialized MicroblogInfoExt. Its own user, images
	 * and root go into the same blob, and so does its non-transient mPostParam. This field is
	 * separate from the base class's microblog root.
	 */
	@DatabaseField(columnName = "weibo_root", dataType = DataType.SERIALIZABLE)
	private MicroblogInfoExt mRootBlog;

	/**
	 * Marked transient and not a column, so they are null after Java deserialization or a table
	 * load and must be rebuilt before display.
	 */
	private transient SpannableString mContentSS;
	private transient SpannableString mSourceToSS;

	/**
	 * Declared as ArrayList rather than List because a serialized column needs a Serializable
	 * type. It stays null until set.
	 */
	@DatabaseField(columnName = "weibo_image_list", dataType = DataType.SERIALIZABLE)
	private ArrayList<MicroblogImage> mMicroblogImages;
	
	@DatabaseField(columnName = "weibo_request_from")
	private int mRequestFrom;
	
	/**
	 * Not a column, so a table load leaves it null. It is not transient either, so Java
	 * serialization keeps it.
	 */
	private PostParam mPostParam;

	/**
	 * Starts mObjectCount and mUser as empty objects so getters on a fresh instance do not return
	 * null, and sets the id to an empty string instead of null. mRootBlog and mMicroblogImages
	 * still start null.
	 */
	public MicroblogInfoExt() {
		super();
		mObjectCount = new CmtIrtObjectCounter();
		mUser = new MicroblogUser();
		setId("");
	}

	public long getIrtId() {
		return mIrtId;
	}

	public void setIrtId(long irtId) {
		mIrtId = irtId;
	}

	public long getCurUid() {
		return mCurUid;
	}

	public void setCurUid(long curUid) {
		this.mCurUid = curUid;
	}
	
	public int getRequestFrom() {
		return mRequestFrom;
	}

	public void setRequestFrom(int requestFrom) {
		this.mRequestFrom = requestFrom;
	}

	public long getLTimestamp() {
		return mTimestamp;
	}

	public void setLTimestamp(long timestamp) {
		mTimestamp = timestamp;
	}

	public MicroblogUser getUser() {
		return mUser;
	}

	public void setUser(MicroblogUser user) {
		this.mUser = user;
	}

	public MicroblogInfoExt getMicroblogRootExt() {
		return mRootBlog;
	}

	public void setMicroblogRootExt(MicroblogInfoExt rootBlog) {
		this.mRootBlog = rootBlog;
	}

	public CmtIrtObjectCounter getObjectCount() {
		return mObjectCount;
	}

	public void setObjectCount(CmtIrtObjectCounter objectCount) {
		mObjectCount = objectCount;
	}

	public SpannableString getContentSS() {
		return mContentSS;
	}

	public void setContentSS(SpannableString contentSS) {
		this.mContentSS = contentSS;
	}

	public SpannableString getSourceToSS() {
		return mSourceToSS;
	}

	public void setSourceToSS(SpannableString sourceToSS) {
		this.mSourceToSS = sourceToSS;
	}

	public ArrayList<MicroblogImage> getMicroblogImages() {
		return this.mMicroblogImages;
	}

	public void setMicroblogImages(ArrayList<MicroblogImage> microblogImages) {
		this.mMicroblogImages = microblogImages;
	}

	public PostParam getPostParam() {
		return mPostParam;
	}

	public void setPostParam(PostParam postParam) {
		mPostParam = postParam;
	}

	
	
	/**
	 * Does nothing for null. Otherwise it copies twenty-one base values through the setters. It
	 * leaves every subclass field unchanged, so the constructor's default mUser and mObjectCount
	 * stay until replaced.
	 */
	public void copyFromSuper(MicroblogInfo info) {
		if (info == null)
			return;

		this.setId(info.getId());
		this.setMid(info.getMid());
		this.setScopeType(info.getScopeType());
		this.setScopeId(info.getScopeId());
		this.setUid(info.getUid());
		this.setCreatedAt(info.getCreatedAt());
		this.setContent(info.getContent());
		this.setTruncated(info.isTruncated());
		this.setArticle(info.getArticle());
		this.setCategory(info.getCategory());
		this.setAttachId(info.getAttachId());
		this.setImage(info.getImage());
		this.setSource(info.getSource());
		this.setRetweetNum(info.getRetweetNum());
		this.setGlanceNum(info.getGlanceNum());
		this.setGeo(info.getGeo());
		this.setRootStatus(info.getRootStatus());
		this.setMicroblogRoot(info.getMicroblogRoot());
		this.setStatus(info.getStatus());
		this.setOrgId(info.getOrgId());
		this.setAddition(info.getAddition());
	}

}
