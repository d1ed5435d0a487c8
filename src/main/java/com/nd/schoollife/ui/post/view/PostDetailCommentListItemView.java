/*
 * Shows one comment of a forum post thread as a list item: avatar, name, time, floor, text,
 * images, up to two replies and a link to the rest. The constructor inflates the layout and wires
 * click handlers once; fillValue is then called, possibly many times on the same view, to bind a
 * ThreadInfoBean. The handlers read fields that fillValue stores, such as the thread id, owner uid
 * and scope values, so they act on whichever item was bound last. Deletion goes through a
 * confirmation dialog to a DeleteCommentOnClickListener supplied by the owner.
 */
package com.nd.schoollife.ui.post.view;

import com.nd.schoollife.R;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.utils.CalendarUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.util.HeadImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.WrapContentGridView;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.bean.CommentOrReplyIndexBean;
import com.nd.schoollife.ui.square.listener.PositionListener;
import com.nd.smartcan.accountclient.core.User;
import com.product.android.ui.widget.ProTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Item view that is built once and then rebound through fillValue; every visibility and listener
 * that one binding changes is reset by the next, so reused views do not keep stale state.
 */
public class PostDetailCommentListItemView extends LinearLayout {
	
	protected final static String TAG = PostDetailCommentListItemView.class.getSimpleName();
	
	private CircleImageView mAvatarCiv;
	private TextView mTimeText;
	private TextView mNickNameText;
	private ProTextView mContentPtv;
	private WrapContentGridView mImgGridView;
	/**
	 * The two reply slots show at most the first two replies of the comment list; the rest are
	 * reached through mMoreReplyText.
	 */
	private ReplyListItemView mReplyView01 = null;
	
	private ReplyListItemView mReplyView02 = null;
	
	private TextView mMoreReplyText;
	/**
	 * Scope type and role are stored by fillValue and forwarded both to the reply views and to
	 * CommentDetailActivity as extras.
	 */
	private int mScopeType;
	private int mScopeRole;
	
	private TextView mFloorText;
	
	private TextView mPostMasterText;	//楼主字样
	
	private Button mDeleteCommentBtn;
	
	private Button mReplyBtn;
	
	/**
	 * Compared with each comment author's uid to decide whether the owner label shows, and sent to
	 * the detail screen as POST_SENDER_UID.
	 */
	private long mPostSenderUid = 0;	//楼主的ID
	
	private long mCreateForumUid = 0;	//社区版主的ID
	
	private TextView mReplyCountText;	//回复数量
	
	private DeleteCommentOnClickListener mDeleteCommentOnClickListener;	//删除评论
	
	private LinearLayout mReplyActionLayout;
	private RelativeLayout mReplyLayout;
	private LinearLayout mDeleteCommentLayout;	//删除评论
	
	/**
	 * Set from item.getThreadId() in fillValue and sent as the "comment_id" extra by both the
	 * reply button and the more-replies link.
	 */
	private String mThreadId;
	
	private String mForumId;
	
	private PositionListener mListener;
	
	/**
	 * The second constructor assigns this before initView, which hands it to both reply slots;
	 * with the attribute constructor it stays null.
	 */
	private ReplyListItemView.DeleteReplyOnClickListener mDelListener;
	private Context mCtx;
	
	/**
	 * The bound item, read at click time by the resend, delete-broadcast and reply handlers.
	 */
	private ThreadInfoBean mThread;
	
	/**
	 * May be null; then the detail screen is opened without a category_id extra.
	 */
	private InputContentViewManager mInputContentManager;
	
	public PostDetailCommentListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mCtx = context;
		initView(mCtx);
	}

	/**
	 * The manager is assigned after initView, which is fine because the handlers only read it when
	 * clicked.
	 */
	public PostDetailCommentListItemView(Context context, ReplyListItemView.DeleteReplyOnClickListener dc, InputContentViewManager inputContentManager) {
		super(context);
		this.mCtx = context;
		this.mDelListener = dc;
		initView(mCtx);
		this.mInputContentManager = inputContentManager;
	}
	
	public void setPositionListener(PositionListener listener)
	{
		this.mListener = listener;
	}
	
	public void setDeleteCommentOnClickListener(DeleteCommentOnClickListener mDelClickListener)
	{
		this.mDeleteCommentOnClickListener = mDelClickListener;
	}
	
	/**
	 * Runs once per instance, so the ViewStub below is inflated only once, as a ViewStub allows.
	 */
	private void initView(Context ctx) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.forum_post_detail_comment_item_layout, this);
		// A click listener makes the item clickable, so taps on its empty area are handled (and
		// ignored) here rather than passing on to the containing view.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//none
			}
		});
		mAvatarCiv = (CircleImageView)findViewById(R.id.civ_avatar);
		mTimeText = (TextView)findViewById(R.id.tv_time);
		mNickNameText = (TextView)findViewById(R.id.tv_nickname);
		mContentPtv = (ProTextView)findViewById(R.id.ptv_content);
		mFloorText = (TextView)findViewById(R.id.tv_floor);
		mPostMasterText = (TextView)findViewById(R.id.tv_comment_postmaster);
		mDeleteCommentBtn = (Button)findViewById(R.id.btn_comment_delete);		
		mReplyCountText = (TextView)findViewById(R.id.tv_reply_count);
		
		ViewStub stubAttachment = (ViewStub)findViewById(R.id.vs_attachment);
		stubAttachment.setLayoutResource(R.layout.forum_post_image_stub);
		View imageStub = stubAttachment.inflate();
		
		// The grid sits inside the inflated stub layout, so it is looked up there rather than on
		// this view.
		mImgGridView = (WrapContentGridView)imageStub.findViewById(R.id.wcg_post_imgs);

		// fillValue stores the User in the avatar tag, or null when the item has none; only a User
		// tag opens the avatar page.
		mAvatarCiv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Object o = v.getTag();
				if(o!=null&&o instanceof User){
					User user = (User)o;
					ForumComponent.goAvatarPage(mCtx, user);
				}
				
			}
		});
		mNickNameText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//none
			}
		});
		
		//回复。如果有的话
		mReplyLayout = (RelativeLayout)findViewById(R.id.rl_comment_second);
		mReplyView01 = (ReplyListItemView)findViewById(R.id.csliv_reply_01);
		mReplyView02 = (ReplyListItemView)findViewById(R.id.csliv_reply_02);
		// The null checks cover layouts without these ids; the listener passed in may itself be
		// null.
		if(mReplyView01!=null)
		{
			mReplyView01.setDeleteOnClickListener(mDelListener);
		}
		if(mReplyView02!=null)
		{
			mReplyView02.setDeleteOnClickListener(mDelListener);
		}
		mMoreReplyText = (TextView)findViewById(R.id.tv_reply_more);
		// Opens the comment detail screen with values saved by the last fillValue, so it always
		// refers to the currently bound comment.
		mMoreReplyText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mCtx, CommentDetailActivity.class);
				
				// If building the extras throws, the error is logged and the activity still starts
				// with whatever extras were already set.
				try {
					intent.putExtra("comment_id", mThreadId);
					intent.putExtra("POST_SENDER_UID", mPostSenderUid);
					intent.putExtra("SCOPE_TYPE", mScopeType);
					intent.putExtra("SCOPE_ROLE", mScopeRole);
					intent.putExtra("user_id", mCreateForumUid);
					intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", mForumId);
					if(mInputContentManager!=null)
					{
						intent.putExtra("category_id", mInputContentManager.getCurrentForumCategory());
					}
					
				} catch (Exception e2) {
					Log.e(TAG, e2.getMessage());
				}
				
				mCtx.startActivity(intent);
				
			}
		});
		
		//回复与删除
		mReplyActionLayout = (LinearLayout)findViewById(R.id.ll_comment_reply);
		mDeleteCommentLayout = (LinearLayout)findViewById(R.id.ll_comment_delete);
		// Tapping the surrounding layout forwards to the delete button, so both routes share the
		// same confirmation dialog.
		mDeleteCommentLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//响应删除功能
				mDeleteCommentBtn.performClick();
			}
		});
		mReplyBtn = (Button)findViewById(R.id.btn_reply);
		
		// Nothing happens unless the context is a BaseSchoollifeActivity, because the dialog is
		// provided by that class.
		mDeleteCommentBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(mCtx!=null&&mCtx instanceof BaseSchoollifeActivity){
					((BaseSchoollifeActivity)mCtx).showConfirmDialog(mCtx.getString(R.string.forum_str_submit_dialog_title), mCtx.getString(R.string.forum_confirm_delete_thread), "", "", new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The button is passed to the callback because its tag, set in
							// fillValue, holds a CommentOrReplyIndexBean with the thread id and
							// list index; the dialog is then dismissed whether or not a listener
							// is set.
							if(mDeleteCommentOnClickListener!=null)
							{
								//响应删除事件
								mDeleteCommentOnClickListener.onDeleteCommentClick(mDeleteCommentBtn);
							}
							if(mCtx!=null){
								((BaseSchoollifeActivity)mCtx).dismissConfirmDialog();
							}
						}
					}, new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(mCtx!=null){
								((BaseSchoollifeActivity)mCtx).dismissConfirmDialog();
							}
						}
					});
				}
				
			}
		});
	}

	
	/**
	 * Binds one comment: idx is its list position, used in the delete tag; postUserId is the
	 * thread owner; createForumId is the forum creator. A null item or one failing isObjectValid
	 * leaves the view untouched, and any exception is printed and stops binding partway.
	 */
	public void fillValue(int idx, ThreadInfoBean item, long postUserId, int scopeType, int scopeRole, long createForumId, String forumId){
		
		try {

			if(item!=null&&item.isObjectValid())
			{
				mThread = item;
				ForumThreadInfo forumThreadInfo = item.getThreadInfo();
				
				// Status 0 shows floor and time; 1 hides the time; any other value turns time and
				// floor into delete and resend actions.
				int sendStatus = item.getSendStatus();
				if(sendStatus==0){
					mFloorText.setText(String.format(mCtx.getString(R.string.forum_str_post_level_count), forumThreadInfo.getFloor()));

					Date create = forumThreadInfo.getCreatedAt();
					if(create!=null)
					{
						mTimeText.setText(CalendarUtil.getFriendTime(mCtx, create.getTime()));
					}
					// Clearing the listeners undoes actions set by an earlier binding of the same
					// view to an unsent item.
					mTimeText.setOnClickListener(null);
					mFloorText.setOnClickListener(null);
					mTimeText.setVisibility(View.VISIBLE);
				}else if(sendStatus==1){
					mFloorText.setText(R.string.forum_is_posing_tweet);
					mTimeText.setVisibility(View.INVISIBLE);
					mTimeText.setOnClickListener(null);
					mFloorText.setOnClickListener(null);
				}else{
					mFloorText.setText(R.string.forum_click_to_repost);
					mTimeText.setVisibility(View.VISIBLE);
					mTimeText.setText(R.string.forum_delete);
					mTimeText.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Asks for the unsent thread to be removed by broadcasting its id with
							// send type 1.
							Intent intent = new Intent("BROADCAST_DELETE_THREAD");
							intent.putExtra("service_send_type", 1);
							intent.putExtra("INT_THREAD_ID", mThread.getThreadId());
							mCtx.sendBroadcast(intent);
						}
					});
					// Resends the thread using the data of the bound item, rebuilt when clicked.
					mFloorText.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ForumThreadInfo forumThreadInfo = mThread.getThreadInfo();
							String threadId = forumThreadInfo.getId();
							String forumId = mThread.getSection().getId();
							String content = forumThreadInfo.getContent();
							String postId = forumThreadInfo.getPostId();
							ArrayList<String> imgList = null;
							List<ForumImageInfo> list = mThread.getImageInfoList();
							// With no image list, null is passed on; otherwise each image's local
							// URL is collected in the list's order.
							if(list!=null){
								imgList = new ArrayList<String>();
								Iterator<ForumImageInfo> iter = list.iterator();
								while(iter.hasNext()){
									ForumImageInfo img = iter.next();
									imgList.add(img.getLocalImgUrl());
								}
							}
							// The application context is used to start the send service.
							PostAndThreadSendService.startThreadSendService(mCtx.getApplicationContext(), threadId, forumId, content, imgList, postId);
							
						}
					});
				}
				
				
				//楼主uid
				mPostSenderUid = postUserId;
				// Saved into fields so the click handlers created in initView can read them later.
				mCreateForumUid = createForumId;
				mScopeType = scopeType;
				mScopeRole = scopeRole;
				mThreadId = item.getThreadId();
				mForumId = forumId;
				//用户信息
				User u = item.getUser();
				//名字
				if(u!=null){
					// The display name goes through PostUtils.getFormatStringByDefine with 8; the
					// User is also stored as a tag for the avatar click.
					mNickNameText.setText(PostUtils.getFormatStringByDefine(UserHelper.getUserDisplayName(u), 8));
					mAvatarCiv.setTag(u);
					mNickNameText.setTag(u);
					
					// The owner label shows only when this comment's author uid equals the thread
					// owner's uid.
					if(mPostSenderUid==item.getUser().getUid())
					{
						mPostMasterText.setVisibility(View.VISIBLE);
					}else{
						mPostMasterText.setVisibility(View.GONE);
					}
				}else{
					// Without a User the author's uid is shown as text and the tags are cleared,
					// so the avatar click does nothing.
					mNickNameText.setText(PostUtils.getFormatStringByDefine(""+item.getThreadInfo().getUid(), 8));
					mAvatarCiv.setTag(null);
					mNickNameText.setTag(null);
					mPostMasterText.setVisibility(View.GONE);
				}
				//头像
				HeadImageUtil.showHeadImage(item.getThreadInfo().getUid(), mAvatarCiv);
				//把删除按钮变为可显示
				mDeleteCommentBtn.setVisibility(View.VISIBLE);
				//把回复按钮变为可显示
				mReplyBtn.setVisibility(View.VISIBLE);
				//把回复数量显示
				mReplyCountText.setVisibility(View.VISIBLE);
				
				//显示回复层
				mReplyLayout.setVisibility(View.VISIBLE);
				//显示图片
				mImgGridView.setVisibility(View.VISIBLE);
				
				//内容
				//支持表情替换，在view上实现
				mContentPtv.setText(PostUtils.resolveSmileyAtUrl(mCtx, forumThreadInfo.getContent()));
	            //添加支持本地URL处理
				mContentPtv.setMovementMethod(ProTextView.LocalLinkMovementMethod.getInstance());
				
				// Images are bound from the item every time, replacing those of any earlier
				// binding.
				mImgGridView.bindImageData(mCtx, item.getImageInfoList(), null, false, item.isLocal(), false);
				
				
				mReplyBtn.setTag(item);
				// Same extras as the more-replies link, plus the parent post id, the author uid
				// and is_need_pop set to true.
				mReplyBtn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mCtx, CommentDetailActivity.class);
						try {
							String parentId = mThread.getThreadInfo().getPostId();
							long threadUid = mThread.getThreadInfo().getUid();
							intent.putExtra("parent_id", parentId);
							intent.putExtra("thead_uid", threadUid);
							intent.putExtra("is_need_pop", true);
							intent.putExtra("comment_id", mThreadId);
							intent.putExtra("POST_SENDER_UID", mPostSenderUid);
							intent.putExtra("SCOPE_TYPE", mScopeType);
							intent.putExtra("SCOPE_ROLE", mScopeRole);
							intent.putExtra("user_id", mCreateForumUid);
							intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", mForumId);
							
							if(mInputContentManager!=null)
							{
								intent.putExtra("category_id", mInputContentManager.getCurrentForumCategory());
							}
							
						} catch (Exception e2) {
							Log.e(TAG, e2.getMessage());
						}
						mCtx.startActivity(intent);
						
					}
				});
				
				//回复是否显示
				List<CommentInfoBean> commentList = item.getCommentList();
				// A count of zero or below leaves the count text empty.
				int commentCount = item.getCommentCount();
				if(commentCount>0)
				{
					mReplyCountText.setText(String.valueOf(commentCount));
				}else{
					mReplyCountText.setText("");
				}
				ThreadInfoBean cifb = (ThreadInfoBean)item;
				// Pairs the thread id with idx so the delete callback can tell which row to
				// remove.
				CommentOrReplyIndexBean bean = new CommentOrReplyIndexBean(cifb.getThreadId(), idx);
				mDeleteCommentBtn.setTag(bean);
				// The final visibility comes from the role check below and may be overridden again
				// by the send status at the end.
				mDeleteCommentBtn.setVisibility(View.GONE);
				
				//首先判断是否可以删除
				if(RoleAuthority.CommentRole.isDeleteCommentEnableInPostDetail(cifb.getThreadInfo().getUid(), mPostSenderUid, GlobalSetting.getUid(), scopeType, scopeRole, createForumId))
				{
					// The check takes the comment author, thread owner, current user, scope type
					// and role, and forum creator.
					mDeleteCommentBtn.setVisibility(View.VISIBLE);
				}else{
					mDeleteCommentBtn.setVisibility(View.GONE);
				}
				
				// Both slots get the current manager on every binding, so later changes through
				// the setter reach them here.
				mReplyView01.setInputContentViewManager(mInputContentManager);
				mReplyView02.setInputContentViewManager(mInputContentManager);
				
				// The comment author's uid is passed to each reply view together with the thread
				// owner's uid.
				long uid = item.getThreadInfo().getUid();
				// With a null or empty reply list the whole reply area is hidden, whatever the
				// count says.
				if(commentList!=null&&commentList.size()>0)
				{

					// replyCount is the number of loaded replies, while commentCount is the total;
					// the size checks stop a slot from reading past the loaded list.
					final long replyCount = commentList.size();
					// All slots and the more link are hidden first so a reused view does not keep
					// replies from an earlier binding.
					mReplyView01.setVisibility(View.GONE);
					mReplyView02.setVisibility(View.GONE);
					mMoreReplyText.setVisibility(View.GONE);
					//填充回复
					if(commentCount==1){
						//第一个位置显示回复
						if(commentList.size()>0)
						{
							// A count of 1 fills only the first slot.
							mReplyView01.fillValue(0, commentList.get(0), postUserId, uid, this.mScopeType, this.mScopeRole, createForumId, false, forumId);
							mReplyView01.setVisibility(View.VISIBLE);
						}
					}else if(commentCount<=2){
						//第一个位置显示回复
						if(replyCount>0)
						{
							// This branch also takes counts of zero or below, because the loaded
							// list is non-empty here.
							mReplyView01.fillValue(0, commentList.get(0), postUserId, uid, this.mScopeType, this.mScopeRole, createForumId, false, forumId);
							mReplyView01.setVisibility(View.VISIBLE);
						}
						//第二个位置显示回复
						if(replyCount>1)
						{
							mReplyView02.fillValue(1, commentList.get(1), postUserId, uid, this.mScopeType, this.mScopeRole, createForumId, false, forumId);
							mReplyView02.setVisibility(View.VISIBLE);
						}
					}else if(commentCount>2){
						//第一个位置显示回复
						if(replyCount>0)
						{
							// For counts above 2 the first two loaded replies are shown and the
							// remainder is offered through the link.
							mReplyView01.fillValue(0, commentList.get(0), postUserId, uid, this.mScopeType, this.mScopeRole, createForumId, false, forumId);
							mReplyView01.setVisibility(View.VISIBLE);
						}
						//第二个位置显示回复
						if(replyCount>1)
						{
							mReplyView02.fillValue(1, commentList.get(1), postUserId, uid, this.mScopeType, this.mScopeRole, createForumId, false, forumId);
							mReplyView02.setVisibility(View.VISIBLE);
						}
						//显示更多回复
						if(PostUtils.isEnglishCode(mCtx))
						{
							// Example: commentCount 5 leaves 5 - 2 = 3 hidden, giving "3 " plus
							// the reply string; the other branch puts the "more" string first,
							// then 3, then the reply string.
							String str = ""+(commentCount-2)+" "+mCtx.getString(R.string.forum_reply);
							//还有回复多少条
							mMoreReplyText.setText(str);
						}else{
							//更多
							String str = mCtx.getString(R.string.forum_post_more)+(commentCount-2)+mCtx.getString(R.string.forum_reply);
							//还有回复多少条
							mMoreReplyText.setText(str);
						}
						// The link's click handler reads mThreadId, not the tag set below.
						mMoreReplyText.setVisibility(View.VISIBLE);
						
						mMoreReplyText.setTag(cifb.getThreadId());
					}
					//显示回复
					mReplyLayout.setVisibility(View.VISIBLE);
				}else{
					//不需要显示回复
					mReplyLayout.setVisibility(View.GONE);
				}
				//发布状态处理
				if(sendStatus!=0)
				{
					// Any unsent status hides both delete and reply, overriding the role check
					// above.
					mDeleteCommentBtn.setVisibility(View.GONE);
					mReplyBtn.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Implemented by the owner to remove a comment; it runs only after the user confirms the
	 * dialog.
	 */
	public static interface DeleteCommentOnClickListener
	{
		/**
		 * v is the delete button, whose tag carries the CommentOrReplyIndexBean.
		 */
		void onDeleteCommentClick(View v);
	}
	
	
	//发布回复内容的管理器
	public void setInputContentViewManager(InputContentViewManager inputContentManager)
	{
		// Takes effect for the reply slots at the next fillValue and for the detail screen at the
		// next click.
		this.mInputContentManager = inputContentManager;
	}
	
}
