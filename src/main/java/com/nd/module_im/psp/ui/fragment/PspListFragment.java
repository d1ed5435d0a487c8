/*
 * Shows the user's official accounts in a list with pinned headers and opens a chat when an entry
 * is tapped. The host activity must implement FriendsNewFragment.Callback, which is checked in
 * onAttach. That callback decides whether pull-to-search is enabled and handles the pull.
 * onCreateView inflates and wires the views, then creates a PspListPresenterImpl and asks it for
 * every account type. The presenter answers through setPspListData and onInitUnFinish, which
 * switch between the list and a prompt panel. onDestroy releases the presenter.
 */
package com.nd.module_im.psp.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeSearchLayout;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.widget.pinnedListView.PinnedHeaderListView;
import com.nd.module_im.friend.fragment.FriendsNewFragment;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.psp.ui.adapter.PspListFragmentAdapter;
import com.nd.module_im.psp.ui.presenter.IPspListPresenter;
import com.nd.module_im.psp.ui.presenter.impl.PspListPresenterImpl;
import com.nd.module_im.psp.ui.presenterView.IPspListPresenterView;
import com.nd.module_im.psp.ui.widget.PspItemView;
import com.nd.module_im.psp.ui.widget.PspPopDel;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;

@SuppressLint("ValidFragment")
public class PspListFragment extends Fragment implements AdapterView.OnItemClickListener, IPspListPresenterView {
	public static final int NUMCOLUMNS = 3;
	private ProgressDialog mdialog;
	private PspPopDel mPopDel;
	private static final int GET_FORM_DB = 0;
	private static final int GET_FORM_NETWORK = 1;
	private static final int GET_FORM_DB_AND_NETWORK = 2;
	private PinnedHeaderListView mGroupListView;
	private PspListFragmentAdapter mAdapter;
	private LinearLayout mpspPromptlv;
	private TextView mpspPrompttv;
	private IPspListPresenter mPresenter;
	private FriendsNewFragment.Callback mCallback;
	private SwipeSearchLayout mSwipeSearchLayout;

	public static PspListFragment newInstance() {
		PspListFragment fragment = new PspListFragment();
		return fragment;
	}

	public PspListFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Failing here means a wrong host is rejected at attach time, and mCallback is non-null by
		// the time initView reads it.
		if (activity instanceof FriendsNewFragment.Callback == false) {
			throw new IllegalArgumentException();
		}
		mCallback = (FriendsNewFragment.Callback) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mView must be set before initView, because every view lookup in initView goes through
		// it.
		mView = inflater.inflate(R.layout.psp_gridlist_new, container, false);
		initView();
		registerEvent();
		// The presenter is created only after initView, because its callbacks (setPspListData,
		// onInitUnFinish) touch the list and the prompt views.
		mPresenter = new PspListPresenterImpl(this, getActivity());
		mpspPromptlv.setVisibility(View.VISIBLE);
		// The prompt panel stays visible until data arrives. The request asks for all account
		// types from offset 0 with a count of 1000.
		mPresenter.initPspListData(OfficialAccountType.OfficialAccountAll, 0, 1000, false);
		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the fragment receive options-menu callbacks.
		setHasOptionsMenu(true);
	}

    private View mView;

    private void initView() {

        mpspPromptlv = (LinearLayout)mView.findViewById(R.id.psp_prompt_lv);
        mpspPrompttv = (TextView)mView.findViewById(R.id.psp_prompt_tv);

		mGroupListView = (PinnedHeaderListView) mView.findViewById(R.id.elv_psp_group_list);
		mAdapter = new PspListFragmentAdapter(getActivity());
		mAdapter.setPinnedHeaderTextColor(getResources().getColor(R.color.chat_pinned_header_text));
		mAdapter.setPinnedHeaderBackgroundColor(getResources().getColor(R.color.common_window_background));
		LayoutInflater layoutInflater = StyleUtils.getThemeInflater(getActivity(), R.style.IMModuleTheme);
		mGroupListView.setPinnedHeaderView(layoutInflater.inflate(R.layout.chat_pinned_header_listview_side_header, mGroupListView, false));
		mGroupListView.setAdapter(mAdapter);
        mGroupListView.setOnScrollListener(mAdapter);
        mGroupListView.setOnItemClickListener(this);

		mSwipeSearchLayout = (SwipeSearchLayout) mView.findViewById(R.id.srLayout);
		// Pulling does not reload the list. It clears the refresh spinner at once and hands off to
		// the host's search. When the host reports that search is unavailable, the pull gesture is
		// turned off entirely.
		if (mCallback.isSwipeSearchAvailable()) {
			mSwipeSearchLayout.setOnRefreshListener(new SwipeSearchLayout.OnRefreshListener() {
				@Override
				public void onRefresh() {
					mSwipeSearchLayout.setRefreshing(false);
					mCallback.onSearch();
				}
			});
		} else {
			mSwipeSearchLayout.setEnabled(false);
		}
	}

    private View.OnClickListener delListener = new View.OnClickListener() {
		@Override
		public void onClick(View paramView) {
		}
	};

	/**
	 * mSwipeSearchLayout only exists after onCreateView, so this must not be called earlier.
	 */
	public void setSwipeSearchEnable(boolean enable) {
		mSwipeSearchLayout.setEnabled(enable);
	}

	private void registerEvent() {

	}

	@Override
	public void onDestroy() {
		if (mdialog != null) {
			mdialog.dismiss();
		}
		// The presenter is created in onCreateView; a fragment removed before its view was built
		// (showFragment's remove-then-add creates it first) has none.
		if (mPresenter != null) {
			mPresenter.release();
		}
		super.onDestroy();

	}

	/**
	 * Shows the delete popup for an item only when the item has data. The popup is created once,
	 * on first use, and reused after that.
	 */
	private void showPopDel(PspItemView pspInfo) {
		OfficialAccountDetail data =pspInfo.getData();
		if (data != null){
			View parent = (View)pspInfo.getParent();
			while (!(parent instanceof PspItemView)){
				parent = (View) parent.getParent();
			}
			if(mPopDel==null){
				mPopDel = new PspPopDel(getActivity());
				mPopDel.setDelClickListener(delListener);
			}
			mPopDel.show(pspInfo);
		}
	}

	@Override
	public void setPspListData(List<OfficialAccountDetail> pPspListData, boolean append) {
		// A null or empty list shows the prompt and hides the list without refreshing the adapter,
		// so older items stay in the adapter while hidden. The append flag is not used here.
		if(pPspListData!=null && pPspListData.size() >0){
			mpspPromptlv.setVisibility(View.GONE);
			mGroupListView.setVisibility(View.VISIBLE);
			mAdapter.refresh(pPspListData);
		}else{
			mpspPromptlv.setVisibility(View.VISIBLE);
			mGroupListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onInitUnFinish() {
		mGroupListView.setVisibility(View.GONE);
		mpspPromptlv.setVisibility(View.VISIBLE);
		mpspPrompttv.setText(R.string.psp_refreshing);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Records an analytics event, then opens ChatFragment_Psp for the tapped account using its
        // URI as a string, its conversation id and its name.
        EventAspect.triggerEvent("IM_public_search", "列表选择");
        OfficialAccountDetail result = mAdapter.getItem(position);
        Intent intent = ActivityUtil.getChatIntent(getActivity(), "" + result.getUri(), result.getConv_id(), result.getPsp_name(), ChatFragment_Psp.class);
        getActivity().startActivity(intent);

    }

	/**
	 * Requires the view to exist, since mSwipeSearchLayout is created in initView.
	 */
	public void initSearchView(MenuItem searchMenuItem, SearchView searchView) {
		mSwipeSearchLayout.initWithSearchMenuItem(searchMenuItem, searchView);
	}
}
