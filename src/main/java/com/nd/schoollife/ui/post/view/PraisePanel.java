/*
 * Shows a post's praise state as a row with a praise icon and a line naming the first few users
 * who praised it. fillValue sets the icon, the text and the panel's click behaviour from a post.
 * updatePraisePanel is then called after a tap to animate the icon, add or remove the current user
 * in the list, and rebuild the text. Taps on the button area are forwarded to the icon, whose
 * click listener is supplied from outside through setPraiseOnClickListerner. Tapping the panel
 * opens the praise list, but only when the post has praises.
 */
package com.nd.schoollife.ui.post.view;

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
import com.nd.android.mycontact.common.UserHelper;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.ui.post.activity.PraiseListActivity;
import com.nd.smartcan.accountclient.core.User;

import com.nd.schoollife.R;

import java.util.List;

public class PraisePanel extends LinearLayout {
	
	private TextView mContentText;
	private ImageView mPraiseIv;
	private LinearLayout mPraiseLayout;
	private Context mCtx;
	private boolean isPraised = false;
	/**
	 * Icon feedback: it grows from 1x to 1.5x around its centre over 300 ms, and when it ends a
	 * 100 ms shrink from 1.2x back to 1x is started.
	 */
	private ScaleAnimation animExpand;
	
	/** 默认显示赞揩昵称的人数 */
	public static final int SHOW_PRAISE_NICKNAME_DEFAULT_COUNT = 3;

	public PraisePanel(Context context) {
		super(context);
		mCtx = context;
		initView(mCtx);
	}
	
	public PraisePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		initView(mCtx);
	}
	
	private void initView(Context ctx) {
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(R.layout.forum_post_praise_panel_layout, this);
		
		mContentText = (TextView) findViewById(R.id.tv_praise);
		mPraiseIv = (ImageView) findViewById(R.id.iv_praise_btn);
		mPraiseLayout = (LinearLayout) findViewById(R.id.ll_praise_btn);
		
		// The whole button area forwards taps to the icon, so the icon's external listener handles
		// both.
		mPraiseLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mPraiseIv != null) {
					mPraiseIv.performClick();
				}
			}
		});
		
		// Created with a null post, so this listener does nothing until fillValue replaces it.
		setOnClickListener(new PraiseClickListener(null));
		
		animExpand = new ScaleAnimation(1, 1.5f, 1, 1.5f,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);		
		animExpand.setDuration(300);
		animExpand.setAnimationListener(new Animation.AnimationListener(){
			@Override
			public void onAnimationStart(Animation animation) {			
			}
			@Override
			public void onAnimationRepeat(Animation animation) {	
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				ScaleAnimation animPinch = new ScaleAnimation(1.2f, 1, 1.2f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
				animPinch.setDuration(100);	
				mPraiseIv.startAnimation(animPinch);
			}
		});	
		
	}
	
	/**
	 * 展示点赞按钮的动画
	 */
	public void showPraiseIvAnima(boolean isPraised) {
		if(mPraiseIv != null) {
			mPraiseIv.startAnimation(animExpand);
			if(isPraised){
				mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_normal);
			}else{
				mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_pressed);
			}
			
		}		
	}
	
	/**
	 * 赞按钮上的点击事件
	 * @param oc
	 */
	public void setPraiseOnClickListerner(OnClickListener oc){
		if(oc != null) {
			mPraiseIv.setOnClickListener(oc);
		}		
	}
	
	/**
	 * 填充数据
	 * @param post
	 */
	public void fillValue(PostInfoBean post) {
		// The tag holds the post of the latest fill. PraiseClickListener reads the post id from
		// this tag, not from its own post.
		setTag(post);
		
		CmtIrtObjectCounter counter = post.getCounter();
		// With no counter or zero praises, the panel behaves like the praise button instead of
		// opening the praise list.
		if(counter != null && counter.getPraise() > 0) {
			//构建赞按钮上的面板点击事件
			setOnClickListener(new PraiseClickListener(post));
			
			//拼点赞文字
			mContentText.setText(buildPraiseStr(counter.getPraise(), post.getPraiseUserList()));
			if(counter.isPraised()) {
				isPraised = true;
				mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_pressed);
			}else {
				isPraised = false;
				mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_normal);
			}
		}else {
			isPraised = false;
			mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_normal);
			mContentText.setText(buildPraiseStr(0, post.getPraiseUserList()));
			setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mPraiseIv != null) {
						mPraiseIv.performClick();
					}
				}
			});
		}
	}	
	
	/**
	 * doPraised is the state before the tap, so true removes the user with uid and false puts the
	 * current user first. The caller's list is changed in place, and allPraise is shown as given,
	 * so the caller passes the already-updated total.
	 */
	public void updatePraisePanel(boolean doPraised, long uid,  List<User> mPraiseUserList, long allPraise) {
		showPraiseIvAnima(doPraised);
		
		if(mPraiseUserList != null) {
			if(doPraised) {
				//进行取消赞
				for(User praiseUser : mPraiseUserList) {
					if(uid == praiseUser.getUid()) {
						// Breaking right after the removal keeps the for-each loop from advancing
						// over the changed list.
						mPraiseUserList.remove(praiseUser);
						break;
					}
				}
			}else {
				//进行赞
				mPraiseUserList.add(0, GlobalSetting.getCurrentUser());
			}

			mContentText
					.setText(buildPraiseStr(allPraise, mPraiseUserList));
		}
		
	}
	
	/**
	 * 构建赞面板中赞列表的文字
	 * @param allPraise
	 * @param mPraiseUserList
	 */
	private String buildPraiseStr(long allPraise, List<User> mPraiseUserList) {
		StringBuffer psb = new StringBuffer();
		User praiseUser;
		if(mPraiseUserList != null && mPraiseUserList.size() > 0) {			
			
			for(int i = 0; i < mPraiseUserList.size(); i++) {
				praiseUser = mPraiseUserList.get(i);						
				
				if(i >= SHOW_PRAISE_NICKNAME_DEFAULT_COUNT) {
					break;
				}
				if(praiseUser != null) {
					psb.append(UserHelper.getUserDisplayName(praiseUser)).append("、");
				}
			}
			// Drops the trailing "、" left by the last appended name.
			psb.deleteCharAt(psb.length() - 1);
			if(allPraise > SHOW_PRAISE_NICKNAME_DEFAULT_COUNT) {
				psb.append(String.format(
							mCtx.getString(R.string.forum_more_people),
							(allPraise)));
			}
			
			psb.append(mCtx.getString(R.string.forum_praised));
		}else {
			psb.append(mCtx.getString(R.string.forum_str_no_praise_you_first));
		}
		
		return psb.toString();
	}
	
	private class PraiseClickListener implements OnClickListener {
		
		private PostInfoBean post = null;

		
		public PraiseClickListener(PostInfoBean post) {
			super();
			this.post = post;
		}

		@Override
		public void onClick(View v) {
			if(post != null) {
				Intent intent = new Intent(mCtx, PraiseListActivity.class);
				Object object = getTag();
				// The post id comes from the panel tag set by the latest fillValue call.
				if(object != null && object instanceof PostInfoBean) {
					intent.putExtra("INT_POST_ID", ((PostInfoBean)object).getPostId());
				}
				mCtx.startActivity(intent);
			}
		}
		
	}
	
}
