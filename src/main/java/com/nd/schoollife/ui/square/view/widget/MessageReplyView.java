package com.nd.schoollife.ui.square.view.widget;

import com.nd.schoollife.R;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.schoollife.ui.square.bean.MessageNumInfo;
import com.nd.schoollife.ui.square.view.UnderlinePageIndicator;

/**
 * 消息中心回复我的接口
 * 
 */
public class MessageReplyView implements ViewPager.OnPageChangeListener, View.OnClickListener {
	public static final int HOT_SECTION = 0; // 楼回复
	public static final int HOT_POST = 1; // 帖回复
	public static final int ITEM_SUM= 2;	// 总共显示类型数量
	private boolean isFirstLoadData = true;

	private Activity mContext;
	private ViewPager mMainViewPager; // 用来切换的ViewPager
	private ReplyPagerAdapter mAdapter;
	private View mRootView;
	private int mCurrentPage;
	private TextView mReplyPostNum; // 楼回复提示数量
	private TextView mReplyThreadNum; // 帖回复提示数量

	private UnderlinePageIndicator mIndicator; // 下划线Indicator
	private TextView mAllTextView;
	private TextView mHotTextView;
	private Handler handler = new Handler();
	private ParentNumChangeListener parentNumChangeListener;
	public MessageReplyView(Activity activity, int currentPage) {
		this.mContext = activity;
		mRootView = LayoutInflater.from(activity).inflate(R.layout.forum_activity_square_mygroup, null, false);
		mMainViewPager = (ViewPager) mRootView.findViewById(R.id.vp_square_mygroup);
		mIndicator = (UnderlinePageIndicator) mRootView.findViewById(R.id.indicator_square_mygroup);
		View allLayout = mRootView.findViewById(R.id.rl_square_group_my_send);
		allLayout.setOnClickListener(this);

		View myLayout = mRootView.findViewById(R.id.rl_square_group_my_join);
		myLayout.setVisibility(View.GONE);

		View hotLayout = mRootView.findViewById(R.id.rl_square_group_subscribe);
		hotLayout.setOnClickListener(this);
		mAdapter = new ReplyPagerAdapter(activity);
		Resources resources = activity.getResources();
		mIndicator.setSelectedColor(resources.getColor(R.color.forum_cor_square_header_text_press));

		mAllTextView = (TextView) mRootView.findViewById(R.id.tv_square_group_my_send);
		mAllTextView.setText(resources.getString(R.string.forum_reply_thread));
		mHotTextView = (TextView) mRootView.findViewById(R.id.tv_square_group_subscribe);
		mHotTextView.setText(resources.getString(R.string.forum_reply_post));

		mReplyPostNum = (TextView) mRootView.findViewById(R.id.tv_square_reply_post_num);
		mReplyThreadNum = (TextView) mRootView.findViewById(R.id.tv_square_reply_thread_num);

		showMsgNum(MessageNumInfo.INSTANCE.getReplyMessageNum(), mReplyThreadNum);
		showMsgNum(MessageNumInfo.INSTANCE.getReplyPostMessageNum(), mReplyPostNum);

		mCurrentPage = currentPage;
	}

	public View getRootView() {
		return mRootView;
	}

	public void init() {
		if (isFirstLoadData) {
			// 分类切换加载数据
			mMainViewPager.setAdapter(mAdapter);
			mIndicator.setFades(false);
			mIndicator.setViewPager(mMainViewPager);
			mIndicator.setOnPageChangeListener(this);

			mMainViewPager.setCurrentItem(mCurrentPage);
			updateTagView(mCurrentPage);
		}
		isFirstLoadData = false;
	}

	private void updateTagView(int position) {
		Resources resource = mContext.getResources();
		TextView msgNumTv = null;
		switch (position) {
		case 0:
			MessageNumInfo.INSTANCE.setReplyPostMessageNum(0);
			msgNumTv = mReplyPostNum;
			mHotTextView.setTextColor(resource.getColor(R.color.forum_cor_square_header_text_press));
			mAllTextView.setTextColor(resource.getColor(R.color.forum_cor_square_tag_text_normal));
			break;
		case 1:
			MessageNumInfo.INSTANCE.setReplyMessageNum(0);
			msgNumTv = mReplyThreadNum;
			mAllTextView.setTextColor(resource.getColor(R.color.forum_cor_square_header_text_press));
			mHotTextView.setTextColor(resource.getColor(R.color.forum_cor_square_tag_text_normal));
			break;
		}
		if(parentNumChangeListener != null){
			parentNumChangeListener.onChange(MessageNumInfo.INSTANCE.getReplyMessageNum() + MessageNumInfo.INSTANCE.getReplyPostMessageNum());
		}
		if (msgNumTv != null) {
			final TextView tv = msgNumTv;
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					showMsgNum(0, tv);

				}
			}, 1000);
		}
	}

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		updateTagView(position);

	}

	/**
	 * 适配器
	 */
	static class ReplyPagerAdapter extends PagerAdapter {
		private Activity activity;
		private MessageView threadView;
		private MessageView postView;

		public ReplyPagerAdapter(Activity activity) {
			this.activity = activity;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			MessageView itemView = null;
			if (position == HOT_POST) {
				if (threadView == null) {
					threadView = new MessageView(activity, 0);
					container.addView(threadView);
				}
				itemView = threadView;

			} else if (position == HOT_SECTION) {

				if (postView == null) {
					postView = new MessageView(activity, 3);
					container.addView(postView);
				}
				itemView = postView;

			}

			return itemView;
		}

		@Override
		public int getCount() {
			return ITEM_SUM;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			switch (position) {
			case HOT_SECTION:
				if (postView != null) {
					postView.initData();
				}

				break;
			case HOT_POST:
				if (threadView != null) {
					threadView.initData();
				}
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.rl_square_group_my_send) {
			// 点击帖回复
			mMainViewPager.setCurrentItem(HOT_POST);

		} else if (id == R.id.rl_square_group_subscribe) {
			// 点击楼回复
			mMainViewPager.setCurrentItem(HOT_SECTION);
		}
	}

	// 显示消息数量
	private void showMsgNum(long num, TextView tv) {
		String data = "";
		if (num <= 0) {
			tv.setVisibility(View.GONE);
			data = "";
		} else if (num > 99) {
			tv.setVisibility(View.VISIBLE);
			data = "99+";
		} else {
			tv.setVisibility(View.VISIBLE);
			data = num + "";
		}
		tv.setText(data);
	}
	
	public void setParentNumChangeListener(ParentNumChangeListener parentNumChangeListener) {
		this.parentNumChangeListener = parentNumChangeListener;
	}

	public interface ParentNumChangeListener{
		public void onChange(int num);
	}
	

}
