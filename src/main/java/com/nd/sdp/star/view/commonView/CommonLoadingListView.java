/*
 * ListView that asks an ICommonListViewCallBack for more rows when the user scrolls near either
 * end, and shows a loading view as a header and another as a footer. dispatchTouchEvent records
 * finger direction and the last Y position. The scroll listener then uses them once scrolling goes
 * idle to call getMore(false) near the bottom or getMore(true) near the top. On an empty list or
 * at the top, touch moves can also trigger getMore or pullDownRefresh directly, throttled by a
 * shared timestamp. The owner calls loadBegin before a load and loadFinish after it to switch the
 * header and footer between loading, load-more and refresh states.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.nd.sdp.star.view.userInterface.ICommonListViewCallBack;

public class CommonLoadingListView extends ListView {
    private static final int DIRECTION_UP = 1;
    private static final int DIRECTION_DOWN = 2;
    private Context mContext;
    /**
     * Last movement direction from touch: 0 before any move, then DIRECTION_UP when the finger
     * moves up (content scrolls toward the end) or DIRECTION_DOWN.
     */
    private int miDirection = 0;
    /**
     * Y of the previous touch event. It is updated on every move, so distance checks compare
     * consecutive events, not the whole gesture.
     */
    private float mfLastMovePos = 0;
    /**
     * Position just past the last visible row (first visible plus visible count), including header
     * positions.
     */
    private int miCurScrollItem = 0;
    private static final int PIX_RANGE_TO_DEAL = 3;
    /**
     * How close, in rows, to either end a scroll must stop to trigger loading; 5 by default.
     */
    private int miToGetMoreRange = 5;
    private ICommonListViewCallBack mCallBack;
    /**
     * Time of the last touch-triggered load or refresh; getMore and pullDownRefresh share it so
     * they fire at most once per 1500 ms.
     */
    private long lastGetMoreTime = 0;

    private CommonLoadingView mviewHeaderLoading;
    private CommonLoadingView mviewFootLoading;


    public CommonLoadingListView(Context context) {
        super(context);
        doInit(context);
    }

    public CommonLoadingListView(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        doInit(context);
    }

    public CommonLoadingListView(Context context,
                                 AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        doInit(context);
    }

    public void setToGetMoreRange(int iRange) {
        miToGetMoreRange = iRange;
    }

    /**
     * Header and footer loading views are each wrapped in a LinearLayout, so hiding them with GONE
     * collapses their row. They count in the adapter, which getCurrentItemSize subtracts. The
     * footer starts in the refresh state.
     */
    private void doInit(Context context) {
        mContext = context;
        this.setOnScrollListener(fansScrollListener);
        mviewHeaderLoading = new CommonLoadingView(mContext);
        mviewHeaderLoading.setVisibility(GONE);
        LinearLayout head = new LinearLayout(mContext);
        head.addView(mviewHeaderLoading);
        this.addHeaderView(head);

        mviewFootLoading = new CommonLoadingView(mContext);
        mviewFootLoading.setVisibility(GONE);
        LinearLayout foot = new LinearLayout(mContext);
        foot.addView(mviewFootLoading);
        this.addFooterView(foot);

        showRefresh();
    }

    private void doInit2(Context context) {
        mContext = context;
        this.setOnScrollListener(fansScrollListener);
        mviewHeaderLoading.setVisibility(GONE);
        LinearLayout head = new LinearLayout(mContext);
        head.addView(mviewHeaderLoading);
        this.addHeaderView(head);

        mviewFootLoading.setVisibility(GONE);
        LinearLayout foot = new LinearLayout(mContext);
        foot.addView(mviewFootLoading);
        this.addFooterView(foot);

        showRefresh();
    }

    public void setCallBack(ICommonListViewCallBack callBack) {
        mCallBack = callBack;
    }

    private void showHeaderLoadMoreView() {
        mviewHeaderLoading.setVisibility(VISIBLE);
        mviewHeaderLoading.showLoadMoreLayout();
    }

    private void showHeaderLoadingView() {
        mviewHeaderLoading.setVisibility(VISIBLE);
        mviewHeaderLoading.showLoadingLayout();
    }

    private void removeHeaderView() {
        mviewHeaderLoading.setVisibility(GONE);
    }

    public void removeAllView() {
        mviewHeaderLoading.setVisibility(GONE);
        mviewFootLoading.setVisibility(GONE);
    }

    private void showFootLoadMoreView() {
        mviewFootLoading.setVisibility(VISIBLE);
        mviewFootLoading.showLoadMoreLayout();
    }

    private void showRefresh() {
        mviewFootLoading.setVisibility(VISIBLE);
        mviewFootLoading.showRefreshLayout();
    }

    private void showFootLoadingView() {
        mviewFootLoading.setVisibility(VISIBLE);
        mviewFootLoading.showLoadingLayout();
    }

    private void removeFooterView() {
        mviewFootLoading.setVisibility(GONE);
    }

    /**
     * Acts only when scrolling becomes idle, a callback is set, no load is running and the list
     * has data rows. Example: 20 rows, upward direction, miCurScrollItem 17 gives 20 - 17 = 3 < 5,
     * so getMore(false) runs. Downward with the first visible position below 5 calls
     * getMore(true).
     */
    private OnScrollListener fansScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final AbsListView absListView, int scrollState) {
            if (mCallBack != null) {
                final boolean bListViewIDLE = (scrollState == SCROLL_STATE_IDLE);

                if (!bListViewIDLE || mCallBack.isGettingMore() || getCurrentItemSize() == 0) {
                    return;
                }

                if (mCallBack.isNeedToShowFooter()) {
                    if (DIRECTION_UP == miDirection) {
                        if (getCurrentItemSize() - miCurScrollItem < miToGetMoreRange) {
                            mCallBack.getMore(false);
                        }
                    }
                }

                if (mCallBack.isNeedToShowHeader()) {
                    if (DIRECTION_DOWN == miDirection) {
                        if (getFirstVisiblePosition() < miToGetMoreRange) {
                            mCallBack.getMore(true);
                        }
                    }
                }
            }
        }

        @Override
        public void onScroll(final AbsListView absListView,
                             final int firstVisibleItem,
                             final int visibleItemCount,
                             final int totalItemCount) {
            miCurScrollItem = firstVisibleItem + visibleItemCount;
        }
    };

    public int getCurrScrollLastItem() {
        return miCurScrollItem;
    }

    /**
     * Data rows only: adapter count minus header and footer views. With one of each and 12 adapter
     * entries this gives 10; it is 0 with no adapter.
     */
    private int getCurrentItemSize() {
        int iSize = 0;
        ListAdapter adapter = getAdapter();
        iSize = adapter != null ? adapter.getCount() - this.getHeaderViewsCount() - this.getFooterViewsCount() : 0;
        return iSize;
    }


    /**
     * Fires only when the list has no data rows, 1500 ms have passed, and this move covered at
     * least 30 px. For example, from 100 to 140 is 40 px, which passes. The timestamp is set
     * before the busy check, so a blocked call still starts a new 1500 ms wait.
     */
    private void getMore(float fCurY) {
        if (getCurrentItemSize() == 0
                && (lastGetMoreTime + 1500) <= System.currentTimeMillis()) {
            if (Math.abs(fCurY - mfLastMovePos) < PIX_RANGE_TO_DEAL * 10) {
                return;
            }
            lastGetMoreTime = System.currentTimeMillis();
            if (mCallBack != null && !mCallBack.isGettingMore()) {
                mCallBack.getMore(false);
            }
        }
    }

    /**
     * Fires only with the first row visible and data present, and only when the header is not used
     * for loading, so the two top actions never both run. It needs a single move of at least 55 px
     * and the same 1500 ms throttle.
     */
    private void pullDownRefresh(float fCurY) {
        if (getFirstVisiblePosition() == 0 && getCurrentItemSize() != 0) {
            if (mCallBack != null && mCallBack.isNeedToShowHeader()) {
                return;
            }
            if ((lastGetMoreTime + 1500) <= System.currentTimeMillis()) {
                if (Math.abs(fCurY - mfLastMovePos) < 55) {
                    return;
                }
                lastGetMoreTime = System.currentTimeMillis();
                if (mCallBack != null && !mCallBack.isGettingMore()) {
                    mCallBack.pullDownRefresh();
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mfLastMovePos = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float fCurY = event.getY();

                // Moves of 3 px or less set no direction and trigger nothing, though the last
                // position is still updated.
                if (mfLastMovePos - fCurY > PIX_RANGE_TO_DEAL) {
                    miDirection = DIRECTION_UP;
                    getMore(fCurY);
                } else if (fCurY - mfLastMovePos > PIX_RANGE_TO_DEAL) {
                    miDirection = DIRECTION_DOWN;
                    getMore(fCurY);
                    pullDownRefresh(fCurY);
                }
                mfLastMovePos = fCurY;
                break;
            default:
                break;
        }
        // The event is always passed on, so tracking never blocks normal scrolling or clicks.
        return super.dispatchTouchEvent(event);
    }

    /**
     * forward true means loading at the top: the header shows its spinner and the footer is
     * hidden; false does the reverse.
     */
    public void loadBegin(boolean forward) {
        if (forward) {
            removeFooterView();
            showHeaderLoadingView();
        }
        else {
            removeHeaderView();
            showFootLoadingView();
        }
    }

    /**
     * Empty list: the footer shows the refresh layout and the header is hidden. Otherwise each end
     * shows load-more only if the callback still wants it; with no callback both are hidden.
     */
    public void loadFinish() {
        if (getCurrentItemSize() == 0) {
            showRefresh();
            removeHeaderView();
        } else {
            if (mCallBack != null && mCallBack.isNeedToShowHeader()) {
                showHeaderLoadMoreView();
            } else {
                removeHeaderView();
            }
            if (mCallBack != null && mCallBack.isNeedToShowFooter()) {
                showFootLoadMoreView();
            } else {
                removeFooterView();
            }
        }
    }
}
