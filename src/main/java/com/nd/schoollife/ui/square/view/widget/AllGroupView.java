package com.nd.schoollife.ui.square.view.widget;

import com.nd.schoollife.R;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.schoollife.ui.common.base.BaseView;
import com.nd.schoollife.ui.common.base.interfaces.AsyncMutilTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.MutiTaskStatusController;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.community.broadcast.ForumListChangeListener;
import com.nd.schoollife.ui.community.broadcast.ForumListChangeReciver;
import com.nd.schoollife.ui.square.adapter.MyGroupAdapter;
import com.nd.schoollife.ui.square.task.MyCommunityProcessTask;

import java.util.List;

/**
 * 我所管理的和我所有的下拉刷新，上拉加载更多ListView
 */
public class AllGroupView extends BaseView implements View.OnClickListener, AsyncMutilTaskCallback, OnReloadClickedListener,
		CustomPullToRefreshListView.PullToActionListener, ForumListChangeListener {
	public static final int SIZE = 20; // 请求板块返回的数据量
	public static final String ARGUMENT_NAME = "index";

	private Context mContext;
	private RelativeLayout mNoDataRL;
	private CustomPullToRefreshListView mMainListView;
	private MyGroupAdapter mAdapter;
	private ForumSectionList mCommunityInfo; // 板块列表数据的实体类
	private ForumListChangeReciver mReceiver;
	private int mPage = 0; // 第次分页，默认为0
	private boolean isFirstLoadData = true;
	private int mTagType = 0; // 0：我所有的；1：我所管理的

	public AllGroupView(Context context, int tagType) {
		super(context);
		this.mTagType = tagType;
		initView();
	}

	public AllGroupView(Context context) {
		super(context);
		initView();
	}

	public AllGroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 注册广播
	 * 
	 * @param receiver
	 *            广播接收器
	 */
	public void setForumListChangeReciver(ForumListChangeReciver receiver) {
		if (receiver != null) {
			this.mReceiver = receiver;
			this.mReceiver.addForumListChangeListener(this);
		}
	}

	private void initView() {
		mContext = getContext();
		View v = inflate(mContext, R.layout.forum_fragment_square_all_group, null);
		setContentView(v);

		setOnReloadClickListener(this);
		View btnFindGroup = v.findViewById(R.id.btn_group_find_group);
		View btnFindSquad = v.findViewById(R.id.btn_group_find_squad);
		TextView nodataTextView = (TextView) v.findViewById(R.id.tv_group_nodata);

		if (mTagType == 0) {
			// 我所有的
			btnFindGroup.setOnClickListener(this);
			btnFindGroup.setVisibility(View.VISIBLE);

			btnFindSquad.setOnClickListener(this);
			btnFindSquad.setVisibility(View.VISIBLE);

			nodataTextView.setText(R.string.forum_square_mygroup_all_nodata_tip);
		} else {
			// 我所管理的
			btnFindGroup.setVisibility(View.INVISIBLE);
			btnFindSquad.setVisibility(View.INVISIBLE);
			nodataTextView.setText(R.string.forum_square_mygroup_manager_nodata_tip);
		}

		mNoDataRL = (RelativeLayout) v.findViewById(R.id.rl_group_nodata);
		mNoDataRL.setOnClickListener(this);

		mMainListView = (CustomPullToRefreshListView) v.findViewById(R.id.lv_group_all);
		mMainListView.setActionMode(CustomPullToRefreshListView.ActionMode.BOTH);
		mMainListView.setPullToActionListerner(this);
		mMainListView.getRefreshableView().setCacheColorHint(
				mContext.getResources().getColor(R.color.forum_cor_common_transparent));
		mAdapter = new MyGroupAdapter(mContext, mTagType);
		mMainListView.setAdapter(mAdapter);
		
		showView(true);
	}

	public void initData() {
		if (isFirstLoadData) {
			startTask(mTagType, CallStyle.CALL_STYLE_INIT);
		}
		isFirstLoadData = false;
	}

	/**
	 * 选择显示的页面
	 * 
	 * @param hasContent
	 *            true 加载数据成功
	 */
	private void showView(boolean hasContent) {
		if (hasContent) {
			mMainListView.setVisibility(View.VISIBLE);
			mNoDataRL.setVisibility(View.GONE);
		} else {
			mMainListView.setVisibility(View.GONE);
			mNoDataRL.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 分发请求
	 * 
	 * @param tagType
	 *            0：我所有的；1：我所管理的
	 * @param callStype
	 */
	private void startTask(int tagType, CallStyle callStype) {
		int taskcode = -1;
		switch (tagType) {
		case 0:
			taskcode = 11;
			break;
		case 1:
			taskcode = 21;
			break;
		}
		if (callStype == CallStyle.CALL_STYLE_INIT || callStype == CallStyle.CALL_STYLE_REFLASH) {
			mPage = 0;
		}
		MyCommunityProcessTask task = new MyCommunityProcessTask(mContext, this, taskcode, callStype, this);
		task.execute(mPage + "", SIZE + "");
		mPage++;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_group_find_group) {
			// 发现小组
		} else if (id == R.id.btn_group_find_squad) {
			// 发现兴趣讨论
		} else if (id == R.id.rl_group_nodata) {
			// 点击本身进行刷新
			mNoDataRL.setVisibility(View.GONE);
			mMainListView.setVisibility(View.VISIBLE);
			startTask(mTagType, CallStyle.CALL_STYLE_INIT);
		}
	}

	@Override
	public void processOnPostExecute(int subTaskCode, CallStyle callStyle, Object result) {
		showView(hasData());
	}

	private boolean hasData() {
		boolean hasData = false;
		if (mAdapter != null && mAdapter.getCount() > 0) {
			hasData = true;
		}
		return hasData;
	}

	@Override
	public void onReloadClicked() {
		startTask(mTagType, CallStyle.CALL_STYLE_INIT);
	}

	@Override
	public void processOnProgressUpdate(int subTaskCode, CallStyle callStyle, Object result,
			MutiTaskStatusController statusController) {
		switch (subTaskCode) {
		case 13:
		case 23:
			mCommunityInfo = null;
			if (result != null) {
				if (result instanceof ForumSectionList) {
					mCommunityInfo = (ForumSectionList) result;
					List<ForumSectionInfo> itemsData = mCommunityInfo.getItems();
					if (itemsData != null) {
						if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
							// 上拉加载更多
							mAdapter.addCommunityData(itemsData);
						} else {
							mAdapter.setCommunityData(itemsData);
						}
						if (mAdapter.getCount() < mCommunityInfo.getCount()) {
							// 还能加载更多
							mMainListView.setHasMoreDataFlag(true);
						} else {
							mMainListView.setHasMoreDataFlag(false);
						}
					}

				} else {
					CommunityUtils.showErrorShortToast(mContext, result,
							mContext.getString(R.string.forum_get_list_fail));
					if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
						mPage--;
					}
				}
			}
			break;
		}
		if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
			// 完成上拉加载更多
			mMainListView.onLoadMoreComplate();
		} else {
			// 完成下拉刷新
			mMainListView.onRefreshComplete();
		}
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		startTask(mTagType, CallStyle.CALL_STYLE_REFLASH);
	}

	// 上拉加载更多
	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
		startTask(mTagType, CallStyle.CALL_STYLE_LOADMORE);
	}

	@Override
	public void onForumListChange(boolean isSubscribe, boolean isCreatedOrAdmin, ForumSectionInfo group) {
		if (mAdapter == null) {
			mAdapter = new MyGroupAdapter(mContext, mTagType);
			mMainListView.setAdapter(mAdapter);
		}

		if (!isSubscribe) {
			mAdapter.removeCommunity(group);
		} else {
			if (mTagType == 0) {
				// 我所有的
				mAdapter.addOneCommunity(group);
			} else {
				// 我所管理的
				if (mTagType == 1 && isCreatedOrAdmin) {
					mAdapter.addOneCommunity(group);
				}
			}
			showView(hasData());
		}
	}

}
