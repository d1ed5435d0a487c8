/*
 * Renders one row of a subscribed-post list. The constructors inflate a fixed layout and attach
 * the listeners that don't depend on a post. fillValue then binds a PostInfoBean: heat and rank,
 * forum source, author, top and recommend badges, time, summary text, images, the operator panel
 * and up to two comments. The bound item is kept in mPost and as this view's tag, and several
 * listeners read their target back from view tags, so taps only navigate after a valid bind.
 * updateCommentInfoInPostListItem merges a new comment into the tagged post and redraws the
 * comment rows.
 */
package com.nd.schoollife.ui.post.view;

import com.nd.schoollife.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.section.ForumSectionSummary;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.receiver.PostChangeReceiver;
import com.nd.schoollife.common.utils.CalendarUtil;
import com.nd.schoollife.common.utils.ui.DisplayUtil;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.util.HeadImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.post.view.inter.IPostListItemView;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：校园号订阅消息列表item视图
 */
public class SubscribePostListItemView extends LinearLayout implements IPostListItemView{

    public static final String TAG = SubscribePostListItemView.class.getSimpleName();

    private Context mCtx;

    private TextView mHeatText;

    private TextView mLocalPost;

    private TextView mFloorText;

    private TextView mTimeText;

    private TextView mTopView;

    private TextView mRecommendView;

    private CircleImageView mLogoCiv;

    private TextView mNickNameText;

    private WrapContentGridView mImageGridView;

    private InputContentViewManager mInputContentManager;

    private PostOperatorPanelView mOperatorPanel;

    private ProTextView mContentView;

    private TextView mPostSourceTv;
    /**
     * 帖子评论容器
     */
    private LinearLayout mCommentContainerLayout;

    /**
     * 第一条评论
     */
    private CommentListItemView mCommentLayout01;

    /**
     * 第二条评论
     */
    private CommentListItemView mCommentLayout02;

    private LinearLayout mMoreCommentText;

    private ImageView mHeatImageView;

    /**
     * Post from the latest successful fillValue; the local-post tap forwards it, so it is null
     * until a valid item has been bound.
     */
    private PostInfoBean mPost;

    /**
     * Fixed at construction; when true the source label is hidden and has no click handler, though
     * fillValue still sets its text and tag.
     */
    private boolean isNeedHideForum = false;

    /**
     * When false, the top and recommend badges stay hidden whatever the post's flag bits are.
     */
    private boolean isNeedTopAndRecommend = false;

    public SubscribePostListItemView(Context context, AttributeSet attrs,boolean isNeedHideForum, boolean isNeedTopAndRecommend) {
        super(context, attrs);
        mCtx = context;
        this.isNeedHideForum = isNeedHideForum;
        this.isNeedTopAndRecommend = isNeedTopAndRecommend;
        // initView reads isNeedHideForum, so both flags must be assigned before this call.
        initView(mCtx);
    }

    public SubscribePostListItemView(Context context, boolean isNeedHideForum, boolean isNeedTopAndRecommend) {
        super(context);
        mCtx = context;
        this.isNeedHideForum = isNeedHideForum;
        this.isNeedTopAndRecommend = isNeedTopAndRecommend;
        initView(mCtx);
    }

    /**
     * Inflates the layout into this view, finds the children and attaches listeners; those that
     * need a post or user read it from tags that fillValue sets later.
     */
    private void initView(Context ctx) {
        LayoutInflater li = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.forum_post_subscribe_list_item, this);

        mPostSourceTv = (TextView) findViewById(R.id.tv_post_source);
        mHeatText = (TextView) findViewById(R.id.tv_heat);
        mFloorText = (TextView) findViewById(R.id.tv_floor);
        mLocalPost = (TextView) findViewById(R.id.tv_localpost);
        mTopView = (TextView) findViewById(R.id.btn_top_sign);
        mRecommendView = (TextView) findViewById(R.id.btn_recommend_sign);
        mHeatImageView = (ImageView) findViewById(R.id.iv_hot_heat_logo);

        if (isNeedHideForum) {
            mPostSourceTv.setVisibility(View.GONE);
            mPostSourceTv.setOnClickListener(null);
        } else {
            mPostSourceTv.setVisibility(View.VISIBLE);
            mPostSourceTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the section summary stored by fillValue; with no summary bound
                    // the tap does nothing.
                    Object o = v.getTag();
                    if (o != null && o instanceof ForumSectionSummary) {
                        ForumSectionSummary sib = (ForumSectionSummary) o;
                        Intent intent = new Intent(mCtx, CommunityHomeActivity.class);
                        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", sib.getId());
                        mCtx.startActivity(intent);
                    }
                }
            });
        }

        mLocalPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the currently bound post, which is still null if no valid item has been
                // bound yet.
                PostChangeReceiver.INSTANCE.notifyPostChange(true, mPost);
            }
        });

        mLogoCiv = (CircleImageView) findViewById(R.id.civ_avatar);
        mLogoCiv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the User set in fillValue; posts without a user clear it, so the tap
                // is ignored.
                Object o = v.getTag();
                if (o != null && o instanceof User) {
                    User user = (User) o;
                    ForumComponent.goAvatarPage(mCtx, user);
                }
            }
        });
        mContentView = (ProTextView) findViewById(R.id.ptv_content);
        mNickNameText = (TextView) findViewById(R.id.tv_nickname);
        mNickNameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mTimeText = (TextView) findViewById(R.id.tv_time);

        // The stub gets the image layout and is inflated immediately, so the image grid exists as
        // soon as construction finishes.
        ViewStub stubAttachment = (ViewStub) findViewById(R.id.vs_attachment);
        stubAttachment.setLayoutResource(R.layout.forum_post_image_stub);
        View mImgViewStub = stubAttachment.inflate();
        mImageGridView = (WrapContentGridView) mImgViewStub.findViewById(R.id.wcg_post_imgs);

        mCommentContainerLayout = (LinearLayout) findViewById(R.id.ll_postlistitem_comment_item);
        mCommentLayout01 = (CommentListItemView) findViewById(R.id.ll_postlistitem_comment_01);
        mCommentLayout02 = (CommentListItemView) findViewById(R.id.ll_postlistitem_comment_02);
        mMoreCommentText = (LinearLayout) findViewById(R.id.ll_more_reply);
        mMoreCommentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // fillValue tags this view with the post; opening details from here does not
                // request the comment box.
                Object o = v.getTag();
                if (o != null && o instanceof PostInfoBean) {
                    PostInfoBean item = (PostInfoBean) o;
                    gotoPostDetailActivity(item, false);
                }
            }
        });
        mOperatorPanel = (PostOperatorPanelView) findViewById(R.id.popv_post_item_operstor);
    }

    /**
     * Binds item at list position idx; a null or invalid item is only logged and the row keeps
     * whatever it showed before.
     */
    public void fillValue(final int idx, final PostInfoBean item) {
        if (item == null || !item.isValidObject()) {
            LogUtil.e(TAG, "item is null！");
            return;
        }
        mPost = item;
        setTag(item);
        mMoreCommentText.setTag(item);
        if (item.getHeat() != -1) {// 热度值为-1时不显示热度
            if (!ForumComponent.PROPERTY_HOT_VALUE_HIDE) {
                mHeatText.setText(item.getHeat() + "C");
                mHeatText.setVisibility(View.VISIBLE);
                mHeatImageView.setVisibility(View.VISIBLE);
            } else {
                mHeatImageView.setVisibility(View.INVISIBLE);
            }
            // Rank is idx + 1 and shows only for the first ten rows: idx 9 gives floor 10 and is
            // shown, idx 10 gives 11 and is hidden, and the global hot-sort-hide property hides it
            // for every row.
            int floor = idx + 1;
            if (!ForumComponent.PROPERTY_HOT_SORT_HIDE && floor < 11) {
                // 帖子floor从1开始
                mFloorText.setVisibility(View.VISIBLE);
                mFloorText.setText("" + floor);
            } else {
                mFloorText.setVisibility(View.INVISIBLE);
            }
        } else {
            mHeatImageView.setVisibility(View.INVISIBLE);
            mHeatText.setVisibility(View.GONE);
            mFloorText.setVisibility(View.INVISIBLE);
        }
        // The main post supplies the section, flags, uid, time, summary text and, for resends, the
        // article.
        final ForumPostInfo postInfo = item.getMainPost();
        final ForumSectionSummary summary = postInfo.getForumSummary();
        // Restyles the source label as a badge with margins converted from dp, and stores the
        // summary as the tag its click handler reads.
        if (summary != null) {
            mPostSourceTv.setText(summary.getName());
            mPostSourceTv.setBackgroundResource(R.drawable.forum_bg_schoollife_hotpost_community);
            LayoutParams params = (LayoutParams) mPostSourceTv.getLayoutParams();
            params.leftMargin = DisplayUtil.dip2px(mCtx, 9);
            params.rightMargin = DisplayUtil.dip2px(mCtx, 2);
            mPostSourceTv.setLayoutParams(params);
            mPostSourceTv.setPadding(30, 0, 10, 0);
            mPostSourceTv.setTag(summary);
        }
        // 用户信息
        if (item.getUser() != null) {
            User user = item.getUser();
            mLogoCiv.setTag(user);
            mNickNameText.setTag(user);
            // The display name goes through getFormatStringByDefine with a limit of 8; without a
            // user the numeric uid is shown instead and both tags are cleared so avatar and name
            // taps do nothing.
            mNickNameText.setText(PostUtils.getFormatStringByDefine(UserHelper.getUserDisplayName(user),
                    8));
        } else {
            mNickNameText.setText(PostUtils.getFormatStringByDefine(postInfo.getUid() + "",
                    8));
            mLogoCiv.setTag(null);
            mNickNameText.setTag(null);
        }

        // The avatar is loaded by the main post's uid whether or not a user object is attached.
        HeadImageUtil.showHeadImage(postInfo.getUid(), mLogoCiv);
        // 置顶、推荐标记
        if (isNeedTopAndRecommend) {
            // The flag is a bit set: value 1 marks top and value 2 marks recommended, so flag 3
            // shows both badges and flag 2 only the recommend badge.
            if ((postInfo.getFlag() & 1) == 1) { // 置顶
                mTopView.setVisibility(View.VISIBLE);
            } else {
                mTopView.setVisibility(View.GONE);
            }
        } else {
            mTopView.setVisibility(View.GONE);
        }
        if (isNeedTopAndRecommend) {
            if ((postInfo.getFlag() & 2) == 2) { // 推荐
                mRecommendView.setVisibility(View.VISIBLE);
            } else {
                mRecommendView.setVisibility(View.GONE);
            }
        } else {
            mRecommendView.setVisibility(View.GONE);
        }
        // Post发布时间
        if (postInfo.getActiveAt() != null) {
            mTimeText.setText(CalendarUtil.getFriendTime(mCtx, postInfo.getActiveAt().getTime()));
        }
        // Post内容
        mContentView.setText(PostUtils.resolveSmileyAtUrl(mCtx, postInfo.getSummary()));
        mContentView.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
        mContentView.setVisibility(View.VISIBLE);

        // Post图片
        Context ctx = mCtx;
        // When the context is a child activity, its parent is handed to the image grid instead.
        if (mCtx instanceof Activity && ((Activity) mCtx).getParent() != null) {
            ctx = ((Activity) mCtx).getParent();
        }
        mImageGridView.bindImageData(ctx, item.getImageList(), item, false,
                item.isLocalPost(), true);
        // Post按钮操作区域信息
        mOperatorPanel.setPosition(idx);
        mOperatorPanel.setParentView(this);
        mOperatorPanel.fillValue(item);
        // Resets the time colour on every bind because the resend branch turns it red; without
        // this a reused row could keep red text.
        mTimeText.setTextColor(mCtx.getResources().getColor(R.color.forum_cor_post_time_text));
        // Status 0 lets the row and comment button open details; status 1 drops all clicks and
        // shows the sending text; any other value drops clicks and turns the time into a red
        // resend button. Each branch sets or clears the row's click listener, so a reused row
        // never keeps an old handler.
        if (item.getSendStatus() == 0) {
            mOperatorPanel.setCommentOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike a tap on the row, this opens details with the comment box requested.
                    if (v.getTag() != null && v.getTag() instanceof PostInfoBean) {
                        PostInfoBean item = (PostInfoBean) v.getTag();
                        gotoPostDetailActivity(item, true);
                    }
                }
            });

            // The panel is its own praise listener.
            mOperatorPanel.setPraiseOnClickListerner(mOperatorPanel);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() != null && v.getTag() instanceof PostInfoBean) {
                        PostInfoBean item = (PostInfoBean) v.getTag();
                        gotoPostDetailActivity(item, false);
                    }
                }
            });
            mLocalPost.setVisibility(View.GONE);
            mTimeText.setOnClickListener(null);
        } else if (item.getSendStatus() == 1) {
            mOperatorPanel.setNullClick();
            mLocalPost.setVisibility(View.GONE);
            mTimeText.setText(R.string.forum_is_posing_tweet);
            mTimeText.setOnClickListener(null);
            setOnClickListener(null);
        } else {
            setOnClickListener(null);
            mOperatorPanel.setNullClick();
            mLocalPost.setVisibility(View.GONE);
            mTimeText.setText(R.string.forum_click_to_repost);
            mTimeText.setTextColor(Color.RED);
            mTimeText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry reads everything from the item captured at bind time; a post with
                    // no forum summary cannot be resent here and is only logged.
                    ForumPostInfo forumPostInfo = item.getMainPost();
                    List<ForumImageInfo> list = item.getImageList();
                    ForumSectionSummary summary = forumPostInfo.getForumSummary();
                    if (summary == null) {
                        LogUtil.e(TAG, "forum summary is null！");
                        return;
                    }
                    // The resend passes each image's local path, an empty list when there are
                    // none, together with the section id, the article and the existing post id.
                    ArrayList<String> imageList = new ArrayList<String>();
                    if (list != null && !list.isEmpty()) {
                        for (ForumImageInfo imageInfo : list) {
                            imageList.add(imageInfo.getLocalImgUrl());
                        }
                    }
                    PostAndThreadSendService.startPostSendService(mCtx.getApplicationContext(), summary.getId(), forumPostInfo
                            .getArticle(), imageList, forumPostInfo.getId());
                }
            });
        }

        // Comments are drawn last, for every send status.
        updateCommentInfoView(item);
    }

    /**
     * Reads the post from the given view's tag, not from mPost. Posts with a null comment list or
     * more than two comments are skipped, so only lists of zero to two entries are merged through
     * updateCommentsInPost, and the rows are redrawn only when the merged list is non-empty. Any
     * exception is caught and printed so a failed merge does not reach the list.
     */
    @Override
    public void updateCommentInfoInPostListItem(View view, ThreadInfoBean cib) {
        try {
            if (view != null && view.getTag() != null && view.getTag() instanceof PostInfoBean) {
                final PostInfoBean pib = (PostInfoBean) view.getTag();
                if (pib == null || !pib.isValidObject()) {
                    return;
                }
                List<ThreadInfoBean> threadList = pib.getThreadPost();
                if (threadList == null || threadList.size() > 2) {
                    return;
                }
                // The count is taken before the merge because updateCommentsInPost may change the
                // post's comment list.
                int tmpCommentCount = threadList.size();

                PostUtils.updateCommentsInPost(pib, cib);
                if (tmpCommentCount <= 2 && pib != null && pib.getThreadPost() != null
                        && pib.getThreadPost().size() > 0) {
                    updateCommentInfoView(pib);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 更新评论信息，支持动态添加
     *
     * @param item PostInfoBean
     */
    private void updateCommentInfoView(PostInfoBean item) {
        // Stays 0 when the post has no user; each comment row receives it together with its
        // comment.
        long postSenderUid = 0;
        if (item.getUser() != null) {
            postSenderUid = item.getUser().getUid();
        }
        List<ThreadInfoBean> threadList = item.getThreadPost();
        if (threadList != null && threadList.size() > 0) {
            mCommentContainerLayout.setVisibility(View.VISIBLE);
            // Only the first two comments fill the rows: index 0 fills row one and hides row two,
            // index 1 fills row two, and the loop stops after a non-null index 1. For example, a
            // list of three shows comments 0 and 1, and a single comment hides any row two left
            // from a previous bind.
            for (int i = 0; i < item.getThreadPost().size(); i++) {
                ThreadInfoBean cib = item.getThreadPost().get(i);
                if (cib != null) {
                    switch (i) {
                        case 0:
                            mCommentLayout01.fillValue(cib, postSenderUid);
                            mCommentLayout01.setVisibility(View.VISIBLE);
                            mCommentLayout02.setVisibility(View.GONE);
                            break;
                        case 1:
                            mCommentLayout02.fillValue(cib, postSenderUid);
                            mCommentLayout02.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                    if (i == 1) {
                        break;
                    }
                }
            }
        } else {
            // An empty or null list hides both comment rows, the more-replies link and the whole
            // container.
            mCommentLayout01.setVisibility(View.GONE);
            mCommentLayout02.setVisibility(View.GONE);
            mMoreCommentText.setVisibility(View.GONE);
            mCommentContainerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 进入Post详情
     *
     * @param isNeedShowComment 是否需要评论框
     */
    private void gotoPostDetailActivity(PostInfoBean item, boolean isNeedShowComment) {
        if (item == null || !item.isValidObject()) {
            return;
        }
        // Opens details keyed by the main post id; the top and recommend extras are always true
        // here, and praise state is false when the post has no counter. Failures while building or
        // starting the intent are caught and printed.
        try {
            Intent intent = new Intent(mCtx, PostDetailActivity.class);
            intent.putExtra("INT_POST_ID", item.getMainPost().getId());
            intent.putExtra("IS_NEED_SHOW_COMMENT", isNeedShowComment);
            intent.putExtra("IS_NEED_TOP",true);
            intent.putExtra("IS_NEED_RECOMMAND",true);
            boolean isPraised = false;
            if (item.getCounter() != null) {
                isPraised = item.getCounter().isPraised();
            }
            intent.putExtra("IS_PRAISE",isPraised);
            mCtx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置发评论管理类
     *
     * @param inputContentManager 发评论管理类
     */
    public void setInputContentViewManager(InputContentViewManager inputContentManager) {
        this.mInputContentManager = inputContentManager;
    }

}
