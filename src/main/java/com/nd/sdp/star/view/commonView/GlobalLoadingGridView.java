/*
 * Pull-to-refresh grid that sets the header's pull, release and refreshing labels, gives the
 * footer one loading label for all three states, and keeps a GlobalLoadingView as a separate foot
 * layout that starts hidden. One callback serves both pull-to-refresh and last-item-visible events
 * through setCallBack. When the caller reports the data exhausted, hasNoMoreData fixes the grid
 * height, adds the foot layout to the grid's parent once, flags the bottom as reached and switches
 * to start-only pulling. showLoadingMoreBottomLayout instead shows the foot layout's loading
 * animation. The isAdded and isArrivedBottom fields carry the state these calls share.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.view.userInterface.IGlobalListViewCallBack;
import com.sdp.starjay.pulltorefresh.ILoadingLayout;
import com.sdp.starjay.pulltorefresh.LoadingLayoutProxy;
import com.sdp.starjay.pulltorefresh.PullToRefreshBase;
import com.sdp.starjay.pulltorefresh.PullToRefreshGridView;
import com.sdp.starjay.pulltorefresh.internal.LoadingLayout;
import com.sdp.starjay.pulltorefresh.internal.StarAppJayLoadingLayout;

public class GlobalLoadingGridView extends PullToRefreshGridView {
    private Context mContext;
    private GlobalLoadingView mFootLayout;
    private LoadingLayout mPullFromEndLayout;
    /**
     * Set once the foot layout has been added to the parent, and checked so it is never added
     * twice; a ViewGroup rejects a view that already has a parent.
     */
    private boolean isAdded = false;
    /**
     * Becomes true in hasNoMoreData through setArrivedBottom, and nothing in this class clears it.
     */
    private boolean isArrivedBottom = false;

    public GlobalLoadingGridView(Context context) {
        super(context);
        init(context);
    }

    public GlobalLoadingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GlobalLoadingGridView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        init(context);
    }

    public GlobalLoadingGridView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
        super(context, mode, animStyle);
        init(context);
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
    private void initFootLayout(){
        GridView gv = getRefreshableView();
        if (gv != null) {
            // Created here but not attached; it enters the view hierarchy, beside the grid in its
            // parent, only through hasNoMoreData.
            mFootLayout = new GlobalLoadingView(mContext);
            mFootLayout.setVisibility(View.GONE);
        }
    }

    public void hideFootLayout(){
        if(mFootLayout!=null){
            mFootLayout.setVisibility(View.GONE);
        }
    }

    private int miCurScrollItem =0;

    private AbsListView.OnScrollListener fansScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView absListView, int i) {

        }

        @Override
        public void onScroll(AbsListView absListView, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // Stores the position just past the last visible item; for example, first visible 10
            // with 6 visible stores 16.
            miCurScrollItem = firstVisibleItem + visibleItemCount;
        }
    };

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

    /**
     * Returns the value last stored by the scroll listener, or 0 before any store.
     */
    public int getCurrScrollLastItem(){
        return miCurScrollItem;
    }


    /**
     * Requires layout params and a ViewGroup parent. The height is in pixels because it goes
     * straight into the layout params.
     */
    public void hasNoMoreData(int height){
        setGridViewHeightBasedOnChildren(height);
        if(mFootLayout!=null&&!isAdded){
            mFootLayout.setVisibility(View.VISIBLE);
            ViewGroup parent = (ViewGroup) getParent();
            // addView appends, so the foot layout is placed after the parent's existing children.
            parent.addView(mFootLayout);
            isAdded = true;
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
            // Before hasNoMoreData has run, the footer loading layout and its labels are left as
            // they are.
            if(isAdded){
                LoadingLayoutProxy endLabel =  (LoadingLayoutProxy)getLoadingLayoutProxy(false, true);
                endLabel.hideAllViews();
                mPullFromEndLayout.setVisibility(GONE);
            }
        }
    }

    public GlobalLoadingView getmFootLayout() {
        return mFootLayout;
    }

    /**
     * Changes only the height of the existing layout params, so the view must already have layout
     * params.
     */
    public void setGridViewHeightBasedOnChildren(int height) {
        ViewGroup.LayoutParams lop = getLayoutParams();
        lop.height = height;
        setLayoutParams(lop);
        // 刷新后会调用measure()和layout()
        requestLayout();
    }
}
