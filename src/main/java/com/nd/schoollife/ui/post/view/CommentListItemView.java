/*
 * Displays one comment as a list row. initView inflates the layout and makes taps on the name and
 * avatar do nothing. fillValue binds the author's name, the shortened content, a post-owner marker
 * shown when the author's uid equals postSenderUid, and an image flag shown when the thread's
 * image list string is non-empty. The row also tags itself with the bean so code holding the row
 * can read it back.
 */
package com.nd.schoollife.ui.post.view;

import com.nd.schoollife.R;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

public class CommentListItemView extends LinearLayout{

	private CircleImageView mLogoCiv;
	private TextView mNickNameText;
	private TextView mContentText;
	private ImageView mImgFlagIv;
	private TextView mMasterText;
	private Context mCtx;
	
	public CommentListItemView(Context context) {
		super(context);
		mCtx = context;
		initView(mCtx);
	}

	public CommentListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		initView(mCtx);
	}

	private void initView(Context ctx) {
        LayoutInflater mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.forum_comment_list_item_layout, this);
		mNickNameText = (TextView) findViewById(R.id.tv_comment_nickname);
		// The view is cast to ProTextView but stored as a TextView; its link handling is enabled
		// later through ProTextView's movement method.
		mContentText = (ProTextView) findViewById(R.id.tv_comment_content);
		mImgFlagIv = (ImageView) findViewById(R.id.iv_comment_imgflag);
		mMasterText = (TextView) findViewById(R.id.tv_comment_postmaster);
		mLogoCiv = (CircleImageView) findViewById(R.id.civ_comment_avatar);
		/* 点击昵称和头像不做处理 */
		mNickNameText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		mLogoCiv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	/**
	 * A null item or null thread info leaves the row's earlier values untouched.
	 */
	public void fillValue(ThreadInfoBean item, long postSenderUid) {
		if(null != item) {
			ForumThreadInfo thread = item.getThreadInfo();
			if(null == thread) {
				return;
			}
			
			// The row's own tag is the bean, so code holding the row can read the clicked comment
			// back.
			setTag(item);
			User uib = item.getUser();
			// When the user is null, the name and name tag are cleared and the master marker is
			// hidden.
			if(null != uib) {
				mNickNameText.setText(UserHelper.getUserDisplayName(uib));
				mNickNameText.setTag(uib);
				mLogoCiv.setTag(uib);
				// For example, postSenderUid 42 and an author uid of 42 show the marker, while an
				// author uid of 7 hides it.
				if(postSenderUid == uib.getUid()) {
					mMasterText.setVisibility(View.VISIBLE);
				} else {
					mMasterText.setVisibility(View.GONE);
				}
			} else {
				mNickNameText.setText("");
				mNickNameText.setTag(null);
				mMasterText.setVisibility(View.GONE);
			}
			// The content is passed through dealLongPost with 100, the text view's current text
			// size and 2 before it is shown.
			mContentText.setText(PostUtils.dealLongPost(mCtx, thread.getContent(), 100, 
					mContentText.getTextSize(), 2));
			mContentText.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
			// The avatar tag is set after the branch, so it becomes null along with the name tag
			// when there is no user.
			mLogoCiv.setTag(uib);
			String imageList = thread.getImageList();
	         // A null or empty image list string hides the flag.
	         if(!TextUtils.isEmpty(imageList)) {
	             mImgFlagIv.setVisibility(View.VISIBLE);
	             mImgFlagIv.setBackgroundResource(R.drawable.forum_ic_post_imgflg);
	         } else {
	             mImgFlagIv.setVisibility(View.GONE);
	             // The background is reset to a transparent colour so the hidden flag keeps no
	             // earlier drawable.
	             mImgFlagIv.setBackgroundResource(R.color.forum_cor_common_transparent);
	         }
		}
	}
}
