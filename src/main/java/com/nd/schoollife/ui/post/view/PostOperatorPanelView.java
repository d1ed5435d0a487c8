/*
 * Runs the praise and comment counter bar of a post list item, with optimistic praise toggling.
 * fillValue() stores the post and refreshPraiseView() draws the counters. A click on the praise
 * layout sets the isProcessing guard, plays a scale animation and calls doPraise() or
 * cancelPraise(). Each of these first changes the local counter and redraws, then starts a
 * PostPraiseProcessTask with this as callback. processOnPostExecute() matches the task code,
 * broadcasts the result, redraws and clears the guard. updateCommentInfo() forwards new comment
 * data to the parent item view and bumps the comment count.
 */
package com.nd.schoollife.ui.post.view;

import com.nd.schoollife.R;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.section.ForumSectionSummary;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.utils.log.CustomLogUtils;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.process.PraiseListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.post.listener.PostListItemUpdateCallBack;
import com.nd.schoollife.ui.post.task.PostPraiseProcessTask;
import com.nd.schoollife.ui.post.view.inter.IPostListItemView;

/**
 * Acts as its own click listener, as the callback for praise tasks and as the comment update
 * callback of the list item.
 */
public class PostOperatorPanelView extends LinearLayout implements
        View.OnClickListener, AsyncTaskCallback, PostListItemUpdateCallBack {
    public static final String TAG = PostOperatorPanelView.class.getSimpleName();
    private TextView mPraiseCountText;
    private TextView mCommentCountText;
    private LinearLayout mPraiseLayout;
    private LinearLayout mCommentLayout;
    private Context mCtx;
    private PostInfoBean mPost;
    private int mPosition;
    private ImageView mPraiseIv;
    /**
     * Set when a praise click starts and cleared when the task reports back or when there is no
     * post or counter, so repeated taps are ignored while a request runs.
     */
    private boolean isProcessing = false;
    final int FLAG_DO_PRAISE = 1;
    final int FLAG_CANCEL_PRAISE = 0;
    /**
     * Time of the last praise click, passed to the log writer when the task finishes so the
     * request duration can be recorded.
     */
    private long beginTime = 0;

    public void setPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    public void setParentView(View mParentView) {
        this.mParentView = mParentView;
    }

    /**
     * Parent list item view; comment updates are forwarded to it only if it implements
     * IPostListItemView.
     */
    private View mParentView;

    public void setPraiseOnClickListerner(OnClickListener oc){
        mPraiseLayout.setOnClickListener(oc);
    }
    public void setCommentOnClickListener(OnClickListener oc){
        mCommentLayout.setOnClickListener(oc);
    }
    /**
     * Clears the listeners of both layouts, so taps on the praise and comment areas no longer
     * respond.
     */
    public void setNullClick(){
        mCommentLayout.setOnClickListener(null);
        mPraiseLayout.setOnClickListener(null);
        setCommentOnClickListener(null);

    }

    public PostOperatorPanelView(Context ctx) {
        super(ctx);
        mCtx=ctx;
        try{
            // Failures during inflation are only printed, so the child view fields can stay null.
            initView(mCtx);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    public PostOperatorPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx=context;
        try{
            initView(mCtx);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    /** 初始化根View */
    private void initView(Context ctx) {
        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.forum_post_item_operator_panel_layout,this);
        mPraiseIv=(ImageView) findViewById(R.id.iv_praise_count);
        mPraiseCountText= (TextView) findViewById(R.id.tv_praise_count);
        mCommentCountText= (TextView) findViewById(R.id.tv_comment_count);
        mPraiseLayout= (LinearLayout) findViewById(R.id.ll_praise_count);
        mCommentLayout= (LinearLayout) findViewById(R.id.ll_comment_count);
    }

    /**
     * 点赞按钮放大动画
     */
    public  void showPraiseIvAnim(){
        if(mPraiseIv != null){
            // Grows the icon from 1.0 to 1.5 around its center over 300 ms; the listener below
            // then plays a second animation that shrinks it back.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.5f,1.0f,1.5f, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
            scaleAnimation.setDuration(300);
            mPraiseIv.startAnimation(scaleAnimation);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                /**
                 * 点赞放大完毕后再缩回原来大小
                 * @param animation
                 */
                @Override
                public void onAnimationEnd(Animation animation) {
                    // The return animation starts at 1.2, not 1.5, and runs for 100 ms, so the
                    // icon jumps slightly before it settles at normal size.
                    ScaleAnimation scaleAnimationAction=new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimationAction.setDuration(100);
                    mPraiseIv.startAnimation(scaleAnimationAction);
                }
            });
        }
    }
    /** 刷新点赞信息 */
    private void refreshPraiseView() {
        // Reads mPost without a null check, so it must only run after fillValue() has stored a
        // post.
        if(mPost.isValidObject()){
            ForumPostInfo mainPost=mPost.getMainPost();
            // The raw counts are stored as tags; updatePraiseView() later reads the praise count
            // back from its tag.
            mCommentCountText.setTag(mainPost.getThreadNum());
            mCommentCountText.setText(PostUtils.getFormatStrForCount(mCtx,mainPost.getThreadNum()));
            CmtIrtObjectCounter  cmtIrtObj = mPost.getCounter();
            if(cmtIrtObj != null){
                int praiseCount = cmtIrtObj.getPraise();
                // The icon follows the counter's praised state: normal when not praised, pressed
                // when praised.
                if(!cmtIrtObj.isPraised()){
                    mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_normal);
                }else{
                    mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_pressed);
                }
                mPraiseCountText.setTag(praiseCount);
                mPraiseCountText.setText(PostUtils.getFormatStrForCount(mCtx,praiseCount));
            }
        }
    }

    /** 进行点赞操作 */
    private void doPraise() {
        if(mPost.isValidObject()){
            CmtIrtObjectCounter cmtIrtObj = mPost.getCounter();
            ForumPostInfo postInfo= mPost.getMainPost();
            if(cmtIrtObj != null){
                // For example, a count of 4 shows as 5 with the pressed icon right away, before
                // the server replies.
                cmtIrtObj.setPraise(cmtIrtObj.getPraise() + 1);//先假自增
                cmtIrtObj.setPraised(true);
                refreshPraiseView();
                //get Category id
                String cateId = "";
                ForumSectionSummary forumSection=postInfo.getForumSummary();
                if(forumSection!=null){
                    // The category id stays an empty string when the post has no section summary.
                    cateId = forumSection.getCategoryId();
                }
                // Task code 6 is what processOnPostExecute() matches as a praise; the arguments
                // are post id, author uid as a string and category id.
                PostPraiseProcessTask postPraiseTask = new PostPraiseProcessTask(mCtx, 6, CallStyle.CALL_STYLE_SUBMIT, this);
                postPraiseTask.execute(postInfo.getId(),postInfo.getUid()+"",cateId);
            }
        }
    }
    /** 取消赞操作 */
    private void cancelPraise() {
        if(mPost.isValidObject()) {
            CmtIrtObjectCounter cmtIrtObj = mPost.getCounter();
            ForumPostInfo postInfo = mPost.getMainPost();
            if (cmtIrtObj != null) {
                cmtIrtObj.setPraise(cmtIrtObj.getPraise() - 1);//先假自减
                cmtIrtObj.setPraised(false);
                refreshPraiseView();
                // Task code 7 is matched as a cancel; unlike praise, no category id is sent.
                PostPraiseProcessTask postPraiseTask = new PostPraiseProcessTask(mCtx, 7, CallStyle.CALL_STYLE_SUBMIT, this);
                postPraiseTask.execute(postInfo.getId(),postInfo.getUid()+"");
            }
        }
    }

    /**
     * 直接修改点赞数
     * @param isPraised true点赞 false取消赞
     */
    private void updatePraiseView(boolean isPraised){
        try {
            // Works from the count in the tag written by refreshPraiseView(), so it does nothing
            // before the counters were drawn; any exception is only printed.
            if(mPraiseCountText.getTag() != null && (mPraiseCountText.getTag() instanceof Integer)){
                int praiseCount = (Integer)mPraiseCountText.getTag();
                CmtIrtObjectCounter cmtIrtObj = mPost.getCounter();
                if(isPraised){
                    // For example, a tag of 5 becomes 6 on praise and 4 on cancel; the counter,
                    // the tag, the text and the icon are updated together.
                    praiseCount++;
                    cmtIrtObj.setPraise(praiseCount);
                    mPraiseCountText.setTag(praiseCount);
                    cmtIrtObj.setPraised(isPraised);
                    mPraiseCountText.setText(PostUtils.getFormatStrForCount(mCtx,praiseCount));
                    mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_pressed);
                }else{
                    praiseCount--;
                    cmtIrtObj.setPraise(praiseCount);
                    mPraiseCountText.setTag(praiseCount);
                    cmtIrtObj.setPraised(isPraised);
                    mPraiseCountText.setText(PostUtils.getFormatStrForCount(mCtx,praiseCount));
                    mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_normal);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 填充需要展示的View,此处可能为空
     * @param post
     */
    public void fillValue(PostInfoBean post){
        try {
            // A null post is only logged, and the view keeps any earlier post.
            if (post == null) {
                LogUtil.e(TAG, "PostInfoBean is null");
            }else {
                mPost = post;
                // Both layouts carry the post as a tag so external click listeners can read which
                // post was tapped.
                mPraiseLayout.setTag(mPost);
                mCommentLayout.setTag(mPost);
                refreshPraiseView();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void processOnPostExecute(int taskCode, CallStyle callStyle, Object result) {
        String sLogMsg = "";
        // Codes 6 and 7 match the values passed to the task in doPraise() and cancelPraise();
        // other codes only redraw, clear the guard and log an empty message.
        if(taskCode == 6) {
            sLogMsg += "帖子点赞操作 ";
            sendPraiseResult(true, 1);
        } else if (taskCode == 7){
            sLogMsg += "帖子取消赞操作 ";
            sendPraiseResult(true, 0);
        }
        // Redraws from the counter, which already holds the optimistic value set before the task
        // started.
        refreshPraiseView();
        isProcessing = false;
        CustomLogUtils.writeLogToFile(sLogMsg,beginTime,true);
    }
    private void sendPraiseResult(boolean isSuccess,int emPraiseOrCancel){
        // Broadcasts the praise outcome with the post id, 1 for praise or 0 for cancel, and the
        // list praise type, so other screens can sync the same post.
        Intent intent = new Intent("com.nd.schoollife.praisechange");
        intent.putExtra("BOOL_PRAISE_IS_SUCCESS", isSuccess);
        intent.putExtra("INT_POST_ID", mPost.getMainPost().getId());
        intent.putExtra("PRAISE_OR_CANCEL", emPraiseOrCancel );
        intent.putExtra("PRAISE_TYPE", PraiseListener.PRAISE_TYPE.LIST.toString());
        mCtx.sendBroadcast(intent);
        // On failure the local change is undone: a failed praise (1) passes false and decrements,
        // and a failed cancel (0) passes true and increments.
        if(!isSuccess){
            updatePraiseView(emPraiseOrCancel != 1 );
        }
    }

    private InputContentViewManager mInputContentManager;

    public void setInputContentViewManager(InputContentViewManager inputContentManager) {
        this.mInputContentManager = inputContentManager;
    }
    public void updateCommentCount(){
        try {
            // The comment layout tag is used only to check that a post has been bound; the count
            // itself comes from mPost.
            if(mCommentLayout != null && mCommentCountText != null){
                Object postInfoBean=mCommentLayout.getTag();
                if(postInfoBean != null && postInfoBean instanceof PostInfoBean){
                    // Adds one to the stored thread count, for example 9 becomes 10, and writes
                    // the plain number rather than the formatted count.
                    int content= mPost.getMainPost().getThreadNum()+1;
                    mCommentCountText.setText(String.valueOf(content));
                    mPost.getMainPost().setThreadNum(content);;
                }
            }
        } catch ( Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void updateCommentInfo(ThreadInfoBean cib) {
        // The parent is told first, then this panel's own comment count is increased.
        if (this.mParentView!= null && this.mParentView instanceof IPostListItemView){
            ((IPostListItemView)this.mParentView).updateCommentInfoInPostListItem(mParentView,cib);
        }
        updateCommentCount();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.ll_praise_count) {
            // Ignores taps while a praise or cancel task is still pending.
            if(isProcessing){
                return;
            }
            beginTime=System.currentTimeMillis();
            isProcessing=true;
            // The animation plays on every accepted tap, even when there is no post or counter and
            // nothing is sent.
            showPraiseIvAnim();
            if(mPost!=null) {
                CmtIrtObjectCounter cmtIrtObj = mPost.getCounter();
                if (cmtIrtObj != null) {
                    // Toggles on the current local state: a praised post is cancelled, an
                    // unpraised one is praised.
                    if (cmtIrtObj.isPraised()) {
                        cancelPraise();
                    } else {
                        doPraise();
                    }
                } else {
                    isProcessing = false;
                }
            }else{
                isProcessing=false;
            }
        }
    }
}
