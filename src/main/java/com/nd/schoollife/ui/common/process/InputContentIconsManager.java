/*
 * Enum singleton that builds and hands out the icon lists for the comment and reply input panels
 * and remembers which panel type was last requested. getIcon fills both lists on its first call
 * and then returns the same shared list objects every time, so a caller that changes a list
 * affects later callers.
 */
package com.nd.schoollife.ui.common.process;

import com.nd.schoollife.R;

import android.content.Context;

import com.nd.schoollife.common.bean.structure.CommentIconBean;

import java.util.ArrayList;

public enum InputContentIconsManager {
	INSTANCE;

	private ArrayList<CommentIconBean> mReplyIcon = new ArrayList<CommentIconBean>();
	private ArrayList<CommentIconBean> mCommentIcon = new ArrayList<CommentIconBean>();
	private InputContentViewManager.COMMENT_TYPE mType = InputContentViewManager.COMMENT_TYPE.COMMENT;

	public ArrayList<CommentIconBean> getIcon(Context context, InputContentViewManager.COMMENT_TYPE type) {
		// Only mReplyIcon is checked, but initIconList fills both lists together, so a non-empty
		// reply list means both are ready.
		if (mReplyIcon.isEmpty()) {
			initIconList(context);
		}
		mType = type;
		if (type == InputContentViewManager.COMMENT_TYPE.COMMENT) {
			return mCommentIcon;
		} else if (type == InputContentViewManager.COMMENT_TYPE.REPLY) {
			return mReplyIcon;
		} else {
			// Any other COMMENT_TYPE value yields null, although mType has already been updated.
			return null;
		}

	}

	private void initIconList(Context context) {
		// The comment panel gets the local image library, take photo and the at entry in that
		// order; the reply panel gets only the at entry.
		mCommentIcon.add(new CommentIconBean(R.string.forum_local_image_lib, R.drawable.forum_ic_comment_pic));
		mCommentIcon.add(new CommentIconBean(R.string.forum_take_photo, R.drawable.forum_ic_comment_photo));
		mCommentIcon.add(new CommentIconBean(R.string.forum_comment_at, R.drawable.forum_ic_comment_at));
		mReplyIcon.add(new CommentIconBean(R.string.forum_comment_at, R.drawable.forum_ic_comment_at));
	}
	
	/**
	 * Reports the type from the most recent getIcon call, or COMMENT if getIcon has not yet been
	 * called.
	 */
	public InputContentViewManager.COMMENT_TYPE getType(){
		return this.mType;
	}

}
