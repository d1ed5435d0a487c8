/*
 * Shows the header of a post detail screen: author avatar and name, post time, pinned and
 * recommended badges, the text, the images and the source section. The view is built once in
 * initView(), which inflates the layout, inflates the image stub and wires the click handlers.
 * fillValue() then fills the views and stores the user, the section summary and the post as view
 * tags. The click handlers read those tags back, so the avatar and section links only act after
 * fillValue() has bound a post. The comment action row forwards its clicks to the comment button,
 * whose listener comes from setCommentClickListener().
 */
package com.nd.schoollife.ui.post.view;

import com.nd.schoollife.R;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.section.ForumSectionSummary;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.common.utils.CalendarUtil;
import com.nd.schoollife.ui.common.util.HeadImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

import java.util.Date;

/**
 * Compound header built by inflating its own layout into this LinearLayout; callers bind a post
 * with fillValue() after construction.
 */
public class PostDetailHeaderView extends LinearLayout {
    private TextView mTimeText;
    private TextView mNickName;
    private TextView mPostSourceText;
    private CircleImageView mLogoCiv;
    private WrapContentGridView mImgGridView;
    /**
     * Context kept for starting activities, formatting the time and resolving strings in the click
     * handlers and in fillValue().
     */
    private Context mCtx;
    public PostDetailHeaderView(Context ctx) {
        super(ctx);
        mCtx=ctx;
        // In the one-argument constructor a failing initView() is only printed, so the view can
        // exist with null child fields; the attribute constructor lets the exception propagate.
        try{
            initView(mCtx);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    public PostDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx=context;
        initView(mCtx);
    }
    private ProTextView mContentPtv;
    private Button mCommentBtn;
    private TextView mTopView;
    private TextView mRecommandView;
    private LinearLayout mCommentActionLayout;
    private void initView(Context inflateCtx){
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        LayoutInflater inflater = (LayoutInflater) inflateCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children here, which lets the
        // findViewById calls below find them.
        inflater.inflate(R.layout.forum_post_detail_header_layout,this);
        mContentPtv = findViewById(R.id.ptv_content);
        mCommentBtn = findViewById(R.id.btn_comment);
        mTopView=findViewById(R.id.btn_top_sign);
        // The pinned badge starts hidden and is shown only when fillValue() finds the pinned bit
        // or showTopView(true) is called.
        mTopView.setVisibility(View.GONE);
        mRecommandView = findViewById(R.id.btn_recommend_sign);
        mCommentActionLayout = findViewById(R.id.ll_comment);
        // The whole comment row triggers the comment button, so one listener set through
        // setCommentClickListener() serves both the button and the row.
        mCommentActionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mCommentBtn.performClick();
            }
        });
        // The attachment stub is given the image layout and inflated right away; the image grid
        // lives inside the inflated view, so it is looked up from v.
        ViewStub stubAttachment = (ViewStub) findViewById(R.id.vs_attachment);
        stubAttachment.setLayoutResource(R.layout.forum_post_image_stub);
        View v = stubAttachment.inflate();
        mImgGridView = (WrapContentGridView) v
                .findViewById(R.id.wcg_post_imgs);
        mPostSourceText= (TextView) findViewById(R.id.tv_post_source);
        mPostSourceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The section summary tag is set only in fillValue(), so before binding, or when
                // the source line is hidden, a click does nothing.
                if(view != null && view.getTag() != null){
                    if(view.getTag() instanceof ForumSectionSummary){
                        ForumSectionSummary scope = (ForumSectionSummary) view.getTag();
                        String id = scope.getId();//里面对应的是ID
                        Intent intent = new Intent(mCtx, CommunityHomeActivity.class);
                        intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", id);
                        mCtx.startActivity(intent);
                    }
                }
            }
        });
        mTimeText = (TextView) findViewById(R.id.tv_time);
        mNickName= (TextView) findViewById(R.id.tv_nickname);
        mNickName.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        mLogoCiv= (CircleImageView) findViewById(R.id.civ_avatar);
        // Opens the avatar page only when the tag is a User, which fillValue() sets when the post
        // has a user.
        mLogoCiv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Object tag = view.getTag();
                if (tag != null && (tag instanceof User)) {
                    User user = (User) tag;
                    ForumComponent.goAvatarPage(mCtx, user);
                }
            }
        });
    }
    /**
     * Has an effect only after initView() succeeded, since mCommentBtn is assigned there.
     */
    public void setCommentClickListener(OnClickListener oc){
        mCommentBtn.setOnClickListener(oc);
    }
    /**
     * Hiding uses INVISIBLE, which keeps the badge's space, unlike the recommended badge, which
     * uses GONE.
     */
    public void showTopView(boolean isShow){
        if(isShow){
            mTopView.setVisibility(VISIBLE);
        }else{
            mTopView.setVisibility(View.INVISIBLE);
        }

    }
    public void showRecommandView(boolean isShow){
        if(isShow){
            mRecommandView.setVisibility(VISIBLE);
        }else{
            mRecommandView.setVisibility(View.GONE);
        }

    }
    public void fillValue(PostInfoBean  post){
        // Null or invalid posts leave every view as it was, including tags from an earlier bind.
        if(post==null||!post.isValidObject()){
            return ;
        }
        ForumPostInfo mainPost=post.getMainPost();
        User  user=post.getUser();
        Date time=mainPost.getCreatedAt();
        // Without a creation date the time text keeps its previous value.
        if(time!=null){
            mTimeText.setText(CalendarUtil.getFriendTime(mCtx,time.getTime()));
        }
        // bit 1: post is pinned on top
        int topFlag=mainPost.getFlag()&1;
        if(topFlag==1){
            mTopView.setVisibility(VISIBLE);
        }else{
            mTopView.setVisibility(View.INVISIBLE);
        }

        // bit 2: post is recommended
        int bestFlag=mainPost.getFlag()&2;
        if(bestFlag==2){
            mRecommandView.setVisibility(VISIBLE);
        }else{
            mRecommandView.setVisibility(View.GONE);
        }
        // The name, avatar, text and images are all filled inside this check, so a post without a
        // user shows none of them.
        if(user != null ){
            String userName= UserHelper.getUserDisplayName(user);
            mNickName.setText(PostUtils.getFormatStringByDefine(userName,8));
            mNickName.setTag(user);
            mLogoCiv.setTag(user);
            HeadImageUtil.showHeadImage(user.getUid(),mLogoCiv);
            String content =mainPost.getArticle();
            mContentPtv.setText(PostUtils.resolveSmileyAtUrl(mCtx, content));
            mContentPtv.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
            // Passes the post along with its image list and whether it is a local post, so the
            // grid can show images that have not been uploaded yet.
            mImgGridView.bindImageData(mCtx,post.getImageList(),post,false,post.isLocalPost(),true);
        }
        ForumSectionSummary  summary= mainPost.getForumSummary();
        // The source line is shown only when the forum-info hide property is off and the post has
        // a section; it is formatted from a string resource with the section name.
        if(!ForumComponent.PROPERTY_FORUM_INFO_HIDE&&summary != null){
            mPostSourceText.setText(String.format(mCtx.getString(R.string.forum_str_post_sourcefrom),summary.getName()));
            mPostSourceText.setTag(summary);
        } else {
            mPostSourceText.setVisibility(View.GONE);
        }
        //对相关tag赋值
        mCommentBtn.setTag(post);
    }
}
