/*
 * Hosts a search result list and drives it from a presenter. onViewCreated builds a
 * SearchPresenterImpl from this view and the ISearchType taken from the arguments or saved state,
 * and search() clears the list and hands the keyword to the presenter. The presenter reports back
 * through the ISearchPresenter.View callbacks: showProgress, addResultToView once per result, then
 * searchComplete, searchEmpty or searchError. An EndlessLoadingAdapter wraps the inner adapter and
 * calls searchMore when the user scrolls near the end, but only while the last report said
 * hasMore. For person searches whose host implements SwitchVOrgCallback, a sliding header shows
 * the current organization; picking another one stores it in OrgSearchProvider and re-runs the
 * search.
 */
package com.nd.module_im.search_v2.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.mycontact.VOrgTreeManager;
import com.nd.android.mycontact.inter.OnVOrgSelListener;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.adapter.EndlessLoadingAdapter;
import com.nd.module_im.common.widget.SimpleDividerItemDecoration;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.presenter.ISearchPresenter;
import com.nd.module_im.search_v2.presenter.impl.SearchPresenterImpl;
import com.nd.module_im.search_v2.provider.OrgSearchProvider;
import com.nd.module_im.search_v2.type.ISearchType;
import com.nd.module_im.search_v2.type.PersonType;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;

import me.henrytao.recyclerview.EndlessAdapter;

import nd.sdp.android.im.core.utils.IMErrorLogger;

/**
 * 搜索fragment 封装了搜索涉及的ui view
 */
public class SearchFragment extends Fragment implements View.OnClickListener, ISearchPresenter.View {
    /**
     * One key is shared by newInstance, newCheckableInstance, setArguments, onSaveInstanceState
     * and onViewCreated, so the search type survives recreation.
     */
    protected static final String PARAM_SEARCH_TYPE = "searchtype";
    /**
     * onActivityResult matches this code to recognize the organization picker's result.
     */
    private static final int REQUEST_SWITCH_ORG = 0x101;
    /**
     * Holds the actual results; mRecyclerViewAdapter wraps it to add the loading footer.
     */
    protected SearchresultAdapter mAdapter;
    /**
     * A listener set through setOnScrollListener is kept here and attached in onViewCreated, so it
     * only takes effect if it is set before the view is created.
     */
    private RecyclerView.OnScrollListener mScrollListener;
    private RecyclerView mRvSearchResult;
    private EndlessLoadingAdapter mRecyclerViewAdapter;
    private TextView mTvEmpty;
    private View mPb;
    private LinearLayoutManager mLayoutManager;
    private ISearchPresenter mPresenter;
    private ISearchType mSearchType;
    private AppBarLayout mAppBarLayout;
    /**
     * Nulled when the organization header is removed or its setup fails; initSearchHead checks it
     * for null to skip the header.
     */
    private TextView mTvCurrentOrg;

    /**
     * @param searchType 需要实现按照不同对象类型搜索的，应当实现ISearchType
     */
    public static SearchFragment newInstance(ISearchType searchType) {
        return newInstance(searchType, null);
    }

    /**
     * The caller's bundle, or a new one when it is null, gets the search type added. The same
     * bundle is passed to click handlers through getArguments.
     */
    public static SearchFragment newInstance(ISearchType searchType, Bundle args) {
        if (args == null) {
            args = new Bundle();
        }
        args.putSerializable(PARAM_SEARCH_TYPE, searchType);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reads the search type as soon as arguments are attached; args must not be null here.
        this.mSearchType = (ISearchType) args.getSerializable(PARAM_SEARCH_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.chat_fragment_search_v2, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onViewCreated can restore the type after the fragment is recreated.
        outState.putSerializable(PARAM_SEARCH_TYPE, mSearchType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            this.mSearchType = (ISearchType) savedInstanceState.getSerializable(PARAM_SEARCH_TYPE);
        }
        mPresenter = new SearchPresenterImpl(this, mSearchType);
        mPb = view.findViewById(R.id.pb);
        mTvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        mRvSearchResult = (RecyclerView) view.findViewById(R.id.rvSearchResult);
        mAppBarLayout = (AppBarLayout) view.findViewById(R.id.appbar_org);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvSearchResult.setLayoutManager(mLayoutManager);

        mRvSearchResult.addItemDecoration(new SimpleDividerItemDecoration(getResources()));

        mTvCurrentOrg = (TextView) view.findViewById(R.id.tvCurrentOrg);
        mTvCurrentOrg.setOnClickListener(this);

        mAdapter = new SearchresultAdapter();
        mRecyclerViewAdapter = new EndlessLoadingAdapter(mAdapter);
        // Paging stays off until searchComplete reports that more results exist.
        mRecyclerViewAdapter.setEndlessEnabled(false);
        mRecyclerViewAdapter.setEndlessThreshold(10);
        mRecyclerViewAdapter.setOnEndlessListener(new EndlessAdapter.OnEndlessListener() {
            @Override
            public void onReachThreshold() {
                // The threshold callback can fire after the fragment is detached, so the presenter
                // is only asked for more while it is attached. The loading footer then stays
                // visible until searchMoreComplete or searchError hides it.
                if (isAdded()) {
                    mPresenter.searchMore();
                    mRecyclerViewAdapter.showLoadingView();
                }
            }
        });

        if (mScrollListener != null) {
            mRvSearchResult.addOnScrollListener(mScrollListener);
        }
        mRvSearchResult.setAdapter(mRecyclerViewAdapter);

        initVOrg();
    }

    public void search(String keyWord) {
        // Old results are cleared and paging is turned off first, so a threshold hit on the
        // previous list cannot request more pages for the old query; an empty keyword hides the
        // list.
        mAdapter.clear();
        mRvSearchResult.setVisibility(TextUtils.isEmpty(keyWord) ? View.GONE : View.VISIBLE);
        mRecyclerViewAdapter.hideLoadingView();
        mRecyclerViewAdapter.setEndlessEnabled(false);
        mPresenter.search(keyWord);
    }

    @Override
    public void addResultToView(SearchResult searchResult) {
        mAdapter.addResult(searchResult);
        // The first result to arrive hides the progress bar.
        if (mPb.getVisibility() == View.VISIBLE) {
            mPb.setVisibility(View.GONE);
        }
    }

    @Override
    public void searchError(Throwable throwable) {
        Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
        mRecyclerViewAdapter.setEndlessEnabled(false);
        mRecyclerViewAdapter.hideLoadingView();
        mPb.setVisibility(View.GONE);
        // The empty text appears only if nothing arrived before the error; results already added
        // stay on screen.
        if (mAdapter.getItemCount() == 0) {
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void searchComplete(boolean hasMore) {
        // hasMore decides whether scrolling near the end will later call searchMore.
        mRecyclerViewAdapter.setEndlessEnabled(hasMore);
        mPb.setVisibility(View.GONE);
        mRecyclerViewAdapter.hideLoadingView();
        mRecyclerViewAdapter.onNext();
        if (mAdapter.getItemCount() == 0) {
            mTvEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void searchMoreComplete(boolean hasMore) {
        mRecyclerViewAdapter.setEndlessEnabled(hasMore);
        mRecyclerViewAdapter.hideLoadingView();
        mRecyclerViewAdapter.onNext();
    }

    @Override
    public Context getContext() {
        // The presenter gets the host activity as its context; this is null while the fragment is
        // detached.
        return getActivity();
    }

    @Override
    public void showProgress() {
        // Clears the old rows and hides the empty text, so a new search starts from a blank list
        // with only the progress bar showing.
        mAdapter.clear();
        mRecyclerViewAdapter.hideLoadingView();
        mPb.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
        mRecyclerViewAdapter.hideLoadingView();
    }

    @Override
    public void searchEmpty() {
        // Unlike searchComplete with zero items, this hides the empty text as well, leaving a
        // blank area.
        mPb.setVisibility(View.GONE);
        mTvEmpty.setVisibility(View.GONE);
        mAdapter.clear();
        mRecyclerViewAdapter.hideLoadingView();
        mRecyclerViewAdapter.setEndlessEnabled(false);
    }

    /**
     * Call this after onViewCreated. When the header was kept, the post runs after layout so that
     * getHeight is known, then parks the header above view by its own height. Expanding the menu
     * item slides it in and collapsing slides it out, each over 300 ms; the collapse moves it one
     * extra pixel up.
     */
    public void initSearchHead(MenuItem menuItem) {
        if (mTvCurrentOrg != null) {
            mTvCurrentOrg.post(new Runnable() {
                @Override
                public void run() {
                    mAppBarLayout.setVisibility(View.VISIBLE);
                    mAppBarLayout.setTranslationY(-mAppBarLayout.getHeight());
                }
            });

            MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    mAppBarLayout.animate().translationY(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    mAppBarLayout.animate().translationY(-mAppBarLayout.getHeight() - 1).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                    return true;
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // The picker is started with this fragment and REQUEST_SWITCH_ORG; the chosen organization
        // is applied in onActivityResult.
        VOrgTreeManager.getInstance().startSelVOrg(this, REQUEST_SWITCH_ORG, 0, new OnVOrgSelListener() {
            @Override
            public void onSelect(long orgId, String orgName) {
            }
        });
    }

    /**
     * Called after each row is bound; the default does nothing, and CheckableSearchFragment uses
     * it to set the checkbox.
     */
    protected void afterBindViewHolder(View itemView, SearchResult result) {

    }

    /**
     * Any replacement layout must contain ivImage, tvItemTitle and tvItemSubTitle, which
     * SearchViewHolder looks up.
     */
    protected View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.common_list_item_vertical, parent,
                false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released when the fragment is destroyed, not when its view is.
        mPresenter.onDestory();
    }

    private void initVOrg() {
        // The header is kept only when config allows it, the type is PersonType and the host
        // implements SwitchVOrgCallback. In every other case it is removed from coorLayout and
        // mTvCurrentOrg is nulled, so initSearchHead does nothing.
        if (IMComConfig.getVOrgListVisible()
                && mSearchType instanceof PersonType
                && getActivity() instanceof SwitchVOrgCallback) {
            try {
                CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                User user = currentUser.getUser();
                Organization organization = user.getOrganization();
                // Without an organization the header stays in place but its text is not set.
                if (organization != null) {
                    setCurrentOrgName(organization);
                    int minHeight = measureOrgText();
                    mTvCurrentOrg.setMinimumHeight(minHeight);
                }
            } catch (DaoException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any other failure is logged and mTvCurrentOrg is nulled, so initSearchHead skips
                // the header, although the header view stays in the layout.
                IMErrorLogger.log(SearchFragment.class.getSimpleName(), e.getLocalizedMessage());
                mTvCurrentOrg = null;
            }
        } else {
            ((ViewGroup) getView().findViewById(R.id.coorLayout)).removeView(mAppBarLayout);
            mTvCurrentOrg = null;
        }
    }

    private void setCurrentOrgName(Organization organization) {
        int color = getResources().getColor(R.color.color14);
        // Keeps only the RGB bits for the HTML color, for example 0xFF336699 becomes "#336699".
        String colorStr = String.format("#%06X", 0xFFFFFF & color);
        mTvCurrentOrg.setText(Html.fromHtml(getString(R.string.chat_current_org, colorStr, organization.getOrgName())), TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SWITCH_ORG:
                if (Activity.RESULT_OK == resultCode) {
                    String orgName = data.getStringExtra("SEL_VORG_RESULT_KEY_ORG_NAME");
                    long orgId = data.getLongExtra("SEL_VORG_RESULT_KEY_ORG_ID", 0);
                    // 0 is the default when the extra is missing, and it is treated as no
                    // selection.
                    if (orgId == 0) {
                        return;
                    }

                    Organization org = new Organization();
                    org.setOrgId(orgId);
                    org.setOrgName(orgName);
                    setCurrentOrgName(org);

                    // Stores the chosen organization, then asks the presenter to search again with
                    // it.
                    OrgSearchProvider.setSearchOrganization(org);

                    mPresenter.research();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the organization that onActivityResult set once this view goes away.
        OrgSearchProvider.setSearchOrganization(null);
    }


    /**
     * 测量切换组织文本的高度
     */
    private int measureOrgText() {
        // The height is measured as UNSPECIFIED, so the result is the text's natural height;
        // initVOrg uses it as the header's minimum height.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.MATCH_PARENT, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);
        mTvCurrentOrg.measure(widthMeasureSpec, heightMeasureSpec);
        return mTvCurrentOrg.getMeasuredHeight();
    }

    public void notifySelecteState() {
        // Rebinds every row, so afterBindViewHolder reads the checked state from the host again.
        mAdapter.notifyDataSetChanged();
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        mScrollListener = listener;
    }

    private class SearchresultAdapter extends RecyclerView.Adapter<SearchViewHolder> implements View.OnClickListener {

        private ArrayList<SearchResult> mResults = new ArrayList<>();

        public SearchresultAdapter() {

        }

        @Override
        public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflateItemView(parent);
            // One listener serves every row; the clicked result is read back from the tag set in
            // onBindViewHolder.
            view.setOnClickListener(this);
            return new SearchViewHolder(view);
        }

        @Override
        public void onBindViewHolder(SearchViewHolder holder, int position) {
            SearchResult searchResult = mResults.get(position);
            // The SearchResult fills the row's avatar and titles itself.
            searchResult.setAvatar(holder.ivAvatar);
            searchResult.setMainTitle(holder.tvMainTitle);
            searchResult.setSubTitle(holder.tvSubtitle);
            holder.itemView.setTag(searchResult);

            afterBindViewHolder(holder.itemView, searchResult);
        }

        @Override
        public int getItemCount() {
            return mResults.size();
        }

        public void addResult(SearchResult searchResult) {
            mResults.add(searchResult);
            // Each added result triggers a rebind of every row.
            notifyDataSetChanged();
        }

        public void clear() {
            mResults.clear();
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View v) {
            SearchResult result = (SearchResult) v.getTag();
            Bundle bundle = getArguments();
            // The search type gets the click first. Only if it returns false, and the host
            // implements SearchCallback, is the click forwarded with the same arguments bundle.
            boolean isHandled = mSearchType.onClick(v, result, bundle);
            if (!isHandled && getActivity() instanceof SearchCallback) {
                ((SearchCallback) getActivity()).onItemClick(v, result, bundle);
            }
        }
    }

    private class SearchViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;
        public TextView tvMainTitle;
        public TextView tvSubtitle;

        public SearchViewHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.ivImage);
            tvMainTitle = (TextView) itemView.findViewById(R.id.tvItemTitle);
            tvSubtitle = (TextView) itemView.findViewById(R.id.tvItemSubTitle);
        }
    }

    public interface SearchCallback {
        /**
         * 条目被点击时，回调
         */
        void onItemClick(View view, SearchResult result, Bundle param);
    }

    /**
     * 宿主Activity实现此接口时，人员搜索显示切换组织的入口
     */
    public interface SwitchVOrgCallback {
    }

}
