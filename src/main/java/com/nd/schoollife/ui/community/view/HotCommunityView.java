/*
 * Plain view holder, not a fragment, that shows a pull-to-refresh list of hot communities with an
 * empty-state panel and a create-community button. The constructor inflates the layout and starts
 * the first CommunityTask at once, and callers take the root view through getHotView. Pull-down,
 * pull-up and taps on the empty panel all go through startTask. Each task's result comes back to
 * processOnPostExecute, which feeds the adapter, closes the refresh or load-more indicator and
 * switches between the list and the empty panel. The mPage counter is shared between startTask and
 * the failure path of that callback.
 */
package com.nd.schoollife.ui.community.view;

import com.nd.schoollife.R;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.GhostPageInfo;
import com.nd.schoollife.ui.community.activity.CreateCommunityActivity;
import com.nd.schoollife.ui.community.adapter.HotCommunityAdapter;
import com.nd.schoollife.ui.community.task.CommunityTask;

import java.util.List;

/**
 * 社区View
 */
public class HotCommunityView implements View.OnClickListener, AsyncTaskCallback, CustomPullToRefreshListView.PullToActionListener {
    /**
     * Page size sent with every request and also given to the adapter's GhostPageInfo.
     */
    private static final int GET_HOT_COMMUNITY_SIZE = 20;       //获取热门榜的社区个数

    private CustomPullToRefreshListView         mMainListView;          //主列表视图
    private HotCommunityAdapter                 mAdapter;               //适配器
    private View                                mRootView;              //根视图
    private Context                             mContext;               //上下文
    private RelativeLayout mNoDataRL;
    /**
     * Zero-based page index sent to the task; it is reset to 0 on init or refresh and advanced
     * after each start.
     */
    private int mPage = 0;
    private int mSize = GET_HOT_COMMUNITY_SIZE;

    private List<ForumSectionInfo> mData;                                //当前选项卡所包含的社区列表

    /**
     * 构造函数
     * @param context
     */
    public HotCommunityView(Context context) {
        this.mContext = context;
        initView();

    }

    /**
     * Already valid when the constructor returns, since initView inflates it there.
     */
    public View getHotView(){
        return mRootView;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.forum_square_hot_community_view, null);
        Button btn_create_community = (Button) mRootView.findViewById(R.id.btn_create_community);
        btn_create_community.setOnClickListener(this);
        TextView tipTextView = (TextView)mRootView.findViewById(R.id.tv_community_nodata);
        tipTextView.setText(R.string.forum_str_square_community_nohot);
        mNoDataRL = (RelativeLayout)mRootView.findViewById(R.id.rl_community_nodata);
        mNoDataRL.setOnClickListener(this);

        mMainListView = (CustomPullToRefreshListView) mRootView.findViewById(R.id.lv_community_square);
        // BOTH enables pull-down refresh and pull-up load-more, which arrive at
        // onPullDownToRefresh and onPullUpToLoadMore.
        mMainListView.setActionMode(CustomPullToRefreshListView.ActionMode.BOTH);
        mMainListView.setPullToActionListerner(this);
        mMainListView.getRefreshableView().setCacheColorHint(mContext.getResources().getColor(R.color.forum_cor_common_transparent));
        mAdapter = new HotCommunityAdapter( mContext, new GhostPageInfo(GET_HOT_COMMUNITY_SIZE));
        mMainListView.setAdapter(mAdapter);
        // Loading starts right here, so constructing this object is enough to launch the first
        // task.
        startTask(CallStyle.CALL_STYLE_INIT);
    }

    /**
     * 开启获取热门社区列表任务
     * @param callStyle 任务调用方式
     */
    private void startTask(CallStyle callStyle) {
        int communityCode = 4110;
        CommunityTask communityHotTask = new CommunityTask(mContext, communityCode, callStyle, this);
        int page = 1;
        if (callStyle == CallStyle.CALL_STYLE_INIT || callStyle == CallStyle.CALL_STYLE_REFLASH) {
            page = 1;
        } else if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
            page = mAdapter.getPageInfo().nextPage();
        }
        LogUtil.v(HotCommunityView.class.getSimpleName(),"page="+page);
        // Init and refresh start over from page 0. With mSize 20, init sends (0, 20) and leaves
        // mPage at 1. A load-more then sends (1, 20) and leaves 2, and a refresh sends (0, 20)
        // again.
        if (callStyle == CallStyle.CALL_STYLE_INIT || callStyle == CallStyle.CALL_STYLE_REFLASH) {
            mPage = 0;
        }
        // Both arguments are passed as strings, page index first and page size second.
        communityHotTask.execute(String.valueOf(mPage), String.valueOf(mSize));
        // The counter goes up as soon as the task starts; a failed load-more takes it back, so the
        // next load-more asks for the same page again.
        mPage++;
    }


    /**
     * 当前选择卡列表是否包含数据
     * @return
     */
    protected boolean hasData(){
        // Also stores the adapter's list in mData; a null or empty list counts as no data.
        mData = mAdapter.getCommunityData();
        if(mData == null || mData.isEmpty()){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 显示当前tabView （包含数据界面/空界面）
     * @param hasData
     */
    private void showView(boolean hasData){
        if( hasData ){
            mMainListView.setVisibility(View.VISIBLE);
            mNoDataRL.setVisibility(View.GONE);
        }else{
            mMainListView.setVisibility(View.GONE);
            mNoDataRL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * View点击事件回调
     * @param view
     */
    @Override
    public void onClick(View view) {
        // The create button opens CreateCommunityActivity from the stored context. A tap on the
        // empty panel shows the list again and reloads from page 0.
        if(view.getId() == R.id.btn_create_community) {
            mContext.startActivity(new Intent(mContext, CreateCommunityActivity.class));
        }else if(view.getId() == R.id.rl_community_nodata){
            // processOnPostExecute later chooses again between list and panel from whatever data
            // has loaded.
            mNoDataRL.setVisibility(View.GONE);
            mMainListView.setVisibility(View.VISIBLE);
            startTask(CallStyle.CALL_STYLE_INIT);
        }
    }

    /**
     * 异步任务回调方法
     * @param taskCode 任务code，配置在 @{@link com.nd.schoollife.ui.community.task.CommunityTask}
     * @param callStyle 任务调用方式
     * @param result
     */
    @Override
    public void processOnPostExecute(int taskCode, CallStyle callStyle, Object result) {
            // Anything that is not a ForumSectionList, null included, is treated as a failure. The
            // result object is handed to the error toast helper together with a fallback message.
            if (result != null && result instanceof ForumSectionList) {
                ForumSectionList mCommunityInfo = (ForumSectionList) result;
                List<ForumSectionInfo> communityList = mCommunityInfo.getItems();
                // New items go to the adapter with a fresh GhostPageInfo(0L) and the flag true;
                // how they merge with the rows already shown is decided inside
                // HotCommunityAdapter.
                mAdapter.updateData(communityList, new GhostPageInfo(0L),true);

                // 数据加载完成
                if (mAdapter.getList().size() >= mCommunityInfo.getCount()) {
                    mMainListView.showDefaultNoMoreFootView();
                    mAdapter.setHasMoreData(false);
                    mMainListView.onLoadMoreComplate();
                }
                // Closes whichever indicator the request opened; any other call style does nothing
                // here.
                switch (callStyle) {
                    case CALL_STYLE_INIT:
                    case CALL_STYLE_REFLASH:
                        mMainListView.onRefreshComplete();
                        break;
                    case CALL_STYLE_LOADMORE:
                        mMainListView.onLoadMoreComplate();
                        break;
                }
            } else {
                CommunityUtils.showErrorShortToast(mContext, result, mContext.getString(R.string.forum_getlist_fail));
                // A failed init or refresh leaves mPage as it is, because the next init or refresh
                // resets it to 0 anyway.
                switch (callStyle) {
                    case CALL_STYLE_INIT:
                    case CALL_STYLE_REFLASH:
                        mMainListView.onRefreshComplete();
                        break;
                    case CALL_STYLE_LOADMORE:
                        mMainListView.onLoadMoreComplate();
                        mPage--;
                        break;
                }
            }
        // Runs after both success and failure, so a failed first load with an empty adapter ends
        // on the empty panel.
        showView(hasData());
    }


    /**
     * Pull-down and pull-up both go through startTask with the matching call style.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        startTask(CallStyle.CALL_STYLE_REFLASH);
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        startTask(CallStyle.CALL_STYLE_LOADMORE);
    }
}
