/*
 * Loading indicator used as a list header or footer, holding three layouts of which its show
 * methods leave exactly one visible: load-more, loading with its animated image, or refresh.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.nd.sdp.star.R;

public class CommonLoadingView extends LinearLayout {
    private LinearLayout mLayoutLoading = null;
    private LinearLayout mLayoutLoadMore = null;
    private LoadingImageView mLoadingImageView;
    private LinearLayout mLayoutRefresh = null;

    public CommonLoadingView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Ignored if called before the image view is found.
     */
    public void setProgressBarRes(int iResID) {
        if (mLoadingImageView != null) {
            mLoadingImageView.setLoadingIcon(iResID);
        }
    }

    public void initView(Context context) {
        // With attachToRoot true, inflate returns the root, which is this view, so the cast holds
        // and the lookups search the inflated children.
        CommonLoadingView oMoreView = (CommonLoadingView) ((LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.common_loading_view, this, true);

        mLoadingImageView = (LoadingImageView) oMoreView.findViewById(R.id.foot_loading_view);
        mLayoutLoading = (LinearLayout) oMoreView.findViewById(R.id.layout_loading);
        mLayoutLoadMore = (LinearLayout) oMoreView.findViewById(R.id.layout_load_more);
        mLayoutRefresh = (LinearLayout) oMoreView.findViewById(R.id.layout_refresh);
    }

    /**
     * The loading image is hidden together with its layout so it is visible only in the loading
     * state.
     */
    public void showLoadMoreLayout() {
        mLayoutLoadMore.setVisibility(VISIBLE);
        mLayoutLoading.setVisibility(GONE);
        mLoadingImageView.setVisibility(GONE);
        mLayoutRefresh.setVisibility(GONE);
    }

    public void showLoadingLayout() {
        mLayoutLoadMore.setVisibility(GONE);
        mLayoutLoading.setVisibility(VISIBLE);
        mLoadingImageView.setVisibility(VISIBLE);
        mLayoutRefresh.setVisibility(GONE);
    }

    public void showRefreshLayout() {
        mLayoutLoadMore.setVisibility(GONE);
        mLayoutLoading.setVisibility(GONE);
        mLoadingImageView.setVisibility(GONE);
        mLayoutRefresh.setVisibility(VISIBLE);
    }


}
