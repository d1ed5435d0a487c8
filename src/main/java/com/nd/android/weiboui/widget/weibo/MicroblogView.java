/*
 * Base view for a single microblog. It inflates the shared layout, finds the header, text and
 * glance views, and, if configured, inflates the footer stub and wraps it in a MicroblogFooterView
 * with itself as the Bridge. setMicroblog stores the item, passes the root microblog to
 * setRooMicroblog, and then updateView refreshes the header, text, subclass content, glance count,
 * footer and background in that order. Subclasses extend it through _initView, which runs at the
 * end of construction, and through the content hooks. Local posts show a posting or resend state,
 * with taps that restart the post service or confirm a delete.
 */
package com.nd.android.weiboui.widget.weibo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogUser;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.android.weiboui.utils.common.NoLineClickSpan;
import com.nd.android.weiboui.utils.common.PraiseUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.android.weiboui.widget.ProTextView;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.weibo.WeiboComponent;

public class MicroblogView extends LinearLayout implements View.OnClickListener, MicroblogFooterView.Bridge,
        MicroblogViewFactory.MicroblogViewProxy {
    public static final int LAYER_LEVEL = 1;
    private static final String TAG = MicroblogView.class.getSimpleName();
    protected Context mContext;
    private View mFlRootBgContainer;
    protected ViewGroup mContainer;
    protected ImageView mIvPraiseIcon;
    protected ImageView mIvAvatar;
    protected TextView mTvName;
    protected TextView mTvGlance;
    protected TextView mTvPostTime;
    protected TextView mTvPostFrom;
    protected TextView mTvDel;
    protected ProTextView mTvContent;
    protected MicroblogInfoExt mMicroblogInfo;
    protected MicroblogInterActionExt mMicroblogInterActionExt;
    protected ViewStub mVsContent;
    protected ViewStub mVsFooter;
    protected ViewConfig mViewConfig;
    protected boolean mIsInMicroblogDetail = false;
    /**
     * View types chosen by MicroblogViewFactory; CONTENT_TYPE_COUNT equals the number of types
     * above, 0 to 5.
     */
    public static final int CONTENT_TYPE_TEXT = 0;
    public static final int CONTENT_TYPE_FORWARD_TEXT = 1;
    public static final int CONTENT_TYPE_IMAGE = 2;
    public static final int CONTENT_TYPE_FORWARD_IMAGE = 3;
    public static final int CONTENT_TYPE_LINK = 4;
    public static final int CONTENT_TYPE_FORWARD_LINK = 5;
    public static final int CONTENT_TYPE_COUNT = 6;
    protected MicroblogFooterView mFooterView;
    /**
     * A single listener is shared by every span that resolveAll builds in detail mode.
     */
    protected ClickWeiboContentListener mClickContentListener = new ClickWeiboContentListener();

    /**
     * The null check comes before init because init reads the config flags.
     */
    public MicroblogView(Context context, ViewConfig viewConfig) {
        super(context);
        this.mViewConfig = viewConfig;
        if (this.mViewConfig == null) {
            throw new IllegalArgumentException("ViewConfig must not be null");
        }
        mIsInMicroblogDetail = mViewConfig.isMicroblogDetail;
        mContext = context;
        // init calls _initView from inside this constructor, so an override runs before the
        // subclass's own field initializers; a field assigned there must not also have an
        // initializer, or the initializer would overwrite it.
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.weibo_view_microblog, this, true);
        mFlRootBgContainer = this.findViewById(R.id.flRootBgContainer);
        mContainer = (ViewGroup) findViewById(R.id.llContainer);
        mIvPraiseIcon = (ImageView) this.findViewById(R.id.ivPraiseIcon);
        mIvAvatar = (ImageView) findViewById(R.id.ivAvatar);
        mTvName = (TextView) findViewById(R.id.tvName);
        mTvPostTime = (TextView) findViewById(R.id.tvTime);
        mTvPostFrom = (TextView) findViewById(R.id.tvFrom);
        mTvDel = (TextView) findViewById(R.id.tvDel);
        mTvContent = (ProTextView) findViewById(R.id.content);
        mTvContent.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
        mVsContent = (ViewStub) findViewById(R.id.vsContent);
        mTvGlance = (TextView) findViewById(R.id.tvGlance);
        mVsFooter = (ViewStub) findViewById(R.id.vsFooter);

        // mFooterView stays null when the footer is off, and updateView checks for that.
        if (mViewConfig.isNeedFooterBar) {
            mVsFooter.inflate();
            // After inflate the stub is no longer in the hierarchy, so the footer is looked up by
            // id on this view.
            mFooterView = new MicroblogFooterView(mContext, findViewById(R.id.footActionContainer), this);
        }

        if (mViewConfig.isMicroblogDetail) {
            // On the detail screen the root background is made transparent.
            mFlRootBgContainer.setBackgroundResource(android.R.color.transparent);
        }

        _initView();
    }

    protected void _initView() {

    }

    @Override
    public final View getView() {
        return this;
    }

    /**
     * With null the views keep what they showed before. The root is passed on before updateView so
     * that subclasses drawing the forwarded original already have it.
     */
    @Override
    public final void setMicroblog(MicroblogInfoExt microblog) {
        mMicroblogInfo = microblog;
        if (mMicroblogInfo != null) {
            // 填充通用微博转发数据
            this.setRooMicroblog(mMicroblogInfo.getMicroblogRootExt());
            updateView();
        }
    }

    /**
     * The header is updated first, so updateGlance runs after the local-post header has hidden the
     * glance view and makes the final visibility decision.
     */
    protected final void updateView() {
        // 头像，微博内容
        updateHeaderView();
        //更新主要内容
        updateTextContent();
        updateContentViewStub();
        //更新浏览数，是否显示浏览数
        if (mViewConfig.isShowGlancesNum) {
            updateGlance();
        }

        //更新底部操作，转发、评论等
        if (mViewConfig.isNeedFooterBar && mFooterView != null) {
            updateFooterActionView();
        }

        // 本地微博按发送状态设定背景
        if (mMicroblogInfo != null && WeiboUtil.isLocalMicroblog(mMicroblogInfo)) {
            PostParam p = mMicroblogInfo.getPostParam();
            if (null != p && p.isFailToSend()) {
                mContainer.setBackgroundResource(R.drawable.weibo_view_send_failed_bg);
            } else {
                mContainer.setBackgroundResource(R.drawable.weibo_tweet_bg);
            }
        }
        //点赞，本地微博不会更新
        else if (mViewConfig.isNeedHandlePraiseState) {
            updatePraiseState();
        }

    }
    /**
     * Hook for the root microblog; the base class ignores it.
     */
    public void setRooMicroblog(MicroblogInfoExt microblog){
    }
    protected void updatePraiseState() {
        setBgByPraiseCount(mMicroblogInfo.getObjectCount().getPraise());
    }

    protected void updateFooterActionView() {
        mFooterView.setMicroblog(mMicroblogInfo);
    }

    protected void updateGlance() {

        // The config flag is checked again so that direct calls also respect it; a glance count of
        // zero or less hides the view.
        if (!mViewConfig.isShowGlancesNum || mMicroblogInfo.getGlanceNum() <= 0) {
            mTvGlance.setVisibility(View.GONE);
        } else {
            mTvGlance.setVisibility(View.VISIBLE);
            WeiboUtil.setGlanceView(mContext, mTvGlance, mMicroblogInfo.getGlanceNum());
        }
    }

    /**
     * 更新微博正文之后的内容样式(子类覆盖该方法)
     */
    protected void updateContentViewStub() {

    }

    /**
     * 更新微博正文(updateView方法已经默认调用了该方法)
     */
    protected void updateTextContent() {
        updateTextContent(mMicroblogInfo, false, mTvContent);
    }

    /**
     * In detail mode the content is resolved in full with the click listener. In list mode the
     * precomputed spans are shown, with a continue-reading link added for long posts that are not
     * local.
     */
    protected final void updateTextContent(MicroblogInfoExt microblogInfo, boolean isRoot, ProTextView tvContent) {
        if (microblogInfo != null && tvContent != null) {
            if (mIsInMicroblogDetail) {
                //不影响转播的微博内容
                String content = UiBusinessHelper.getMicroblogContent(mContext,microblogInfo, true, isRoot);

                // 标签高亮显示 和 分享显示
                tvContent.setText(WeiboUtil.resolveAll(mContext, content, mClickContentListener));
            } else {
                // 标签高亮显示
                tvContent.setText(microblogInfo.getContentSS());

                // 长微博，设置继续阅读
                if (!WeiboUtil.isLocalMicroblog(microblogInfo) && WeiboUtil.isLongWeibo(microblogInfo)) {
                    tvContent.append(addGoOnRead(microblogInfo));
                }
            }

        }
    }

    protected void updateHeaderView() {
        this.handleCommonMicroblogHeader();

        //根据当前状态决定头部的显示问题，正常显示、发送失败等
        if (mMicroblogInfo.getMid() == 0) {
            handleLocalMicroblogHeader();
        } else {
            //正常状态
            handleMicroblogHeader();
        }
    }

    /**
     * 通用微博头部（处理头像和用户名称）
     */
    protected void handleCommonMicroblogHeader() {
        // Without a nickname the uid's digits are shown, so uid 12345 displays as "12345".
        long uid = mMicroblogInfo.getUid();
        ContentServiceAvatarManager.displayAvatar(uid, mIvAvatar);

        // The listener is set only when allowed, and onClick checks the flag again.
        if (mViewConfig.isCanClickAvatar) {
            mIvAvatar.setOnClickListener(this);
        }

        String name;
        MicroblogUser user = mMicroblogInfo.getUser();
        if (user == null || TextUtils.isEmpty(user.getNickname())) {
            name = uid + "";
        } else {
            name = user.getNickname();
        }
        mTvName.setText(name);
    }

    /**
     * 处理微博头部（手动控制删除的显示问题、时间、来源）
     */
    protected void handleMicroblogHeader() {
        // Hides the delete button and clears the resend click, since this view may be reused
        // after showing a failed local post.
        mTvDel.setVisibility(View.GONE);
        mTvPostTime.setOnClickListener(null);

        mTvPostTime.setText(WeiboUtil.format2HumanTime(mContext, mMicroblogInfo.getLTimestamp()));

        // With the source property off, this method leaves the source view's visibility as it was.
        if (WeiboComponent.PROPERTY_SOURCE_SHOW) {
            mTvPostFrom.setVisibility(View.VISIBLE);
            // An empty source clears the text so that a reused view does not keep the old source.
            if (!TextUtils.isEmpty(mMicroblogInfo.getSource())) {
                mTvPostFrom.setText(mMicroblogInfo.getSource());
            } else {
                mTvPostFrom.setText("");
            }
        }

    }

    /**
     * 处理本地微博头部（处理本地发送失败与成功状态，发送失败显示重发按钮，隐藏其他内容）
     */
    protected void handleLocalMicroblogHeader() {
        // A failed send turns the time label into a resend trigger and shows delete; any other
        // local state shows the posting text with no click.
        PostParam p = mMicroblogInfo.getPostParam();
        // 本地微博，且为发送失败，
        if (null != p && p.isFailToSend()) {
            mTvPostTime.setText(R.string.weibo_click_to_repost);
            mTvPostTime.setOnClickListener(this);

            mTvDel.setVisibility(View.VISIBLE);
            mTvDel.setOnClickListener(this);

        } else {
            mTvPostTime.setText(R.string.weibo_is_posing_tweet);
            mTvPostTime.setOnClickListener(null);
            mTvDel.setVisibility(View.GONE);
        }
        // Local posts never show the source or the glance count.
        mTvPostFrom.setVisibility(View.GONE);
        mTvGlance.setVisibility(View.GONE);
    }

    //删除本地微博对话框
    protected void showDelLocalMicroblogDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.weibo_delete_local_tweet);
        builder.setPositiveButton(R.string.weibo_confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The broadcast identifies the local post by its local creation time, and it is
                // sent only when post parameters exist.
                if (null != mMicroblogInfo && null != mMicroblogInfo.getPostParam()) {
                    BroadcastHelper.sendDelLocalMicroblogBroadcast(mContext, mMicroblogInfo.getPostParam()
                            .getLocalCreateAt());
                }

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.weibo_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //进入人员详情页面
        if (id == R.id.ivAvatar) {
            if (mViewConfig.isCanClickAvatar) {
                WeiboActivityUtils.toMicroblogHomePageActivity(mContext, mMicroblogInfo.getUid());
            }
        }
        //点击删除
        else if (id == R.id.tvDel) {
            showDelLocalMicroblogDialog();
        }
        //点击重新发送
        else if (id == R.id.tvTime) {
            // With no network only a toast is shown and the resend state stays, so the user can
            // tap again. Otherwise the UI switches to posting and the click is removed before the
            // service starts, which blocks repeated starts.
            if (!NetWorkUtils.judgeNetWorkStatus(mContext)) {
                ToastUtils.display(mContext, R.string.weibo_net_warn_no_network);
            } else {
                mTvPostTime.setOnClickListener(null);
                mTvPostTime.setText(R.string.weibo_is_posing_tweet);
                mTvDel.setVisibility(View.GONE);
                mContainer.setBackgroundResource(R.drawable.weibo_tweet_bg);
                // The application context is passed rather than this view's context.
                WeiboActivityUtils.startPostService(mContext.getApplicationContext(), mMicroblogInfo.getPostParam());
            }
        }
    }

    //点赞成功调用
    @Override
    public void notifyChangePraiseCount(int oldCount, int newCount) {
        // JUST_SET_PRAISE_BG (-1) as oldCount means the background is refreshed with no toast.
        if (oldCount != JUST_SET_PRAISE_BG) {
            PraiseUtils.showToastAfterPraise(mContext, oldCount, newCount);
        }
        setBgByPraiseCount(newCount);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * 根据点赞数设定背景
     */
    protected final void setBgByPraiseCount(int praiseCount) {
        // PraiseUtils picks both the container background and the praise icon from the count.
        PraiseUtils.setTwBgAndIconByPraiseCount(praiseCount, mContainer, mIvPraiseIcon);
    }

    @Override
    public boolean isNeedLocalForwardBroadcast() {
        return mViewConfig.isNeedLoadForwardBroadcast;
    }

    // 增加 继续阅读
    protected SpannableString addGoOnRead(final MicroblogInfoExt tweet) {
        String read = mContext.getResources().getString(R.string.weibo_go_on_read);

        SpannableString txt2 = new SpannableString(read);

        txt2.setSpan(new NoLineClickSpan(read) {
            @Override
            public void onClick(View widget) {
                // 启动微博详情
                WeiboActivityUtils.toMicroblogDetailActivity(mContext, tweet, false, false);
            }
        }, 0, read.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return txt2;
    }
}
