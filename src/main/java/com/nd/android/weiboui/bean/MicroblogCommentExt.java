/*
 * Extends the base comment type CmtIrtComment with data the UI attaches to each comment: the
 * related MicroblogInfoExt, the author as a MicroblogUser, a long timestamp, styled text and a
 * PostParam. To build one from a base comment, construct it and call copyFromSuper, then set the
 * extra fields with their own setters. copyFromSuper never writes those extra fields.
 */
package com.nd.android.weiboui.bean;

import android.text.SpannableString;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;

public class MicroblogCommentExt extends CmtIrtComment {

	private static final long serialVersionUID = 1L;

	/**
	 * Kept apart from the base class; copyFromSuper does not fill it, so it must be set on its
	 * own.
	 */
	private long mIrtId;
	private MicroblogInfoExt mMicroblogInfo;
	private long mTimestamp;
	private MicroblogUser mUser;

	/**
	 * SpannableString fields hold text with styling spans and start null; nothing in this class
	 * builds them from the plain content.
	 */
	private SpannableString mContentSS;
	private SpannableString mSourceToSS;
	/**
	 * Carries the data of a post made on this device, using the same PostParam type that
	 * MicroblogInfoExt holds.
	 */
	private PostParam mPostParam;
	
	public long getIrtId() {
		return mIrtId;
	}

	public void setIrtId(long irtId) {
		mIrtId = irtId;
	}

	public MicroblogInfoExt getMicroblogInfoExt() {
		return mMicroblogInfo;
	}

	public void setMicroblogInfoExt(MicroblogInfoExt microblogInfo) {
		mMicroblogInfo = microblogInfo;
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
		mUser = user;
	}

	public SpannableString getContentSS() {
		return mContentSS;
	}

	public void setContentSS(SpannableString contentSS) {
		mContentSS = contentSS;
	}

	public SpannableString getSourceToSS() {
		return mSourceToSS;
	}

	public void setSourceToSS(SpannableString sourceToSS) {
		mSourceToSS = sourceToSS;
	}

	public PostParam getPostParam() {
		return mPostParam;
	}

	public void setPostParam(PostParam postParam) {
		mPostParam = postParam;
	}
	
	/**
	 * Returns with no change when given null. Otherwise it passes each of fifteen base getters to
	 * the matching setter on this object and leaves every field declared in this subclass as it
	 * was.
	 */
	public void copyFromSuper(CmtIrtComment cmtIrtComment) {
		if (cmtIrtComment == null)
			return;

		this.setBizType(cmtIrtComment.getBizType());
		this.setObjectType(cmtIrtComment.getObjectType());
		this.setObjectId(cmtIrtComment.getObjectId());
		this.setObjectUid(cmtIrtComment.getObjectUid());
		this.setParentObjectType(cmtIrtComment.getParentObjectType());
		this.setParentObjectId(cmtIrtComment.getParentObjectId());
		this.setParentObjectUid(cmtIrtComment.getParentObjectUid());
		this.setId(cmtIrtComment.getId());
		this.setCmtId(cmtIrtComment.getCmtId());
		this.setUid(cmtIrtComment.getUid());
		this.setOpTime(cmtIrtComment.getOpTime());
		this.setContent(cmtIrtComment.getContent());
		this.setClientType(cmtIrtComment.getClientType());
		this.setGeo(cmtIrtComment.getGeo());
		this.setAddition(cmtIrtComment.getAddition());
	}



}
