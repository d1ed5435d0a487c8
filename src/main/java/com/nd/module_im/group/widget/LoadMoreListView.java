/*
 * Extends ListView so that scrolling to the last row asks a listener for more rows, with a hidden
 * footer row shown while that load runs. The view listens to its own scrolling, and mLoading
 * blocks further calls until onLoadMoreComplete clears it and hides the footer again.
 */
package com.nd.module_im.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nd.module_im.R;

/**
 * A list that asks for more rows when it is scrolled to its end, showing a loading row meanwhile.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener mListener;
    private boolean mLoading;
    private View mFooter;

    public LoadMoreListView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mFooter = LayoutInflater.from(context).inflate(R.layout.chat_list_load_more, this, false);
        mFooter.setVisibility(View.GONE);
        // The footer is added as not selectable (null data, false), so tapping the loading row
        // does nothing.
        addFooterView(mFooter, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    public void onLoadMoreComplete() {
        mLoading = false;
        mFooter.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer, so a list holding only the footer never fires. For
        // example, 20 rows plus the footer give 21, and the call fires once first 15 + visible 6
        // >= 21.
        if (mListener != null && !mLoading && isEnabled() && totalItemCount > getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mLoading = true;
            mFooter.setVisibility(View.VISIBLE);
            mListener.onLoadMore();
        }
    }
}
