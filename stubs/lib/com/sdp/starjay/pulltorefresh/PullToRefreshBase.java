// Stand-in for the app's renamed fork of the Android-PullToRefresh library (no registry serves it):
// only the members the app calls, written from its callers.
package com.sdp.starjay.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sdp.starjay.pulltorefresh.internal.LoadingLayout;
import com.sdp.starjay.pulltorefresh.internal.StarAppJayLoadingLayout;

/**
 * A vertical layout holding a header loading layout, the refreshable view and a footer loading
 * layout. A refresh (setRefreshing) shows the loading layout of its end and calls the listener;
 * onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

        boolean showHeaderLoadingLayout() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showFooterLoadingLayout() {
            return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
        }
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLoadMore();
    }

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mRefreshingFromStart;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null, Mode.PULL_FROM_START);
    }

    /**
     * The mode is not read from the XML attributes and is always pull from start, whereas the
     * library takes it from its mode attribute.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, Mode.PULL_FROM_START);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context, null, mode);
    }

    /**
     * animStyle is ignored here, whereas the library picks the loading layout's look from it.
     */
    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        this(context, null, mode);
    }

    /**
     * No touch handling exists here, so a pull gesture starts nothing, unlike the library. A
     * refresh starts only through setRefreshing or refreshFromEnd.
     */
    private PullToRefreshBase(Context context, AttributeSet attrs, Mode mode) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeaderLayout = new StarAppJayLoadingLayout(context);
        mFooterLayout = new StarAppJayLoadingLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMode(mode);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        updateLayouts();
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        LoadingLayoutProxy proxy = new LoadingLayoutProxy();
        if (includeStart) {
            proxy.addLayout(mHeaderLayout);
        }
        if (includeEnd) {
            proxy.addLayout(mFooterLayout);
        }
        return proxy;
    }

    protected final LoadingLayout getFooterLayout() {
        return mFooterLayout;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    /** Starts a refresh from the start (pull down), as a user's pull would. */
    public final void setRefreshing() {
        setRefreshing(true);
    }

    public final void setRefreshing(boolean doScroll) {
        if (!mRefreshing && mMode != Mode.DISABLED) {
            startRefresh(mMode != Mode.PULL_FROM_END, doScroll);
        }
    }

    /** Starts a refresh from the end (pull up), as reaching the bottom with a pull would. */
    protected final void refreshFromEnd() {
        if (!mRefreshing && mMode.showFooterLoadingLayout()) {
            startRefresh(false, true);
        }
    }

    private void startRefresh(boolean fromStart, boolean doScroll) {
        mRefreshing = true;
        mRefreshingFromStart = fromStart;
        onRefreshing(doScroll);
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            onReset();
        }
    }

    protected void onPullToRefresh() {
        (mRefreshingFromStart ? mHeaderLayout : mFooterLayout).pullToRefresh();
    }

    protected void onReleaseToRefresh() {
        (mRefreshingFromStart ? mHeaderLayout : mFooterLayout).releaseToRefresh();
    }

    protected void onRefreshing(boolean doScroll) {
        LoadingLayout layout = mRefreshingFromStart ? mHeaderLayout : mFooterLayout;
        layout.setVisibility(VISIBLE);
        layout.refreshing();
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mRefreshingFromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    protected void onReset() {
        mHeaderLayout.reset();
        mFooterLayout.reset();
        updateLayouts();
    }

    /**
     * setMode only records the mode and hides both loading layouts, whereas the library also
     * rebuilds the layout to hold the header and footer that the mode calls for.
     */
    private void updateLayouts() {
        mHeaderLayout.setVisibility(GONE);
        mFooterLayout.setVisibility(GONE);
    }
}
