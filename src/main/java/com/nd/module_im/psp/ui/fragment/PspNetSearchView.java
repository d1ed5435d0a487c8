/*
 * A LinearLayout that shows either recommended official accounts or the results of a keyword
 * search in one RecyclerView, loading further pages of 20 when the list is scrolled to its end.
 * Requests go to PspNetSearchPresenterImpl through startSearch and getRecommendPspList. Results
 * come back through setSearchResult and setRecommendPspList, which both pass each page to
 * updatePspList. The paging state (currentListType, mOffset, hasAllPspInfo, mKey, isWaitingResult)
 * is reset by searchPspInfoByKey or showRecommendView, and the scroll listener reads it to decide
 * which list to page next.
 */
package com.nd.module_im.psp.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.widget.CompatItemDecoration;
import com.nd.module_im.common.widget.XYSearchBarWidget;
import com.nd.module_im.psp.ui.adapter.PspNetSearchAdapter;
import com.nd.module_im.psp.ui.presenter.IPspNetSearchPresenter;
import com.nd.module_im.psp.ui.presenter.impl.PspNetSearchPresenterImpl;
import com.nd.module_im.psp.ui.presenterView.IPspNetSearchView;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.android.common.res.StyleUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.ResultGetPspInfoList;
import nd.sdp.android.im.contact.psp.bean.ResultGetRecommendPspList;
import nd.sdp.android.im.core.utils.NetWorkUtils;

/**
 * 公众号推荐,搜索展示界面
 */
public class PspNetSearchView extends LinearLayout implements IPspNetSearchView {
    /**
     * A page with fewer than 20 items marks the current list as complete.
     */
    private static final int PAGE_SIZE = 20;
    public static final int LIST_TYPE_RECOMMEND =0;
    public static final int LIST_TYPE_SEARCH =1;
    private IPspNetSearchPresenter mPresenter;
    private String mKey;
    private PspNetSearchAdapter mAdapter;
    private TextView tvNoResult;
    private LinearLayout llContent;
    private TextView llRecommind;
    /**
     * Gates setSearchResult: while it is false, search results are dropped.
     */
    private boolean isWaitingResult = false;
    private List<OfficialAccountDetail> mPspInfoList;
    private Context mContext;
    private boolean hasAllPspInfo = false;
    /**
     * Start offset of the next page. It advances by the received count only when a full page
     * arrives.
     */
    private int mOffset = 0;
    private ProgressBar mPb;
    private RecyclerView mResultListView;
    private XYSearchBarWidget mSearchBar;
    private int currentListType=LIST_TYPE_RECOMMEND;

    public PspNetSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PspNetSearchView(Context context) {
        super(context);
        initView(context);
    }

    public void setSearchBar(XYSearchBarWidget pSearchBar){
        mSearchBar = pSearchBar;
    }

    private void initView(Context pContext) {
        mContext = pContext;
        LayoutInflater inflater = StyleUtils.getThemeInflater(pContext, R.style.IMModuleTheme);
        // The layout is inflated with this view as its root, so it is attached directly inside
        // this LinearLayout.
        View view = inflater.inflate(R.layout.psp_pspinfo_page, this);

        llContent = (LinearLayout)view.findViewById(R.id.ll_psp_content);
        tvNoResult = (TextView)view.findViewById(R.id.tvNoResult);

        mAdapter = new PspNetSearchAdapter(pContext);
        mResultListView = (RecyclerView) view.findViewById(R.id.psp_search_result_list_view);
        LinearLayoutManager layout = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mResultListView.setLayoutManager(layout);
        int fontStyle = FontPref.getFontStyle();
        int sizeByLevel = FontPref.getSizeByLevel(pContext, fontStyle, R.styleable.FontSize_avatar_size);
        // The decoration's last argument grows with the avatar size at the current font level,
        // plus 20.
        mResultListView.addItemDecoration(new CompatItemDecoration(getResources(), 0,
                DisplayUtil.px2dip(pContext,sizeByLevel) + 20));

        mResultListView.setAdapter(mAdapter);

        mPb = (ProgressBar) view.findViewById(R.id.pb);
        llRecommind = (TextView)view.findViewById(R.id.tv_psp_recommend_view_recommend);

        mPb.setVisibility(GONE);
        llRecommind.setVisibility(GONE);

        mResultListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // No paging when nothing is loaded yet or when the last page has already
                        // been received.
                        if (mAdapter == null || mAdapter.getItemCount() == 0 || hasAllPspInfo) {
                            return;
                        }
                        boolean refush = false;
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int lastPosition = layoutManager.findLastVisibleItemPosition();

                        // Load the next page once the last item is visible
                        if (lastPosition + 1 == mAdapter.getItemCount()) {
                            // With 20 items loaded, the last visible position 19 gives 19 + 1 ==
                            // 20. The next page is then requested with refush set to true from
                            // mOffset 20, so it is appended instead of replacing the list.
                            if(currentListType==LIST_TYPE_RECOMMEND){
                                refush = true;
                                loadRecommendPspList(refush);
                            }else if(currentListType==LIST_TYPE_SEARCH){
                                refush = true;
                                // The flag must be set again here, because setSearchResult clears
                                // it after every page and ignores results while it is false.
                                isWaitingResult = true;
                                loadSearchPspList(mKey,refush);
                            }
                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Starting a drag hides the soft keyboard.
                        ActivityUtil.hideSoftInput(recyclerView.getContext());
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }


        });

        mPresenter = new PspNetSearchPresenterImpl(this);
    }




    public void searchPspInfoByKey(String pKey) {
        // An empty key is ignored and leaves the current list and state untouched.
        if(!TextUtils.isEmpty(pKey)){
            isWaitingResult = true;
            mKey = pKey;
            hasAllPspInfo = false;
            mOffset = 0;
            currentListType = LIST_TYPE_SEARCH;
            // Shows the progress bar and hides the list and the no-result text until the first
            // page of results arrives.
            mPb.setVisibility(VISIBLE);
            llContent.setVisibility(VISIBLE);
            llRecommind.setVisibility(GONE);
            mResultListView.setVisibility(GONE);
            tvNoResult.setVisibility(GONE);
            loadSearchPspList(pKey,false);
        }
    }

    public void showRecommendView() {
        // Resets paging for the recommended list. The no-record text stays visible and the content
        // area stays hidden until setRecommendPspList shows results.
        hasAllPspInfo = false;
        mOffset = 0;
        currentListType = LIST_TYPE_RECOMMEND;
        tvNoResult.setVisibility(VISIBLE);
        llRecommind.setVisibility(VISIBLE);
        llContent.setVisibility(GONE);
        tvNoResult.setText(mContext.getApplicationContext().getString(R.string.psp_no_record_title));
        loadRecommendPspList(false);
    }

    private void loadSearchPspList(String pKey,boolean refush) {
        if(TextUtils.isEmpty(pKey)){
            return;
        }

        // refush false means a fresh first page, so the offset restarts at 0. refush true
        // continues from mOffset.
        if (!refush) {
            mOffset = 0;
        }
        mPresenter.startSearch(pKey, mOffset, PAGE_SIZE, refush);
    }

    private void loadRecommendPspList(boolean refush) {
        if (!refush) {
            mOffset = 0;
        }
        mPresenter.getRecommendPspList(mOffset, PAGE_SIZE, refush);
    }

    @Override
    public void setSearchResult(String pKey, ResultGetPspInfoList pResult, boolean refrush) {
        // Connectivity is checked when a result arrives, not when the request is sent. When
        // offline, this returns before the key check and before the isWaitingResult handling.
        if(!NetWorkUtils.isNetworkAvaiable(mContext.getApplicationContext())){
            tvNoResult.setVisibility(VISIBLE);
            tvNoResult.setText(mContext.getApplicationContext().getString(R.string.psp_search_no_result,
                    mKey));
            llContent.setVisibility(GONE);
            return;
        }
        // Responses for a key other than the current mKey are ignored, with case ignored in the
        // comparison. mKey is set by searchPspInfoByKey.
        if(!mKey.equalsIgnoreCase(pKey)){
            return;
        }
        mPb.setVisibility(GONE);
        if (isWaitingResult) {
            if ((pResult != null) && (pResult.getItems() != null)) {
                List<OfficialAccountDetail> commentList = pResult.getItems();
                // Search results always pass hasMore as true, so only a page shorter than
                // PAGE_SIZE ends search paging.
                updatePspList(refrush, commentList, true);
				if (mPspInfoList.size() > 0) {
					tvNoResult.setVisibility(GONE);
					llContent.setVisibility(VISIBLE);
					llRecommind.setVisibility(GONE);
					mResultListView.setVisibility(VISIBLE);
				} else {
					tvNoResult.setText(mContext.getApplicationContext().getString(R.string.psp_search_no_result,
							mKey));
					tvNoResult.setVisibility(VISIBLE);
					llContent.setVisibility(GONE);
				}
			} else {
				tvNoResult.setText(mContext.getApplicationContext().getString(R.string.psp_search_no_result,
						mKey));
				tvNoResult.setVisibility(VISIBLE);
				llContent.setVisibility(GONE);
			}
			// Each result handles exactly one page. The scroll listener sets the flag again before
			// asking for the next one.
			isWaitingResult = false;
		}
	}

	@Override
	public void setRecommendPspList(ResultGetRecommendPspList pResult, boolean refrush) {
		// Unlike search results, recommendation results are applied without a key check or an
		// isWaitingResult check.
		if (!NetWorkUtils.isNetworkAvaiable(mContext.getApplicationContext())) {
			tvNoResult.setVisibility(VISIBLE);
			tvNoResult.setText(mContext.getApplicationContext().getString(
					R.string.psp_no_record_title));
			llContent.setVisibility(GONE);
			return;
		}
		if ((pResult != null) && (pResult.getItems() != null)) {
			List<OfficialAccountDetail> commentList = pResult.getItems();
			// hasMore is true only when getHasMore() returns 1. For example, 20 items with hasMore
			// 0 mark the list complete, while 20 items with hasMore 1 advance mOffset by 20.
			updatePspList(refrush, commentList, pResult.getHasMore() == 1 ? true : false);
			if (mPspInfoList.size() > 0) {
				tvNoResult.setVisibility(GONE);
				mResultListView.setVisibility(VISIBLE);
				llRecommind.setVisibility(VISIBLE);
				llContent.setVisibility(VISIBLE);
			} else {
				tvNoResult.setText(mContext.getApplicationContext().getString(
						R.string.psp_no_record_title));
				tvNoResult.setVisibility(VISIBLE);
				llContent.setVisibility(GONE);
			}
		} else {
			tvNoResult.setText(mContext.getApplicationContext().getString(
					R.string.psp_no_record_title));
			tvNoResult.setVisibility(VISIBLE);
			llContent.setVisibility(GONE);
		}
	}

	@Override
	public void onSubscribeChange(final OfficialAccountDetail account) {

		if (account != null) {
            // The update runs on the UI thread of the activity found by unwrapping this view's
            // context. It changes follow state only while the recommended list is shown.
            StyleUtils.contextThemeWrapperToActivity(getContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(currentListType == LIST_TYPE_RECOMMEND){
						mAdapter.updateItemIsFollowedInfo(account);
					}
				}
			});
		}
	}

	/**
	 * Example: with offset 0, a full page of 20 with hasMore true moves mOffset to 20. A next page
	 * of 7 sets hasAllPspInfo, and mOffset stays at 20. The same list holds pages for whichever
	 * list type is current. A non-appending call clears it, and the first call creates it whatever
	 * the flag.
	 */
	private void updatePspList(boolean refrush, List<OfficialAccountDetail> commentList, boolean hasMore) {
		if (commentList.size() < PAGE_SIZE || !hasMore) {
			hasAllPspInfo = true;
		} else {
			mOffset += commentList.size();
		}

		if (mPspInfoList == null) {
			mPspInfoList = new ArrayList<>();
		} else if (!refrush) {
			mPspInfoList.clear();
		}
		mPspInfoList.addAll(commentList);
		mAdapter.setPspList(mPspInfoList,currentListType);

		mAdapter.notifyDataSetChanged();
	}


	/**
	 * Releases the presenter. Call this once the view is no longer used.
	 */
	public void release() {
		if (mPresenter != null) {
			mPresenter.release();
		}
	}

    /**
     * Only clears the flag, so the next search result is dropped. The request itself is not
     * cancelled here.
     */
    public void cancelSearch() {
        isWaitingResult = false;
    }
}
