/*
 * Message centre with three tabs: mentions (0), comments (1) and praises (2). Each tab is a
 * fragment added to one container and later hidden or shown. Unread counts come in through the
 * intent and are shown as badges on the top view; badges refresh through a Handler one second
 * after a tab is opened or after the mention fragment reports a change. On destroy the counter,
 * possibly with counts zeroed, is broadcast locally as "wb_unread_msg" if any count was unread at
 * start.
 */
package com.nd.android.weiboui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import com.nd.android.cmtirt.bean.counter.CmtIrtUnreadCounter;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.fragment.MsgAtListFragment;
import com.nd.android.weiboui.fragment.MsgCommentListFragment;
import com.nd.android.weiboui.fragment.MsgPraiseListFragment;
import com.nd.android.weiboui.widget.msg.BaseMessageTopView;
import com.nd.android.weiboui.widget.msg.MessageTopViewFactory;

public class TweetMessageActivity extends TweetHeadBaseActivity implements BaseMessageTopView.TopMessageClickListener{
	private static final int COMMENT_TYPE=1;
	private static final int PRAISE_TYPE=2;
	public static final int AT_TYPE=0;
	
	private MsgAtListFragment mAtFragment;
	private MsgCommentListFragment mCommentFragment;
	private MsgPraiseListFragment mPraiseFragment;

	private Fragment mCurFragment;
	
	private int mCurrentContentType = -1;
	private static final int CONTENT_CONTAINER_ID = R.id.content_container;
	/**
	 * Delay in milliseconds before a badge refresh, so the count stays visible for a moment after
	 * the tab opens.
	 */
	private static final long msgStayTime=1000;
	
	private BaseMessageTopView  messageTopView;
	
	private CmtIrtUnreadCounter mUnreadMsgInfo;
	private Handler mHandler;
	/**
	 * Total unread at launch; it stays unchanged, so it only decides whether onDestroy broadcasts.
	 */
	private int mAllCount = 0;
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo_message);
		messageTopView = MessageTopViewFactory.getTopMessageView(this);
		messageTopView.initComponent(R.id.stub_tweet_message_header);
		messageTopView.setTopMessageClickListener(this);
		
		// msg.what carries the tab type, which setUnreadMessageCount maps to the matching badge.
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				setUnreadMessageCount(msg.what, mUnreadMsgInfo);
			}
		};
		
		mUnreadMsgInfo = (CmtIrtUnreadCounter) getIntent().getSerializableExtra("unread"); 
		if (mUnreadMsgInfo == null) {
			mUnreadMsgInfo = new CmtIrtUnreadCounter();
		}
		// A missing extra is replaced by a new counter, assumed to read zero, so no broadcast is
		// sent on destroy.
		mAllCount = mUnreadMsgInfo.getAtObject() + mUnreadMsgInfo.getAtComment() + mUnreadMsgInfo.getPraise() + mUnreadMsgInfo.getComment();
		setUnreadMessageCount(0, mUnreadMsgInfo);
		setUnreadMessageCount(1, mUnreadMsgInfo);
		setUnreadMessageCount(2, mUnreadMsgInfo);
		int nowPage=firstShowPage();
		addContentFragment(nowPage);
	}


	@Override
	public void handleAtMeClickEvent() {
		addContentFragment(0);
	}

	@Override
	public void handleCommentClickEvent() {
		addContentFragment(1);
	}

	@Override
	public void handleLikeClickEvent() {
		addContentFragment(2);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void setUnreadMessageCount(int type, CmtIrtUnreadCounter unreadCounter){
		 switch(type){
		 			case AT_TYPE: messageTopView.setAtMeUnreadCount(unreadCounter.getAtComment()+unreadCounter.getAtObject());
		 						break;
		 			case COMMENT_TYPE:messageTopView.setCommentUnreadCount(unreadCounter.getComment());
		 						break;
		 			case PRAISE_TYPE: messageTopView.setLikeUnreadCount(unreadCounter.getPraise());
		 						break;
		 			default: break;
		 }
	}
	

	@SuppressLint("ResourceAsColor")
	private void addContentFragment(int typeId) {
		FragmentManager fm = getSupportFragmentManager();

		// Starts at -1 so the first call always runs; re-selecting the shown tab does nothing.
		if (mCurrentContentType != typeId) {
			//记录当前显示项
			mCurrentContentType = typeId;
			//开启一个事物
			FragmentTransaction ft = fm.beginTransaction();
			
			// 先隐藏当前显示的Fragment
			if (mCurFragment != null) {
				// When opening mentions with unread mention-comments, the outgoing fragment is
				// removed instead of hidden.
				if (typeId == 0 && mUnreadMsgInfo.getAtComment() > 0) {
					ft.remove(mCurFragment);
				} else {
					ft.hide(mCurFragment);
				}
			}

			// The mention fragment may be newly created here, so isAdded decides between adding it
			// and just showing it again.
			Fragment newFragment = tag2Frament(typeId);

			if (!newFragment.isAdded()) {
				// 如果新Fragment没有被添加,则添加新Fragment
				ft.add(CONTENT_CONTAINER_ID, newFragment);
			} else {
				// 如果已经添加,则显示出来
				ft.show(newFragment);
			}
			// 记录下当前显示的Fragment
			mCurFragment = newFragment;

			// 提交事务
			ft.commitAllowingStateLoss();
			//设置顶部按钮的状态
			messageTopView.setTopMessageStatus(typeId);
			pageSelected(typeId);
		}
	}

	private Fragment tag2Frament(int tag) {

		Fragment fragment=null;
		if (tag == AT_TYPE) {
			// The mention fragment is rebuilt whenever unread mention-comments are above zero, so
			// it is handed the current counter.
			if (mAtFragment == null || mUnreadMsgInfo.getAtComment() > 0) {
				mAtFragment=MsgAtListFragment.getInstance(mUnreadMsgInfo);
				mAtFragment.setListener(new MsgAtListFragment.UnreadListener() {

					@Override
					public void refreshUnreadCount(int type) {
						Message msg = Message.obtain();
						msg.what = type;
						// The fragment reports a changed type and the badge for it is redrawn
						// after the delay.
						mHandler.sendMessageDelayed(msg, msgStayTime);
					}
				});
			}
			fragment=mAtFragment;
		} else if (tag == COMMENT_TYPE ) {
			if (mCommentFragment ==null) {
				mCommentFragment=MsgCommentListFragment.getInstance(mUnreadMsgInfo.getComment());
			}
			fragment=mCommentFragment;
		} else if(tag ==PRAISE_TYPE){
			if (mPraiseFragment == null) {
				mPraiseFragment=MsgPraiseListFragment.getInstance(mUnreadMsgInfo.getPraise());
			}
			fragment=mPraiseFragment;
		}
		return fragment;
	}
	
	private void pageSelected(int position) {

		Message msg = Message.obtain();
		msg.what = position;
		switch (position) {
		case 0:
			// Mention counts are not cleared here; only the badge is refreshed, using whatever the
			// counter holds by then.
			if (mUnreadMsgInfo.getAtObject() + mUnreadMsgInfo.getAtComment() != 0) {
				mHandler.sendMessageDelayed(msg, msgStayTime);
			}
			break;
		case 1:
			if (mUnreadMsgInfo.getComment() != 0) {	
				// Comment and praise counts are cleared as soon as the tab opens, so the delayed
				// refresh draws zero.
				mUnreadMsgInfo.setComment(0);
				mHandler.sendMessageDelayed(msg, msgStayTime);		
			}
			break;
		case 2:
			if (mUnreadMsgInfo.getPraise() != 0) {
				mUnreadMsgInfo.setPraise(0);
				mHandler.sendMessageDelayed(msg, msgStayTime);		
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		initUnreadAndReturnBack();
		super.onDestroy();
	}

	/**
	 * 判断是否有未读消息，通知更新未读数
	 */
	private void initUnreadAndReturnBack() {
		if (mAllCount > 0) {
			Intent message = new Intent("wb_unread_msg");
			message.putExtra("unread", mUnreadMsgInfo);
			LocalBroadcastManager.getInstance(this).sendBroadcast(message);
		}
	}
	//选择第一次显示页面
	private int firstShowPage() {
		int position=0;
		// Mentions come first unless they are zero, e.g. 0 mentions, 0 comments and 3 praises
		// opens tab 2.
		if(mUnreadMsgInfo.getAtObject()+mUnreadMsgInfo.getAtComment()==0){
			if(mUnreadMsgInfo.getComment()!=0)
				position=1;
			else if(mUnreadMsgInfo.getPraise()!=0)
				position=2;
		}
		return position;
	}
}
