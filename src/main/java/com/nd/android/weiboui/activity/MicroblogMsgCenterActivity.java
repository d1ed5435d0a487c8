/*
 * Fetches the user's unread counters in the background, then builds the three tabs and the pager
 * from them. The pager gets its adapter and page listener only after the counter arrives, so
 * mUnreadMsgInfo is never null once pages exist, and tab clicks before that are ignored. Selecting
 * a page clears that page's counts in the local counter object and refreshes its tab badge.
 */
package com.nd.android.weiboui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtUnreadCounter;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.fragment.MsgCommentListFragment;
import com.nd.android.weiboui.fragment.MsgPraiseListFragment;
import com.nd.android.weiboui.fragment.MsgTopicInfoAtListFragment;
import com.nd.commonResource.activity.BaseActivity;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 微博消息中心: three pages, microblogs that @ the user, comments to the user and praise of the
 * user's microblogs, each tab with its unread count from the interaction service.
 */
public class MicroblogMsgCenterActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Business type passed to the counter service.
	 */
	private static final String BIZ_TYPE = "MICROBLOG";
	/**
	 * These indices serve both as tab array positions and as pager positions.
	 */
	private static final int AT_TYPE = 0;
	private static final int COMMENT_TYPE = 1;
	private static final int PRAISE_TYPE = 2;

	private ViewPager mPager;
	private final View[] mTabs = new View[3];
	private final TextView[] mTabCounts = new TextView[3];
	private CmtIrtUnreadCounter mUnreadMsgInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_message);
		mTabs[AT_TYPE] = findViewById(R.id.rlTopAt);
		mTabs[COMMENT_TYPE] = findViewById(R.id.rlTopCmt);
		mTabs[PRAISE_TYPE] = findViewById(R.id.rlTopPraise);
		mTabCounts[AT_TYPE] = (TextView) findViewById(R.id.tvTopAtCnt);
		mTabCounts[COMMENT_TYPE] = (TextView) findViewById(R.id.tvTopCmtCnt);
		mTabCounts[PRAISE_TYPE] = (TextView) findViewById(R.id.tvTopPraiseCnt);
		for (View tab : mTabs) {
			tab.setOnClickListener(this);
		}
		mPager = (ViewPager) findViewById(R.id.message_pager);
		// Uses the thread pool, so the counter fetch is not queued behind serial AsyncTasks.
		new UnreadCounterTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void showPages() {
		for (int i = 0; i < 3; i++) {
			showUnreadCount(i);
		}
		mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				if (position == COMMENT_TYPE) {
					// Each fragment receives its unread count when it is created.
					return MsgCommentListFragment.getInstance(mUnreadMsgInfo.getComment());
				} else if (position == PRAISE_TYPE) {
					return MsgPraiseListFragment.getInstance(mUnreadMsgInfo.getPraise());
				}
				// The @ page gets only the atObject count, while its tab badge shows atObject plus
				// atComment.
				MsgTopicInfoAtListFragment atFragment = new MsgTopicInfoAtListFragment();
				atFragment.setUnreadCount(mUnreadMsgInfo.getAtObject());
				return atFragment;
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
		mPager.addOnPageChangeListener(this);
		// Setting an adapter does not report the first page, so page 0 is selected by hand, which
		// also clears its badge.
		onPageSelected(0);
	}

	/** The count of one tab; a tab's count is cleared once its page has been shown. */
	private void showUnreadCount(int type) {
		int count;
		if (type == AT_TYPE) {
			// The @ tab sums two counters; for example, 2 + 3 shows "5".
			count = mUnreadMsgInfo.getAtObject() + mUnreadMsgInfo.getAtComment();
		} else if (type == COMMENT_TYPE) {
			count = mUnreadMsgInfo.getComment();
		} else {
			count = mUnreadMsgInfo.getPraise();
		}
		// A count of zero or less hides the badge.
		mTabCounts[type].setText(count > 0 ? String.valueOf(count) : "");
		mTabCounts[type].setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < mTabs.length; i++) {
			// Tab clicks are ignored until the pager has its adapter.
			if (mTabs[i] == v && mPager.getAdapter() != null) {
				mPager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i].setSelected(i == position);
		}
		if (position == AT_TYPE) {
			// Only the local counter is cleared; the shown code sends nothing to the service.
			mUnreadMsgInfo.setAtObject(0);
			mUnreadMsgInfo.setAtComment(0);
		} else if (position == COMMENT_TYPE) {
			mUnreadMsgInfo.setComment(0);
		} else {
			mUnreadMsgInfo.setPraise(0);
		}
		showUnreadCount(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private class UnreadCounterTask extends AsyncTask<Void, Void, CmtIrtUnreadCounter> {
		@Override
		protected CmtIrtUnreadCounter doInBackground(Void... params) {
			try {
				return CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectUnreadCounter(BIZ_TYPE);
			} catch (DaoException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(CmtIrtUnreadCounter counter) {
			// The pages are not built for an activity that is finishing.
			if (isFinishing()) {
				return;
			}
			// Without counts the pages still open, all read.
			mUnreadMsgInfo = counter != null ? counter : new CmtIrtUnreadCounter();
			showPages();
		}
	}
}
