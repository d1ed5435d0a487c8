/*
 * A two-page pager adapter that builds both fragments once in the constructor and hands back the
 * same two instances on every getItem call. Each fragment is given its own unread count from the
 * counter. Because destroyItem is overridden with an empty body, pages that scroll out of range
 * are not removed from the container.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.nd.android.cmtirt.bean.counter.CmtIrtUnreadCounter;
import com.nd.android.weiboui.fragment.MsgCmtAtListFragment;
import com.nd.android.weiboui.fragment.MsgTopicInfoAtListFragment;
import com.nd.android.weiboui.widget.viewPagerIndicator.TitleProvider;

public class WbUnreadMsgPagerAdapter extends FragmentPagerAdapter implements TitleProvider {

	private CmtIrtUnreadCounter mUnreadMsgInfo;

	private MsgTopicInfoAtListFragment mTopicInfoAtFragment;
	private MsgCmtAtListFragment mCommentAtFragment;

	public WbUnreadMsgPagerAdapter(FragmentManager fm, Context context,
			CmtIrtUnreadCounter unreadMsgInfo) {
		super(fm);
		mUnreadMsgInfo = unreadMsgInfo;
		mTopicInfoAtFragment = new MsgTopicInfoAtListFragment();
		// The topic fragment shows the count from getAtObject, and the comment fragment shows the
		// count from getAtComment.
		mTopicInfoAtFragment.setUnreadCount(mUnreadMsgInfo.getAtObject());
		mCommentAtFragment = new MsgCmtAtListFragment();
		mCommentAtFragment.setUnreadCount(mUnreadMsgInfo.getAtComment());

	}

	@Override
	public Fragment getItem(int position) {
		if (0 == position) {
			return mTopicInfoAtFragment;
		} else if (1 == position) {
			return mCommentAtFragment;
		} else {
			// Any position other than 0 or 1 falls back to the topic fragment rather than failing.
			return mTopicInfoAtFragment;
		}
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public String getTitle(int position) {
		// Every page gets an empty title.
		return "";
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}
}
