package com.nd.schoollife.ui.square.bean;

import android.view.View;

import com.nd.schoollife.bussiness.bean.FourmUnreadInfo;

/**
 * 消息对象
 */
public enum MessageNumInfo {
	INSTANCE;
	private long mAtMessageNum = 0;
	private int mLikeMessageNum = 0;
	private int mReplyMessageNum = 0;
	private int mReplyPostMessageNum = 0;

	public void setMessageCount(FourmUnreadInfo unReadam) {
		if (unReadam != null) {
			setAtMessageNum(unReadam.getAtMeComment() + unReadam.getAtMeObject() + unReadam.getAtMeThread());
			setReplyPostMessageNum(unReadam.getThreadMe());
			setLikeMessageNum(unReadam.getPraiseMe());
			setReplyMessageNum(unReadam.getCommentMe());
		}
	}

	public long getAtMessageNum() {
		return mAtMessageNum;
	}

	public void setAtMessageNum(long mAtMessageNum) {
		this.mAtMessageNum = mAtMessageNum;
	}

	public int getLikeMessageNum() {
		return mLikeMessageNum;
	}

	public void setLikeMessageNum(int mLikeMessageNum) {
		this.mLikeMessageNum = mLikeMessageNum;
	}

	public int getReplyMessageNum() {
		return mReplyMessageNum;
	}

	public void setReplyMessageNum(int mReplyMessageNum) {
		this.mReplyMessageNum = mReplyMessageNum;
	}

	public int getReplyPostMessageNum() {
		return mReplyPostMessageNum;
	}

	public void setReplyPostMessageNum(int mMessageReplyPostNum) {
		this.mReplyPostMessageNum = mMessageReplyPostNum;
	}

	public long getAllMessageNum() {
		return mReplyMessageNum + mAtMessageNum + mLikeMessageNum + mReplyPostMessageNum;
	}

	private String mFirstShowView = "notype";

	public String getFirstShowView() {
		if (mFirstShowView == null) {
			return "notype";
		} else if (mFirstShowView.equals("notype")) {
			// 没有，忽略
			return "notype";
		} else if (mFirstShowView.equals("reply") && mReplyMessageNum > 0) {
			return "reply";
		} else if (mFirstShowView.equals("mention") && mAtMessageNum > 0) {
			return "mention";
		} else if (mFirstShowView.equals("praise") && mLikeMessageNum > 0) {
			return "praise";
		} else if (mLikeMessageNum > 0) {
			return "praise";
		} else if (mReplyMessageNum > 0) {
			return "reply";
		} else if (mAtMessageNum > 0) {
			return "mention";
		} else {
			return "notype";
		}
	}

	private SearchBarClickListener mListener = null;

	public interface SearchBarClickListener {
		void onSearchBarClick(View clickView);

		void onPullToRefresh();

		void refreshMsgNum(long num);
	}

	public void setSerachBarListener(SearchBarClickListener listener) {
		this.mListener = listener;
	}

	public void notifyNumChange() {
		if (mListener != null) {
			mListener.refreshMsgNum(mAtMessageNum + mReplyMessageNum + mLikeMessageNum);
		}
	}

	public void setFirstShowView(String mFirstShowView) {
		this.mFirstShowView = mFirstShowView;
	}
}
