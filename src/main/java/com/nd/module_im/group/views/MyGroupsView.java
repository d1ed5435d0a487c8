/*
 * A group list screen that inflates a themed layout holding a pinned-header list and a swipe
 * layout. It builds a presenter that gets the data and pushes it back through setMyGroupsData.
 * Subclasses change what is loaded by overriding generateAdapter and getData. Both are called from
 * init during construction, so the overrides run before the subclass constructor body. Item clicks
 * are forwarded to an optional listener together with the Group at that position.
 */
package com.nd.module_im.group.views;

import android.content.Context;
import android.support.v4.widget.SwipeSearchLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.nd.module_im.R;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.group.adapter.MyGroupsViewAdapter;
import com.nd.module_im.group.presenter.IMyGroupsPresenter;
import com.nd.module_im.group.presenter.impl.MyGroupsPresenterImpl;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.List;

import nd.sdp.android.im.sdk.group.Group;

public class MyGroupsView extends LinearLayout implements IMyGroupsPresenter.IMyGroupsView{
	protected PinnedHeaderListView mListView;
	private SwipeSearchLayout mSwipeSearchLayout;
	protected MyGroupsViewAdapter mAdapter;
	protected MyGroupsOnItemClickListener mListener;
	protected IMyGroupsPresenter mPresenter;
    /**
     * Stays null when the view is built from XML, and then swipe search is disabled.
     */
    private SwipeCallback mCallback;

	public static interface MyGroupsOnItemClickListener{
		void onItemClick(View view,Group itemData);
	}

	public static interface SwipeCallback {
		boolean isSwipeSearchAvailable();
		void onSearch();
	}

	public MyGroupsView(Context context, SwipeCallback callback) {
		super(context);
        // Must be set before init, because init reads it to decide whether to enable swipe search.
        mCallback = callback;
		init(context);
	}

	public MyGroupsView(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}

	protected void init(Context context){
        // 设置插件的主题样式
        LayoutInflater layoutInflater = StyleUtils.getThemeInflater(context, R.style.IMModuleTheme);
		layoutInflater.inflate(R.layout.chat_my_groups_view, this);
        // 主要操作PinnedHeaderListView对象，它实换滑动时，指示条能够左右实换
		mListView = (PinnedHeaderListView) findViewById(R.id.phlv_list_view);
		// The header is inflated against the list for its layout params but not attached (false),
		// because the list draws it itself as the pinned header.
		mListView.setPinnedHeaderView(layoutInflater.inflate(R.layout.chat_pinned_header_listview_side_header,mListView, false));
		mSwipeSearchLayout = (SwipeSearchLayout) findViewById(R.id.chat_ssl_swipe);

		if (mCallback != null && mCallback.isSwipeSearchAvailable()) {
            mSwipeSearchLayout.setOnRefreshListener(new SwipeSearchLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // The pull gesture is used only as a search trigger. Clearing refreshing at
                    // once keeps the spinner from staying on screen.
                    mSwipeSearchLayout.setRefreshing(false);
                    mCallback.onSearch();
                }
            });
        } else {
            mSwipeSearchLayout.setEnabled(false);
        }

		// The presenter must exist before getData runs at the end of init. It holds this view so
		// it can call setMyGroupsData.
		mPresenter = new MyGroupsPresenterImpl(this);
		mAdapter = generateAdapter();
		mAdapter.setPinnedHeaderTextColor(getResources().getColor(R.color.chat_pinned_header_text));
        mAdapter.setPinnedHeaderBackgroundColor(getResources().getColor(R.color.common_window_background));
		mListView.setAdapter(mAdapter);
		// The adapter is also the list's scroll listener. Outside listeners are handed to the
		// adapter through setOnScrollListener rather than set on the list.
		mListView.setOnScrollListener(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(mListener != null){
					Group group = mAdapter.getItem(position);
					mListener.onItemClick(view, group);
				}
			}
		});
		// Loading starts only after the adapter and listeners are wired, so the first result has
		// somewhere to go.
		getData();
	}

	/**
	 * 由子类实现
	 */
	protected MyGroupsViewAdapter generateAdapter(){
		// The base list passes true, and RecentGroupsView passes false.
		return new MyGroupsViewAdapter(true);
	}

	protected void getData(){
		mPresenter.getMyGroupsList();
	}

	@Override
	public void setMyGroupsData(List<Group> pGroupList) {
		mAdapter.setData(pGroupList);
		// The new list is handed over first, then the adapter is told to redraw.
		mAdapter.notifyDataSetChanged();
	}

	public void refresh(){
		getData();
	}

	public void setOnGroupItemClickListener(MyGroupsOnItemClickListener listener){
		mListener = listener;
	}

	/**
	 * Holds nothing to free here. RecentGroupsView overrides it to unregister its observer.
	 */
	public void release(){

	}

	public void setOnScrollListener(AbsListView.OnScrollListener pOnScrollListener){
		if(mAdapter != null){
			mAdapter.setOnScrollListener(pOnScrollListener);
		}
	}

}
