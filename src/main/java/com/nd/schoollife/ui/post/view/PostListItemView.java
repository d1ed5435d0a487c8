/*
 * Displays one forum post as a list row: author nickname and avatar, friendly creation time,
 * shortened content, an image grid, a top marker and an operator panel. initView inflates the
 * layout once and wires click listeners that read view tags. fillValue must then be called for
 * each post; it stores the post as the tag of the row and of the more-replies area, and the user
 * as the tag of the name and avatar. Clicks on the row, the more-replies area or the panel's
 * comment button open PostDetailActivity through gotoPostDetailActivity, using the role and top
 * flag set beforehand.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.utils.CalendarUtil;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.util.HeadImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.post.view.inter.IPostListItemView;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

import java.util.Date;

import com.nd.schoollife.R;

/**
 * @ClassName: PostView
 * @Description 帖子布局
 */
public class PostListItemView extends LinearLayout implements IPostListItemView {
    private Context mCtx;
    private TextView mTimeText;
    private TextView mNickNameText;
    private ProTextView mContentView;
    private TextView mTopView;
    private CircleImageView mLogoCiv;
    private WrapContentGridView mImageGridView;
    private LinearLayout mCommentContainerLayout;
    private CommentListItemView mCommentLayout01;
    private CommentListItemView mCommentLayout02;
    private LinearLayout mMoreCommentText;
    private boolean isNeedTop = false;//是否需要置顶功能
    public interface PostListOnClickListener {
        public void onDeleteCommentClick(View view);
    }

    private PostInfoBean mPost;
    private LinearLayout mCommentBtnLayout;

    /** 帖子操作面板 */
    private PostOperatorPanelView mOperatorPanel;

    public PostListItemView(Context context) {
        super(context);
        mCtx = context;
        initView(mCtx);
    }

    public PostListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
        initView(mCtx);
    }

    private InputContentViewManager mInputContentManager;

    /**
     * Supplies the member role and user id extras for the detail screen; the adapter sets it on
     * each bind, and it is needed before any click that opens that screen.
     */
    private ForumSectionInfo mRole;
    public void setRole(ForumSectionInfo role){
        mRole = role;
    }

    public void setNeedTop(boolean is){
        this.isNeedTop = is;
    }

    public void setInputContentViewManager(InputContentViewManager inputContentManager) {
        this.mInputContentManager = inputContentManager;
    }

    /**
     * 跳转到主贴详情页
     */
    private void gotoPostDetailActivity(PostInfoBean item, boolean isNeedShowComment) {
        // Extras carry the main post id, the current role and uid, the top flag, and whether to
        // open on the comments; IS_PRAISE is always false here. Any exception while building or
        // starting the intent, such as one from an unset role, is printed and the click has no
        // effect.
        try {
        Intent intent = new Intent(mCtx, PostDetailActivity.class);
        intent.putExtra("INT_POST_ID", item.getMainPost().getId());
        intent.putExtra("IS_PRAISE", false);
        intent.putExtra("member_role", mRole.getRole());
        intent.putExtra("user_id", mRole.getUid());
        intent.putExtra("IS_NEED_TOP", this.isNeedTop);
        intent.putExtra("IS_NEED_SHOW_COMMENT", isNeedShowComment);
        mCtx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Title: initView
     * @Description: 初始化
     */
    private void initView(final Context ctx) {
        // Inflates into this LinearLayout itself, so every findViewById below searches the
        // inflated children.
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.forum_post_list_item, this);

        mCommentBtnLayout = ((LinearLayout) findViewById(R.id.ll_comment));
        View commentBtn = findViewById(R.id.btn_comment);
        // The comment button is hidden with INVISIBLE, so it still takes its space in the layout.
        commentBtn.setVisibility(View.INVISIBLE);
        /** 置顶按钮 */
        mTopView = (TextView) findViewById(R.id.btn_top_sign);
        /** 头像 */
        mLogoCiv = (CircleImageView) findViewById(R.id.civ_avatar);
        mLogoCiv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                // The tag is set by fillValue; when there is no user it is null and the click does
                // nothing.
                if (obj != null && obj instanceof User) {
                    User user = (User) obj;
                    ForumComponent.goAvatarPage(mCtx, user);
                }
            }
        });
        /** 内容 */
        mContentView = (ProTextView) findViewById(R.id.ptv_content);
        /** 昵称 */
        mNickNameText = (TextView) findViewById(R.id.tv_nickname);
        mNickNameText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getTag();
            }
        });
        // A tap anywhere on the row opens the detail screen without showing the comments first;
        // the row's tag is the post set in fillValue.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                if(object != null && object !=null && object instanceof PostInfoBean){
                    PostInfoBean item = (PostInfoBean) object;
                    gotoPostDetailActivity(item, false);
                }
            }
        });
        /** 时间 */
        mTimeText = (TextView) findViewById(R.id.tv_time);
        /** 附件 */
        ViewStub stubAttachment = (ViewStub) this.findViewById(R.id.vs_attachment);
        // The attachment stub is inflated at once with the image layout, so the grid exists before
        // any fillValue call.
        stubAttachment.setLayoutResource(R.layout.forum_post_image_stub);
        View mImgViewStub = stubAttachment.inflate();

        mImageGridView = (WrapContentGridView) mImgViewStub.findViewById(R.id.wcg_post_imgs);
        /** 回复部分布局 */
        mCommentContainerLayout = (LinearLayout) findViewById(R.id.ll_postlistitem_comment_item);
        /** 回复部分布局 */
        mCommentLayout01 = (CommentListItemView) findViewById(R.id.ll_postlistitem_comment_01);
        /** 回复部分布局 */
        mCommentLayout02 = (CommentListItemView) findViewById(R.id.ll_postlistitem_comment_02);
        mMoreCommentText = ((LinearLayout) findViewById(R.id.ll_more_reply));
        mMoreCommentText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                if(object != null && object !=null && object instanceof PostInfoBean){
                    PostInfoBean item = (PostInfoBean) object;
                    gotoPostDetailActivity(item, false);
                }
            }
        });
        mOperatorPanel = (PostOperatorPanelView) findViewById(R.id.popv_post_item_operstor);
    }

    /**
     * @Title: fillValue
     * @Description: 填充值
     */
    public void fillValue(int idx, PostInfoBean item) {
        // A null item leaves the row unchanged; an item failing isValidObject is stored as mPost,
        // but nothing is shown or tagged.
        if (item == null) {
            return;
        }
        this.mPost = item;

        if (!this.mPost.isValidObject()) {
            return;
        }
        // These tags drive the click listeners set in initView; both point at the current post, so
        // recycled rows open the right one.
        this.setTag(this.mPost);
        mMoreCommentText.setTag(this.mPost);

        User user = this.mPost.getUser();
        ForumPostInfo thread = this.mPost.getMainPost();

        if (user != null) {
            mNickNameText.setText(user.getNickName());
            mNickNameText.setTag(user);
            mLogoCiv.setTag(user);
        } else {
            mNickNameText.setTag(null);
            mLogoCiv.setTag(null);
            mNickNameText.setText(thread.getUid() + "");
        }
        // The avatar is always loaded from the main post's uid, whether or not a user is present.
        HeadImageUtil.showHeadImage(thread.getUid(), mLogoCiv);

        Date date = thread.getCreatedAt();
        // With no creation date, the time text is left as it was.
        if (date != null) {
            mTimeText.setText(CalendarUtil.getFriendTime(mCtx, date.getTime()));
        }

        String contentStr = thread.getSummary();
        // The summary is preferred; the full article is used when the summary is null or empty.
        if (TextUtils.isEmpty(contentStr)) {
            contentStr = thread.getArticle();
        }
        mContentView.setText(PostUtils.dealLongPost(mCtx, contentStr, 50, mContentView.getTextSize(), 2));

        // Only the lowest flag bit is tested: flag 5 (binary 101) gives 1 and shows the marker,
        // and flag 4 gives 0 and hides it with INVISIBLE, which keeps its space.
        if ((thread.getFlag() & 0x0001)== 1) {
            mTopView.setVisibility(VISIBLE);
        } else {
            mTopView.setVisibility(INVISIBLE);
        }

        mContentView.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());

        mImageGridView.bindImageData(mCtx, this.mPost.getImageList(), this.mPost, false, false, true);

        // The panel receives the position, this row as parent and the input manager before its
        // fillValue. Its comment listener then opens the detail screen with IS_NEED_SHOW_COMMENT
        // true when the clicked view's tag is a PostInfoBean.
        mOperatorPanel.setPosition(idx);
        mOperatorPanel.setParentView(this);
        mOperatorPanel.setInputContentViewManager(this.mInputContentManager);
        mOperatorPanel.fillValue(this.mPost);
        mOperatorPanel.setCommentOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != v.getTag() && v.getTag() instanceof PostInfoBean){
                    gotoPostDetailActivity((PostInfoBean)v.getTag(), true);
                }
            }
        });

        updateCommentInfoView(item);
    }

    @Override
    public void updateCommentInfoInPostListItem(View view, ThreadInfoBean cib) {

    }

    private void updateCommentInfoView(Object item) {
    }
}
