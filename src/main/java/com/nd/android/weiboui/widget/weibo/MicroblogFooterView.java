/*
 * Binds the like, reply and forward row of one microblog to views inside a given container. The
 * constructor looks up the row's views and registers itself as their click listener, setMicroblog
 * fills in the counts and the like icon, and onClick sends each tap either to like toggling or to
 * an activity. Like toggling first changes the microblog's own counter object, then reports the
 * old and new counts through the Bridge, and then starts a LikeAsyncTask unless one is still
 * running. Taps do nothing until setMicroblog has bound a microblog.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.task.LikeAsyncTask;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.weibo.WeiboComponent;

/**
 * 微博的转发，评论，点赞，分享区域。可以方便其他操作该区域，例如转发成功得通知。
 *
 */
public class MicroblogFooterView implements View.OnClickListener {

    public TextView mTvLike;
    public ImageView mIvLike;
    public LinearLayout mLikeLayout;
    public TextView mTvReply;
    public LinearLayout mReplyLayout;
    public TextView mTvForward;
    public LinearLayout mForwardLayout;
    public View mViewDividerFirst;


    /**
     * Host callback that receives praise count changes and decides whether forwarding sends a
     * local broadcast.
     */
    private Bridge mBridge;
    private MicroblogInfoExt mMicroblogInfo;
    private Context mContext;
    /**
     * Last like request started for the bound microblog; it is used to avoid starting a second
     * request while one is running.
     */
    private LikeAsyncTask mLikeTask;

    public interface Bridge {
        void notifyChangePraiseCount(int oldCnt, int curCnt);

        boolean isNeedLocalForwardBroadcast();
    }

    /**
     * The container must hold views with all of these ids, because each one is dereferenced below.
     */
    public MicroblogFooterView(Context context, View container, Bridge bridge) {
        mContext = context;
        mBridge = bridge;

        mTvLike = (TextView) container.findViewById(R.id.like_count);
        mIvLike = (ImageView) container.findViewById(R.id.ivPraise);
        mLikeLayout = (LinearLayout) container.findViewById(R.id.likeLayout);

        mTvReply = (TextView) container.findViewById(R.id.reply_count);
        mReplyLayout = (LinearLayout) container.findViewById(R.id.replyLayout);

        mTvForward = (TextView) container.findViewById(R.id.retweet_count);
        mForwardLayout = (LinearLayout) container.findViewById(R.id.forwardLayout);

        mViewDividerFirst = (View) container.findViewById(R.id.divideFirst);


        // When retweeting is switched off, the divider before the forward entry is hidden along
        // with it.
        if (WeiboComponent.PROPERTY_RETWEETFUNCTION_HIDE) {
            mForwardLayout.setVisibility(View.GONE);
            mViewDividerFirst.setVisibility(View.GONE);
        }

        mLikeLayout.setOnClickListener(this);
        mReplyLayout.setOnClickListener(this);
        mForwardLayout.setOnClickListener(this);


    }

    /**
     * With null, the views keep the previous microblog's texts and icon, and only the click
     * handling stops.
     */
    public final void setMicroblog(MicroblogInfoExt microblog) {
        // A like task still running for the microblog this recycled view showed before follows
        // only that microblog, so it must not hold back a request for the new one.
        if (microblog != mMicroblogInfo) {
            mLikeTask = null;
        }
        mMicroblogInfo = microblog;
        if (mMicroblogInfo == null) {
            return;
        }

        if (mMicroblogInfo.getObjectCount().isPraised()) {
            mIvLike.setImageResource(R.drawable.weibo_btn_like_7);
        } else {
            mIvLike.setImageResource(R.drawable.weibo_btn_like_1);
        }

        int likeNum = mMicroblogInfo.getObjectCount().getPraise();
        // A count of zero or less shows a label string instead of a number, so 0 likes shows
        // weibo_like rather than "0"; the reply and forward counts follow the same rule.
        if (likeNum > 0) {
            mTvLike.setText(String.valueOf(likeNum));
        } else {
            mTvLike.setText(R.string.weibo_like);
        }

        int replyNum = mMicroblogInfo.getObjectCount().getComment();
        if (replyNum > 0) {
            mTvReply.setText(String.valueOf(replyNum));
        } else {
            mTvReply.setText(R.string.weibo_comment);
        }

        int reTweetNum = mMicroblogInfo.getRetweetNum();
        if (reTweetNum > 0) {
            mTvForward.setText(String.valueOf(reTweetNum));
        } else {
            mTvForward.setText(R.string.weibo_transmit);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored before a microblog is bound and for microblogs that WeiboUtil reports
        // as local.
        if (mMicroblogInfo == null || WeiboUtil.isLocalMicroblog(mMicroblogInfo)) {
            return;
        }

        // 点赞
        int id = v.getId();
        if (id == R.id.likeLayout) {
            doLike();
            // 评论
        } else if (id == R.id.replyLayout) {
            int replyNum = mMicroblogInfo.getObjectCount().getComment();
            // With no comments yet the comment editor opens directly; otherwise the detail page
            // opens, with true passed as its first flag.
            if (replyNum == 0) {
                WeiboActivityUtils.toMicroblogCommentActivity(mContext, mMicroblogInfo.getUid(), mMicroblogInfo.getId(),
                        null, false);

            } else {
                WeiboActivityUtils.toMicroblogDetailActivity(mContext, mMicroblogInfo, true, false);
            }
            // 转发
        } else if (id == R.id.forwardLayout) {
            // The host's Bridge decides whether the forward screen sends a local broadcast.
            WeiboActivityUtils.toMicroblogForwardActivity(mContext, mMicroblogInfo,
                            mBridge.isNeedLocalForwardBroadcast());

        }
    }

    /**
     * Updates the counter optimistically, before any request result. Example: praised with 3 likes
     * gives unpraised, 2, notify(3, 2) and actionType 1; unpraised with 0 gives praised, 1, text
     * "1" and actionType 0.
     */
    private void doLike() {
        CmtIrtObjectCounter counter = mMicroblogInfo.getObjectCount();
        int oldPraiseCnt = counter.getPraise();

        // 0：点赞，1：取消点赞
        int actionType = 0;
        if (counter.isPraised()) {


            counter.setPraised(false);

            mIvLike.setImageResource(R.drawable.weibo_btn_like_1);

            // The count can reach 0 here, and the text then falls back to the label.
            counter.setPraise(counter.getPraise() - 1);
            int likeNum = counter.getPraise();
            if (likeNum > 0) {
                mTvLike.setText(String.valueOf(likeNum));
            } else {
                mTvLike.setText(R.string.weibo_like);
            }

            actionType = 1;
        } else {


            counter.setPraised(true);


            // A fresh AnimationDrawable is loaded on each like so that its frames play from the
            // start.
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) mContext.getResources().getDrawable(
                    R.drawable.weibo_btn_like_gif);
            mIvLike.setImageDrawable(mAnimationDrawable);
            mAnimationDrawable.start();


            counter.setPraise(counter.getPraise() + 1);
            mTvLike.setText(String.valueOf(counter.getPraise()));
        }

        // This runs before the request returns, so the host's toast and background follow the
        // optimistic count.
        mBridge.notifyChangePraiseCount(oldPraiseCnt, counter.getPraise());

        // At most one like request runs at a time for the bound microblog; taps made while it runs
        // change only the local counter and icon.
        if (mLikeTask == null || mLikeTask.getStatus() != AsyncTask.Status.RUNNING) {
            mLikeTask = new LikeAsyncTask(mMicroblogInfo, actionType, mContext);
            WbAsyncTask.executeOnExecutor(mLikeTask);
        }

    }

}
