/*
 * Builds the header shown above a comment's detail view. initView inflates a fixed layout and
 * wires the click handling, and fillValue then binds one ThreadInfoBean's author, content, images,
 * floor and time into it. A delete tap opens a confirm dialog on the hosting
 * BaseSchoollifeActivity, and only a confirm reaches the DeleteCommentOnClickListener the caller
 * set. fillValue builds the reply button's listener from whatever InputContentViewManager is held
 * at that moment, so the manager must be set first, through the constructor or
 * setInputContentViewManager.
 */
package com.nd.schoollife.ui.post.view;

import com.nd.schoollife.R;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.utils.CalendarUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.util.HeadImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.schoollife.ui.post.listener.CommentAndReplyListener;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

public class CommentDetailHeaderView extends LinearLayout{
	/**头像控件*/
	private CircleImageView mLogoCiv;
	/**昵称控件*/
	private TextView mNickNameText;
	/**楼层控件*/
	private TextView mFloorText;
	/**时间控件*/
	private TextView mTimeText;
	/**内容控件*/
	private ProTextView contentView;
	/**图片控件*/
	private WrapContentGridView mImageGridView;
	/**回复按钮*/
	private Button mReplyIBtn;
	/**删除评论布局*/
	private LinearLayout mDeleteCommentLayout;
	/** 回复按钮的布局 */
	private LinearLayout mReplyActionLayout;
	/**删除评论按钮*/
	private Button mDeleteCommentBtn;
	/**删除评论点击监听*/
	private DeleteCommentOnClickListener mDeleteCommentOnClickListener;
	/**父上下文*/
	private Context mCtx;
	/**
	 * Receives reply input through the listener built in fillValue; it stays null after the XML
	 * constructor until setInputContentViewManager is called.
	 */
	private InputContentViewManager mInputContentManager;

	public CommentDetailHeaderView(Context context, InputContentViewManager inputContentManager) {
		super(context);
		mCtx = context;
		initView(mCtx);
		// This is assigned after initView, which is fine because initView never reads it and only
		// fillValue does.
		mInputContentManager = inputContentManager;
	}

	public CommentDetailHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		// This path leaves mInputContentManager null, so the caller must set it before fillValue.
		initView(mCtx);
	}
	
	/***
	 * 设置删除评论监听
	 */
	public void setDeleteCommentOnClickListener(DeleteCommentOnClickListener mDelClickListener) {
		mDeleteCommentOnClickListener = mDelClickListener;
	}
	
	/***
	 * 初始化
	 */
	private void initView(Context ctx) {
		WindowManager wm = (WindowManager) getContext()
        .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.forum_comment_detail_header_layout, this);
		mDeleteCommentLayout = (LinearLayout) findViewById(R.id.ll_comment_delete);
		mDeleteCommentBtn = (Button) findViewById(R.id.btn_comment_delete);
		// The whole delete row forwards its taps to the button, so both go through the same
		// confirm path.
		mDeleteCommentLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDeleteCommentBtn.performClick();
			}
		});
		
		mDeleteCommentBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 删除评论
				if(null != mCtx && mCtx instanceof BaseSchoollifeActivity){
					((BaseSchoollifeActivity)mCtx).showConfirmDialog(mCtx.getString(R.string.forum_str_submit_dialog_title), 
							mCtx.getString(R.string.forum_confirm_delete_thread), "", "", new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// On confirm, the listener receives the delete button, whose
									// tag holds the bean set in fillValue, and the dialog is then
									// closed.
									if(null != mDeleteCommentOnClickListener) {
										mDeleteCommentOnClickListener.onDeleteCommentClick(mDeleteCommentBtn);
									}
									if(null != mCtx) {
										((BaseSchoollifeActivity)mCtx).dismissConfirmDialog();
									}
								}
							}, new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(null != mCtx) {
										((BaseSchoollifeActivity)mCtx).dismissConfirmDialog();
									}
								}
							});
				}
			}

		});
		
		mReplyActionLayout = (LinearLayout)findViewById(R.id.ll_reply);
		mReplyActionLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The reply row forwards its taps to the reply button, whose real listener is
				// attached in fillValue.
				if (mReplyIBtn != null) {
					mReplyIBtn.performClick();
				}
			}
		});
        // In the Android View implementation, a null listener still marks the header clickable, so
        // taps on its empty areas are consumed with no action.
        setOnClickListener(null);
		mNickNameText = (TextView) findViewById(R.id.tv_nickname);
		// Nickname taps are consumed and ignored.
		mNickNameText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		mLogoCiv = (CircleImageView) findViewById(R.id.civ_avatar);
		mLogoCiv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// fillValue sets this tag and clears it when the bean has no user, in which case
				// the tap does nothing.
				Object obj = v.getTag();
				if(null != obj && obj instanceof User) {
					User user = (User)obj;
					ForumComponent.goAvatarPage(mCtx, user);
				}
			}
		});
		contentView = (ProTextView) findViewById(R.id.ptv_content);
		// The stub is inflated right away with the image layout, so mImageGridView always exists;
		// a ViewStub inflates only once, so initView must run once per instance.
		final ViewStub stubAttachment = (ViewStub) findViewById(R.id.vs_attachment);
		stubAttachment.setLayoutResource(R.layout.forum_post_image_stub);
        View imageStub = stubAttachment.inflate();
        mImageGridView = (WrapContentGridView) imageStub.findViewById(R.id.wcg_post_imgs);
		mReplyIBtn = (Button) findViewById(R.id.btn_reply);
		mFloorText = (TextView) findViewById(R.id.tv_floor);
		
		mTimeText = (TextView) findViewById(R.id.tv_time);
	}
	
	/**
	 * A null bean skips all binding but still replaces the reply listener; the permission check
	 * combines the comment author's uid, postSenderUid, the current user's uid, scopeType,
	 * scopeRole and forumCreatorUid.
	 */
	public void fillValue(int idx, ThreadInfoBean cib, long postSenderUid ,int scopeType, int scopeRole, long forumCreatorUid) {
		if(null != cib) {
			ForumThreadInfo forumThread = cib.getThreadInfo();
			// This returns before the reply listener is set, so a bean with no thread info leaves
			// the earlier content and listener in place.
			if(null == forumThread) {
				return;
			}
			
			contentView.setText(PostUtils.resolveSmileyAtUrl(mCtx, forumThread.getContent()));
			contentView.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
			mImageGridView.bindImageData(mCtx, cib.getImageInfoList(),
					null, false, cib.isLocal(), false);
			// The reply button carries the bean in its tag, and that button is the view its click
			// listener receives.
			mReplyIBtn.setTag(cib);
			
			User user = cib.getUser();
			if(null != user) {
				mNickNameText.setText(PostUtils.getFormatStringByDefine(UserHelper.getUserDisplayName(user), 8));
				mNickNameText.setTag(user);
				mLogoCiv.setTag(user);
				mReplyIBtn.setVisibility(View.VISIBLE);
			} else {
				// With no user, the numeric uid is shown as the name, the tags are cleared so
				// avatar taps do nothing, and reply is hidden while keeping its space.
				mNickNameText.setText(PostUtils.getFormatStringByDefine(String.valueOf(forumThread.getUid()), 8));
				mNickNameText.setTag(null);
				mLogoCiv.setTag(null);
				mReplyIBtn.setVisibility(View.INVISIBLE);
			}
			// The avatar is loaded by uid whether or not a User object is present.
			HeadImageUtil.showHeadImage(forumThread.getUid(), mLogoCiv);
			
			// 判断是否有删除评论的权限
			mDeleteCommentBtn.setTag(cib);
			if(RoleAuthority.CommentRole.isDeleteCommentEnableInPostDetail(
						forumThread.getUid(), postSenderUid, GlobalSetting.getUid(), 
						scopeType, scopeRole, forumCreatorUid)) {
				mDeleteCommentBtn.setVisibility(View.VISIBLE);
			} else {
				mDeleteCommentBtn.setVisibility(View.GONE);
				// Without permission, the row stops forwarding taps to the hidden button.
				mDeleteCommentLayout.setOnClickListener(null);
			}
			
			// The floor number is formatted into a string resource.
			mFloorText.setText(String.format(mCtx.getString(R.string.forum_str_post_level_count), forumThread.getFloor()));
			// getCreatedAt must be non-null here.
			mTimeText.setText(CalendarUtil.getFriendTime(mCtx, forumThread.getCreatedAt().getTime()));
		}
		
		// A new listener is built on each call from the current manager, so a later
		// setInputContentViewManager takes effect only after the next fillValue.
		mReplyIBtn.setOnClickListener(new CommentAndReplyListener(InputContentViewManager.COMMENT_TYPE.REPLY, mInputContentManager));
	}
	
	public void setInputContentViewManager(InputContentViewManager inputContentManager) {
		mInputContentManager = inputContentManager;
	}
	
	/***
	 * 删除评论监听
	 */
	public static interface DeleteCommentOnClickListener {
		/***
		 * 删除评论按钮点击动作
		 */
		void onDeleteCommentClick(View view);
	}
}
