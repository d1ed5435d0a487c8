/*
 * Describes one post made on this device, whether a new post, a repost or a comment. mPostType
 * picks the kind, and the other fields hold the text, local image paths, the target post and
 * broadcast settings. It is Serializable, so it can travel inside a serialized MicroblogInfoExt.
 */
package com.nd.android.weiboui.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class PostParam implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Codes for mPostType are 0 for a new post, 1 for a repost and 2 for a comment. setPostType
	 * does not check that a value is one of these.
	 */
	public static final int REPOST_MICROBLOG = 1;
	public static final int POST_COMMENT = 2;
	
	public static final int POST_MICROBLOG = 0;
	
	
	/**
	 * A long value set by the caller. Nothing here fills it in automatically, so it is 0 until
	 * set.
	 */
	private long mLocalCreateAt;
	/**
	 * Starts as POST_MICROBLOG, so a PostParam whose type is never set counts as a new post.
	 */
	private int mPostType = POST_MICROBLOG;
	private String mContent;
	private boolean mIsComposeMore;
	private String mBroadcastActionStr;
	private boolean mIsNeedForwardBroadcast;
	/**
	 * The target post's id and its author's uid, which matter for reposts and comments. They stay
	 * null and 0 for a new post unless set.
	 */
	private String mMicroblogId;
	private long mMicroblogUserId;
	private boolean mIsFailToSend;
	/**
	 * Stays null until set; callers must handle a missing list as well as an empty one.
	 */
	private ArrayList<String> mLocalImgPathList;
	private boolean mIsNeedCommentBroadcast;
	/**
	 * Kept as raw text and never parsed in this class.
	 */
	private String mAdditionJson;
	
	
	
	public String getAdditionJson() {
		return mAdditionJson;
	}

	public void setAdditionJson(String additionJson) {
		mAdditionJson = additionJson;
	}

	public int getPostType() {
		return mPostType;
	}

	public void setPostType(int postType) {
		this.mPostType = postType;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		this.mContent = content;
	}

	public ArrayList<String> getLocalImgPathList() {
		return mLocalImgPathList;
	}

	public void setLocalImgPathList(ArrayList<String> localImgPathList) {
		this.mLocalImgPathList = localImgPathList;
	}

	public long getLocalCreateAt() {
		return mLocalCreateAt;
	}

	public void setLocalCreateAt(long localCreateAt) {
		this.mLocalCreateAt = localCreateAt;
	}

	public boolean isComposeMore() {
		return mIsComposeMore;
	}

	public void setIsComposeMore(boolean isComposeMore) {
		this.mIsComposeMore = isComposeMore;
	}
	
	public String getBroadcastActionStr() {
		return mBroadcastActionStr;
	}

	public void setBroadcastActionStr(String broadcastActionStr) {
		mBroadcastActionStr = broadcastActionStr;
	}
	
	public boolean isNeedForwardBroadcast() {
		return mIsNeedForwardBroadcast;
	}

	public void setIsNeedForwardBroadcast(boolean isNeedForwardBroadcast) {
		this.mIsNeedForwardBroadcast = isNeedForwardBroadcast;
	}

	
	
	

	public String getMicroblogId() {
		return mMicroblogId;
	}

	public void setMicroblogId(String microblogId) {
		this.mMicroblogId = microblogId;
	}

	public long getMicroblogUserId() {
		return mMicroblogUserId;
	}

	public void setMicroblogUserId(long microblogUserId) {
		this.mMicroblogUserId = microblogUserId;
	}

	public boolean isFailToSend() {
		return mIsFailToSend;
	}

	public void setIsFailToSend(boolean isFailToSend) {
		this.mIsFailToSend = isFailToSend;
	}
	
	public boolean isNeedCommentBroadcast() {
		return mIsNeedCommentBroadcast;
	}

	public void setIsNeedCommentBroadcast(boolean isNeedCommentBroadcast) {
		this.mIsNeedCommentBroadcast = isNeedCommentBroadcast;
	}


	



}
