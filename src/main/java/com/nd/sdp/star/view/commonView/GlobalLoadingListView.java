/*
 * Pull-to-refresh list with the same label set-up as the grid version, but its GlobalLoadingView
 * foot layout is attached to the list as a footer view at construction and afterwards only shown
 * or hidden. Every constructor runs init and then installs a scroll listener that records how far
 * down the visible range reaches; getCurrScrollLastItem reads that value back. hasNoMoreData shows
 * the foot layout's end-of-data state, flags the bottom as reached and drops pull-from-end mode.
 * showLoadingMoreBottomLayout shows the loading animation and hides the built-in footer loading
 * layout. The three state overrides only delegate to the base class.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.userInterface.IGlobalListViewCallBack;
import com.sdp.starjay.pulltorefresh.ILoadingLayout;
import com.sdp.starjay.pulltorefresh.LoadingLayoutProxy;
import com.sdp.starjay.pulltorefresh.PullToRefreshBase;
import com.sdp.starjay.pulltorefresh.PullToRefreshListView;
import com.sdp.starjay.pulltorefresh.internal.LoadingLayout;
import com.sdp.starjay.pulltorefresh.internal.StarAppJayLoadingLayout;

public class GlobalLoadingListView extends PullToRefreshListView {
    private Context mContext;
    private GlobalLoadingView mFootLayout;
    private LoadingLayout mPullFromEndLayout;

    public GlobalLoadingListView(Context context) {
        super(context);
        init(context);
        // Keeps miCurScrollItem current so getCurrScrollLastItem has a value to return.
        setOnScrollListener(fansScrollListener);
    }

    public GlobalLoadingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        setOnScrollListener(fansScrollListener);
    }

    public GlobalLoadingListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        init(context);
        setOnScrollListener(fansScrollListener);
    }

    public GlobalLoadingListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
        init(context);
        setOnScrollListener(fansScrollListener);
    }

    /**
     * The same callback receives both the pull-to-refresh and the last-item-visible events.
     */
    public void setCallBack(IGlobalListViewCallBack callBack) {
        setOnRefreshListener(callBack);
        setOnLastItemVisibleListener(callBack);
    }

    private void init(Context context) {
        mContext = context;
        ILoadingLayout setLabelProxy = getLoadingLayoutProxy(true, false);
        setLabelProxy.setPullLabel("诶 下拉看看");
        setLabelProxy.setReleaseLabel(getResources().getString(
                R.string.starapp_jay_loading_pull_down_loose_hand));
        setLabelProxy.setRefreshingLabel(getResources().getString(
                R.string.loading_pull_down_refresh_yeah));

        // The footer proxy shows the same string while pulling, releasing and refreshing.
        ILoadingLayout endLabel = getLoadingLayoutProxy(false, true);
        endLabel.setPullLabel(getResources().getString(R.string.loading_slide_up_ing));
        endLabel.setRefreshingLabel(getResources().getString(R.string.loading_slide_up_ing));
        endLabel.setReleaseLabel(getResources().getString(R.string.loading_slide_up_ing));

        // Cached so hasNoMoreData and showLoadingMoreBottomLayout can hide the footer loading
        // layout directly.
        mPullFromEndLayout = getFooterLayout();

        initFootLayout();
    }

    private int miCurScrollItem =0;

    private AbsListView.OnScrollListener fansScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Stores the position just past the last visible row; for example, first visible 20
            // with 8 visible stores 28.
            miCurScrollItem = firstVisibleItem + visibleItemCount;
        }
    };
    /**
     * Set only by setArrivedBottom, and nothing in this class clears it.
     */
    private boolean isArrivedBottom = false;
    public void setArrivedBottom(){
        isArrivedBottom=true;
    }
    public boolean hasArrivedBottom(){
        return isArrivedBottom;
    }
    /**
     * 触发了底部正在加载了
     */
    public void playGifLoading(){
        ((StarAppJayLoadingLayout)getFooterLayout()).playGif();
    }

    public int getCurrScrollLastItem(){
        return miCurScrollItem;
    }


    /**
     * Unlike the grid version, this needs no height or parent, because the foot layout is already
     * a footer of the list.
     */
    public void hasNoMoreData(){
        if(mFootLayout!=null){
            mFootLayout.setVisibility(View.VISIBLE);
            mFootLayout.showLoadMoreLayout();
        }
        setArrivedBottom();
        mPullFromEndLayout.setVisibility(GONE);

        LoadingLayoutProxy endLabel =  (LoadingLayoutProxy)getLoadingLayoutProxy(false, true);
        endLabel.hideAllViews();
        // Dropping the pull-from-end direction stops further load-more pulls while pull-down
        // refresh still works.
        setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public void showLoadingMoreBottomLayout(){
        if(mFootLayout!=null){
            mFootLayout.setVisibility(View.VISIBLE);
            mFootLayout.showLoadingLayout();
            // Hides the footer proxy's labels and the footer loading layout, so only the foot
            // layout's animation shows.
            LoadingLayoutProxy endLabel =  (LoadingLayoutProxy)getLoadingLayoutProxy(false, true);
            endLabel.hideAllViews();
            mPullFromEndLayout.setVisibility(GONE);
        }
    }

    private void initFootLayout(){
        ListView lv = getRefreshableView();
        if (lv != null) {
            mFootLayout = new GlobalLoadingView(mContext);
            // Added before being set to GONE, so it sits in the list from the start but takes no
            // space until shown.
            lv.addFooterView(mFootLayout);
            mFootLayout.setVisibility(View.GONE);
        }
    }

    public void hideFootLayout(){
        if(mFootLayout!=null){
            mFootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes through unchanged, as do onRefreshing and onReleaseToRefresh.
     */
    @Override
    protected void onPullToRefresh() {
        super.onPullToRefresh();
    }

    @Override
    protected void onRefreshing(boolean doScroll) {

        super.onRefreshing(doScroll);
    }

    @Override
    protected void onReleaseToRefresh() {
        super.onReleaseToRefresh();
    }
}
