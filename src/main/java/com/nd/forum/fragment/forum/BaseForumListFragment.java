package com.nd.forum.fragment.forum;

import com.nd.schoollife.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.forum.task.ForumBaseTask;
import com.nd.schoollife.common.utils.log.CustomLogUtils;
import com.nd.schoollife.common.utils.ui.DisplayUtil;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.square.utils.SquareUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

/**
 * Base UI class for forum list.
 *
 */
public abstract class BaseForumListFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnLastItemVisibleListener,
    PullToRefreshBase.OnRefreshListener<ListView>, ForumBaseTask.ForumTaskProgressListener {

    /**
     * Tag used for arg.
     */
    public static final String ARG = "arg";
    /**
     * Number of data in each list.
     */
    public static final int LIST_SIZE = 20;

    /**
     * List View to show data.
     */
    protected PullToRefreshListView mListView;
    /**
     * View for loading progress.
     */
    protected ProgressBar mLoadingProgressBar;
    //no data view
    /**
     * The container view for no data info.
     */
    protected View mNoDataView;
    /**
     * The textView for no data info.
     */
    protected TextView mNoDataTextView;
    /**
     * The ImageView for no data info
     */
    protected ImageView mNoDataImageView;
    /**
     * Adapter for data.
     */
    protected ForumListAdapter mAdapter;
    /**
     * The task for request data.
     */
    protected ForumBaseTask mForumTask;

    /**
     * Current page has already loaded.
     */
    protected int mPage = 0;

    private long beginTime = 0;

    private boolean isLoadingMore = false;
    /**
     * Signs for final page.
     */
    protected boolean hasMoreData = true;

    /**
     * Footer View of ListView
     */
    protected View mFooterView;

    /**
     * The {@link TextView} for loading more data in footer view.
     */
    protected TextView mFooterTextView;

    /**
     * The progress indicator {@link ProgressBar} for loading more data in footer view.
     */
    protected ProgressBar mFooterProgressBar;

    /**
     * Builds the views, wires the list callbacks and immediately starts the initial load, so the
     * first request is already running when the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootLayout =  inflater.inflate(R.layout.forum_forum_list_view, container, false);
        mListView = (PullToRefreshListView) rootLayout.findViewById(R.id.lv_community_square);
        mLoadingProgressBar = (ProgressBar) rootLayout.findViewById(R.id.pb_baseview_loading);

        mAdapter = new ForumListAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnLastItemVisibleListener(this);
        // Only pull-down refresh is enabled; loading further pages is driven by onLastItemVisible,
        // not by pulling from the end.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mNoDataView =  rootLayout.findViewById(R.id.rl_community_nodata);
        mNoDataView.setOnClickListener(this);
        mNoDataTextView = (TextView) rootLayout.findViewById(R.id.tv_community_nodata);
        mNoDataImageView = (ImageView) rootLayout.findViewById(R.id.iv_community_nodata);

        // The footer is inflated without a parent because it is attached to and detached from the
        // ListView repeatedly as paging starts and finishes.
        mFooterView = inflater.inflate(R.layout.forum_list_view_footer, null);
        mFooterView.setVisibility(View.VISIBLE);
        mFooterTextView = (TextView) mFooterView.findViewById(R.id.text_footer);
        mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.progressBar_footer);

        // beginTime marks the start of each request so onCompleted can log its duration; every
        // path that starts a task resets it first.
        beginTime = System.currentTimeMillis();
        getFirstData();
        return rootLayout;
    }

    /**
     * To get the first data.
     */
    protected void getFirstData() {
        startTask(ForumBaseTask.LoadMode.LOAD_INIT);
    }

    @Override
    public void onDestroy() {
        // Detaching the listener keeps a still-running task from calling back into this fragment's
        // views after it is destroyed.
        super.onDestroy();
        if (mForumTask != null){
            mForumTask.removeForumTaskProgressListener();
        }
    }

    @Override
    public void onClick(View view) {
        // Tapping the no-data or network-error view retries the initial load.
        if(view.getId() == R.id.rl_community_nodata) {
            beginTime = System.currentTimeMillis();
            startTask(ForumBaseTask.LoadMode.LOAD_INIT);
        }
    }

    /**
     * To start a new task with specific mode.
     * @param loadMode mode of task.
     */
    protected void startTask(ForumBaseTask.LoadMode loadMode){
        // Initial loads and refreshes restart paging at page 0; LOAD_MORE and LOAD_CACHE keep the
        // current page count.
        if(loadMode == ForumBaseTask.LoadMode.LOAD_INIT || loadMode == ForumBaseTask.LoadMode.LOAD_REFRESH){
            mPage = 0;
        }
        // Each call replaces mForumTask, so onDestroy only detaches the most recently started
        // task.
        mForumTask = new ForumBaseTask(getActivity(), this, loadMode);
        mForumTask.execute();
    }

    /**
     * Get the layout resource for each item.
     * @return the layout resource for each item.
     */
    public int getItemLayoutId() {
        return R.layout.forum_square_group_sub_item;
    }

    /**
     * To create a existing forum list {@link ForumListViewHolder}.
     * @param convertView View
     * @return {@link ForumListViewHolder}
     */
    public ForumListViewHolder createForumListViewHolder(View convertView){
        ForumListViewHolder viewHolder = new ForumListViewHolder();
        viewHolder.mHeaderImageView = (ImageView) convertView.findViewById(R.id.iv_square_mygroup_header);
        viewHolder.mNameTextView = (TextView) convertView.findViewById(R.id.tv_square_mygroup_name);
        viewHolder.mIntroTextView = (TextView) convertView.findViewById(R.id.tv_square_mygroup_info);
        viewHolder.mPostNumTextView = (TextView) convertView.findViewById(R.id.tv_square_hot_community_post_num);
        viewHolder.mManagerImageView = (ImageView) convertView.findViewById(R.id.iv_square_mygroup_header_shield);
        viewHolder.mMemberNumContainer =  convertView.findViewById(R.id.ll_square_hot_community_join);
        viewHolder.mMemberNumTextView = (TextView) convertView.findViewById(R.id.tv_square_hot_community_join);
        viewHolder.mMemberSign = (ImageView) convertView.findViewById(R.id.iv_square_hot_community_join);

        viewHolder.mItem = convertView.findViewById(R.id.rl_square_mygroup);
        return viewHolder;
    }

    /**
     * To bind data to view.
     * @param viewHolder The {@link ForumListViewHolder} need to bind.
     * @param section The data related to the {@link ForumListViewHolder}
     */
    public void bindDataToItem(ForumListViewHolder viewHolder, final ForumSectionInfo section){
        // The section is captured by the click listener below, so each recycled row opens the
        // community it was last bound to.
        CommunityUtils.showAvatar(0L, section.getImageId(), viewHolder.mHeaderImageView);
        viewHolder.mNameTextView.setText(section.getName());
        viewHolder.mIntroTextView.setText(section.getIntro());
        int postNum = section.getPostNum();
        if (postNum > 0) {
            viewHolder.mPostNumTextView.setVisibility(View.VISIBLE);
            // The post count is shown only when positive, after a label and a space, e.g. the
            // label followed by " 12".
            viewHolder.mPostNumTextView.setText(getString(R.string.forum_str_square_search_item_post_type) + ' ' + String.valueOf(postNum));
        } else {
            viewHolder.mPostNumTextView.setVisibility(View.GONE);
        }
        int memberNum = section.getMemberNum();
        if (memberNum > 0) {
            viewHolder.mMemberNumTextView.setText(String.valueOf(memberNum));
            viewHolder.mMemberNumContainer.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mMemberNumContainer.setVisibility(View.GONE);
        }
        // The manager badge is always hidden in this base binding; subclasses that override it can
        // choose otherwise.
        viewHolder.mManagerImageView.setVisibility(View.GONE);
        viewHolder.mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CommunityHomeActivity.class);
                intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", section.getId());
                startActivity(intent);
            }
        });

    }

    /**
     * Get real position of each item.
     *
     * @param viewPosition The position of the view when the view is onDrawing.
     * @return Position of the view in the list.
     */
    public int getRealPosition(int viewPosition){
        // Hook for subclasses whose list positions do not map one-to-one onto adapter data; the
        // default is the identity mapping.
        return viewPosition;
    }

    /**
     * The operations Before task executing.
     *
     * @param loadMode The mode of task.
     */
    @Override
    public void onPreExecute(ForumBaseTask.LoadMode loadMode) {
        // The central progress bar is shown only for initial and cache loads, because refresh uses
        // the pull header and load-more uses the footer.
        if(loadMode == ForumBaseTask.LoadMode.LOAD_INIT || loadMode == ForumBaseTask.LoadMode.LOAD_CACHE) {
            mLoadingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The operations the task fails.
     *
     * @param exception Exception captured in the task.
     * @param loadMode The mode of task.
     */
    @Override
    public void onFail(DaoException exception, ForumBaseTask.LoadMode loadMode) {
        // A null exception produces no toast and no error view.
        if (exception != null) {
            CommunityUtils.showErrorShortToast(getActivity(),
                    CommunityUtils.getErrorBean(exception),
                    getString(R.string.forum_get_list_fail));
            // The network error view replaces the list only for a failed initial load with code
            // -2, so a failed refresh or page load leaves the existing rows visible.
            if(exception.getCode() == -2 && loadMode == ForumBaseTask.LoadMode.LOAD_INIT) {
                showNetworkErrorView();
            }
        }
    }

    /**
     * The operations the task success.
     *
     * @param sectionList Result of task
     * @param loadMode The mode of task.
     */
    @Override
    public void onSuccess(ForumSectionList sectionList, ForumBaseTask.LoadMode loadMode) {
        // A fresh first page may be followed by more pages, so the end-of-list flag is reset. Only
        // an initial load may show the no-data view, and only network results are written to
        // cache; cached results are never saved again.
        if (loadMode == ForumBaseTask.LoadMode.LOAD_INIT || loadMode == ForumBaseTask.LoadMode.LOAD_REFRESH) {
            hasMoreData = true;
            updateData(sectionList, true, loadMode == ForumBaseTask.LoadMode.LOAD_INIT, false);
            saveCacheData(sectionList);
        } else if (loadMode == ForumBaseTask.LoadMode.LOAD_MORE) {
            // LOAD_MORE appends rather than replaces, and it is the only mode allowed to clear
            // hasMoreData.
            updateData(sectionList, false, false, true);
        } else if(loadMode == ForumBaseTask.LoadMode.LOAD_CACHE) {
            updateData(sectionList, true, false, false);
        }
    }

    /**
     * save result of task to cache.Override this method when you need to save data.
     *
     * @param sectionLists Result of task need to save into cache.
     */
    protected void saveCacheData(ForumSectionList sectionLists){

    }
    /**
     * update data
     * @param sectionList result of task
     * @param needClearData whether need to clear all data
     * @param isNeedShowNodataUI whether need to show no data view
     * @param needSetNoMoredataSign  whether need to set the hasMoreData flag
     */
    private void updateData(ForumSectionList sectionList,
        boolean needClearData, boolean isNeedShowNodataUI, boolean needSetNoMoredataSign) {
        // A null result and an empty item list are handled identically: nothing in the adapter
        // changes and mPage does not advance.
        if (sectionList == null) {
            if(isNeedShowNodataUI) {
                showNoDataView();
            }
            if (needSetNoMoredataSign) {
                hasMoreData = false;
            }
        } else {
            List<ForumSectionInfo> newData = sectionList.getItems();

            if (null == newData || newData.isEmpty()) {
                if(isNeedShowNodataUI) {
                    showNoDataView();
                }
                if (needSetNoMoredataSign) {
                    hasMoreData = false;
                }
            }else {
                // When clearData is true the old rows are cleared only here, so a refresh that
                // returns no items keeps the previous list on screen.
                mAdapter.refreshData(newData, needClearData);
                //set has more data sign if need.
                if (newData.size() < LIST_SIZE && needSetNoMoredataSign) {
                    hasMoreData = false;
                }
                hasDataView();
                // mPage counts only pages that returned items. For example, an initial 20 items
                // gives 1, and one more page of 7 gives 2.
                mPage++;
            }
        }
    }

    /**
     * The operations the task finish.
     *
     * @param success whether is success
     * @param mode The mode of task.
     */
    @Override
    public void onCompleted(boolean success,ForumBaseTask.LoadMode mode) {
        // For initial loads and refreshes the pull header is closed and any load-more footer is
        // removed.
        if (mode == ForumBaseTask.LoadMode.LOAD_REFRESH || mode == ForumBaseTask.LoadMode.LOAD_INIT) {
            mListView.onRefreshComplete();
            if (hasMoreData) {
                hasMoreDataFooterUI();
            }
            mLoadingProgressBar.setVisibility(View.GONE);
        } else if(mode == ForumBaseTask.LoadMode.LOAD_MORE) {
            // Clearing the flag here allows the next onLastItemVisible to start another page.
            isLoadingMore = false;
            if (!hasMoreData) {
                // On the last page the footer stays attached and shows the "no more data" text.
                // Because hasMoreData is false, it will not be added again.
                noMoreDataFooterUI();
            } else {
                hasMoreDataFooterUI();
            }
            mLoadingProgressBar.setVisibility(View.GONE);
        } else if(mode == ForumBaseTask.LoadMode.LOAD_CACHE) {
            // After a cache load, an empty adapter falls back to a full initial load. Otherwise
            // the cached rows stay visible and setRefreshing triggers onRefresh, which issues a
            // LOAD_REFRESH because the count is above zero.
            int count = mAdapter.getCount();
            if (count <= 0) {
                startTask(ForumBaseTask.LoadMode.LOAD_INIT);
            } else {
                mLoadingProgressBar.setVisibility(View.GONE);
                mListView.setRefreshing();
            }
        }
        /** 记录日志：               */
        CustomLogUtils.writeLogToFile(fragmentInfo(), beginTime, success);
    }

    /**
     * To get the description of this fragment.Use to write log.
     * @return The description of this fragment.
     */
    protected abstract  String fragmentInfo();

    /**
     * Operation action on refreshing.
     *
     * @param refreshView The {@link PullToRefreshListView}.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        beginTime = System.currentTimeMillis();
        // With no rows there is nothing to refresh, so a full initial load runs instead, which can
        // also show the no-data view.
        if(mAdapter.getCount() > 0){
            startTask(ForumBaseTask.LoadMode.LOAD_REFRESH);
        }else{
            startTask(ForumBaseTask.LoadMode.LOAD_INIT);
        }
    }

    /**
     * The operation action when the last item was visibal
     */
    @Override
    public void onLastItemVisible() {
        // The flags prevent overlapping requests: no page load runs during a refresh, and no
        // second page load starts while one is pending.
        if (!mListView.isRefreshing() && !isLoadingMore) {
            if (hasMoreData) {
                isLoadingMore = true;
                beginTime = System.currentTimeMillis();
                // The footer is added here and removed in hasMoreDataFooterUI, so every added
                // footer is matched by a removal unless the last page was reached.
                mListView.getRefreshableView().addFooterView(mFooterView);
                loadingMoreDataFooterUI();
                startTask(ForumBaseTask.LoadMode.LOAD_MORE);
            }
        }

    }

    /**
     * Row views for one list item. Some fields are not filled by createForumListViewHolder and are
     * left for subclasses.
     */
    public static class ForumListViewHolder{
        public ImageView mHeaderImageView;
        public TextView mNameTextView;
        public TextView mIntroTextView;
        public TextView mIdentificationTextView;
        public TextView mHeatTextView;
        public TextView mRankTextView;
        public TextView mLevelTextView;
        public TextView mPostNumTextView;
        public ImageView mManagerImageView;
        public View mMemberNumContainer;
        public TextView mMemberNumTextView;
        public ImageView mMemberSign;
        //所有item
        public View mItem;
    }

    /**
     * Adapter for data.
     */
    public class ForumListAdapter extends BaseAdapter{

        /**
         * The data set need to show.
         */
        private List<ForumSectionInfo> mForumData = new ArrayList<ForumSectionInfo>();
        /**
         * LayoutInflater to inflate layout of each item.
         */
        private LayoutInflater mInflater = LayoutInflater.from(getActivity());

        /**
         * To set data.
         *
         * @param newData New data.
         * @param clearData Whether need to clear mData.
         */
        public void refreshData(List<ForumSectionInfo> newData, boolean clearData) {

            // An empty or null result is ignored before the clear, so clearData never empties the
            // list on its own.
            if(newData == null || newData.isEmpty()) {
                return;
            }

            if (clearData) {
                mForumData.clear();
            }
            mForumData.addAll(newData);
            this.notifyDataSetChanged();
        }

        /**
         * To remove on community from data set.
         * @param section {@link ForumSectionInfo} need to remove.
         */
        public void removeCommunity(ForumSectionInfo section){
            // Items are matched by id through findSection, not by object identity.
            if(section != null && mForumData != null && !mForumData.isEmpty()){
                ForumSectionInfo removeOne = findSection(section);
                if(removeOne != null){
                    mForumData.remove(removeOne);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * To appen one community into data set.
         * @param section {@link ForumSectionInfo} new item need to append.
         */
        public void addOneCommunity(ForumSectionInfo section){
            if(section != null){
                if (mForumData == null){
                    mForumData = new ArrayList<ForumSectionInfo>();
                }
                ForumSectionInfo oldSection = findSection(section);
                if(oldSection == null){
                    // New communities are inserted at the top, and an id that is already present
                    // is not added twice.
                    mForumData.add(0, section);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Search specific section item in mForumData.
         * @param section the item you want to search.
         * @return If find return the item, else return null.
         */
        private ForumSectionInfo findSection(ForumSectionInfo section){
            if(section == null){
                return null;
            }
            if(mForumData == null || mForumData.isEmpty()){
                return null;
            }

            String id = section.getId();
            // Sections with an empty id never match, so addOneCommunity always inserts them and
            // removeCommunity never removes them.
            if(TextUtils.isEmpty(id)){
                return null;
            }

            for(ForumSectionInfo info:mForumData){
                if(id.equals(info.getId())){
                    return info;
                }
            }

            return null;
        }

        @Override
        public int getCount() {
            return mForumData == null ? 0 : mForumData.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return placeholders; rows are looked up directly from
            // mForumData in getView.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ForumListViewHolder viewHolder;
            if(view == null){
                // The row is inflated without a parent; the holder is created once per new view
                // and reused afterwards through its tag.
                view = mInflater.inflate(getItemLayoutId(), null, false);
                viewHolder = createForumListViewHolder(view);
            }else{
                viewHolder = (ForumListViewHolder) view.getTag();
            }

            // The position goes through getRealPosition before indexing, so a subclass mapping
            // must stay within mForumData's bounds.
            bindDataToItem(viewHolder, mForumData.get(getRealPosition(position)));
            view.setTag(viewHolder);
            return view;
        }
    }

    /**
     * To show network error view.
     */
    protected void showNetworkErrorView() {
        mListView.setVisibility(View.INVISIBLE);
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataTextView.setText( getString(R.string.forum_common_no_data_click_to_reload));
        mNoDataTextView.setBackgroundResource(R.drawable.forum_bg_square_message_nodata_tv_tip);
        mNoDataImageView.setImageResource(R.drawable.forum_ic_square_message_nodata);
        // Bottom margins are given in dp and converted to pixels. The error view uses 30 dp and
        // the empty view 10 dp.
        setNodataMarginBottom(30);
    }

    /**
     * when load data onsuccess,call this method to show no data view.
     */
    protected void showNoDataView() {
        mListView.setVisibility(View.INVISIBLE);
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataTextView.setText( getString(getNodataStringResource()));

        // On API 16 and above setBackground is used; older levels use setBackgroundDrawable.
        if (SquareUtils.apiLevelIsMore(16)) {
            mNoDataTextView.setBackground(null);
        }else{
            mNoDataTextView.setBackgroundDrawable(null);
        }
        mNoDataImageView.setImageResource(R.drawable.forum_ic_square_subscribe_nodata);
        setNodataMarginBottom(10);

    }

    private void setNodataMarginBottom(int bottomDp) {
        // The cast requires the no-data image to sit inside a RelativeLayout in the list layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mNoDataImageView.getLayoutParams();
        params.bottomMargin = DisplayUtil.dip2px(getActivity(), bottomDp);
        mNoDataImageView.setLayoutParams(params);
    }

    /**
     * To show data view.
     */
    protected void hasDataView() {
        // This switches back from either the no-data view or the network-error view.
        mNoDataView.setVisibility(View.INVISIBLE);
        mListView.setVisibility(View.VISIBLE);
    }

    /**
     * Subclasses override this to show their own empty-list message.
     */
    protected int getNodataStringResource() {
        return R.string.forum_str_square_community_nohot;
    }

    /**
     * The footer logic when loading more date in progress.
     */
    protected void loadingMoreDataFooterUI() {
        mFooterTextView.setText(getString(R.string.forum_get_more));
        mFooterProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * The footer UI logic when at the final page.
     */
    protected void noMoreDataFooterUI() {
        mFooterTextView.setText(getString(R.string.forum_str_no_more_data));
        mFooterProgressBar.setVisibility(View.GONE);
    }

    /**
     * The footer UI logic when at pages except the final page.
     */
    protected void hasMoreDataFooterUI() {
        // Removing the footer is how "more pages remain" is shown; the footer appears again only
        // while the next page loads.
        mListView.getRefreshableView().removeFooterView(mFooterView);
    }
}
