/*
 * Renders one reply in a comment thread as a single rich text line: the author name, an optional
 * post-owner badge, the content and a relative time. It also offers a delete button guarded by a
 * confirm dialog. fillValue must run for each bound item. It sets the row and delete-button tags,
 * chooses the row's click behaviour and builds the spans. The delete listener and input manager
 * are read only when a click fires, so they can be set after construction.
 */
package com.nd.schoollife.ui.post.view;

import com.nd.schoollife.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.utils.CalendarUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.bean.CommentOrReplyIndexBean;
import com.nd.schoollife.ui.post.listener.CommentAndReplyListener;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

import utils.ContentUtils;

/**
 * 回复列表项
 */
public class ReplyListItemView extends LinearLayout {
	
	/**
	 * Invoked only after the user confirms deletion in the dialog.
	 */
	private DeleteReplyOnClickListener mDeleteOnClickListener;
	
	/**
	 * 删除回复
	 *
	 */
	public interface DeleteReplyOnClickListener {
		
		/**
		 * 删除回复的点击事件
		 * @param v 删除控件
		 */
		void onDeleteReplyClick(View v);
	}
	
	private Button mDelBtn;
	private ProTextView mContentText;
	
	private Context mCtx;
	private boolean isMaster = false;
	
	private LinearLayout mDeleteReplyLayout;
	private InputContentViewManager mInputContentManager;
	
	public ReplyListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCtx = context;
		initView(mCtx);
	}
	
	/**
	 * initView runs before the listener and manager are stored, which works because the click
	 * handlers read these fields only when clicked.
	 */
	public ReplyListItemView(Context context, DeleteReplyOnClickListener mDelListener
			, InputContentViewManager inputContentManager) {
		super(context);
		mCtx = context;
		initView(mCtx);
		mDeleteOnClickListener = mDelListener;
		mInputContentManager = inputContentManager;
	}
	
	public void setDeleteOnClickListener(DeleteReplyOnClickListener mDelListener) {
		mDeleteOnClickListener = mDelListener;
	}
	
	private void initView(Context ctx) {
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(R.layout.forum_reply_list_item_layout, this);
		mDeleteReplyLayout = (LinearLayout) findViewById(R.id.ll_reply_delete);
		// Taps anywhere on the delete area are forwarded to the delete button.
		mDeleteReplyLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDelBtn.performClick();
			}
		});
		
		mContentText = (ProTextView) findViewById(R.id.tv_reply_content);
		mDelBtn = (Button) findViewById(R.id.btn_reply_delete);
		mDelBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The confirm dialog comes from BaseSchoollifeActivity. With any other context,
				// tapping delete does nothing.
				if(mCtx != null && (mCtx instanceof BaseSchoollifeActivity)) {
					((BaseSchoollifeActivity)mCtx).showConfirmDialog(mCtx.getString(R.string.forum_str_submit_dialog_title), 
							mCtx.getString(R.string.forum_confirm_delete_comment), "", "", new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(mDeleteOnClickListener != null) {
										// The button is passed so the listener can read the
										// CommentOrReplyIndexBean tag, holding the comment id and
										// list index, set in fillValue.
										mDeleteOnClickListener.onDeleteReplyClick(mDelBtn);
									}
									if(mCtx != null) {
										((BaseSchoollifeActivity)mCtx).dismissConfirmDialog();
									}
								}
							}, new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									if(mCtx != null) {
										((BaseSchoollifeActivity)mCtx).dismissConfirmDialog();
									}
								}
							});
				}				
			}
		});
	}
	
	/**
	 * 给控件填充值
	 * @param item
	 * @param commentCreatorUid 评论的创建者UID
	 * @param scopeType 发帖的类型
	 * @param scopeRole 发帖的权限
	 * @param isNeedReply 是否需要回复
	 */
	public void fillValue(int idx, CommentInfoBean item, long postCreatorUid
			, long commentCreatorUid, int scopeType, int scopeRole, long mForumCreateId
			, boolean isNeedReply, String forumId) {
		
		if(item != null) {
			
			final CmtIrtComment comment = item.getComment();
			final User user = item.getUser();

			if(comment != null) {
				
				setTag(item);
				CommentOrReplyIndexBean bean = new CommentOrReplyIndexBean(comment.getId(), idx);
				// Identifies which reply a later delete callback refers to.
				mDelBtn.setTag(bean);
				
				//拼装名字
				String nickName;
				if(user != null) {
					nickName = UserHelper.getUserDisplayName(user);
					nickName = PostUtils.getFormatStringByDefine(nickName, 
							8);
					mContentText.setTag(item.getUser());
					
					// isMaster is a field reused across fills, so it is reassigned in every
					// branch.
					if(postCreatorUid == item.getUser().getUid()) {
						isMaster = true;
					}else {
						isMaster = false;
					}
					
					// In reply mode, a tap opens the reply input through the shared input manager.
					// Otherwise it opens the comment detail screen for this thread.
					if(isNeedReply) {
						setOnClickListener(new CommentAndReplyListener(InputContentViewManager.COMMENT_TYPE.REPLY, mInputContentManager));
					}else {
						setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(mCtx, CommentDetailActivity.class);
								// If reading any field fails, the stack trace is printed and the
								// activity still starts with the extras added so far.
								try {
									String parentId = comment.getParentObjectId();
									long threadUid = comment.getObjectUid();
									intent.putExtra("edit_name", UserHelper.getUserDisplayName(user));
									intent.putExtra("edit_uid", user.getUid());
									intent.putExtra("parent_id", parentId);
									intent.putExtra("thead_uid", threadUid);
									intent.putExtra("is_need_pop", true);
									
									//评论ID
									intent.putExtra("comment_id", comment.getObjectId());
									
									//发帖人的UID
									intent.putExtra("POST_SENDER_UID", comment.getParentObjectUid());
									intent.putExtra("SCOPE_TYPE",  scopeType);
									intent.putExtra("SCOPE_ROLE", scopeRole);
									intent.putExtra("user_id", mForumCreateId);
									intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", forumId);
									
									if(mInputContentManager != null) {
										intent.putExtra("category_id", mInputContentManager.getCurrentForumCategory());
									}
									
								} catch (Exception e) {
									e.printStackTrace();
								}
								mCtx.startActivity(intent);
							}
						});						
					}
					
				}else {
					// Without a user, the numeric uid is shown as the name and the row is not
					// clickable.
					nickName = "" + item.getComment().getUid();
					nickName = PostUtils.getFormatStringByDefine(nickName, 
							8);
					mContentText.setTag(null);
					
					if(postCreatorUid == item.getComment().getUid()) {
						isMaster = true;
					}else {
						isMaster = false;
					}
					setOnClickListener(null);
				}

				String tmpContent = comment.getContent();
				//拼接内容
				StringBuffer tmpSB = new StringBuffer();		
				tmpSB.append(nickName).append(":　");
				int startBg = 0;
				int endBg = 1;
				if(isMaster) {
					startBg = tmpSB.toString().length();
					tmpSB.append(mCtx.getString(R.string.forum_post_post_owner));
					endBg = tmpSB.toString().length();
					tmpSB.append(" ");
				}
				String strTime = CalendarUtil.getFriendTime(mCtx,comment.getOpTime().getTime());
				tmpSB.append(tmpContent).append(" " + strTime);
				SpannableString tmpSS = PostUtils.resolveSmileyAtUrl(mCtx, tmpSB.toString());
				
				if(isMaster) {
					//设置楼主的显示
					
					Drawable d = getResources().getDrawable(R.drawable.forum_ic_post_host);    
			    	d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			    	ImageSpan span = new ImageSpan(d);
			    	// The badge text range is drawn as the host icon image.
			    	tmpSS.setSpan(span, startBg, endBg
			    			, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);					
				}
				
				//设置用户名可点击
				if(!TextUtils.isEmpty(nickName)) {
					// The name at the start of the line becomes a link span tied to the comment
					// author's uid.
					tmpSS.setSpan(new ContentUtils.URLSpanNoUnderline(nickName, ContentUtils.URLSpanNoUnderline.SpanType.AT
							, item.getComment().getUid(), null), 0
							, nickName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				
				// The time was appended last, so its colour span covers the final strTime.length()
				// characters.
				tmpSS.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.forum_cor_post_comment_time)),
						tmpSS.length() - strTime. length(), tmpSS.length(),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				
				mContentText.setText(tmpSS);
				// Needed so the name link span receives taps.
				mContentText.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
				// Whether delete shows is decided from the reply author, the comment and post
				// creators, the current user and the scope settings.
				if(RoleAuthority.ReplyRole.isDeleteReplyEnable(item.getComment().getUid(),
						commentCreatorUid, postCreatorUid, GlobalSetting.getUid()
						, scopeType, scopeRole, mForumCreateId)) {
					mDelBtn.setVisibility(View.VISIBLE);
				}else {
					mDelBtn.setVisibility(View.GONE);
				}
			}
		}
		
	}
	
	/**
	 * @param inputContentManager the inputContentManager to set
	 */
	public void setInputContentViewManager(InputContentViewManager inputContentManager) {
		mInputContentManager = inputContentManager;
	}
	
}
