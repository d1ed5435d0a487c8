/*
 * Extends the base interaction record CmtIrtInterAction with UI data: a timestamp, the acting
 * user, and the post and comment involved. copyFromSuper fills the base part from a plain
 * CmtIrtInterAction, and the four added fields are set afterwards with their own setters.
 */
package com.nd.android.weiboui.bean;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;

public class MicroblogInterActionExt extends CmtIrtInterAction {

	private static final long serialVersionUID = 1L;

	private long mTimestamp;

	private MicroblogUser mUser;

	/**
	 * The post the interaction concerns. It is null until set, and copyFromSuper never fills it.
	 */
	private MicroblogInfoExt mMicroblogInfoExt;

	/**
	 * The comment involved, if any. It is null until set, and the caller decides which
	 * interactions have one.
	 */
	private MicroblogCommentExt mMicroblogComment;

	public long getLTimestamp() {
		return mTimestamp;
	}

	public void setLTimestamp(long timestamp) {
		this.mTimestamp = timestamp;
	}

	public MicroblogUser getUser() {
		return mUser;
	}

	public void setUser(MicroblogUser user) {
		this.mUser = user;
	}

	public MicroblogInfoExt getMicroblogInfoExt() {
		return mMicroblogInfoExt;
	}

	public void setMicroblogInfoExt(MicroblogInfoExt microblogInfoExt) {
		this.mMicroblogInfoExt = microblogInfoExt;
	}

	public MicroblogCommentExt getMicroblogComment() {
		return mMicroblogComment;
	}

	public void setMicroblogComment(
    		MicroblogCommentExt microblogComment) {
		this.mMicroblogComment = microblogComment;
	}

	/**
	 * Does nothing for null. Otherwise it copies seventeen base values, including the interaction
	 * type and the base comment, into this object. It leaves mTimestamp, mUser, mMicroblogInfoExt
	 * and mMicroblogComment unchanged.
	 */
	public void copyFromSuper(CmtIrtInterAction cmtIrtInterAction) {
		if (cmtIrtInterAction == null)
			return;

		this.setBizType(cmtIrtInterAction.getBizType());
		this.setObjectType(cmtIrtInterAction.getObjectType());
		this.setObjectId(cmtIrtInterAction.getObjectId());
		this.setObjectUid(cmtIrtInterAction.getObjectUid());
		this.setParentObjectType(cmtIrtInterAction.getParentObjectType());
		this.setParentObjectId(cmtIrtInterAction.getParentObjectId());
		this.setParentObjectUid(cmtIrtInterAction.getParentObjectUid());
		this.setId(cmtIrtInterAction.getId());
		this.setIrtId(cmtIrtInterAction.getIrtId());
		this.setUid(cmtIrtInterAction.getUid());
		this.setAtUid(cmtIrtInterAction.getAtUid());
		this.setIrtType(cmtIrtInterAction.getIrtType());
		this.setOpTime(cmtIrtInterAction.getOpTime());
		this.setGeo(cmtIrtInterAction.getGeo());
		this.setClientType(cmtIrtInterAction.getClientType());
		this.setAddition(cmtIrtInterAction.getAddition());
		this.setComment(cmtIrtInterAction.getComment());
	}

}
