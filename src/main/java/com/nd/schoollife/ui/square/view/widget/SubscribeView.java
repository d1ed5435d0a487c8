/*
 * A fragment that shows a paged, pull-to-refresh list of forum posts for one of six list types,
 * chosen through the arguments set by the newInstance factories. onCreateView reads those
 * arguments, registers broadcast receivers that depend on the type, and calls initView. initView
 * either reads a cached list (types 1, 2 and 6) or fetches online. Every load runs in a
 * SquareDataTask that reports back to processOnPostExecute, keyed by task code and call style. The
 * paging cursors mCurrnetPage and mMaxActive are reset on init or refresh and advanced after each
 * successful page. The receivers patch the adapter's list in place for praise counts, thread
 * counts and locally sent posts, and onDestroy unregisters them under the same type conditions.
 */
package com.nd.schoollife.ui.square.view.widget;

import com.nd.schoollife.R;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.section.ForumSectionSummary;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.service.ForumPostServiceExt;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.receiver.PostChangeReceiver;
import com.nd.schoollife.common.receiver.PraiseChangeReceiver;
import com.nd.schoollife.common.utils.common.AppSp;
import com.nd.schoollife.common.utils.log.CustomLogUtils;
import com.nd.schoollife.common.utils.ui.DisplayUtil;
import com.nd.schoollife.common.utils.ui.SoftInputUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.process.PraiseListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.view.RefreshBtn;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageInfo;
import com.nd.schoollife.ui.post.adapter.SubcribePostListAdapter;
import com.nd.schoollife.ui.square.listener.PositionListener;
import com.nd.schoollife.ui.square.task.SquareDataTask;
import com.nd.schoollife.ui.square.utils.SquareUtils;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click handler, post-change listener, async-task callback, reload and
 * refresh-button handler, pull-action listener and page-control callback, so all list events
 * funnel into the methods below.
 */
public class SubscribeView extends Fragment implements View.OnClickListener,
		PostChangeReceiver.PostChangeListener, AsyncTaskCallback, OnReloadClickedListener,
		RefreshBtn.RefreshBtnOnClickListener,
		CustomPullToRefreshListView.PullToActionListener, ActivePageCtrlAdapter.CtrlViewCallBack {

	public static final String TAG = SubscribeView.class.getSimpleName();
	/**
	 * Bundle key for the list type. FORUM_ID and CITY_CODE also serve as intent extra keys in
	 * mRefreshSameCityReceiver.
	 */
	public static final String TYPE = "listtype";
	public static final String FORUM_ID = "forum_id";
	public static final String CITY_CODE = "city_code";
	public static final String IS_NEED_TOP_AND_RECOMENT = "is_need_top_and_recommend";

	private Activity mActivity;
	private RelativeLayout mRootView;

	private View mNoDataView; // 无数据时显示的view
	private TextView mNoDataTopTV, mNoDataBottomTV;
	private ImageView mNoDataIV;

	private ProgressBar mProgressBar;

	private CustomPullToRefreshListView mCustomListView;
	private LinearLayout mCommentEditViewLayout;

	private SubcribePostListAdapter mPostAdapter;

	/**
	 * Type 2 is the default, both here and when the arguments carry no type.
	 */
	private int mListType = 2;
	private String mForumId;
	private String mCityCode;

	/**
	 * True from initView until the first init-style result arrives; it is handed to
	 * callPullDownToRefresh and cleared after first use in onRefreshOnClick.
	 */
	private boolean isInit = false;

	/**
	 * Types 1, 3 and 4 page by this index, while types 2, 5 and 6 page by mMaxActive. Init or
	 * refresh resets them to 0 and Long.MAX_VALUE, and each successful page sets them to page+1
	 * and the result's min active value.
	 */
	private int mCurrnetPage = 0;
	private long mMaxActive = Long.MAX_VALUE;

	private SoftInputUtil mSoftInput;

	/**
	 * Becomes false only when an init load ends with an empty adapter; reloadPostList uses it to
	 * decide whether to hide the empty view and refetch.
	 */
	private boolean hasData = true;

	private PostInfoBeanList postsResult = null;

	/**
	 * Start time of the current request, passed to CustomLogUtils.writeLogToFile together with
	 * fragmentInfo so the elapsed time is logged.
	 */
	private long beginTime = 0;
	String fragmentInfo = "";

	private InputContentViewManager mInputContentManager; // 评论或转发控制器

	/**
	 * Cleared on each online request and set again when an init or refresh result arrives, so
	 * load-more pages never overwrite the cached list.
	 */
	private boolean isNeedSaveData = false;
	boolean isNeedShowItemForumInfo = false;// 是否需要在item处显示版块信息
	boolean isNeedTopAndRecommend = false;// 是否需要置顶和推荐

	private PraiseChangeReceiver mPraiseChangeReceiver;

	private RefreshBtn mRefreshBtn;

	/**
	 * Posts being sent from this device for a type-6 list; created lazily in
	 * insertSendingLocalPost and put back at the top on refresh.
	 */
	private List<PostInfoBean> mLocalPostInfoBeans;

	/**
	 * Same list object as the adapter's, re-read after every updateData; insertPost and
	 * insertSendingLocalPost add to it directly so the adapter shows the change after
	 * notifyDataSetChanged.
	 */
	private List<PostInfoBean> mPostInfoBeans;

	public void setPositionListener(PositionListener positionListener) {
		if (mInputContentManager != null) {
			mInputContentManager.setPositionListener(positionListener);
		}
	}

	/**
	 * Adds the header count so that position 0 selects the first post, not a header view.
	 */
	public void moveListViewToPosition(int position) {
		android.widget.ListView listview = mCustomListView.getRefreshableView();
		// 如果有使用headview的话,需要在原来的基础上加上headerview的数量
		listview.setSelection(listview.getHeaderViewsCount() + position);
	}

	public void setCityCode(String cityCode) {
		this.mCityCode = cityCode;
	}

	public void setForumId(String forumId) {
		this.mForumId = forumId;
	}

	// 公用构造
	public static SubscribeView newInstance(int type) {
		// Only the type is stored, so mForumId and mCityCode stay null unless the arguments of
		// another factory set them.
		SubscribeView fragment = new SubscribeView();
		Bundle args = new Bundle();
		args.putInt(TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	// 同城的构造
	public static SubscribeView newInstance(String citycode, String forumid, boolean isNeedTopAndRecommend) {
		SubscribeView fragment = new SubscribeView();
		Bundle args = new Bundle();
		// Type 5 always needs a city code and a forum id; both go into the type-5 request params.
		args.putInt(TYPE, 5);
		args.putString(FORUM_ID, forumid);
		args.putString(CITY_CODE, citycode);
		args.putBoolean(IS_NEED_TOP_AND_RECOMENT, isNeedTopAndRecommend);
		fragment.setArguments(args);
		return fragment;
	}

	// 圈子版块的所有帖子
	public static SubscribeView newInstance(String forumid, boolean isNeedTopAndRecommend) {
		SubscribeView fragment = new SubscribeView();
		Bundle args = new Bundle();
		// Type 6 needs only the forum id; it goes first in the type-6 request params.
		args.putInt(TYPE, 6);
		args.putString(FORUM_ID, forumid);
		args.putBoolean(IS_NEED_TOP_AND_RECOMENT, isNeedTopAndRecommend);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mActivity = this.getActivity();
		// Reset before reading arguments, so a fragment without arguments behaves as type 2.
		mListType = 2;

		Bundle arg = getArguments();
		if (arg != null) {
			mListType = arg.getInt(TYPE, 2);
			mForumId = arg.getString(FORUM_ID);
			mCityCode = arg.getString(CITY_CODE);
			isNeedTopAndRecommend = arg.getBoolean(IS_NEED_TOP_AND_RECOMENT, false);
		}

		mRootView = (RelativeLayout) inflater.inflate(R.layout.forum_fragment_square_subscribe,
				container, false);

		// Each registration here has a matching unregister in onDestroy under the same type test.
		// Global receivers go through mActivity and local ones through LocalBroadcastManager, and
		// they must be unregistered through the same channel.
		if (mListType == 3) {
			LocalBroadcastManager.getInstance(mActivity).registerReceiver(mRefreshLocalMicroblogReceiver,
					new IntentFilter("BROADCAST_SENDPOST_ACTION"));
		}

		if (mListType == 5) {
			mActivity.registerReceiver(mRefreshSameCityReceiver, new IntentFilter(
					"BROADCAST_REFRESH_SAME_CITY_POST_LIST"));
		}
		// Registered for every type; mPullDownRefresh itself filters on the list_type extra.
		mActivity.registerReceiver(mPullDownRefresh, new IntentFilter(
				"BROADCAST_PULL_DOWN_TO_REFRESH_SUBSCRIBVIEW"));

		if (mListType == 6) {
			LocalBroadcastManager.getInstance(mActivity).registerReceiver(mSendLocalMicroblogReceiver,
					new IntentFilter("BROADCAST_SENDPOST_ACTION"));
		}

		// Types 1 and 2 keep per-post thread counts current: the global receiver applies signed
		// changes, and the local one adds one when a send of type 1 completes.
		if (mListType == 1
				|| mListType == 2) {
			mActivity.registerReceiver(mPostNumDelReceiver,
					new IntentFilter("com.nd.schoollife.threadnumchange"));
			LocalBroadcastManager.getInstance(mActivity).registerReceiver(mPostNumAddReceiver,
					new IntentFilter("BROADCAST_SENDPOST_ACTION"));
		}

		// Runs after the receivers are registered so that the first load starts with listeners
		// already in place.
		initView();

		return mRootView;
	}

	private void initView() {
		// The singleton keeps a reference to this fragment until onDestroy removes it.
		PostChangeReceiver.INSTANCE.addPostChangeListener(this);

		mPraiseChangeReceiver = getPraiseReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.nd.schoollife.praisechange");
		mActivity.registerReceiver(mPraiseChangeReceiver, intentFilter);

		mSoftInput = new SoftInputUtil(mActivity);

		mNoDataView = mRootView.findViewById(R.id.rl_square_subscribe_nodata);
		mNoDataView.setOnClickListener(this);
		mNoDataTopTV = (TextView) mRootView
				.findViewById(R.id.tv_square_subscribe_nodata_top);
		mNoDataBottomTV = (TextView) mRootView
				.findViewById(R.id.tv_square_subscribe_nodata_bottom);
		mNoDataIV = (ImageView) mRootView.findViewById(R.id.iv_square_subscribe_nodata);

		mProgressBar = (ProgressBar) mRootView.findViewById(R.id.pb_baseview_loading);

		View findGroup = mRootView.findViewById(R.id.btn_square_subscribe_find_group);
		findGroup.setOnClickListener(this);

		View findCommunity = mRootView
				.findViewById(R.id.btn_square_subscribe_find_community);
		findCommunity.setOnClickListener(this);

		mCustomListView = (CustomPullToRefreshListView) mRootView
				.findViewById(R.id.plv_square_subscribe);
		mCustomListView.getRefreshableView().setCacheColorHint(
				mActivity.getResources().getColor(R.color.forum_cor_common_transparent));
		mCustomListView.setPullToActionListerner(this);
		mCustomListView.setActionMode(CustomPullToRefreshListView.ActionMode.BOTH);
		TextView tv = mCustomListView.getNoMoreDataToLoadText();
		tv.setPadding(0, 10, 0, DisplayUtil.dip2px(mActivity, 20.0F));
		tv.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		mCustomListView.setOnItemClickListener(null);

		mCommentEditViewLayout = (LinearLayout) mRootView.findViewById(R.id.ll_inputcontent);

		// Any scroll-state change closes the comment input panel so it does not float over moving
		// rows.
		mCustomListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mInputContentManager != null) {
					mInputContentManager.hideView();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		// The page size of 20 matches the "20" count sent with every online request. The input
		// manager is passed as currently held.
		mPostAdapter = new SubcribePostListAdapter(mActivity,
				new ActivePageInfo(20),
				mInputContentManager, isNeedHideForumItemInfo(), isNeedTopAndRecommend);

		mCustomListView.setAdapter(mPostAdapter);

		mRefreshBtn = (RefreshBtn) mRootView.findViewById(R.id.refresh_btn);
		// Hidden, but onPullDownToRefresh still clicks it so its spinning state tracks the
		// refresh, and stopRefreshBtn ends the spin when the refresh result arrives.
		mRefreshBtn.setVisibility(View.GONE);

		isInit = true;
		beginTime = System.currentTimeMillis();

		// Cached types show stored posts first. The cache result either falls back to an online
		// init when empty or displays the posts and puts the list into its refreshing state.
		if (mListType == 1
				|| mListType == 2
				|| mListType == 6) {
			getSubPostListCache();
		} else {
		    getSubPostListOnLine(CallStyle.CALL_STYLE_INIT);
		}
	}

	/**
	 * Types 5 and 6 always return true, types 1 to 4 follow
	 * ForumComponent.PROPERTY_FORUM_INFO_HIDE, and any other type returns false. The result is
	 * fixed into the adapter at construction.
	 */
	public boolean isNeedHideForumItemInfo() {
		boolean result = false;
		switch (mListType) {
		case 6:
			result = true;
			break;
		case 1:
			result = ForumComponent.PROPERTY_FORUM_INFO_HIDE;
			break;
		case 3:
			result = ForumComponent.PROPERTY_FORUM_INFO_HIDE;
			break;
		case 4:
			result = ForumComponent.PROPERTY_FORUM_INFO_HIDE;
			break;
		case 2:
			result = ForumComponent.PROPERTY_FORUM_INFO_HIDE;
			break;
		case 5:
			result = true;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	private void stopRefreshBtn() {
		if (mRefreshBtn != null && mRefreshBtn.isRoting()) {
			mRefreshBtn.stopRoting();
		}
	}

	/**
	 * After an empty init, hides the empty view and reloads from page one. Otherwise it reloads
	 * only when the FLAG_GET_MYRSS_INT preference is set, and getSubPostListOnLine then clears
	 * that flag.
	 */
	public void reloadPostList() {
		beginTime = System.currentTimeMillis();
		if (!hasData) {
			mNoDataView.setVisibility(View.INVISIBLE);
			getSubPostListOnLine(CallStyle.CALL_STYLE_INIT);
		} else {
			if (AppSp.getInstatce(mActivity).getBoolean("FLAG_GET_MYRSS_INT", false)) {
				getSubPostListOnLine(CallStyle.CALL_STYLE_INIT);
			}
		}
	}

	/**
	 * 从服务器获取数据
	 *
	 */
	public void getSubPostListOnLine(CallStyle cs) {
		// Cleared here and set again by processOnPostExecute for init or refresh results, so a
		// stale true cannot leak into a load-more response.
		isNeedSaveData = false;
		// The preference forces a full init even for a load-more call, and it is cleared at once
		// so it acts only once.
		if (AppSp.getInstatce(mActivity).getBoolean("FLAG_GET_MYRSS_INT", false)) {
			cs = CallStyle.CALL_STYLE_INIT;
			AppSp.getInstatce(mActivity).setValue("FLAG_GET_MYRSS_INT", false);
		}
		mCustomListView.setPageCtrlAction(cs);
		// Load-more keeps the cursors advanced by the last result; init and refresh start over.
		if (cs == CallStyle.CALL_STYLE_INIT
				|| cs == CallStyle.CALL_STYLE_REFLASH) {
			mCurrnetPage = 0;
			mMaxActive = Long.MAX_VALUE;
		}

		int code = 0;
		String[] params = null;
		// Worked example: type 1 on its first page sends {"20","0"}, and type 2 on its first page
		// sends {"20","9223372036854775807"} because mMaxActive is Long.MAX_VALUE. Any other type
		// leaves code 0 and params null.
		switch (mListType) {
		case 1:
			code = 514;
			params = new String[] { 20 + "",
					mCurrnetPage + "" };

			fragmentInfo = " 热门帖子列表  ";
			break;
		case 2:
			code = 513;
			params = new String[] { 20 + "",
					mMaxActive + "" };
			fragmentInfo = " 我订阅的帖子列表  ";
			break;
		case 3:
			code = 515;
			params = new String[] { 20 + "",
					mCurrnetPage + "" };
			fragmentInfo = " 我发送的帖子列表  ";
			break;
		case 4:
			code = 516;
			params = new String[] { 20 + "",
					mCurrnetPage + "" };
			fragmentInfo = " 我参与的帖子列表  ";
			break;
		case 5:
			code = 517;
			params = new String[] { mCityCode, mForumId,
					20 + "", mMaxActive + "" };
			fragmentInfo = " 版块的同城帖子列表  ";
			break;
		case 6:
			code = 518;
			params = new String[] { mForumId, 20 + "",
					mMaxActive + "" };
			fragmentInfo = " 版块的所有帖子列表  ";
			break;
		default:
			break;
		}

		// Only a full init shows the centre spinner; refresh and load-more rely on the list's own
		// indicators.
		if (cs == CallStyle.CALL_STYLE_INIT) {
			mProgressBar.setVisibility(View.VISIBLE);
		}
		beginTime = System.currentTimeMillis();
		// Runs asynchronously and calls processOnPostExecute with this same code and call style.
		new SquareDataTask(mActivity, code, cs, this).execute(params);
	}

	/**
	 * 获取缓存数据
	 *
	 */
	public void getSubPostListCache() {
		// Only types 1, 2 and 6 have a cache code; other types leave code 0.
		int code = 0;
		switch (mListType) {
		case 1:
			code = 6357010;
			fragmentInfo = " 热门帖子列表  ";
			break;
		case 2:
			code = 6357009;
			fragmentInfo = " 我订阅的帖子列表  ";
			break;
		case 6:
			code = 6357011;
			fragmentInfo = " 版块的所有帖子列表  ";
			break;
		default:
			break;
		}

		// Cache reads take no params and always report as an init, so a non-empty cached result is
		// handled as first content.
		new SquareDataTask(mActivity, code, CallStyle.CALL_STYLE_INIT, this)
				.execute();
	}

	/**
	 * 获取uid 对应的用户信息
	 * 
	 * @param ids
	 */
	private void startGetUserTask(String ids) {
		// Expects a comma-separated uid list; an empty string starts no task.
		if (!TextUtils.isEmpty(ids)) {
			new SquareDataTask(mActivity, 6356999,
					CallStyle.CALL_STYLE_NONE, this).execute(ids);
		}
	}

	@Override
	public void processOnPostExecute(int taskCode, CallStyle callStyle,
			Object result) {
		// Results are routed by the task code chosen when the task was started; unknown codes are
		// ignored.
		switch (taskCode) {
		case 6356999:
			if (result != null) {
				try {
					// The unchecked cast sits inside the try so that a result of another type is
					// caught and printed instead of crashing.
					@SuppressWarnings("unchecked")
					List<User> userList = (List<User>) result;
					updatePostUser(userList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// 获取帖子列表
		case 517:
		case 514:
		case 513:
		case 515:
		case 516:
		case 518:

			boolean isNetWorkError = false;
			boolean success = false;

			// Only init or refresh results may be cached, because they hold the first page.
			if (callStyle == CallStyle.CALL_STYLE_REFLASH
					|| callStyle == CallStyle.CALL_STYLE_INIT) {
				isNeedSaveData = true;
			}

			if (result != null && result instanceof PostInfoBeanList) {
				postsResult = (PostInfoBeanList) result;
				List<PostInfoBean> postsList = postsResult.getList();

				// For code 514 the page size is the item count minus one, for example 21 posts
				// give 20. An empty or null list is replaced with an empty list and page size 20.
				if (taskCode == 514) {
					if (postsList != null && !postsList.isEmpty()) {
						mPostAdapter.setPageSize(postsList.size()-1);
					} else {
						postsList = new ArrayList<PostInfoBean>();
						mPostAdapter.setPageSize(20);
					}
				}

				if (postsList != null) {
					// Collects uids of posts without a user; for example, in three posts where
					// posts 0 and 2 lack users with uids 7 and 9, the loop appends "7," and then
					// "9", giving "7,9".
					StringBuilder idsStr = new StringBuilder();
					for (int i = 0; i < postsList.size(); i++) {
						if (postsList.get(i).getUser() == null) {
							if (i == postsList.size() - 1) {
								idsStr.append(postsList.get(i).getMainPost()
										.getUid());
							} else {
								idsStr.append(postsList.get(i).getMainPost()
										.getUid()
										+ ",");
							}
						}
					}

					// When every post already has a user the page is cached now; otherwise caching
					// waits for updatePostUser after the lookup task returns.
					if (TextUtils.isEmpty(idsStr.toString())) {
						if (isNeedSaveData) {
							PostInfoBeanList list = new PostInfoBeanList();
							list.setList(postsList);
							saveCacheData(list);
						}
					} else {
						startGetUserTask(idsStr.toString());
					}

					// Both cursors advance whatever the type; only the one the type sends is used
					// by the next request.
					mCurrnetPage++;// 热门
					mMaxActive = postsResult.getMinActive();// 我订阅

				} else {
					postsList = new ArrayList<PostInfoBean>();
				}

				// For type 6, posts still being sent are put back at the top so a refresh does not
				// drop them.
				if (mListType == 6
						&& (callStyle == CallStyle.CALL_STYLE_REFLASH || callStyle == CallStyle.CALL_STYLE_REFLASH)) {
					if (mLocalPostInfoBeans != null
							&& !mLocalPostInfoBeans.isEmpty()) {
						postsList.addAll(0, mLocalPostInfoBeans);
					}
				}
				// Rows are replaced with this page's posts, and mPostInfoBeans is re-pointed at
				// the adapter's list just after.
				mPostAdapter.updateData(postsList, postsResult.getMinActive(), 0,
						false);

				mPostInfoBeans = mPostAdapter.getList();

				success = true;
			} else {
				// On failure a toast is shown, and only the "network_not_connection" error code
				// marks a network error for the empty-state choice below.
				CommunityUtils.showErrorShortToast(mActivity, result, mActivity
						.getString(R.string.forum_get_list_fail));
				if (result != null && result instanceof SquareErrorBean) {
					SquareErrorBean bean = (SquareErrorBean) result;
					if (bean.getErrorCode() != null
							&& bean.getErrorCode().equals("network_not_connection")) {
						isNetWorkError = true;
					}
				}
			}

			// A refresh result reaches both onRefreshComplete here and onLoadMoreComplate below,
			// since only init skips the else branch.
			if (callStyle == CallStyle.CALL_STYLE_REFLASH) {
				stopRefreshBtn();
				mCustomListView.onRefreshComplete();
			}

			if (callStyle == CallStyle.CALL_STYLE_INIT) {
				isInit = false;
				mCustomListView.onRefreshComplete();
			} else {
				mCustomListView.onLoadMoreComplate();
			}

			// The empty-state choice is made only for init with an empty adapter. A network error
			// shows the reload view, otherwise the no-data view with hasData false. Every other
			// case shows the list and sets hasData true.
			if (callStyle == CallStyle.CALL_STYLE_INIT
					&& isNetWorkError
					&& (mPostAdapter == null || mPostAdapter.getCount() <= 0)) {
				showNetworkErrorView();
			} else if (callStyle == CallStyle.CALL_STYLE_INIT
					&& (mPostAdapter == null || mPostAdapter.getCount() <= 0)) {
				showNoDataView();
				hasData = false;
			} else {
				hasData = true;
				mNoDataView.setVisibility(View.INVISIBLE);
				mCustomListView.setVisibility(View.VISIBLE);
			}
			dismissLoading();
			CustomLogUtils.writeLogToFile(fragmentInfo, beginTime, success);
			break;
		case 6357010:
		case 6357009:
		case 6357011:
			// Cached result path: the init flag is cleared here because no online init result will
			// clear it when cached rows are shown.
			isInit = false;
			if (result != null && result instanceof PostInfoBeanList) {
				postsResult = (PostInfoBeanList) result;
				List<PostInfoBean> postsList = postsResult.getList();
				if (postsList == null || postsList.isEmpty()) {
					getSubPostListOnLine(CallStyle.CALL_STYLE_INIT);
				} else {
					mPostAdapter.updateData(postsList, postsResult.getMinActive(),
							0, false);
					mPostInfoBeans = mPostAdapter.getList();
					mNoDataView.setVisibility(View.INVISIBLE);
					mCustomListView.setVisibility(View.VISIBLE);
					// Cached posts appear at once while the list enters its refreshing state.
					mCustomListView.setRefreshing();
				}

			} else {
				getSubPostListOnLine(CallStyle.CALL_STYLE_INIT);
			}

			break;
		// Code 512 sends the min active value as the third argument with true, and it always
		// chains an online refresh, even when the result is missing.
		case 512:
			if (result != null && result instanceof PostInfoBeanList) {
				postsResult = (PostInfoBeanList) result;
				if (postsResult.getList() != null) {
					List<PostInfoBean> postsList = postsResult.getList();
					mPostAdapter.updateData(postsList, 0,
							postsResult.getMinActive(), true);
				}
			}

			if (callStyle == CallStyle.CALL_STYLE_REFLASH) {
				stopRefreshBtn();
				mCustomListView.onRefreshComplete();
			}

			if (callStyle == CallStyle.CALL_STYLE_INIT) {
				isInit = false;
				mCustomListView.onRefreshComplete();
			} else {
				mCustomListView.onLoadMoreComplate();
			}
			getSubPostListOnLine(CallStyle.CALL_STYLE_REFLASH);
			break;
		// Comment-send result: on success shows a toast, updates the panel's comment count and
		// broadcasts a change to the main bottom bar. onSendResult is told the outcome either way.
		case 12:
			boolean isSuccess = false;
			if (result != null && result instanceof ThreadInfoBean) {
				ThreadInfoBean cib = (ThreadInfoBean) result;
				ToastUtil.showShortCustomToast(
						mActivity,
						mActivity.getString(R.string.forum_str_do_comment_success));

				dismissLoading();

				if (mInputContentManager != null) {
					mInputContentManager.updateOperatorPanelCommentCount(cib);
				}

				Intent intent = new Intent("com.nd.schoollife.changemainbottom");
				intent.putExtra("BOOL_MAIN_BOTTOM_CHANGE", true);
				mActivity.sendBroadcast(intent);
				isSuccess = true;
			} else {
				CommunityUtils.showErrorShortToast(mActivity, result,
						mActivity.getString(R.string.forum_str_do_comment_fail));
			}
			if (mInputContentManager != null) {
				mInputContentManager.onSendResult(isSuccess);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 保存缓存数据
	 * 
	 * @param list
	 */
	public void saveCacheData(final PostInfoBeanList list) {
		// Types without a cache store nothing. Saving runs on a new background thread, keyed by
		// the current user's uid, with the list captured as final.
		if (mListType == 1
				|| mListType == 2
				|| mListType == 6) {
			new Thread() {
				@Override
				public void run() {
					ForumPostServiceExt postService = new ForumPostServiceExt();
					if (mListType == 2) {
						postService
								.saveSubscribePostList(list, GlobalSetting.getUid());
					} else if (mListType == 1) {
						postService.saveHotPostList(list, GlobalSetting.getUid());
					} else if (mListType == 6) {
						postService.saveAllPostList(list, GlobalSetting.getUid());
					}
				}
			}.start();
		}
	}

	/**
	 * Sets up the reload state: top text prompts a click, bottom text is hidden. A click on
	 * mNoDataView runs an init fetch through onClick.
	 */
	protected void showNetworkErrorView() {
		mCustomListView.setVisibility(View.INVISIBLE);
		mNoDataView.setVisibility(View.VISIBLE);
		mNoDataTopTV.setText(getString(R.string.forum_common_no_data_click_to_reload));
		mNoDataTopTV
				.setBackgroundResource(R.drawable.forum_bg_square_message_nodata_tv_tip);
		mNoDataTopTV.setVisibility(View.VISIBLE);
		mNoDataBottomTV.setVisibility(View.GONE);
		mNoDataIV
				.setImageResource(R.drawable.forum_ic_square_message_nodata);
	}

	/**
	 * Sets up the no-data state: bottom tip shown, top text hidden and its background cleared.
	 * setBackground is used only above API 16 and setBackgroundDrawable otherwise.
	 */
	protected void showNoDataView() {
		mCustomListView.setVisibility(View.INVISIBLE);
		mNoDataView.setVisibility(View.VISIBLE);
		mNoDataBottomTV.setText(getString(R.string.forum_str_square_subscribe_nodata_tip1));
		mNoDataBottomTV.setVisibility(View.VISIBLE);
		if (SquareUtils.apiLevelIsMore(16)) {
			mNoDataTopTV.setBackground(null);
		} else {
			mNoDataTopTV.setBackgroundDrawable(null);
		}
		mNoDataTopTV.setVisibility(View.INVISIBLE);
		mNoDataIV
				.setImageResource(R.drawable.forum_ic_square_subscribe_nodata);
	}

	private void dismissLoading() {
		mProgressBar.setVisibility(View.GONE);
	}

	/**
	 * Closes the input panel, starts the refresh button spinning if it is idle, then requests a
	 * refresh that resets the cursors.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		beginTime = System.currentTimeMillis();
		if (mInputContentManager != null) {
			mInputContentManager.hideView();
		}
		if (!mRefreshBtn.isRoting()) {
			mRefreshBtn.performClick();
		}

		getSubPostListOnLine(CallStyle.CALL_STYLE_REFLASH);
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		beginTime = System.currentTimeMillis();
		if (mInputContentManager != null) {
			mInputContentManager.hideView();
		}
		getSubPostListOnLine(CallStyle.CALL_STYLE_LOADMORE);
	}

	@Override
	public boolean onRefreshOnClick(RefreshBtn v) {
		// Only the first call after initView passes true, because isInit is cleared right after.
		mCustomListView.callPullDownToRefresh(isInit);
		if (isInit) {
			isInit = false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		beginTime = System.currentTimeMillis();
		// Of the three click targets, only the no-data view acts; it reloads from page one.
		if (v.getId() == R.id.btn_square_subscribe_find_group) {
		} else if (v.getId() == R.id.btn_square_subscribe_find_community) {
		} else if (v.getId() == R.id.rl_square_subscribe_nodata) {
			getSubPostListOnLine(CallStyle.CALL_STYLE_INIT);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results go to result() first so the input controller handles them before the superclass.
		result(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void result(int requestCode, int resultCode, Intent data) {
		// Ignores cancelled or failed results. Each request code goes to the input controller
		// inside its own try, so an error in one handler is only printed.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 照相
			case 100:
				try {
					if (mInputContentManager != null) {
						mInputContentManager.onResultCamera(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 101://选择相册图片、删除相片;
			    try {
                    if (mInputContentManager != null) {
                        mInputContentManager.onResultPic(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
			case 102:// @朋友
				try {
					if (mInputContentManager != null) {
						mInputContentManager.onResultAt(data);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Replaces forum id and city code with the broadcast extras, which may be null, then reloads
	 * from page one; only a type-5 fragment acts.
	 */
	private BroadcastReceiver mRefreshSameCityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mListType == 5 && intent != null) {
				String forumId = intent.getStringExtra(FORUM_ID);
				String cityCode = intent.getStringExtra(CITY_CODE);
				mForumId = forumId;
				mCityCode = cityCode;
				getSubPostListOnLine(CallStyle.CALL_STYLE_INIT);
			}
		}
	};

	/**
	 * Parses the JSON "post" extra into a post, builds its display bean with an empty counter and
	 * puts it first in the adapter's list. Parse or build errors are caught and printed.
	 */
	private BroadcastReceiver mRefreshLocalMicroblogReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String post = intent.getStringExtra("post");
			if (!TextUtils.isEmpty(post)) {
				try {
					ForumPostInfo postInfo = new Gson().fromJson(post,
							ForumPostInfo.class);
					if (postInfo != null) {
						ForumPostServiceExt postService = new ForumPostServiceExt();
						PostInfoBean postInfoBean = postService.getPostExtroInfo(
								postInfo, false, false, true);
						postInfoBean.setCounter(new CmtIrtObjectCounter());
						mPostAdapter.getList().add(0, postInfoBean);
						mPostAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/**
	 * Starts a pull-down refresh only when the list_type extra equals this fragment's type; a
	 * missing extra yields -1.
	 */
	private BroadcastReceiver mPullDownRefresh = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int listType = intent.getIntExtra("list_type", -1);
			if (mListType == listType) {
				mCustomListView.callPullDownToRefresh(isInit);
			}
		}
	};

	/**
	 * 发帖广播
	 */
	private BroadcastReceiver mSendLocalMicroblogReceiver = new BroadcastReceiver() {
		// Acts only for the same forum and send type 0. Status 1 inserts or re-marks a sending
		// local post, status 2 marks it failed, and any other value treats service_forum_post as
		// the server copy.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String forumId = intent
						.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
				if (!TextUtils.isEmpty(forumId) && forumId.equals(mForumId)) {
					int sendType = intent.getIntExtra(
							"service_send_type", -1);
					if (sendType == 0) {
						int sendStatus = intent.getIntExtra(
								"service_send_status", 0);
						String postId = intent
								.getStringExtra("INT_POST_ID");
						if (sendStatus == 1) {
							ArrayList<String> uploadImgPaths = intent
									.getStringArrayListExtra("service_image_list");
							String content = intent
									.getStringExtra("service_content");
							PostInfoBean postInfoBean = createPostInfoBean(
									forumId, postId, content, uploadImgPaths);
							insertSendingLocalPost(postId, postInfoBean);
						} else if (sendStatus == 2) {
							localPostSendFailed(postId);
						} else {
							String postInfo = intent
									.getStringExtra("service_forum_post");
							postSendSuccess(postId, postInfo);
						}
					}
				}
			}
		}
	};

	/**
	 * Linear scan of the adapter's list by main post id; returns the first match or -1.
	 */
	private int findPost(String id) {
		for (int i = 0; i < mPostAdapter.getList().size(); i++) {
			PostInfoBean pib = (PostInfoBean) mPostAdapter.getList().get(i);
			if (pib != null && pib.getMainPost().getId().equals(id)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 找到需要修改内容的帖子
	 * 
	 * @param userList
	 */
	private void updatePostUser(List<User> userList) {
		List<PostInfoBean> infoList = mPostAdapter.getList();
		if (infoList != null && userList != null) {
			for (int i = 0; i < infoList.size(); i++) {
				PostInfoBean pib = infoList.get(i);
				for (User user : userList) {
					if (user.getUid() == pib.getMainPost().getUid()) {
						pib.setUser(user);
						break;
					}
				}
			}
			if (isNeedSaveData) {
				PostInfoBeanList list = new PostInfoBeanList();
				list.setList(infoList);
				saveCacheData(list);
			}
			mPostAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fills each image's ext from the map keyed by image id; ids missing from the map or with
	 * empty values keep their current ext.
	 */
	private void updatePostImageInfo(Map<String, String> imageInfo) {
		List<PostInfoBean> infoList = mPostAdapter.getList();
		if (infoList != null && imageInfo != null) {
			for (int i = 0; i < infoList.size(); i++) {
				PostInfoBean pib = infoList.get(i);
				List<ForumImageInfo> imageInfoList = pib.getImageList();
				if (imageInfoList != null && !imageInfoList.isEmpty()) {
					for (ForumImageInfo imageinfoTmp : imageInfoList) {
						String ext = imageInfo.get(imageinfoTmp.getId());
						if (!TextUtils.isEmpty(ext)) {
							imageinfoTmp.setExt(ext);
						}
					}
				}
			}
			mPostAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * LIST-type and other types differ in one way: for non-LIST types, a failure undoes the praise
	 * only if it is set. For LIST, a failure always clears it and decrements.
	 */
	public PraiseChangeReceiver getPraiseReceiver() {
		PraiseChangeReceiver praiseChangeReceiver = new PraiseChangeReceiver(
				new PraiseListener() {
					@Override
					public void onPraise(String postId, boolean isSuccess,
							PRAISE_TYPE type) {
						if (!TextUtils.isEmpty(postId)) {
							int pos = findPost(postId);
							if (pos != -1) {
								PostInfoBean pBean = (PostInfoBean) mPostAdapter.getList().get(
										pos);
								CmtIrtObjectCounter counter = pBean.getCounter();
								if (counter != null) {
									// Praise count rule: a success sets praised and adds one only
									// if not yet praised, so count 5 becomes 6 and a repeated
									// success leaves 6; decrements never go below 0.
									if (type != PRAISE_TYPE.LIST) {
										if (isSuccess) {
											if (!counter.isPraised()) {
												counter.setPraised(true);
												int praiseNum = counter.getPraise();
												counter.setPraise(++praiseNum);
											}
										} else {
											if (counter.isPraised()) {
												counter.setPraised(false);
												int praiseNum = counter.getPraise();
												if (praiseNum > 0) {
													praiseNum--;
												}
												counter.setPraise(praiseNum);
											}
										}
									} else {
										// 当点赞失败时，取反点赞状态
										if (!isSuccess) {
											counter.setPraised(false);
											int praiseNum = counter.getPraise();
											if (praiseNum > 0) {
												praiseNum--;
											}
											counter.setPraise(praiseNum);
										} else {
											// 点赞成功也考虑是否已经置位了，避免多次点赞导致点赞次数过多
											if (!counter.isPraised()) {
												counter.setPraised(true);
												int praiseNum = counter.getPraise();
												counter.setPraise(++praiseNum);
											}
										}
									}
									mPostAdapter.notifyDataSetChanged();
								}
							}
						}
					}

					@Override
					public void onCancelPraise(String postId, boolean isSuccess,
							PRAISE_TYPE type) {
						if (!TextUtils.isEmpty(postId)) {
							int pos = findPost(postId);
							if (pos != -1) {
								PostInfoBean pBean = (PostInfoBean) mPostAdapter.getList().get(
										pos);
								CmtIrtObjectCounter counter = pBean.getCounter();
								// Mirror of onPraise: a success clears praised and subtracts one,
								// floored at 0, only if it was praised. A non-LIST failure
								// restores it only if unset.
								if (type != PRAISE_TYPE.LIST) {
									if (isSuccess) {
										if (counter.isPraised()) {
											counter.setPraised(false);
											int praiseNum = counter.getPraise();
											if (praiseNum > 0) {
												praiseNum--;
											}
											counter.setPraise(praiseNum);
										}
									} else {
										// 当取消点赞失败时，取反点赞状态
										if (!counter.isPraised()) {
											counter.setPraised(true);
											int praiseNum = counter.getPraise();
											counter.setPraise(++praiseNum);
										}
									}
								} else {
									// 当取消点赞失败时，取反点赞状态
									if (!isSuccess) {
										counter.setPraised(true);
										int praiseNum = counter.getPraise();
										counter.setPraise(++praiseNum);
									} else {
										// 取消成功也考虑是否已经置位了
										if (counter.isPraised()) {
											counter.setPraised(false);
											int praiseNum = counter.getPraise();
											if (praiseNum > 0) {
												praiseNum--;
											}
											counter.setPraise(praiseNum);
										}
									}
								}
								mPostAdapter.notifyDataSetChanged();
							}
						}
					}
				});
		return praiseChangeReceiver;
	}

	@Override
	public void onReloadClicked() {
		beginTime = System.currentTimeMillis();
		getSubPostListOnLine(CallStyle.CALL_STYLE_INIT);
	}

	/**
	 * Both page-control callbacks are intentionally empty; the list's own footer handles the
	 * no-more-data state.
	 */
	@Override
	public void processNoMoreData() {

	}

	@Override
	public void processHasMoreData() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Conditions mirror onCreateView exactly, since Context.unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered.
		if (mListType == 3) {
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mRefreshLocalMicroblogReceiver);
		}

		if (mListType == 5) {
			mActivity.unregisterReceiver(mRefreshSameCityReceiver);
		}
		if (mListType == 6) {
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mSendLocalMicroblogReceiver);
		}

		if (mListType == 1
				|| mListType == 2) {
			mActivity.unregisterReceiver(mPostNumDelReceiver);
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mPostNumAddReceiver);
		}

		mActivity.unregisterReceiver(mPullDownRefresh);

		mActivity.unregisterReceiver(mPraiseChangeReceiver);

		PostChangeReceiver.INSTANCE.removePostChangeListener(this);
	}

	/**
	 * Reads a signed change and a post id from the broadcast and applies them through
	 * changeThreadNum.
	 */
	private BroadcastReceiver mPostNumDelReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.nd.schoollife.threadnumchange".equals(intent
					.getAction())) {
				int changeNum = intent
						.getIntExtra("thread_num_change", 0);
				String postId = intent.getStringExtra("INT_POST_ID");
				changeThreadNum(postId, changeNum);
			}
		}
	};

	/**
	 * Ignores an empty id or a zero change and clamps at zero; for example, thread count 1 with
	 * change -3 becomes 0.
	 */
	private void changeThreadNum(String postId, int changeNum) {
		if (!TextUtils.isEmpty(postId) && changeNum != 0) {
			int pos = findPost(postId);
			if (pos != -1) {
				PostInfoBean pBean = (PostInfoBean) mPostAdapter.getList().get(pos);
				if (pBean != null) {
					ForumPostInfo postInfo = pBean.getMainPost();
					if (postInfo != null) {
						int num = postInfo.getThreadNum();
						num = num + changeNum;
						if (num < 0) {
							num = 0;
						}
						postInfo.setThreadNum(num);
						mPostAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * A completed send of type 1 (status 0) adds one to that post's thread count.
	 */
	private BroadcastReceiver mPostNumAddReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("BROADCAST_SENDPOST_ACTION".equals(intent.getAction())) {
				int sendType = intent.getIntExtra("service_send_type",
						-1);
				if (sendType == 1) {
					int sendStatus = intent.getIntExtra(
							"service_send_status", 0);
					if (sendStatus == 0) {
						String postId = intent
								.getStringExtra("INT_POST_ID");
						changeThreadNum(postId, 1);
					}
				}
			}
		}
	};

	/**
	 * 本地发帖发送失败
	 * 
	 * @param postId
	 */
	private void localPostSendFailed(String postId) {
		// Marks every matching entry in both the shown list and the local list with send status 2,
		// then redraws.
		if (!TextUtils.isEmpty(postId)) {
			for (int i = 0; i < mPostInfoBeans.size(); i++) {
				PostInfoBean pib = mPostInfoBeans.get(i);
				if (postId.equals(pib.getPostId())) {
					pib.setSendStatus(2);
				}
			}

			for (int i = 0; i < mLocalPostInfoBeans.size(); i++) {
				PostInfoBean pib = mLocalPostInfoBeans.get(i);
				if (postId.equals(pib.getPostId())) {
					pib.setSendStatus(2);
				}
			}
			mPostAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Swaps the local copy for the server copy. The local entry is dropped from both lists, and
	 * the parsed post gets the current user and an empty counter before insertPost places it.
	 */
	private void postSendSuccess(String localPostId, String post) {
		if (!TextUtils.isEmpty(post)) {
			ForumPostInfo forumPostInfo = new Gson().fromJson(post, ForumPostInfo.class);
			if (forumPostInfo != null) {
				// 删除本地发帖数据
				deleteLocalPost(localPostId);

				int pos = findPost(localPostId);
				if (pos >= 0) {
					try {
						mPostAdapter.getList().remove(pos);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				try {
					PostInfoBean postInfoBean = new ForumPostServiceExt()
							.getPostExtroInfo(forumPostInfo, false, false, false);
					postInfoBean.setCounter(new CmtIrtObjectCounter());
					postInfoBean.setUser(GlobalSetting.getCurrentUser());
					insertPost(postInfoBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Unlike findPost, skips entries that fail isValidObject; returns -1 for a null list or when
	 * nothing matches.
	 */
	private int findLocalPost(String id) {
		if (mLocalPostInfoBeans != null) {
			for (int i = 0; i < mLocalPostInfoBeans.size(); i++) {
				PostInfoBean pib = mLocalPostInfoBeans.get(i);
				if (pib != null && pib.isValidObject()
						&& pib.getMainPost().getId().equals(id)) {
					return i;
				}
			}
		} else {
			return -1;
		}
		return -1;
	}

	/**
	 * 插入帖子列表
	 * 
	 * @param postInfoBean
	 */
	private void insertPost(PostInfoBean postInfoBean) {
		if (postInfoBean != null) {
			int position = 0;
			for (int i = 0; i < mPostInfoBeans.size(); i++) {
				PostInfoBean pib = mPostInfoBeans.get(i);
				if (pib != null && pib.isValidObject() && !pib.isLocalPost()) {
					if ((pib.getMainPost().getFlag() & 1) != 1
							&& (pib.getMainPost().getFlag() & 2) != 2) {
						position = i;
						break;
					}
				}
			}

			mPostInfoBeans.add(position, postInfoBean);
			mPostAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除本地数据
	 * 
	 * @param postId
	 */
	private void deleteLocalPost(String postId) {
		if (mLocalPostInfoBeans != null && !TextUtils.isEmpty(postId)) {
			int pos = -1;
			for (int i = 0; i < mLocalPostInfoBeans.size(); i++) {
				if (postId.equals(mLocalPostInfoBeans.get(i).getPostId())) {
					pos = i;
					break;
				}
			}
			if (pos >= 0) {
				try {
					mLocalPostInfoBeans.remove(pos);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds a placeholder for a post in flight: send status 1, marked local, empty counter,
	 * current user, and image entries that hold only local file paths.
	 */
	private PostInfoBean createPostInfoBean(String forumId, String postId,
			String content, ArrayList<String> uploadImgPaths) {
		ForumPostInfo forumPostInfo = new ForumPostInfo();
		forumPostInfo.setId(postId);
		ForumSectionSummary summary = new ForumSectionSummary();
		summary.setId(forumId);
		forumPostInfo.setForumSummary(summary);
		forumPostInfo.setArticle(content);
		forumPostInfo.setSummary(content);
		PostInfoBean postInfoBean = new PostInfoBean();
		postInfoBean.setUser(GlobalSetting.getCurrentUser());
		postInfoBean.setMainPost(forumPostInfo);
		postInfoBean.setSendStatus(1);
		postInfoBean.setIsLocalPost(true);
		postInfoBean.setCounter(new CmtIrtObjectCounter());

		if (uploadImgPaths != null && !uploadImgPaths.isEmpty()) {
			ArrayList<ForumImageInfo> imageList = new ArrayList<ForumImageInfo>();
			for (String path : uploadImgPaths) {
				ForumImageInfo imageInfo = new ForumImageInfo();
				imageInfo.setLocalImgUrl(path);
				imageList.add(imageInfo);
			}
			postInfoBean.setImageList(imageList);
		}
		return postInfoBean;
	}

	/**
	 * 插入本地发帖数据
	 * 
	 * @param localPostId
	 * @param postInfoBean
	 */
	private void insertSendingLocalPost(String localPostId,
			PostInfoBean postInfoBean) {
		if (postInfoBean != null) {
			int pos = findPost(localPostId);
			if (pos >= 0) {
				// findPost searches the adapter's list, and mPostInfoBeans is that same list, so
				// pos indexes it correctly.
				PostInfoBean bean = mPostInfoBeans.get(pos);
				bean.setSendStatus(1);
				int localPos = findLocalPost(localPostId);
				if (localPos >= 0) {
					PostInfoBean bean1 = mLocalPostInfoBeans.get(localPos);
					bean1.setSendStatus(1);
				}
				mPostAdapter.notifyDataSetChanged();
			} else {
				if (mLocalPostInfoBeans == null) {
					mLocalPostInfoBeans = new ArrayList<PostInfoBean>();
				}
				mLocalPostInfoBeans.add(0, postInfoBean);
				mPostInfoBeans.add(0, postInfoBean);
				mPostAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * The local copy is always dropped. The shown row is removed only when isDelete is true, but
	 * it is redrawn whenever it is found.
	 */
	@Override
	public void onDeletePost(boolean isDelete, PostInfoBean post) {
		if (post == null || mPostAdapter == null) {
			return;
		}

		deleteLocalPost(post.getPostId());

		int pos = findPost(post.getPostId());

		if (pos >= 0) {
			if (isDelete) {
				try {
					mPostAdapter.getList().remove(pos);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mPostAdapter.notifyDataSetChanged();
		}
	}
}
