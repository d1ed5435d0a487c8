/*
 * Shows one comment of a forum thread as a list header, with a pull-up-to-load list of its replies
 * below it, and lets the user reply, delete a reply or delete the comment itself. initData reads
 * intent extras (or saved state), and initContentView builds the input manager, header and list,
 * then starts the detail request. processOnPostExecute routes every task result by task code: the
 * detail result fills the header and starts the first reply page, the reply page fills the adapter
 * and asks for missing users, and the user result patches names into the header and rows.
 * Successful deletes and replies set isPreviousActivityNeedToRefresh, which finish() writes to
 * AppSp.
 */
package com.nd.schoollife.ui.post.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.section.ForumCategoryInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.utils.common.AppSp;
import com.nd.schoollife.common.utils.log.CustomLogUtils;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.post.bean.CommentOrReplyIndexBean;
import com.nd.schoollife.ui.post.task.PostProcessTask;
import com.nd.schoollife.ui.post.view.CommentDetailHeaderView;
import com.nd.schoollife.ui.post.view.ReplyListItemView;
import com.nd.schoollife.ui.square.task.SquareDataTask;
import com.nd.smartcan.accountclient.core.User;

import com.nd.schoollife.R;

import java.util.List;

/**
 * 评论详情页面
 */
public class CommentDetailActivity extends BaseSchoollifeActivity implements AsyncTaskCallback,
		CustomPullToRefreshListView.PullToActionListener,
		CommentDetailHeaderView.DeleteCommentOnClickListener, ReplyListItemView.DeleteReplyOnClickListener {
	public static final String TAG = CommentDetailActivity.class.getSimpleName();
	/**
	 * Bundle keys written in onSaveInstanceState and read back in initData; only these four fields
	 * survive a restore.
	 */
	private static final String KEY_SAVE_POST_SENDER_UID = "KEY_SAVE_POST_SENDER_UID";
	private static final String KEY_SAVE_COMMENT_ID = "KEY_SAVE_COMMENT_ID";
	private static final String KEY_SAVE_SCOPE_TYPE = "KEY_SAVE_SCOPE_TYPE";
	private static final String KEY_SAVE_SCOPE_ROLE = "KEY_SAVE_SCOPE_ROLE";
	/**
	 * Holds the most recent detail or reply-list task; it is replaced on every request.
	 */
	private PostProcessTask postTask;
	private Button mBackBtn;
	private String mForumCategoryId;
	private ReplyListAdapter mReListAdapter = null;
	private LinearLayout mCommentEditViewLayout;// 回帖根view
	private InputContentViewManager mInputContentManager;
	private CommentDetailHeaderView mCommentDetailHearderView = null;// 头部View
	private ProgressBar mLoadReplyPb = null;// 加载评论的pb
	/**
	 * Index bean taken from the tag of the last reply whose delete was clicked.
	 */
	private CommentOrReplyIndexBean mBean;// 操作的帖子信息
	/**
	 * Never changed in this class, so the header is always filled with index 0.
	 */
	private int idx = 0;// 在列表中的序号
	private int mScopeType = 0;// 团体或者社区
	private int mScopeRole = 0;// 贴吧权限的role,通过section里面获取
	private long mForumCreateId = 0;// 团体id,或者社区userId
	private long mPostSenderUid = 0;// 帖子发送者uid
	private String mCommentId;// 评论id
	private CustomPullToRefreshListView mReplyListView;// 评论的列表
	private String mForumId;// 社区或者团队的ID
	/**
	 * Start time of the current request, passed to writeLogToFile so each log line can measure its
	 * duration; reset before each request.
	 */
	private long beginTime = 0;
	/**
	 * Kept so updateTitle can rewrite the title once the floor number is known.
	 */
	private View headView;
	private TextView mTitleText;
	/** 是否直接弹出回复窗口 */
	private boolean isNeedPopComment = false;
	/**
	 * Parent id, thread uid and target user name/uid from the intent, used only by showInput to
	 * open the reply box aimed at a user.
	 */
	private String mParentId;
	private long mThreadUid;
    private String mEditName;
    private long mEditUid;
	/**
	 * 刷新前一个回帖列表
	 */
	private boolean isPreviousActivityNeedToRefresh = false;

	/**
	 * The flag is written on every finish, so it is false unless a reply was sent or a reply or
	 * the comment was deleted during this visit.
	 */
	@Override
	public void finish() {
		AppSp.getInstatce(mCtx).setValue("FLAG_IS_NEED_REFRESH_FROM_COMMENTTAIL",
				isPreviousActivityNeedToRefresh);
		super.finish();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		// Cancelled pickers are ignored; request codes 100, 101 and 102 go to the camera, picture
		// and mention handlers of the input manager, and their exceptions are caught so a bad
		// result does not end the activity.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 101:
				try {
					mInputContentManager.onResultPic(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 100:
				try {
					mInputContentManager.onResultCamera(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 102:
				try {
					mInputContentManager.onResultAt(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	private void getCommentDetail(CallStyle cs) {
		// The second argument is "true" when no forum id is known yet, for example when the intent
		// carried no LONG_TEAM_OR_COMMUNITY_ID; the result comes back under task code 5.
		postTask = new PostProcessTask(mCtx, 5, CallStyle.CALL_STYLE_INIT, this);
		postTask.execute(mCommentId, String.valueOf(TextUtils.isEmpty(mForumId)));
	}

	private void buildReplyList(List<CommentInfoBean> rwabList) {
		// The adapter is normally created in initContentView; this lazy path uses the same page
		// size of 20.
		if (mReListAdapter == null) {
			mReListAdapter = new ReplyListAdapter(mCtx, new CommonPageInfo(20), this);
		}
		mReListAdapter.updateData(rwabList, false);
	}

	/**
	 * Pull-down is never triggered: the list starts DISABLED and later switches to
	 * ONLY_PULLUPTOLOADMORE.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		beginTime = System.currentTimeMillis();
		// Uses the cursor left by the previous page, so the next page continues after the last
		// reply shown.
		getReplyList(CallStyle.CALL_STYLE_LOADMORE);
	}

	@Override
	public void processOnPostExecute(int taskCode, CallStyle callStyle, Object result) {
		// Any task result ends the loading dialog, whatever its code.
		dismissLoading();
		if (taskCode == 5) {
			if (result != null && result instanceof ThreadInfoBean) {
				mCommentInfo = (ThreadInfoBean) result;
				// Invalid data leaves the intent values in place, but the header is still filled
				// below with whatever fields are current.
				if(mCommentInfo.isObjectValid()){
					mPostSenderUid = mCommentInfo.getThreadInfo().getPostUid();
					mInputContentManager.setPostUid(mPostSenderUid);
					
					ForumSectionInfo section = mCommentInfo.getSection();
					if (section != null) {
						mScopeRole = section.getRole();// 贴吧role
						mForumCreateId = section.getUid();
						mForumId = section.getId();
						mInputContentManager.setForumId(mForumId);
										
						ForumCategoryInfo info = section.getCategoryInfo();
						if (info != null && !TextUtils.isEmpty(info.getId())) {
							mForumCategoryId = info.getId();
							mInputContentManager.setCurrentForumCategory(mForumCategoryId);
						}
					}
				}
				// Rows need the author uid to mark the post sender, so it is pushed to the adapter
				// before replies are loaded.
				if (mReListAdapter != null) {
					mReListAdapter.setPostSenderUid(mPostSenderUid);
				}
				mCommentDetailHearderView.setVisibility(View.VISIBLE);
				mCommentDetailHearderView.fillValue(idx, mCommentInfo, mPostSenderUid, mScopeType, mScopeRole,
						mForumCreateId);
				updateTitle(mCommentInfo.getThreadInfo().getFloor());
				if (mLoadReplyPb != null) {
					mLoadReplyPb.setVisibility(View.VISIBLE);
				}
				CustomLogUtils.writeLogToFile("\u83b7\u53d6\u8ddf\u5e16\u8be6\u60c5 ", beginTime, true);
				beginTime = System.currentTimeMillis();
				// Replies are requested only after the detail arrives, because getView reads
				// mCommentInfo.getThreadInfo() for every row.
				getReplyList(CallStyle.CALL_STYLE_INIT);
			} else {
				mCommentDetailHearderView.setVisibility(View.INVISIBLE);
				CommunityUtils.showErrorShortToast(this, result,
						getString(R.string.forum_thread_has_deleted));
				CustomLogUtils.writeLogToFile("\u83b7\u53d6\u8ddf\u5e16\u8be6\u60c5 ", beginTime, false);
			}
		} else if (taskCode == 16) {
			boolean isSuccess = false;
			if (result != null && result instanceof ThreadInfoBean) {
				ThreadInfoBean bean = (ThreadInfoBean) result;
				// Enables loading more only after the first page arrives, so the user cannot page
				// before a cursor exists.
				mReplyListView.setActionMode(CustomPullToRefreshListView.ActionMode.ONLY_PULLUPTOLOADMORE);
				List<CommentInfoBean> commentList = bean.getCommentList();
				buildReplyList(commentList);
				if (commentList != null && (!commentList.isEmpty())) {
					// The last reply's id becomes the cursor; if a page ends with id 31, the next
					// load-more request passes "31".
					CommentInfoBean commentBean = commentList.get(commentList.size() - 1);
					mCurrentMaxCid = commentBean.getComment().getCmtId();
				}
				// Joins uids still missing user info with the comment author's uid when the header
				// user is not loaded, for example "12,15" becomes "12,15,7".
				StringBuilder userStr = new StringBuilder(bean.getUnGetUserInfoUidsUids());
				if (mCommentInfo != null && (!PostUtils.isAllreadyGetUserInfo(mCommentInfo.getUser()))) {
					ForumThreadInfo info = mCommentInfo.getThreadInfo();
					if (info != null) {
						userStr.append(",").append(info.getUid());
					}
				}
				startGetUserTask(userStr.toString());
				// When there is nothing to fetch, the reply box opens now; otherwise
				// updatePostUser opens it after the users arrive.
				if(TextUtils.isEmpty(userStr.toString())) {
				    showInput();
				}
				isSuccess = true;
			} else {
				CommunityUtils.showErrorShortToast(this, result,
						getString(R.string.forum_get_comment_list_fail));
			}
			// After a first page, the footer is dropped if the adapter reports no more data; after
			// a load-more, the list's loading state is closed instead.
			if (callStyle == CallStyle.CALL_STYLE_INIT || callStyle == CallStyle.CALL_STYLE_REFLASH) {
				if (mReListAdapter != null && mReListAdapter.isShowLoadMoreView() != true) {
					mReplyListView.removeFootView();
				}
			} else if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
				mReplyListView.onLoadMoreComplate();
			}
			// Hides the spinner inside the header that was shown when the detail arrived.
			if (mLoadReplyPb != null && mLoadReplyPb.getVisibility() == View.VISIBLE) {
				mLoadReplyPb.setVisibility(View.GONE);
			}
			CustomLogUtils.writeLogToFile("\u83b7\u53d6\u8bc4\u8bba\u5217\u8868 ", beginTime, isSuccess);
		} else if (taskCode == 9) {
			// After a reply is deleted, the list reloads from the first page because init resets
			// the cursor.
			if (result != null && result instanceof CmtIrtComment) {

				ToastUtil.showShortCustomToast(mCtx,
						mCtx.getString(R.string.forum_str_delete_reply_success));
				CustomLogUtils.writeLogToFile("\u5220\u9664\u8bc4\u8bba ", beginTime, true);
				beginTime = System.currentTimeMillis();
				getReplyList(CallStyle.CALL_STYLE_INIT);
				isPreviousActivityNeedToRefresh = true;
			} else {
				CommunityUtils.showErrorShortToast(this, result,
						getString(R.string.forum_str_delete_reply_fail));
				CustomLogUtils.writeLogToFile("\u5220\u9664\u8bc4\u8bba ", beginTime, false);
			}
		} else if (taskCode == 13) {
			boolean isSuccess = false;
			// Takes the send time from the input manager so the log measures from the moment the
			// reply was sent.
			if(mInputContentManager != null) {
                beginTime = mInputContentManager.getBeginTime();
            }
			if (result != null && result instanceof CmtIrtComment) {
				ToastUtil.showShortCustomToast(mCtx, mCtx.getString(R.string.forum_str_do_reply_success));
				// Reloads the whole detail, which in turn reloads the replies, so the new reply
				// and any changed fields appear.
				getCommentDetail(CallStyle.CALL_STYLE_INIT);
				isPreviousActivityNeedToRefresh = true;
				isSuccess = true;
			} else {
				CommunityUtils.showErrorShortToast(this, result,
						CommentDetailActivity.this.getString(R.string.forum_str_do_reply_fail));
			}
			if(mInputContentManager != null) {
                // Lets the input manager react to the send outcome, success or failure.
                mInputContentManager.onSendResult(isSuccess);
            }
			CustomLogUtils.writeLogToFile("\u8bc4\u8bba\u8ddf\u5e16 ", beginTime, isSuccess);
		} else if (taskCode == 11) {
			dismissLoading();
			if (result != null && result instanceof ForumThreadInfo) {
				ToastUtil.showShortCustomToast(mCtx, getString(R.string.forum_str_delete_comment_success));
				// The flag is set before finish() so finish writes true for the previous screen.
				isPreviousActivityNeedToRefresh = true;
				CustomLogUtils.writeLogToFile("\u5220\u9664\u56de\u5e16 ", beginTime, true);
				finish();
				
			} else {
				CommunityUtils.showErrorShortToast(this, result,
						getString(R.string.forum_str_delete_comment_fail));
				CustomLogUtils.writeLogToFile("\u5220\u9664\u56de\u5e16 ", beginTime, false);
			}
		}else if(taskCode == 6356999){
			// The list cast is unchecked; a wrong element type fails inside updatePostUser and is
			// caught here.
			if(result != null){
				
				try {
					List<User> userList = (List<User>) result;
					updatePostUser(userList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void updatePostUser(List<User> userList) {
		// For the author and for each row, the first user with a matching uid is used and later
		// matches are skipped.
		if (userList != null) {
			if(mCommentInfo != null && mCommentInfo.getThreadInfo() != null && (!PostUtils.isAllreadyGetUserInfo(mCommentInfo.getUser()))){
				ForumThreadInfo info = mCommentInfo.getThreadInfo();
				for(User userTmp : userList){
					if(userTmp.getUid() == info.getUid()){
						mCommentInfo.setUser(userTmp);
						mCommentDetailHearderView.fillValue(idx, mCommentInfo, mPostSenderUid, mScopeType, mScopeRole,
								mForumCreateId);
						break;
					}
				}
			}
			// Assumes the adapter already exists, which initContentView ensures.
			List<CommentInfoBean> infoList = mReListAdapter.getList();
			if (infoList != null) {
				for (int i = 0; i < infoList.size(); i++) {
					CommentInfoBean cib = infoList.get(i);
					for (User user : userList) {
						if (user.getUid() == cib.getComment().getUid()) {
							cib.setUser(user);
							break;
						}
					}
				}
				mReListAdapter.notifyDataSetChanged();
				// Opening the reply box waits until user names are in place.
				showInput();
			}
		}
	}

	/**
	 * 直接弹出回复框
	 */
	private void showInput() {
		// Runs at most once per intent, because the flag is cleared after the box opens.
		if (isNeedPopComment) {
			// Without a target name the box opens as a plain reply, with uid 0 and no name.
			if(TextUtils.isEmpty(mEditName)) {
				mInputContentManager.showCommentView(InputContentViewManager.COMMENT_TYPE.REPLY, 0, null,
						mCommentId, mParentId, mThreadUid);
			} else {
				mInputContentManager.showCommentView(InputContentViewManager.COMMENT_TYPE.REPLY, mEditUid, mEditName,
						mCommentId, mParentId, mThreadUid);
			}
		    mInputContentManager.getEditText().requestFocus();
			mInputContentManager.showInputMethod();
			isNeedPopComment = false;
		}
	}

	private void startGetUserTask(final String ids) {
		// An empty id list starts no task, so no user result ever arrives for it.
		if(!TextUtils.isEmpty(ids)) {
			new SquareDataTask(this, 6356999, CallStyle.CALL_STYLE_NONE, this)
					.execute(ids);
		}
	}

	/**
	 * Long.MAX_VALUE means "no cursor yet"; init and refresh reset it so paging restarts from the
	 * first page.
	 */
	private long mCurrentMaxCid = Long.MAX_VALUE;

	private void getReplyList(CallStyle callStyle) {
		if (callStyle == CallStyle.CALL_STYLE_INIT || callStyle == CallStyle.CALL_STYLE_REFLASH) {
			mCurrentMaxCid = Long.MAX_VALUE;
		}
		// Tells the list which kind of load is running, so it can show the matching loading state.
		mReplyListView.setPageCtrlAction(callStyle);
		postTask = new PostProcessTask(mCtx, 16, callStyle, this);
		// Sends comment id, cursor and page size; with a fresh cursor and page size 20 the
		// arguments are the id, "9223372036854775807" and "20".
		postTask.execute(String.valueOf(mCommentId), String.valueOf(mCurrentMaxCid),
				String.valueOf(mReListAdapter.getPageInfo().getSize()));
	}

	/**
	 * 删除回复
	 */
	private void deleteReply(View v) {
		// Clicks whose view carries no CommentOrReplyIndexBean tag are ignored and no task starts.
		Object object = v.getTag();
		if (object != null && object instanceof CommentOrReplyIndexBean) {
			mBean = (CommentOrReplyIndexBean) object;
			showLoading();
			new PostProcessTask(mCtx, 9, CallStyle.CALL_STYLE_SUBMIT, this)
					.execute(mBean.getID() + "");
		}

	}

	@Override
	public void onDeleteReplyClick(View v) {
		beginTime = System.currentTimeMillis();
		deleteReply(v);
	}

	/**
	 * Adapter for the reply rows; paging state comes from CommonPageCtrlAdapter and the page info
	 * passed in.
	 */
	private class ReplyListAdapter extends CommonPageCtrlAdapter {
		private ReplyListItemView.DeleteReplyOnClickListener deleteReplyListener;

		@Override
		protected boolean isDuplicate(Object item1, Object item2) {
			// isSameComment always returns false, so updateData never drops an incoming reply as a
			// duplicate.
			return isSameComment((CommentInfoBean) item1, (CommentInfoBean) item2);
		}

		/**
		 * 评论不做去重，始终返回false
		 */
		protected boolean isSameComment(CommentInfoBean oldCI, CommentInfoBean newCI) {
			return false;
		}

		private long postSenderUid;

		public void setPostSenderUid(long postUserId) {
			postSenderUid = postUserId;
		}

		public ReplyListAdapter(Context context, CommonPageInfo pageInfo,
				ReplyListItemView.DeleteReplyOnClickListener deleteListener) {
			super(context, pageInfo);
			// Every row is built with this listener, so delete clicks on replies come back to
			// onDeleteReplyClick.
			deleteReplyListener = deleteListener;
		}

		@Override
		public int getCount() {
			return getList().size();
		}

		@Override
		public Object getItem(int position) {
			return getList().get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows are not identified by id; position alone is used.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Reused rows keep their listener and input manager and are only refilled with new
			// values.
			if (convertView == null) {
				convertView = new ReplyListItemView(mCtx, deleteReplyListener, mInputContentManager);
			}
			// Null entries are skipped and the row keeps its previous content.
			if (getList().get(position) != null) {
				ReplyListItemView cil = (ReplyListItemView) convertView;
				cil.fillValue(position, (CommentInfoBean) getList().get(position), postSenderUid,
						mCommentInfo.getThreadInfo().getUid(),
						mScopeType, mScopeRole, mForumCreateId, true, null);
			}
			return convertView;
		}
	}

	private ThreadInfoBean mCommentInfo;

	@Override
	protected View initHeadView(Context context) {
		// Starts the timer for the detail request; the title stays blank until updateTitle gets
		// the floor.
		beginTime = System.currentTimeMillis();
		headView = LayoutInflater.from(context).inflate(R.layout.forum_common_head, null);
		mBackBtn = (Button) headView.findViewById(R.id.btn_common_head_back);
		((TextView) headView.findViewById(R.id.tv_common_head_title)).setText("");
		return headView;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.forum_activity_comment_detail_layout);
		mCommentEditViewLayout = (LinearLayout) findViewById(R.id.ll_inputcontent);
		// The forum id, category and post uid come from initData, so initContentView relies on
		// initData having run first.
		mInputContentManager = new InputContentViewManager(this, this.mCommentEditViewLayout, this);
		mInputContentManager.setForumId(mForumId);
		mInputContentManager.setCurrentForumCategory(mForumCategoryId);
		mInputContentManager.setPostUid(mPostSenderUid);

		// The header and its spinner are created only once, even if the content view is built
		// again.
		if (mCommentDetailHearderView == null) {
			mCommentDetailHearderView = new CommentDetailHeaderView(mCtx, mInputContentManager);
			mCommentDetailHearderView.setDeleteCommentOnClickListener(this);
			mLoadReplyPb = (ProgressBar) mCommentDetailHearderView.findViewById(R.id.pb_loading);
		}

		mReplyListView = (CustomPullToRefreshListView) findViewById(R.id.clv_comment_detail_reply);
		// Paging stays off until the first reply page arrives and switches the list mode.
		mReplyListView.setActionMode(CustomPullToRefreshListView.ActionMode.DISABLED);
		mReplyListView.setPullToActionListerner(this);
		mReplyListView.setOnItemClickListener(null);
		// A cache color hint of 0 is transparent, so the list background shows through while
		// scrolling.
		mReplyListView.getRefreshableView().setCacheColorHint(0);
		TextView noMoreTextView = mReplyListView.getNoMoreDataToLoadText();
		noMoreTextView.setPadding(0, 10, 0, 100);
		noMoreTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

		if (mReListAdapter == null) {
			mReListAdapter = new ReplyListAdapter(mCtx, new CommonPageInfo(20), this);
		}

		// The header is added before setAdapter and stays GONE until the detail arrives, so the
		// page opens empty.
		mReplyListView.getRefreshableView().addHeaderView(mCommentDetailHearderView);
		mCommentDetailHearderView.setVisibility(View.GONE);

		mReplyListView.setAdapter(mReListAdapter);
        
		// Starts the request chain: detail, then reply page, then missing users.
		getCommentDetail(CallStyle.CALL_STYLE_INIT);

	}

	@Override
	protected void initData(Bundle savedInstanceState) {

		// Missing extras default to 0, false or null.
		Intent intent = getIntent();
		if (intent != null) {
			mCommentId = intent.getStringExtra("comment_id");
			mPostSenderUid = intent.getLongExtra("POST_SENDER_UID", 0);
			mScopeType = intent.getIntExtra("SCOPE_TYPE", 0);
			mScopeRole = intent.getIntExtra("SCOPE_ROLE", 0);
			mForumCreateId = intent.getLongExtra("user_id", 0);
			mForumId = intent.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
			mForumCategoryId = intent.getStringExtra("category_id");

			mThreadUid = intent.getLongExtra("thead_uid", 0);
			mParentId = intent.getStringExtra("parent_id");
			isNeedPopComment = intent.getBooleanExtra("is_need_pop", false);
            mEditName = intent.getStringExtra("edit_name");
            mEditUid = intent.getLongExtra("edit_uid", 0);
		}
		// 从保存的状态恢复
		if (TextUtils.isEmpty(mCommentId)) {
			if (savedInstanceState != null) {
				mPostSenderUid = savedInstanceState.getLong(KEY_SAVE_POST_SENDER_UID);
				mCommentId = savedInstanceState.getString(KEY_SAVE_COMMENT_ID);
				mScopeType = savedInstanceState.getInt(KEY_SAVE_SCOPE_TYPE);
				mScopeRole = savedInstanceState.getInt(KEY_SAVE_SCOPE_ROLE);
			}
		}
	}

	@Override
	protected void initEvent() {
		// The back button also hides the soft keyboard through the input manager.
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommentDetailActivity.this.finish();
				CommentDetailActivity.this.onBackPressed();
				if (mInputContentManager != null) {
					mInputContentManager.hideInputMethod();
				}
			}

		});

		mReplyListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Any change of scroll state, including the start of a drag, hides the input view.
				if (mInputContentManager != null) {
					mInputContentManager.hideView();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
	}

	private void updateTitle(int floor) {
		if (headView != null) {
			TextView title = (TextView) headView.findViewById(R.id.tv_common_head_title);
			// The floor is put into the title's format string; floor 3 yields that title with 3 in
			// place.
			title.setText(String.format(mCtx.getString(R.string.forum_str_comment_detail_title), floor));
		}

	}

	@Override
	public void onDeleteCommentClick(View v) {
		beginTime = System.currentTimeMillis();
		deleteComment(v);
	}

	/**
	 * 删除评论
	 */
	private void deleteComment(View v) {
		// Only views tagged with a ThreadInfoBean start a delete; the request uses its thread id,
		// and the result comes back under task code 11.
		if (v != null) {
			Object object = v.getTag();
			if (object != null && object instanceof ThreadInfoBean) {
				ThreadInfoBean cib = (ThreadInfoBean) object;
				showLoading();
				new PostProcessTask(mCtx, 11, CallStyle.CALL_STYLE_SUBMIT, this)
						.execute(cib.getThreadId() + "");
			}
		}
	}
	
	/**
	 * 保存页面状态
	 */
	@Override
   protected void onSaveInstanceState(Bundle outState) {
	   super.onSaveInstanceState(outState);
	   // These four values are the only ones initData reads back from saved state.
	   outState.putLong(KEY_SAVE_POST_SENDER_UID, mPostSenderUid);
	   outState.putString(KEY_SAVE_COMMENT_ID, mCommentId);
	   outState.putInt(KEY_SAVE_SCOPE_TYPE, mScopeType);
	   outState.putInt(KEY_SAVE_SCOPE_ROLE, mScopeRole);
   }
	
}
