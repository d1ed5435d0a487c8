/*
 * Feeds a two-page pager for "at me" messages. Page 0 shows the topic-mention list and page 1 the
 * comment-mention list. Each page is built once in the constructor and seeded with its own unread
 * count from the counter object.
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

public class MsgAtMePagerAdapter extends FragmentPagerAdapter implements TitleProvider {

	private CmtIrtUnreadCounter mUnreadMsgInfo = null;
	
	private MsgTopicInfoAtListFragment mTopicInfoAtFragment;
	private MsgCmtAtListFragment mCommentAtFragment;
	
	public MsgAtMePagerAdapter(FragmentManager fm,Context context, CmtIrtUnreadCounter unreadMsgInfo)
	{
		super(fm);
		// The counter must be non-null, because both unread counts are read from it at once.
		mUnreadMsgInfo = unreadMsgInfo;
		
		mTopicInfoAtFragment = new MsgTopicInfoAtListFragment();
		mTopicInfoAtFragment.setUnreadCount(mUnreadMsgInfo.getAtObject());
		
		mCommentAtFragment = new MsgCmtAtListFragment();
		mCommentAtFragment.setUnreadCount(mUnreadMsgInfo.getAtComment());
	}

	/**
	 * Left empty, so FragmentPagerAdapter's detach step never runs and both fragments stay
	 * attached while the user swipes.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if(0 == position)
		{
			fragment = mTopicInfoAtFragment;
		}
		else if(1 == position)
		{
			fragment = mCommentAtFragment;
		}
		else
		{
			// Any position other than 0 or 1 falls back to the topic page.
			fragment = mTopicInfoAtFragment;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public String getTitle(int position) {
		return ""; 
	}

}
